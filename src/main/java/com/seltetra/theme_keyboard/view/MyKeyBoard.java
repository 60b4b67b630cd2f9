/*
 * Resizes the rows of a framework Keyboard so they fill a given total height, with an optional
 * number row on top that takes 16% of it. The constructor stores the height and mode, then calls
 * refresh. refresh decides whether the number row is shown from preferences and input state, and
 * picks one height for each regular row. It passes that height to setKeyHeight, which restacks
 * every key's y position row by row. getHeight reports the requested total rather than a height
 * summed from the rows.
 */
package com.seltetra.theme_keyboard.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.util.List;

public class MyKeyBoard extends Keyboard {
    /**
     * Static, so the most recently built keyboard's height is shared by every instance and
     * returned by getHeight.
     */
    public static int keyboardHeight = 0;
    /**
     * Static row height chosen by refresh; setKeyHeight advances rows by this value, not by its
     * own argument.
     */
    public static int mKeyHeight = 0;
    public boolean keyNumberOn = false;
    public int numberKeyHeight = 40;
    /**
     * Running top of the next row in setKeyHeight; it starts at 0 and grows by mKeyHeight for each
     * new row.
     */
    public int keyY;
    public int keyboardMode = 0;
    public Context context;

    public MyKeyBoard(Context context, int resId, int keyboardHeight, int kMode) {
        super(context, resId);
        keyboardMode = kMode;
        this.context = context;
        this.keyboardHeight = keyboardHeight;
        // Example: a 400 px keyboard gives a 64 px number row.
        numberKeyHeight = (16 * keyboardHeight) / 100;
        refresh(); // call here for refresh numpad & regular keyboard
    }

    @Override
    public Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    @Override
    public int getHeight() {
        return keyboardHeight;
    }

    @Override
    public int[] getNearestKeys(final int x, final int y) {
        // Reports only the index of the first key whose bounds contain the point, or an empty
        // array when the point lies between keys.
        List<Key> list = getKeys();
        Key[] keys = list.toArray(new Key[list.size()]);
        int i = 0;
        for (Key key : keys) {
            if (key.isInside(x, y)) {
                return new int[]{i};
            }
            i++;
        }
        return new int[0];
    }


    public void refresh() {

        // A nonzero language-change flag or SimpleIME.isNumPwd forces the number row off;
        // otherwise the stored preference decides, and a failed read counts as off.
        if (PreferenceManager.getIntData(context, "flg_lang_change", 0) != 0 || SimpleIME.isNumPwd) {
            keyNumberOn = false;
        } else {
            try {
                keyNumberOn = PreferenceManager.getBooleanData(context, "keynumber_on", false);
            } catch (Exception e) {
                keyNumberOn = false;
            }
        }

        if (keyboardMode == 0) {
            // For CurrentLang 39, 48 or 44 the full height is divided with no number-row
            // deduction: five ways with the number row, four without.
            if (Utils.CurrentLang == 39 || Utils.CurrentLang == 48 || Utils.CurrentLang == 44) {
                if (keyNumberOn) {
                    mKeyHeight = keyboardHeight / 5;
                } else {
                    mKeyHeight = keyboardHeight / 4;
                }
            } else if (Utils.CurrentLang == 31 || Utils.CurrentLang == 51 || Utils.CurrentLang == 58) {

                if (keyNumberOn) {
                    mKeyHeight = (keyboardHeight - numberKeyHeight) / 5;
                } else if (PreferenceManager.getBooleanData(context, "keynumberother_lang", true)) {
                    mKeyHeight = keyboardHeight / 4;
                } else {
                    mKeyHeight = keyboardHeight / 5;
                }

            } else {

                // Here the rows share what the number row leaves: with 400 and 64, (400 − 64) / 4
                // = 84 px per row.
                if (keyNumberOn) {
                    mKeyHeight = (keyboardHeight - numberKeyHeight) / 4;
                } else {
                    mKeyHeight = keyboardHeight / 4;
                }
            }
        } else {
            if (keyNumberOn) {
                mKeyHeight = (keyboardHeight - numberKeyHeight) / 4;
            } else {
                mKeyHeight = keyboardHeight / 4;
            }
        }

        setKeyHeight(mKeyHeight); // set to all keys

        getNearestKeys(0, 0);
    }

    @Override
    public void setKeyHeight(int height) {
        // Keys arrive in row order. lastY holds the original y of the last row seen, so keyY grows
        // once per new row and not once per key.
        int lastY = 0;
        for (Key key : getKeys()) {
            key.height = height;
            if (key.y != 0) {
                if (key.y - lastY > 0) {
                    if (key.label != null) {
                        keyY = keyY + mKeyHeight + 0; //playsk chu ke row ma
                    } else {
                        keyY = keyY + mKeyHeight + 0; //drawable copy key
                    }
                    lastY = key.y;
                }
                if (keyNumberOn) {
                    // Shifting up by the difference between a row and the number row makes the
                    // first regular row start right under the number row. With 84 and 64, the
                    // second row lands at 84 − 20 = 64 and the third at 168 − 20 = 148.
                    key.y = keyY - (mKeyHeight - numberKeyHeight);
                } else {
                    key.y = keyY;
                }
            } else {
                // Keys whose original y is 0 form the top row. They become the number row at
                // numberKeyHeight, or keep y 0 and the regular height when it is off.
                if (keyNumberOn) {
                    key.height = numberKeyHeight;
                    key.y = keyY;
                    // the key's original y was 0
                    lastY = 0;
                }
            }
        }
        // The base call also records the height as the keyboard's default key height.
        super.setKeyHeight(height);
    }
}
