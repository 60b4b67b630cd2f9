/*
 * Shows a one-button prompt whose body text is fixed in onCreate, while the title, button label,
 * icon and animations are set beforehand through chained setters. The setters only store values in
 * fields. onCreate reads those fields once, when the window is first built, so setters called
 * after show() do not change what is displayed. With animations enabled, onStart plays the enter
 * animation on the window's content view, and dismiss() starts the exit animation instead of
 * closing. A SwitchDismissListener is attached to that exit animation, and dismissNow closes the
 * dialog directly through Dialog.dismiss().
 */
package com.seltetra.theme_keyboard.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.seltetra.R;

import app.nav.util.CommonHelpers;
import app.dialog.listener.callback.SwitchButtonClickListener;
import app.dialog.listener.callback.SwitchDismissListener;

public class SwitchDialog extends Dialog {

    public AnimationSet inAnimation;

    public AnimationSet outAnimation;

    public OnPositiveListener positiveListener;

    /**
     * The window's android.R.id.content view, assigned in onCreate and null before it. With
     * animations enabled, onStart and dismiss() therefore need onCreate to have run first.
     */
    public View contentContainer;

    public TextView titleView;
    public TextView contentText;
    public TextView positiveButton;

    public CharSequence titleText;

    public CharSequence positiveText;

    public int iconRes;

    public boolean animationEnabled;

    public int dialogType;

    /**
     * Radius in dp, converted to pixels where it is used. For example, 6 dp on a screen density of
     * 2.0 gives 12 px for each rounded corner.
     */
    public int cornerRadius = 6;

    /**
     * These are instance fields, not static constants, so they are read through a dialog object.
     * setDialogType stores any int without comparing it to them.
     */
    public int DIALOG_TYPE_INFO = 0;
    public int DIALOG_TYPE_HELP = 1;
    public int DIALOG_TYPE_WRONG = 2;
    public int DIALOG_TYPE_SUCCESS = 3;
    public int DIALOG_TYPE_WARNING = 4;
    public int DIALOG_TYPE_DEFAULT = DIALOG_TYPE_INFO;



    public SwitchDialog(Context context) {
        this(context, 0);
    }

    /**
     * themeResId is not passed on; the dialog is always built with the color_dialog_2 style. No
     * listener is attached to outAnimation here; that happens in onCreate or setAnimationOut.
     */
    public SwitchDialog(Context context, int themeResId) {

        super(context, R.style.color_dialog_2);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
    }

    /** Dismisses the dialog right away, without the exit animation. */
    public static void dismissNow(SwitchDialog dialog) {
        dialog.callSuperDismiss();
    }

