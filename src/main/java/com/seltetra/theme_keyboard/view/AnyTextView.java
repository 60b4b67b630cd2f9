/*
 * Text view whose font is chosen by a typeface attribute in its layout XML. The static setTypeface
 * reads that attribute, reuses a stored Typeface when the name is known, otherwise builds one and
 * stores it, and does nothing in the layout editor; it also accepts any TextView, not only this
 * class.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.seltetra.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends AppCompatTextView so that we can add a custom font to the view.
 * The font is loaded from the assets fonts folder and cached by name.
 */

public class AnyTextView extends AppCompatTextView {

    /**
     * Shared across all instances; only fonts that load are stored, so a failing name is retried
     * by each new view.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Built without attributes, so no custom font is applied.
     */
    public AnyTextView(Context context) {
        super(context);
    }

    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(attrs, this);
    }

    public AnyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(attrs, this);
    }

    public static void setTypeface(AttributeSet attrs, TextView view) {

        if (!view.isInEditMode()) {
            Context context = view.getContext();

            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[] { R.attr.typeface });
            String typefaceName = typedArray.getString(0);

            if (typefaceCache.containsKey(typefaceName)) {

                view.setTypeface(typefaceCache.get(typefaceName));

            } else {

                AssetManager assets = view.getContext().getAssets();

                try {
                    // The asset path is the folder string plus the name; if the attribute is unset
                    // the name is null and the path ends in the text null.
                    Typeface typeface = Typeface.createFromAsset(assets, context.getString(R.string.assets_fonts_folder) + typefaceName);
                    typefaceCache.put(typefaceName, typeface);

                    view.setTypeface(typeface);
                } catch (Exception e) {
                    // Recycled here too because the early return skips the recycle below.
                    typedArray.recycle();
                    Log.w("AnyTextView", "Could not load typeface " + typefaceName, e);
                    return;
                }
            }

            typedArray.recycle();
        }
    }
}
