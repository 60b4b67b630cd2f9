package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's title font (assets font/boldtitle.otf). Text is set as plain
 * Strings, so getText().equals("APPLY") and the like compare as callers expect.
 */
public class FontTextView extends AppCompatTextView {

    public static final String FONT_PATH = "font/boldtitle.otf";

    public FontTextView(Context context) {
        super(context);
        applyFont(this, FONT_PATH);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(this, FONT_PATH);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(this, FONT_PATH);
    }

    /**
     * Sets the typeface from an asset path, loading each font once and keeping it in
     * AnyTextView.typefaceCache. A font that cannot be loaded leaves the default typeface.
     */
    static void applyFont(android.widget.TextView view, String assetPath) {
        if (view.isInEditMode()) {
            return;
        }
        Typeface typeface = AnyTextView.typefaceCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(view.getContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                return;
            }
            AnyTextView.typefaceCache.put(assetPath, typeface);
        }
        view.setTypeface(typeface);
    }
}
