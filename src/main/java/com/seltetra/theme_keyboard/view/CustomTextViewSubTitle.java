/*
 * Gives a TextView the body font. Each constructor calls FontTextView.applyFont after super, so
 * every way this view is created ends with the same typeface. That helper loads each font once and
 * caches it, and it keeps the default typeface if the asset fails to load.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for labels, tab titles and percentages, drawn in the body font (assets
 * font/subtext.otf).
 */
public class CustomTextViewSubTitle extends AppCompatTextView {

    public CustomTextViewSubTitle(Context context) {
        super(context);
        // The font is set after super, so it replaces any typeface applied while super read the
        // attributes.
        FontTextView.applyFont(this, "font/subtext.otf");
    }

    public CustomTextViewSubTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this, "font/subtext.otf");
    }

    public CustomTextViewSubTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyFont(this, "font/subtext.otf");
    }
}
