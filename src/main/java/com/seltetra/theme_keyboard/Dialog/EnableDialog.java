/*
 * Shows a dialog with a title, an optional icon, a fixed HTML body line and one positive button,
 * configured through chained setters before it is shown. onCreate reads the stored title, button
 * text and icon once to fill the inflated layout, so values set after the dialog is first created
 * never reach the views. When animations are enabled, showing plays the in animation on the
 * content frame and dismiss only starts the out animation. The static dismissWithoutAnimation
 * closes the window directly through the private superDismiss. The positive button and the out
 * animation each get a listener object built around this dialog.
 */
package com.seltetra.theme_keyboard.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.seltetra.R;

import keyboard.dialog.listener.impl.EnableClickListener;
import keyboard.dialog.listener.impl.EnableAnimationListener;

public class EnableDialog extends Dialog {
    public TextView titleTextView;
    public TextView contentTextView;
    public TextView positiveButton;

    public OnPositiveListener positiveListener;

    public CharSequence title;
    public CharSequence positiveText;

    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /**
     * Radius in dp, converted through DisplayUtil.dp2px each time a corner array is built in
     * onCreate.
     */
    public int cornerRadius = 6;

    /**
     * Zero means no icon was set, and the layout's own logo background is left in place.
     */
    public int iconRes;
    /**
     * Assigned only in onCreate, so animated onStart or dismiss calls need the dialog to have been
     * created first.
     */
    public View contentView;
    public int dialogType;

    public int DIALOG_TYPE_INFO = 0;
    public int DIALOG_TYPE_HELP = 1;
    public int DIALOG_TYPE_WRONG = 2;
    public int DIALOG_TYPE_SUCCESS = 3;
    public int DIALOG_TYPE_WARNING = 4;
    public int DIALOG_TYPE_DEFAULT = DIALOG_TYPE_INFO;

    /**
     * Defaults to false, so showing and dismissing are instant unless setAnimationEnable(true) is
     * called.
     */
    public boolean animationEnabled;
    public AnimationSet animationIn;
    public AnimationSet animationOut;

    public EnableDialog(Context context) {
        this(context, 0);
    }

    public EnableDialog(Context context, int theme) {
        // The window style is color_dialog_2 whichever theme value is passed.
        super(context, R.style.color_dialog_2);
        // Both animations are loaded here so setAnimationIn or setAnimationOut can replace them
        // before the dialog is shown.
        animationIn = AnimationLoader.getInAnimation(getContext());
        animationOut = AnimationLoader.getOutAnimation(getContext());
    }

    /**
     * Dismisses the dialog without running the out animation.
     */
    public static void dismissWithoutAnimation(EnableDialog dialog) {
        // Goes straight to Dialog.dismiss and skips the overridden dismiss, which with animations
        // on would only start the out animation again.
        dialog.superDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getContext(), R.layout.layout_enabledialog, null);
        setContentView(view);
        // The android.R.id.content frame wraps the inflated layout, so animating it moves the
        // whole dialog body at once.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleTextView = view.findViewById(R.id.tvTitle);
        contentTextView = view.findViewById(R.id.tvContent);
        positiveButton = view.findViewById(R.id.btnPositive);

        View v = findViewById(R.id.llBtnGroup);
        final ImageView logoIv = view.findViewById(R.id.logoIv);
        if (iconRes != 0)
            logoIv.setBackgroundResource(iconRes);
        // The body is this fixed string, with the <b> tag rendered as bold by Html.fromHtml, and
        // no caller value is used.
        contentTextView.setText(Html.fromHtml("My Photo Keyboard will <b>NEVER</b> collect any personal data like passwords and credit card numbers."));

        //buttonGroup RoundRect
        float[] outerRadii =new float[] {
                0, 0,                           //左上角x，y
                0, 0,                           //右上角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),            //右下角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),           //左下角x，y
        };
        // RoundRectShape reads the eight radii as x,y pairs clockwise from top-left, so only the
        // bottom corners are rounded; the null inset means a solid fill with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii,  null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        v.setBackgroundDrawable(shapeDrawable);