    @Override
    public void dismiss() {
        if (animationEnabled) {
            contentContainer.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    public TextView getContentTextView() {
        return contentText;
    }

    public int getDialogType() {
        return dialogType;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before content is added, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View mView = View.inflate(getContext(), R.layout.layout_switchdialog, null);
        setContentView(mView);
        // Animating the decor's content frame moves the whole inflated layout, not just one child
        // view.
        contentContainer = getWindow().getDecorView().findViewById(android.R.id.content);

        titleView = mView.findViewById(R.id.tvTitle);
        contentText = mView.findViewById(R.id.tvContent);
        positiveButton = mView.findViewById(R.id.btnPositive);
        View buttonGroup = findViewById(R.id.llBtnGroup);
        ImageView logoIv = mView.findViewById(R.id.logoIv);

        // An iconRes of 0 means no icon was set, so the logo keeps the background given by the
        // layout.
        if(iconRes!=0){
            logoIv.setBackgroundResource(iconRes);
        }
        // The body text is set here unconditionally and replaces whatever text the layout holds.
        contentText.setText(Html.fromHtml("If You Want to Set This Keyboard ,Then You have must Switch This Keyboard."));
        // RoundRectShape takes eight radii as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Zeros for the first four values square the top corners and round the bottom
        // ones, which suits the button strip at the bottom.
        float r = DisplayUtil.dp2px(getContext(), cornerRadius);
        RoundRectShape rr1 = new RoundRectShape(new float[]{0, 0, 0, 0, r, r, r, r}, null, null);
        ShapeDrawable drawable1 = new ShapeDrawable(rr1);
        CommonHelpers.setDrawableColor(drawable1, 0xffffffff).setStyle(Paint.Style.FILL);
        buttonGroup.setBackgroundDrawable(drawable1);

        LinearLayout llTop = findViewById(R.id.llTop);
        float r2 = DisplayUtil.dp2px(getContext(), cornerRadius);
        // This is the mirror of the button strip: the top corners are rounded and the bottom ones
        // square. Together the two white panels form one card with all four corners rounded.
        RoundRectShape rr2 = new RoundRectShape(new float[]{r2, r2, r2, r2, 0, 0, 0, 0}, null, null);
        ShapeDrawable drawable2 = new ShapeDrawable(rr2);
        CommonHelpers.setDrawableColor(drawable2, 0xffffffff).setStyle(Paint.Style.FILL);
        llTop.setBackgroundDrawable(drawable2);

        // If setTitleText or setPositiveListener with text was never called, these values are null
        // and the TextViews show empty text.
        titleView.setText(titleText);
        positiveButton.setText(positiveText);
        positiveButton.setOnClickListener(new SwitchButtonClickListener(this));
        // The listener is attached only once the dialog is created, so a dismiss() with animation
        // before onCreate has no listener on outAnimation.
        outAnimation.setAnimationListener(new SwitchDismissListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog becomes visible, so the enter animation replays on every show.
        if (animationEnabled) {
            contentContainer.startAnimation(inAnimation);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the dialog routes through dismiss(), so with animations enabled this starts the
        // exit animation rather than closing at once.
        dismiss();
    }

    public SwitchDialog setAnimationEnable(boolean enable) {
        animationEnabled = enable;
        return this;
    }

    /**
     * Takes effect at the next onStart; no listener is needed because nothing waits for the enter
     * animation to end.
     */
    public SwitchDialog setAnimationIn(AnimationSet animationIn) {
        this.inAnimation = animationIn;
        return this;
    }

    public SwitchDialog setAnimationOut(AnimationSet animationOut) {
        outAnimation = animationOut;
        // The listener is attached again because the new animation object replaces the one set in
        // onCreate.
        outAnimation.setAnimationListener(new SwitchDismissListener(this));
        return this;
    }

    public SwitchDialog setContentText(int textRes) {
        // Resolves the string resource and hands it to the CharSequence overload.
        return setContentText(getContext().getString(textRes));
    }

    public SwitchDialog setContentText(CharSequence text) {

        return this;
    }

    public SwitchDialog setOtherContentText(CharSequence text) {
        return this;
    }


    public SwitchDialog setDialogType(int type) {
        dialogType = type;
        return this;
    }



    public SwitchDialog setIcon(@DrawableRes int iconResId) {
        this.iconRes = iconResId;
        return this;
    }

    public SwitchDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        return setNegativeListener(listener);
    }

    public SwitchDialog setNegativeListener(OnNegativeListener listener) {
        return this;
    }

    public SwitchDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        // The label is stored first, then the listener is stored through the single-argument
        // overload. The label only appears if this runs before onCreate.
        positiveText = text;
        return setPositiveListener(listener);
    }

    public SwitchDialog setPositiveListener(@StringRes int textId, OnPositiveListener listener) {
        // Resolves the resource id to text and then takes the same path as the CharSequence
        // overload.
        return setPositiveListener(getContext().getString(textId), listener);
    }

    public SwitchDialog setPositiveListener(OnPositiveListener listener) {
        positiveListener = listener;
        return this;
    }

    public SwitchDialog setTitleText(CharSequence text) {
        titleText = text;
        return this;
    }


    public SwitchDialog setTitleText(int titleText) {
        // Resolves the resource id and delegates, so the title is stored as plain text from
        // getString.
        return setTitleText(getContext().getString(titleText));
    }


    public interface OnNegativeListener {
        void onClick(SwitchDialog dialog);
    }

    public interface OnPositiveListener {
        void onClick(SwitchDialog dialog);
    }

    private void callSuperDismiss() {
        super.dismiss();
    }
}
