/*
 * Shows a feature prompt dialog with a title, a picture from a resource id, an "apply" row and a
 * native ad slot. Callers set fields through chained setters, then show it. onCreate reads them
 * once: it builds the apply text from featureText, switches it to an "Applied" state when the
 * applied flag is set, and paints a colored top panel and a white button group. Tapping the apply
 * row calls the OnApplyListener with this dialog. The out animation is given its listener in the
 * constructor and again whenever it is replaced. When animations are enabled, dismiss only starts
 * that animation, and dismissWithoutAnimation closes the window through the private superDismiss.
 */
package com.seltetra.theme_keyboard.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.Log;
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
import com.seltetra.theme_keyboard.ads.AdmCommon;

import keyboard.dialog.listener.impl.NewFeatureAnimationListener;

public class NewFeatureDialog extends Dialog implements View.OnClickListener {
    /**
     * When true, onCreate shows the check icon and green "Applied" text in place of the go-to
     * prompt.
     */
    public boolean applied;
    /**
     * Fill color of the top panel; zero leaves the layout's own background, so a fully transparent
     * color cannot be chosen here.
     */
    public int color;
    private int cornerRadius = 6;
    public CharSequence title;
    /**
     * Zero leaves the title's layout color, but the go text is still given this value as it
     * stands.
     */
    public int titleColor;
    public View backgroundView;
    public View buttonGroup;
    public View contentView;
    public TextView titleTextView;
    public TextView applyTextView;
    public LinearLayout applyLayout;
    public TextView goTextView;
    public ImageView themeBgView;
    public ImageView applyIcon;
    public OnApplyListener applyListener;
    public AnimationSet animationIn;
    public AnimationSet animationOut;
    public boolean animationEnabled;
    public CharSequence featureText;
    public boolean evdaLix;
    /**
     * Holds an image resource id, not a file path; setImagePath fills it and onCreate sets it on
     * the theme picture.
     */
    public int imagePath;
    /**
     * Kept because the ad loader takes an Activity and onCreate reads resources from it for the
     * applied color.
     */
    public Activity activity;

    public NewFeatureDialog(Activity activity) {
        this(activity, 0);
    }

    public NewFeatureDialog(Activity activity, int theme) {
        // The window style is color_dialog_2 whichever theme value is passed.
        super(activity, R.style.color_dialog_2);
        this.activity = activity;
        animationIn = AnimationLoader.getInAnimation(getContext());
        animationOut = AnimationLoader.getOutAnimation(getContext());
        // The default out animation gets its listener here, so animated dismissal works without a
        // call to setAnimationOut.
        animationOut.setAnimationListener(new NewFeatureAnimationListener(this));
    }

    /**
     * Dismisses the dialog without running the out animation.
     */
    public static void dismissWithoutAnimation(NewFeatureDialog dialog) {
        // Goes straight to Dialog.dismiss and skips the overridden dismiss, which with animations
        // on would only start the out animation again.
        dialog.superDismiss();
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because Android throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(getContext(), R.layout.layout_newfeaturedialog, null);
        setContentView(view);
        // The content frame wraps the whole inflated layout, so the in and out animations move the
        // full dialog.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Hands the host activity, the ad container and the loading text view to the ad helper,
        // with false as its last argument.
        AdmCommon.getInstance().nativeAdLoad(activity, view.findViewById(R.id.nativeAdView), view.findViewById(R.id.txtLoading), false);

        backgroundView = view.findViewById(R.id.llBkg);
        titleTextView = view.findViewById(R.id.tvTitle);
        applyTextView = view.findViewById(R.id.tvApply);
        goTextView = view.findViewById(R.id.txtGo);
        themeBgView = view.findViewById(R.id.ivThemeBg);
        applyIcon = view.findViewById(R.id.ivApply);
        ImageView ivGIFTag = view.findViewById(R.id.ivThemeGIFTag);
        buttonGroup = view.findViewById(R.id.llBtnGroup);
        applyLayout = view.findViewById(R.id.lay_apply);

        // This dialog is the row's click handler; see onClick for the id check.
        applyLayout.setOnClickListener(this);

        // A null title keeps whatever text the layout holds.
        if (title != null) {
            titleTextView.setText(title);
        }

        // For example, featureText "Sticker" gives "Go To The New Sticker Feature"; if featureText
        // is null, StringBuilder appends the four letters "null".
        StringBuilder sb = new StringBuilder("Go To The New ")
                .append(featureText).append(" Feature");
        applyTextView.setText(sb.toString());
        goTextView.setTextColor(titleColor);
        // Overrides the prompt set just above, so the applied state always wins over featureText.
        if (applied) {
            applyIcon.setImageResource(R.drawable.ic_check_applied);
            applyTextView.setText("Applied");
            applyTextView.setTextColor(activity.getResources().getColor(R.color.green_button_color));
        }

        // The evdaLix flag is only written to the log and does not change the layout.
        Log.w("msg", "mIsEvdaLix "+evdaLix);
        Log.w("msg", "mImagePath "+imagePath);
        // Uses the resource id stored by setImagePath; nothing else sets it.
        themeBgView.setImageResource(imagePath);


        if (titleColor != 0)
            titleTextView.setTextColor(titleColor);
        if (color != 0) {
            // Radii go clockwise from top-left as x,y pairs, so the colored panel gets rounded top
            // corners and square bottom corners.
            float[] outerRadii =new float[] {
                    DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),                           //左上角x，y
                    DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),                           //右上角x，y
                    0, 0,            //右下角x，y
                    0, 0,           //左下角x，y
            };

