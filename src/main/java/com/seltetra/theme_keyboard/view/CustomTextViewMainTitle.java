/*
 * Gives a TextView the title font. Each constructor calls FontTextView.applyFont after super, so
 * every way this view is created ends with the same typeface. That helper loads each font once and
 * caches it, and it keeps the default typeface if the asset fails to load.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView for screen and section titles, drawn in the title font (assets font/boldtitle.otf).
 */
public class CustomTextViewMainTitle extends AppCompatTextView {

    public CustomTextViewMainTitle(Context context) {
        super(context);
        // The font is set after super, so it replaces any typeface applied while super read the
        // attributes.
        FontTextView.applyFont(this, "font/boldtitle.otf");
    }

    public CustomTextViewMainTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontTextView.applyFont(this, "font/boldtitle.otf");
    }

    public CustomTextViewMainTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontTextView.applyFont(this, "font/boldtitle.otf");
    }
}
