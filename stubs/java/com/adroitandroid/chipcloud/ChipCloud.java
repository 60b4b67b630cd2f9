// Stand-in for ChipCloud (com.adroitandroid.chipcloud): a wrapping cloud of selectable label chips.
package com.adroitandroid.chipcloud;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * A cloud of chips, one per label, built by {@link Configure#build()}. A tap on a chip selects it
 * (or clears it when it was selected), fades its background to the selected (or deselected)
 * colour over the set transition time and tells the ChipListener.
 */
public class ChipCloud extends FlowLayout {

    /** How many chips may be selected at once. MULTI: any number; each tap toggles one chip. */
    public enum Mode {
        /**
         * This stub's Mode has only MULTI, in which each tap toggles one chip on its own. The
         * ChipCloud library also offers SINGLE, REQUIRED and NONE.
         */
        MULTI
    }

    public ChipCloud(Context context) {
        super(context);
    }

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Collects the chip cloud's look and labels; build() replaces the cloud's chips. */
    public static class Configure {
        public ChipCloud chipCloud;
        public int selectedColor = 0xFF3F51B5;
        public int selectedFontColor = 0xFFFFFFFF;
        public int deselectedColor = 0xFFE0E0E0;
        public int deselectedFontColor = 0xFF333333;
        public int selectTransitionMS = 750;
        public int deselectTransitionMS = 500;
        public String[] labels = new String[0];
        public Mode mode = Mode.MULTI;
        public boolean allCaps;
        public FlowLayout.Gravity gravity;
        public int textSize = -1;
        public int verticalSpacing = -1;
        public int minHorizontalSpacing = -1;
        public Typeface typeface;
        public ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int color) {
            this.selectedColor = color;
            return this;
        }

        public Configure selectedFontColor(int color) {
            this.selectedFontColor = color;
            return this;
        }

        public Configure deselectedColor(int color) {
            this.deselectedColor = color;
            return this;
        }

        public Configure deselectedFontColor(int color) {
            this.deselectedFontColor = color;
            return this;
        }

        public Configure selectTransitionMS(int ms) {
            this.selectTransitionMS = ms;
            return this;
        }

        public Configure deselectTransitionMS(int ms) {
            this.deselectTransitionMS = ms;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        /**
         * The mode is stored, but neither build nor Chip reads it, so chips always toggle
         * independently here. In the library the other modes limit or turn off selection.
         */
        public Configure mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public Configure gravity(FlowLayout.Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Text size in pixels. */
        public Configure textSize(int px) {
            this.textSize = px;
            return this;
        }

        public Configure verticalSpacing(int px) {
            this.verticalSpacing = px;
            return this;
        }

        public Configure minHorizontalSpacing(int px) {
            this.minHorizontalSpacing = px;
            return this;
        }

        public Configure typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Configure chipListener(ChipListener listener) {
            this.chipListener = listener;
            return this;
        }

        public void build() {
            ChipCloud cloud = chipCloud;
            float density = cloud.getResources().getDisplayMetrics().density;
            cloud.removeAllViews();
            cloud.gravity = gravity;
            cloud.verticalSpacing = verticalSpacing >= 0 ? verticalSpacing : (int) (8 * density);
            cloud.minHorizontalSpacing = minHorizontalSpacing >= 0 ? minHorizontalSpacing : (int) (8 * density);
            if (labels == null) return;
            for (int i = 0; i < labels.length; i++) {
                cloud.addView(new Chip(cloud.getContext(), this, i, labels[i]));
            }
        }
    }

    /** One label of the cloud. */
    public static class Chip extends TextView implements View.OnClickListener {
        public final Configure config;
        public final int index;
        public final GradientDrawable background = new GradientDrawable();
        public boolean chipSelected;
        public ValueAnimator fade;

        public Chip(Context context, Configure config, int index, String label) {
            super(context);
            this.config = config;
            this.index = index;
            float density = context.getResources().getDisplayMetrics().density;
            setText(label);
            setAllCaps(config.allCaps);
            setSingleLine();
            setGravity(android.view.Gravity.CENTER);
            if (config.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize);
            if (config.typeface != null) setTypeface(config.typeface);
            int horizontal = (int) (12 * density);
            int vertical = (int) (6 * density);
            setPadding(horizontal, vertical, horizontal, vertical);
            background.setCornerRadius(100 * density);
            background.setColor(config.deselectedColor);
            setBackground(background);
            setTextColor(config.deselectedFontColor);
            setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            chipSelected = !chipSelected;
            int from = chipSelected ? config.deselectedColor : config.selectedColor;
            int to = chipSelected ? config.selectedColor : config.deselectedColor;
            setTextColor(chipSelected ? config.selectedFontColor : config.deselectedFontColor);
            if (fade != null) fade.cancel();
            fade = ValueAnimator.ofArgb(from, to);
            fade.setDuration(chipSelected ? config.selectTransitionMS : config.deselectTransitionMS);
            fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    background.setColor((Integer) animation.getAnimatedValue());
                }
            });
            fade.start();
            if (config.chipListener != null) {
                if (chipSelected) config.chipListener.chipSelected(index);
                else config.chipListener.chipDeselected(index);
            }
        }
    }
}