        //llTop RoundRect
        LinearLayout topLayout = findViewById(R.id.llTop);
                // Mirrors the button group's shape: rounded top corners and square bottom corners.
                float[] outerRadii1 =new float[] {
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),                           //左上角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),                           //右上角x，y
                0, 0,            //右下角x，y
                0, 0,           //左下角x，y
        };
                RoundRectShape roundRectShape1 = new RoundRectShape(outerRadii1,  null, null);
                ShapeDrawable shapeDrawable1 = new ShapeDrawable(roundRectShape1);
                shapeDrawable1.getPaint().setColor(Color.WHITE);
                shapeDrawable1.getPaint().setStyle(Paint.Style.FILL);
                topLayout.setBackgroundDrawable(shapeDrawable1);

        // A title left null gives an empty TextView, because setText(null) shows no text.
        titleTextView.setText(title);
        positiveButton.setText(positiveText);

        positiveButton.setOnClickListener(new EnableClickListener(this));
        // Attaching the listener here covers the default out animation even when setAnimationOut
        // was never called.
        animationOut.setAnimationListener(new EnableAnimationListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (animationEnabled) {
            // Runs on every onStart, so the in animation replays each time the dialog is shown.
            contentView.startAnimation(animationIn);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop goes through the overridden dismiss, so with animations on this starts the out
        // animation.
        dismiss();

    }

    @Override
    public void dismiss() {
        // With animations on, this call leaves the window open; it closes only when superDismiss
        // runs through dismissWithoutAnimation.
        if (animationEnabled) {
            contentView.startAnimation(animationOut);
        } else {
            super.dismiss();
        }
    }

    /**
     * 在动画结束时才调用dismiss
     */
    private void superDismiss() {
        super.dismiss();
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public int getDialogType() {
        return dialogType;
    }


    /**
     * Only stores the text; onCreate copies it to the view, so call this before the first show.
     */
    public EnableDialog setTitleText(CharSequence text) {
        title = text;
        return this;
    }





    /**
     * The string is resolved now through getContext, then stored like a CharSequence title.
     */
    public EnableDialog setTitleText(@StringRes int resId) {
        return setTitleText(getContext().getString(resId));
    }

    public EnableDialog setContentText(CharSequence text) {
        return this;
    }

    public EnableDialog setContentText(@StringRes int resId) {
        return setContentText(getContext().getString(resId));
    }

    public EnableDialog setOtherContentText(CharSequence text) {
        return this;
    }

    /**
     * Stores the button label, then stores the listener through the one-argument overload.
     */
    public EnableDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        return setPositiveListener(listener);
    }

    public EnableDialog setPositiveListener(@StringRes int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getString(resId), listener);
    }

    public EnableDialog setPositiveListener(OnPositiveListener listener) {
        positiveListener = listener;
        return this;
    }

    public EnableDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        return setNegativeListener(listener);
    }

    public EnableDialog setNegativeListener(OnNegativeListener listener) {
        return this;
    }

    /**
     * The value is kept only for getDialogType and does not change the layout.
     */
    public EnableDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    /**
     * A replacement is used from the next onStart and needs no listener of its own.
     */
    public EnableDialog setAnimationIn(AnimationSet animationIn) {
        this.animationIn = animationIn;
        return this;
    }

    /**
     * The replacement gets the same listener as the default out animation so dismissing behaves
     * the same way.
     */
    public EnableDialog setAnimationOut(AnimationSet animationOut) {
        this.animationOut = animationOut;
        animationOut.setAnimationListener(new EnableAnimationListener(this));
        return this;
    }

    public EnableDialog setAnimationEnable(boolean animationEnable) {
        animationEnabled = animationEnable;
        return this;
    }

    public EnableDialog setIcon(int iconResId) {
        iconRes = iconResId;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(EnableDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(EnableDialog dialog);
    }
}
