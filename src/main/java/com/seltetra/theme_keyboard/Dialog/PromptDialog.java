/*
 * Shows a prompt dialog with a title, two text blocks, an optional icon and a positive button,
 * sized to part of the screen width. Callers set texts, listeners and animation options through
 * chained setters, and onCreate copies the stored values into the inflated views once. So anything
 * set after the dialog is first created does not reach the screen. With animations enabled,
 * showing plays the in animation on the content frame and dismiss only starts the out animation.
 * The static dismissWithoutAnimation closes the window directly. The positive button and the out
 * animation are wired to listener objects built around this dialog.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.seltetra.R;

import keyboard.dialog.listener.impl.PromptAnimationListener;
import keyboard.dialog.listener.impl.PromptClickListener;

public class PromptDialog extends Dialog {
    public TextView titleTextView;
    public TextView contentTextView;
    public TextView otherContentTextView;
    public TextView positiveButton;

    public OnPositiveListener positiveListener;
    /**
     * Stored by setNegativeListener; the button handling shown here does not call it.
     */
    public OnNegativeListener negativeListener;

    public CharSequence title;
    public CharSequence contentText;
    public CharSequence otherContentText;
    public CharSequence positiveText;

    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /**
     * Radius in dp, converted through DisplayUtil.dp2px for each corner of the two panels.
     */
    public int cornerRadius = 6;

    /**
     * Zero means no icon was set, and the logo keeps the layout's own background.
     */
    public int iconRes;
    /**
     * Set only in onCreate, so animated onStart or dismiss calls need the dialog to have been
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
     * False by default, so showing and dismissing are instant until setAnimationEnable(true).
     */
    public boolean animationEnabled;
    public AnimationSet animationIn;
    public AnimationSet animationOut;

    public PromptDialog(Context context) {
        // Passing 0 selects the default style in the two-argument constructor.
        this(context, 0);
    }

    public PromptDialog(Context context, int theme) {
        // Zero picks color_dialog and any other value is used as the style, so
        // PromptDialog(context) uses color_dialog.
        super(context, theme == 0 ? R.style.color_dialog : theme);
        // Loaded here so setAnimationIn or setAnimationOut can swap them before the dialog is
        // shown.
        animationIn = AnimationLoader.getInAnimation(getContext());
        animationOut = AnimationLoader.getOutAnimation(getContext());
    }

    /**
     * Dismisses the dialog without running the out animation.
     */
    public static void dismissWithoutAnimation(PromptDialog dialog) {
        // Goes straight to Dialog.dismiss and skips the overridden dismiss, which with animations
        // on would only restart the out animation.
        dialog.superDismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to come before setContentView, because Android throws if a window feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(getContext(), R.layout.layout_promptdialog, null);
        setContentView(view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 70% of the screen's x size, cast down; a 1081-pixel-wide screen gives 756.7,
        // which becomes 756 pixels.
        lp.width = (int) (DisplayUtil.getScreenSize(getContext()).x * 0.7);
        window.setAttributes(lp);

        // The content frame wraps the whole layout, so animating it moves the complete dialog
        // body.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleTextView = view.findViewById(R.id.tvTitle);
        contentTextView = view.findViewById(R.id.tvContent);
        otherContentTextView = view.findViewById(R.id.tvOtherContent);
        positiveButton = view.findViewById(R.id.btnPositive);

        View v = findViewById(R.id.llBtnGroup);
        final ImageView logoIv = view.findViewById(R.id.logoIv);
        if (iconRes != 0)
            logoIv.setBackgroundResource(iconRes);

        //buttonGroup RoundRect
        float[] outerRadii =new float[] {
                0, 0,                                               //左上角x，y
                0, 0,                                               //右上角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),            //右下角x，y
                DisplayUtil.dp2px(getContext(), cornerRadius), DisplayUtil.dp2px(getContext(), cornerRadius),           //左下角x，y
        };
        // Radii run clockwise from top-left as x,y pairs, so only the button group's bottom
        // corners are rounded.
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii,  null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.WHITE);
        shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
        v.setBackgroundDrawable(shapeDrawable);


        //llTop RoundRect
        LinearLayout topLayout = findViewById(R.id.llTop);
        // The top panel uses the opposite corners, rounded at the top and square where it meets
        // the button group.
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

        // Null fields give empty TextViews, because setText(null) shows no text.
        titleTextView.setText(title);
        contentTextView.setText(contentText);
        otherContentTextView.setText(otherContentText);
        positiveButton.setText(positiveText);

        positiveButton.setOnClickListener(new PromptClickListener(this));
        // Set here as well so the default out animation has its listener even when setAnimationOut
        // is never called.
        animationOut.setAnimationListener(new PromptAnimationListener(this));

    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays on every onStart, that is, each time the dialog is shown.
        if (animationEnabled) {
            contentView.startAnimation(animationIn);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop goes through the overridden dismiss, so with animations on the out animation
        // starts.
        dismiss();
    }

    @Override
    public void dismiss() {
        // With animations on, this leaves the window open until superDismiss runs through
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

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public TextView getOtherContentTextView() {
        return otherContentTextView;
    }

    public int getDialogType() {
        return dialogType;
    }


    /**
     * Only stores the value; call it before the first show, since onCreate copies it once.
     */
    public PromptDialog setTitleText(CharSequence text) {
        title = text;
        return this;
    }

    public PromptDialog setTitleText(@StringRes int resId) {
        // The resource string is resolved right away through getContext.
        return setTitleText(getContext().getString(resId));
    }

    public PromptDialog setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public PromptDialog setContentText(@StringRes int resId) {
        return setContentText(getContext().getString(resId));
    }

    /**
     * Shown in a separate view under the main content.
     */
    public PromptDialog setOtherContentText(CharSequence text) {
        otherContentText = text;
        return this;
    }

    /**
     * Stores the button label, then the listener through the one-argument overload.
     */
    public PromptDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveText = text;
        return setPositiveListener(listener);
    }

    public PromptDialog setPositiveListener(@StringRes int resId, OnPositiveListener listener) {
        return setPositiveListener(getContext().getString(resId), listener);
    }

    public PromptDialog setPositiveListener(OnPositiveListener listener) {
        positiveListener = listener;
        return this;
    }

    /**
     * The label is not kept; only the listener is stored.
     */
    public PromptDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        return setNegativeListener(listener);
    }

    public PromptDialog setNegativeListener(OnNegativeListener listener) {
        negativeListener = listener;
        return this;
    }

    /**
     * The value is kept only for getDialogType and does not change the layout.
     */
    public PromptDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }

    public PromptDialog setAnimationIn(AnimationSet animationIn) {
        this.animationIn = animationIn;
        return this;
    }

    public PromptDialog setAnimationOut(AnimationSet animationOut) {
        this.animationOut = animationOut;
        // The replacement gets the same listener kind as the default so dismissing behaves as
        // before.
        animationOut.setAnimationListener(new PromptAnimationListener(this));
        return this;
    }

    public PromptDialog setAnimationEnable(boolean animationEnable) {
        animationEnabled = animationEnable;
        return this;
    }

    public PromptDialog setIcon(int iconResId) {
        iconRes = iconResId;
        return this;
    }

    public interface OnPositiveListener {
        void onClick(PromptDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(PromptDialog dialog);
    }
}
