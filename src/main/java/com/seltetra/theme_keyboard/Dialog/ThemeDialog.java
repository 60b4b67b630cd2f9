/*
 * Builds a theme preview dialog from values set through chained setters before show(). onCreate
 * uses those values once to lay out the window. It inflates the layout, starts a native ad load
 * into it, and routes the four action rows to onClick, which passes this dialog to the matching
 * listener. It then hides rows according to the flags and loads the preview into themeBackground
 * along one of three paths. These are a local file (with an optional GIF layered on top), a path
 * or URL handled by file extension, or a drawable or raw GIF read from another installed package's
 * resources. outAnimation carries a ThemeDismissListener from construction on, so an animated
 * dismiss() hands off to that listener, while dismissNow closes the dialog at once.
 */
package com.seltetra.theme_keyboard.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.refactor.lib.colordialog.AnimationLoader;
import cn.refactor.lib.colordialog.util.DisplayUtil;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.seltetra.R;
import com.seltetra.theme_keyboard.ads.AdmCommon;
import com.seltetra.theme_keyboard.staticData.Data;

import app.nav.util.CommonHelpers;
import app.dialog.listener.callback.ThemeDismissListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Theme preview dialog with apply, edit, share and delete actions. The preview comes from a local
 * file, a path or URL, or another installed package, chosen by the customTheme and evdaLix
 * flags.
 */
public class ThemeDialog extends Dialog implements View.OnClickListener {

    public boolean animationEnabled;

    /**
     * A value of 0 means no colour was set, and applyBackgroundColor then leaves the layout's own
     * background. Because of this, fully transparent 0x00000000 cannot be chosen.
     */
    public int color;

    public int titleColor;

    public AnimationSet inAnimation;

    public AnimationSet outAnimation;

    public OnApplyListener applyListener;

    public OnEditListener editListener;

    public OnShareListener shareListener;

    public OnDeleteListener deleteListener;

    /**
     * The window's content frame, assigned in onCreate. The animations in onStart and dismiss()
     * run on it, so they need onCreate to have run.
     */
    public View contentView;

    public View backgroundView;

    public TextView titleView;

    public TextView applyText;

    public ImageView applyIcon;

    public ImageView themeBackground,gifBackground, gifTagView;

    public CharSequence title;

    /**
     * The meaning of imagePath depends on the flags. It is a local file path when customTheme is
     * set, a path or URL when neither flag is set, and a package name when evdaLix is set without
     * customTheme.
     */
    public CharSequence imagePath,customGifPath;

    /**
     * No preview is loaded unless this is non-zero and imagePath is non-null.
     */
    public int placeholderRes;

    public boolean evdaLix, applied, allowDelete,customTheme,customGif;

    public LinearLayout applyLayout,editLayout,shareLayout,deleteLayout;

    public MaterialRippleLayout deleteRipple;

    public View buttonGroup;
    /**
     * Kept for the Glide requests, the ad loader, getResources and the package manager used in
     * onCreate.
     */
    public Activity activity;


    public ThemeDialog(Activity activity) {
        this(activity, 0);
    }

    /**
     * themeResId is ignored; the style is always color_dialog_2. The dismiss listener is attached
     * here, so an animated dismiss() works even if setAnimationOut is never called.
     */
    public ThemeDialog(Activity activity, int themeResId) {
        super(activity,R.style.color_dialog_2);
        this.activity = activity;

        inAnimation = AnimationLoader.getInAnimation(getContext());
        outAnimation = AnimationLoader.getOutAnimation(getContext());
        outAnimation.setAnimationListener(new ThemeDismissListener(this));
    }

    /** Dismisses the dialog right away, without the exit animation. */
    public static void dismissNow(ThemeDialog dialog) {
        dialog.callSuperDismiss();
    }

    /**
     * Rounds only the top corners (radii order: top-left, top-right, bottom-right, bottom-left) of
     * the llBkg panel. For example, setColor("#2196F3") fills it with 0xFF2196F3.
     */
    public final void applyBackgroundColor() {
        if (color != 0) {
            float r = DisplayUtil.dp2px(getContext(), 6);
            RoundRectShape rr = new RoundRectShape(new float[]{r, r, r, r, 0, 0, 0, 0}, null, null);
            ShapeDrawable drawable = new ShapeDrawable(rr);
            drawable.getPaint().setColor(color);
            drawable.getPaint().setStyle(Paint.Style.FILL);
            backgroundView.setBackgroundDrawable(drawable);
        }
    }