            RoundRectShape roundRectShape = new RoundRectShape(outerRadii,  null, null);
            ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
            shapeDrawable.getPaint().setColor(color);
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            backgroundView.setBackgroundDrawable(shapeDrawable);
        }

        //btn RoundRect
        float[] outerRadii3 =new float[] {
                //左上，右上，右下，左下
                0, 0,                                                                                           //左上角x，y
                0, 0,                                                                                           //右上角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),   //右下角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),   //左下角x，y
        } ;
        // The button group takes the mirror shape, with rounded bottom corners, and is always
        // white whatever the color field holds.
        RoundRectShape roundRectShape3 = new RoundRectShape(outerRadii3,  null, null);
        ShapeDrawable shapeDrawable3 = new ShapeDrawable(roundRectShape3);
        shapeDrawable3.getPaint().setColor(Color.WHITE);
        shapeDrawable3.getPaint().setStyle(Paint.Style.FILL);
        buttonGroup.setBackgroundDrawable(shapeDrawable3);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the in animation replays each time the dialog is shown.
        if (animationEnabled) {
            contentView.startAnimation(animationIn);
        }
    }

    @Override
    public void dismiss() {
        // With animations on, the window stays open until superDismiss runs through
        // dismissWithoutAnimation.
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

    @Override
    public void setTitle(@StringRes int titleId) {
        // getText keeps any styling in the resource, which getString would drop.
        setTitle(getContext().getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stores the text for the custom title view instead of passing it to Dialog, whose own
        // title bar is removed in onCreate.
        this.title = title;
    }


    public CharSequence getTitleText(){
        return title;
    }

    public NewFeatureDialog setTitleText(CharSequence text) {
        title = text;
        return this;
    }

    public NewFeatureDialog setContentImage(int drawableId) {

        return this;
    }

    public NewFeatureDialog setContentImage(Drawable drawable) {

        return this;
    }

    public NewFeatureDialog setContentImage(Bitmap bitmap) {

        return this;
    }

    public NewFeatureDialog setColor(int color2) {
        color = color2;
        return this;
    }

    /**
     * @param colorString 十六进制的颜色字符串
     */
    public NewFeatureDialog setColor(String colorString) {
        try {
            // For example, "#FF0000" is parsed and stored; a string Color.parseColor rejects is
            // logged and leaves the color unchanged.
            setColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }


    public NewFeatureDialog setFeatureText(CharSequence featureText) {
        this.featureText = featureText;
        return this;
    }


    public NewFeatureDialog setTitleTextColor(int color3) {
        titleColor = color3;
        return this;
    }

    public NewFeatureDialog setTitleTextColor(String colorString) {
        try {
            // A string that cannot be parsed is logged, and the title color stays as it was.
            setTitleTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    public NewFeatureDialog setContentTextColor(int color) {

        return this;
    }



    public NewFeatureDialog setContentTextColor(String colorString) {
        try {
            setContentTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    public NewFeatureDialog setApplied(boolean applied) {
        this.applied = applied;
        return this;
    }

    public NewFeatureDialog setApplyListener(OnApplyListener listener) {
        applyListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so setApplyListener must be called before
        // the row can be tapped.
        if (R.id.lay_apply == v.getId()) {
            applyListener.onClick(this);
        }
    }

    public NewFeatureDialog setAnimationIn(AnimationSet animationIn) {
        this.animationIn = animationIn;
        return this;
    }

    public NewFeatureDialog setAnimationOut(AnimationSet animationOut) {
        this.animationOut = animationOut;
        // A new out animation gets the same listener as the default, so animated dismissal still
        // works after it is replaced.
        animationOut.setAnimationListener(new NewFeatureAnimationListener(this));
        return this;
    }

    public NewFeatureDialog setAnimationEnable(boolean animationEnable) {
        animationEnabled = animationEnable;
        return this;
    }

    public NewFeatureDialog setCustomTheme(boolean custom_theme) {

        return this;
    }

    public NewFeatureDialog setCustomGifTheme(boolean custom_theme, String path) {

        return this;
    }

    public NewFeatureDialog setEvdaLix(boolean mIsEvdaLix) {
        this.evdaLix = mIsEvdaLix;
        return this;
    }

    /**
     * Only the resource id is kept; themePosition is not stored.
     */
    public NewFeatureDialog setImagePath(int mThemeRes, int themePosition) {
        this.imagePath = mThemeRes;
        return this;
    }
    public NewFeatureDialog setAllowDelete(boolean allowDelete) {

        return this;
    }

    public interface OnApplyListener {
        void onClick(NewFeatureDialog dialog);
    }
}