    public final void applyRoundedBackground(View view) {
        float r = DisplayUtil.dp2px(getContext(), 6);
        // This is the opposite corner pattern: square at the top and 6 dp rounded at the bottom,
        // filled white, so the button strip closes the card below llBkg.
        RoundRectShape rr = new RoundRectShape(new float[]{0, 0, 0, 0, r, r, r, r}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        CommonHelpers.setDrawableColor(drawable, 0xffffffff).setStyle(Paint.Style.FILL);
        view.setBackgroundDrawable(drawable);
    }

    @Override
    public void dismiss() {
        if (animationEnabled) {
            // This only starts the exit animation; the window stays open until the
            // ThemeDismissListener attached to outAnimation acts.
            contentView.startAnimation(outAnimation);
        } else {
            super.dismiss();
        }
    }

    public CharSequence getTitleText() {
        return title;
    }

    @Override
    public void onClick(View v) {
        // Each branch calls its listener without a null check, so every row left visible needs its
        // listener set before it is tapped.
        int id = v.getId();
        if (R.id.lay_apply == id) {
            applyListener.onClick(this);
        } else if (R.id.lay_edit == id) {
            editListener.onClick(this);
        } else if (R.id.lay_share == id) {
            shareListener.onClick(this);
        } else if (R.id.lay_delete == id) {
            deleteListener.onClick(this);
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View mView = View.inflate(getContext(),R.layout.layout_themedialog, null);
        setContentView(mView);
        // Passes the ad container and the loading label from the freshly inflated view, so it must
        // run after inflation.
        AdmCommon.getInstance().nativeAdLoad(activity, mView.findViewById(R.id.nativeAdView),
                mView.findViewById(R.id.txtLoading), false);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        backgroundView = mView.findViewById(R.id.llBkg);
        titleView = mView.findViewById(R.id.tvTitle);
        applyText = mView.findViewById(R.id.tvApply);
        themeBackground = mView.findViewById(R.id.ivThemeBg);
        gifBackground = mView.findViewById(R.id.ivThemeGIFBg);
        applyIcon = mView.findViewById(R.id.ivApply);
        gifTagView = mView.findViewById(R.id.ivThemeGIFTag);
        deleteRipple = mView.findViewById(R.id.ripple_delete);
        buttonGroup =  mView.findViewById(R.id.llBtnGroup);
        applyLayout =  mView.findViewById(R.id.lay_apply);
        editLayout =  mView.findViewById(R.id.lay_edit);
        shareLayout =  mView.findViewById(R.id.lay_share);
        deleteLayout = mView.findViewById(R.id.lay_delete);

        applyLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // A null title keeps whatever text the layout gives tvTitle.
        if (title != null) titleView.setText(title);

        // Both the row and its ripple wrapper are hidden, so no empty ripple space is left behind.
        if (!allowDelete) {
            deleteLayout.setVisibility(View.GONE);
            deleteRipple.setVisibility(View.GONE);
        }

        // Swaps the icon, label and colour to show that the theme is already in use.
        if (applied){
            applyIcon.setImageResource(R.drawable.ic_check_applied);
            applyText.setText("Applied");
            applyText.setTextColor(activity.getResources().getColor(R.color.green_button_color));
        }


        // The group is hidden only when both the edit and share listeners are missing; if either
        // one is set, the whole group stays visible.
        if (editListener == null && shareListener == null) {
            buttonGroup.setVisibility(View.GONE);
        }

        Log.w("msg", CommonHelpers.newBuilderFrom("mIsEvdaLix ").append(evdaLix).toString());
        Log.w("msg","mImagePath "+imagePath);

        // Both conditions must hold, so a path with a placeholder of 0 shows only the layout's own
        // image.
        if (imagePath != null && placeholderRes != 0){
            // customTheme takes priority over evdaLix. customTheme alone or with evdaLix reads a
            // local file; neither flag uses the path or URL branch; evdaLix alone reads another
            // package's resources.
            if (!evdaLix || customTheme){
                if (customTheme) {

                    try {
                        // customGifPath is dereferenced here before either load. If
                        // setCustomGifTheme was not called, the exception lands in the empty catch
                        // below and no preview is loaded.
                        Log.w("msg","ivThemeGIFBg "+customGifPath.toString());
                        Log.w("msg","ivThemeGIFBg "+(customGif == false));
                        if (customGif ==false) {
                            // Disabling both the disk and memory caches makes Glide read the file
                            // fresh each time, so a file rewritten at the same path shows its new
                            // contents.
                            Glide.with(activity).load(Uri.fromFile(new File(imagePath.toString()))).listener(new RequestListener<Drawable>() {
                                // Returning false from both callbacks lets Glide carry on with its
                                // usual handling: setting the image, or the error state on
                                // failure.
                                @Override
                                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, Target target, boolean b) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object o, Target target, DataSource dataSource, boolean b) {
                                    Drawable drawable = (Drawable) resource;
                                    return false;
                                }
                            }).placeholder(placeholderRes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(themeBackground);
                        }else {
                            // The tag marks a GIF theme. The still image goes into themeBackground
                            // and the animated GIF from customGifPath is layered into
                            // gifBackground.
                            gifTagView.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(Uri.fromFile(new File(imagePath.toString()))).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object o, Target target, boolean b) {
                                    return false;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object o, Target target, DataSource dataSource, boolean b) {
                                    Drawable drawable = (Drawable) resource;
                                    return false;
                                }
                            }).placeholder(placeholderRes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(themeBackground);
                            Log.w("msg","ivThemeGIFBg "+customGifPath.toString());
                            Glide.with(getContext()).load(Uri.fromFile(new File(customGifPath.toString()))).into(gifBackground);
                        }
                    }catch (Exception e){}
                }else {
                    // The extension is the text after the last dot. For example, "bg.final.PNG"
                    // gives "PNG", which matches case-insensitively. A path with no dot yields the
                    // whole string, which matches no case, so nothing is loaded.
                    String temp=imagePath.toString();
                    String[] extention=temp.split("\\.");
                    String ext=extention[extention.length-1];
                    Log.w("msg","extension "+ext);
                    if (ext.equalsIgnoreCase("jpg") ||ext.equalsIgnoreCase("webp") ||ext.equalsIgnoreCase("png")) {
                        try {
                            // Glide treats the string as a file path or URL, and shows the
                            // placeholder while it loads.
                            Glide.with(activity)
                                    .load(imagePath.toString())
                                    .placeholder(placeholderRes)
                                    .into(themeBackground);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (ext.equalsIgnoreCase("gif")){
                        try{
                            // The GIF is loaded as a local file and without a placeholder, unlike
                            // the static formats above.
                            Glide.with(getContext()).load(Uri.fromFile(new File(imagePath.toString()))).into(themeBackground);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                try {
                    // imagePath holds the theme's package name here
                    Resources resources = activity.getPackageManager().
                            getResourcesForApplication(imagePath.toString());
                    int theme_preview_id=resources.getIdentifier("small_preview", "drawable", imagePath.toString());
                    if (theme_preview_id == 0) {
                        // Falls back to a raw "album_icon" resource, which is treated as a GIF.
                        int gif_id=resources.getIdentifier("album_icon", "raw", imagePath.toString());
                        if (gif_id==0) {
                            // If "album_icon" is missing as a drawable too, the id is 0 and
                            // getDrawable throws Resources.NotFoundException, which the catch
                            // below handles.
                            themeBackground.setImageDrawable(resources.getDrawable(resources.getIdentifier("album_icon","drawable",imagePath.toString())));
                        }else {
                            // The raw GIF is copied to a file named after the package and reused
                            // if it already exists, so the copy runs once per package. mkdir
                            // creates only the last folder, so Theme_Download_Path must already
                            // exist.
                            File folder = new File(Data.Theme_Download_Path + "/Gif_Preview/");
                            if(!folder.exists()){
                                folder.mkdir();
                            }
                            File gif_file = new File(folder+"/"+imagePath.toString()+".gif");
                            if (!gif_file.exists()) {
                                InputStream input = resources.openRawResource(gif_id);
                                FileOutputStream output = null;
                                try {
                                    // If the file cannot be opened, output stays null and the loop
                                    // below never runs.
                                    output = new FileOutputStream(gif_file.getAbsolutePath());
                                } catch (java.io.FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Copies in 1024-byte chunks until read returns -1 at end of
                                // stream.
                                byte[] buffer = new byte[1024];
                                try {
                                    int bytesRead = 0;
                                    while (output != null && (bytesRead = input.read(buffer)) > 0) {
                                        output.write(buffer, 0, bytesRead);
                                    }
                                } catch (IOException e1) { gif_file.delete(); }
                                finally {
                                    try{
                                        input.close();
                                        // output can be null if opening failed, so only input is
                                        // closed unconditionally.
                                        if (output != null) output.close();
                                    }catch (IOException e){

                                    }
                                }
                            }
                            // Loads from the cached copy, whether it was made just now or on an
                            // earlier opening.
                            Glide.with(getContext()).load(Uri.fromFile(gif_file)).into(themeBackground);
                        }
                    }else
                        themeBackground.setImageDrawable(resources.getDrawable(theme_preview_id));
                }catch (PackageManager.NameNotFoundException | Resources.NotFoundException e){
                    // If the package or resource is missing, themeBackground keeps the image from
                    // the layout.
                    e.printStackTrace();
                }
            }
        }

        // A titleColor of 0 means not set, so the layout's text colour is kept.
        if (titleColor != 0) titleView.setTextColor(titleColor);



        // Colours are applied after the preview branch, so they do not depend on whether any image
        // loaded.
        applyBackgroundColor();
        applyRoundedBackground(buttonGroup);



        if (titleColor != 0) titleView.setTextColor(titleColor);
        applyBackgroundColor();
        applyRoundedBackground(buttonGroup);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each show, so the enter animation replays every time the dialog appears.
        if (animationEnabled) contentView.startAnimation(inAnimation);
    }

    public ThemeDialog setAllowDelete(boolean allowDelete) {
        // Read only in onCreate, so it has to be set before the first show().
        this.allowDelete = allowDelete;
        return this;
    }

    public ThemeDialog setAnimationEnable(boolean enable) {
        animationEnabled = enable;
        return this;
    }

    public ThemeDialog setAnimationIn(AnimationSet animationIn) {
        this.inAnimation = animationIn;
        return this;
    }

    public ThemeDialog setAnimationOut(AnimationSet animationOut) {
        this.outAnimation = animationOut;
        // The listener is attached again because the new object replaces the one wired up in the
        // constructor.
        outAnimation.setAnimationListener(new ThemeDismissListener(this));
        return this;
    }

    public ThemeDialog setApplied(boolean value) {
        applied = value;
        return this;
    }

    public ThemeDialog setApplyListener(OnApplyListener listener) {
        applyListener = listener;
        return this;
    }

    public ThemeDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public ThemeDialog setColor(String colorString) {
        try {
            // Parses strings such as "#FF0000" to 0xFFFF0000. An invalid string is logged and
            // leaves the colour unchanged.
            setColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    public ThemeDialog setContentImage(int contentImageResource) {
        return this;
    }


    public ThemeDialog setContentImage(Bitmap bitmap) {
        return this;
    }

    public ThemeDialog setContentImage(Drawable drawable) {
        return this;
    }

    public ThemeDialog setContentTextColor(int color) {
        return this;
    }

    public ThemeDialog setContentTextColor(String colorString) {
        try {
            setContentTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The GIF path is used only on the customTheme branch of onCreate, where it must be non-null.
     */
    public ThemeDialog setCustomGifTheme(boolean isCustomGif,String mImagePath) {
        this.customGif=isCustomGif;
        this.customGifPath=mImagePath;
        return this;
    }

    public ThemeDialog setCustomTheme(boolean mIsCustomTheme) {
        this.customTheme = mIsCustomTheme;
        return this;
    }

    public ThemeDialog setDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
        return this;
    }



    public ThemeDialog setEditListener(OnEditListener listener) {
        editListener = listener;
        return this;
    }

    public ThemeDialog setImagePath(String path, int placeholderRes) {
        // Both values are needed together, because onCreate loads nothing when either is missing.
        imagePath = path;
        this.placeholderRes = placeholderRes;
        return this;
    }

    public ThemeDialog setEvdaLix(boolean value) {
        evdaLix = value;
        return this;
    }

    public ThemeDialog setShareListener(OnShareListener listener) {
        shareListener = listener;
        return this;
    }

    /**
     * This overrides Dialog.setTitle without calling super, so the window title is never set. The
     * text is shown only through tvTitle in onCreate.
     */
    @Override
    public void setTitle(CharSequence text) {
        this.title = text;
    }

    public ThemeDialog setTitleText(CharSequence text) {
        this.title = text;
        return this;
    }

    @Override
    public void setTitle(int textId) {
        // getText keeps any styling from the resource, unlike getString.
        setTitle(getContext().getText(textId));
    }

    public ThemeDialog setTitleTextColor(int color) {
        titleColor = color;
        return this;
    }

    public ThemeDialog setTitleTextColor(String colorString) {
        try {
            // Parses the colour string. An invalid string is logged and leaves titleColor
            // unchanged, which is 0 by default, meaning the layout's colour is used.
            setTitleTextColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Each action listener receives the dialog itself, so a handler can read its fields or close
     * it.
     */
    public interface OnApplyListener {
        void onClick(ThemeDialog dialog);
    }

    public interface OnDeleteListener {
        void onClick(ThemeDialog dialog);
    }

    public interface OnEditListener {
        void onClick(ThemeDialog dialog);
    }
    public interface OnShareListener{
        void onClick(ThemeDialog dialog);
    }

    private void callSuperDismiss() {
        // Gives the static dismissNow a route to Dialog.dismiss() that skips the animated override
        // above.
        super.dismiss();
    }

}
