/*
 * Paints a themed soft keyboard by hand on top of KeyboardView: every key gets a nine-patch
 * background and either an icon or a label drawn with a custom, fancy or default typeface, plus
 * optional numeric hints and a gesture trail. State is shared through statics in Utils (popups,
 * preview TextViews, swipe flags, current language, text colour) and SimpleIME (caps, the IME
 * instance). onDraw must run with the current keyboard first, because it fills keys and the
 * swipe-key corners in keyXs and keyYs that onTouchEvent hit-tests while a finger moves, building
 * swipeWord and the trail in swipePaths. Long presses go through onLongPress, which may show a
 * button row via showPopupButtons, send a single alternate character, toggle fancy text, or post
 * the language dialog. pressEvent supplies the InputConnection that popup buttons commit to, and
 * setOnlineKeyboard swaps in a theme and rebuilds the preview popups.
 */
package com.seltetra.theme_keyboard.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.FancyFont;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.service.SimpleIME;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyKeyboardView extends KeyboardView {
    public static final String TAG = MyKeyboardView.class.getSimpleName();
    /**
     * Only index 0 is read: both constructors load it as the first preview bubble background,
     * which setPopup and setPopup1 then put behind the preview text until setOnlineKeyboard passes
     * a replacement.
     */
    public static int[] previewRes = {R.drawable.popup_bg28};
    /**
     * Reused rectangle holding the extent of the latest trail segment: onTouchEvent seeds it from
     * the previous and current touch points and widens it with every historical sample of the same
     * move event.
     */
    public final RectF swipeBounds = new RectF();
    /**
     * Per-gesture flag that onTouchEvent sets during single-finger moves over swipe keys; when the
     * finger lifts, a true value makes the gesture finish as a swipe (word published, trail
     * cleared) instead of as a plain tap.
     */
    public boolean tempSwipe = Utils.swipeEnable;
    /**
     * Master switch for gesture typing in this view: onDraw only draws the trail while it is true,
     * and the finish step copies it into Utils.isSwipe. init reloads it from Utils.swipeEnable and
     * setOnlineKeyboard reloads it from the swipeEnable preference.
     */
    public boolean enableSwipe = Utils.swipeEnable;
    public Context context;
    /**
     * Backgrounds for the ',', '.', '…' and '.com' keys, chosen by label in onDraw.
     */
    public NinePatchDrawable dotPressed;
    public NinePatchDrawable dotUnpressed;
    /**
     * Replaced from getKeyboard() at the start of every onDraw; onTouchEvent and pressEvent
     * iterate it, so they depend on at least one draw having happened with the current keyboard.
     */
    public List<Keyboard.Key> keys = null;
    /**
     * Second reference to the same key list, read by onLongPress only for its size: 33 and 43
     * select the two layouts that get numeric-language long-press handling.
     */
    public List<Keyboard.Key> keysCopy = null;
    /**
     * Colour for key text, popup button text and icon tints; onDraw overwrites it from
     * Utils.textColorCode each frame, while init loads it from the textColorCode preference.
     */
    public int textColor = -1;
    /**
     * Default key background pair, used for every labelled key that has no special code and no dot
     * label.
     */
    public NinePatchDrawable keyPressed;
    public NinePatchDrawable keyUnpressed;
    /**
     * Drawn under the space key (code 32), which also carries the current language name.
     */
    public NinePatchDrawable spaceKeyPressed;
    public NinePatchDrawable spaceKeyUnpressed;
    /**
     * Delete backgrounds, used for code -5 (Keyboard.KEYCODE_DELETE) and for -2264.
     */
    public NinePatchDrawable delKeyPressed;
    public NinePatchDrawable delKeyUnpressed;
    /**
     * Backgrounds for function keys such as shift, mode change and done (Keyboard codes -1, -2,
     * -4) and for the arrow-key codes.
     */
    public NinePatchDrawable sideKeyPressed;
    public NinePatchDrawable sideKeyUnpressed;
    /**
     * Preview bubble background; setPopup and setPopup1 apply it to both preview TextViews, so a
     * change only shows after one of them runs again.
     */
    public Drawable previewBg;
    /**
     * Start point of the next trail segment: set on touch-down and moved to the current point
     * after each move is recorded.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Icons for shift, space, back, enter and the four arrow keys; onDraw paints most of them over
     * the key backgrounds, and setOnlineKeyboard recolours all of them to textColor with an SRC_IN
     * filter.
     */
    public NinePatchDrawable shiftOn;
    public NinePatchDrawable shiftOff;
    public NinePatchDrawable spaceBtn;
    public NinePatchDrawable backBtn;
    public NinePatchDrawable enterBtn;
    public NinePatchDrawable arrow1;
    public NinePatchDrawable arrow2;
    public NinePatchDrawable arrow3;
    public NinePatchDrawable arrow4;
    /**
     * Obtained in setPopup and setPopup1 to inflate the shared preview TextViews the first time
     * they are needed.
     */
    public LayoutInflater inflater;
    public LayoutInflater inflater1;
    /**
     * Created on the constructing thread, so it posts to that thread's Looper; onLongPress uses it
     * to delay longPressRunnable by 250 ms after a space-key long press.
     */
    public final Handler handler = new Handler();
    // Opens the language dialog after a long press on the space key
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The listener is kept statically in Utils by set_longPressed, so whichever view
                // registered last receives the call; with no listener the run only logs. Any
                // exception from the dialog code is caught and logged so it cannot escape the
                // handler callback.
                LongpressListener listener = Utils.LongpressListener;
                if (listener != null) {
                    listener.LongClickListenerForLanguageDialog(true);
                }
                Log.w("msg", "Long Pressed............");
            } catch (Exception e) {
                Log.e("msg", "MyKeyboardView " + e.getMessage());
            }
        }
    };
    /**
     * Pointer count of the latest touch event; onDraw draws the trail and onTouchEvent records it
     * only while exactly one finger is down.
     */
    public int pointerCount = 1;
    /**
     * 26 hint characters painted in the top corner of keys on the 33-key layout, one per key
     * reaching onDraw's default label branch, in key order, when numeric_on is set and the
     * language passes isNumericLang.
     */
    public String[] numericHints = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?"};
    /**
     * Counterpart for the 43-key layout: 36 entries where the first 20 are empty, so the first 20
     * default-branch keys carry no hint and the next 16 get the symbols in order.
     */
    public String[] numericHintsWide = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?"};
    /**
     * Stroke paint for the swipe trail, built once by initSwipePaint; drawSwipePath changes its
     * stroke width per segment.
     */
    public Paint swipePaint;
    /**
     * Receives touch-down coordinates when the effect_on preference is set; stays null until
     * setEffect is called, and downs are handled without it while it is null.
     */
    public EffectView effectView;
    public Path swipePath;
    /**
     * Recent trail segments, one per move event. onTouchEvent drops the oldest when more than 15
     * are held before adding, so the list stays at 16 or fewer; drawSwipePath starts drawing at
     * index 1.
     */
    public ArrayList<Path> swipePaths = new ArrayList<Path>();
    /**
     * Target for text committed by the long-press popup buttons; it is supplied by pressEvent, so
     * pressEvent must run before a popup button is tapped.
     */
    public InputConnection inputConnection;
    /**
     * Per-density icon adjustments set by init: keyOffsetX and keyOffsetY are subtracted from the
     * left and top of the shift, back and enter icon bounds, and heightOffset is added to the y
     * passed to the effect view.
     */
    public int keyOffsetX = 00;
    public int heightOffset = 00;
    public int keyOffsetY = 00;
    /**
     * Paint for the small hint characters and the space-key language name; onDraw resets its size
     * and colour every frame.
     */
    public Paint smallTextPaint = new Paint();
    /**
     * Typeface loaded from the font_path preference; stays null when no custom font is set, and is
     * also applied to the preview TextViews for fancy languages.
     */
    public Typeface customTypeface = null;
    public Paint textPaint = new Paint();
    /**
     * Paint for the small 'abc' and 'F' badges on the comma key, using the fancyfont.ttf asset set
     * up in init.
     */
    public Paint fancyPaint = new Paint();
    /**
     * Window position of this view, filled on the first key preview and reused afterwards because
     * it is only computed while null.
     */
    public int[] keyboardLocation = null;
    /**
     * Last preview position in window coordinates; showPopupButtons anchors the long-press button
     * row here, so the row appears where the most recent preview was, or at 0,0 if none has been
     * shown.
     */
    public int previewX;
    public int previewY;
    /**
     * Size of the last swipe key seen by onDraw; onTouchEvent's hit test uses this one size for
     * every key.
     */
    public int keyWidth = 00;
    public int keyHeight = 00;
    /**
     * Running stroke width inside drawSwipePath, restarted from swipeCount on every call.
     */
    public float swipeWidth;
    /**
     * Trail sizing read from dimension resources by the attrs constructor; the context-only
     * constructor leaves them at 0.
     */
    public int swipeStrokeWidth;
    public int swipeIncrement;
    public int swipeCount;
    public int swipeMaxCount;
    /**
     * Labels collected under the finger during a swipe; a label equal to the word's last label is
     * not appended again, and the word is cleared when the gesture finishes.
     */
    public String swipeWord = "";

    /**
     * Top-left corners of the swipe keys in the order onDraw meets them; index i here matches the
     * i-th key that onTouchEvent's filter lets through. The arrays hold 126 entries.
     */
    public int[] keyXs = null;
    public int[] keyYs = null;
    /**
     * Scale for trail widths chosen from Utils.w in the attrs constructor: below 330 gives 0.25,
     * below 490 gives 0.5, otherwise 1.
     */
    public float swipeScale = 1f;

    /**
     * Programmatic constructor: passes null attributes, loads the default theme drawables and
     * builds the shared popups, ignoring any failure while doing so. Unlike the attrs constructor
     * it does not read the trail dimensions, so swipeScale stays 1 and the stroke values stay 0.
     */
    public MyKeyboardView(Context context) {
        super(context, null);
        textColor = Utils.textColorCode;
        this.context = context;
        // init reads preferences through the context field, so it has to follow the assignment
        // above.
        init();
        initSwipePaint();
        // Capacity for the positions of up to 126 swipe keys, written by onDraw and read by
        // onTouchEvent.
        keyXs = new int[126];
        keyYs = new int[126];
        // Each resource is cast to NinePatchDrawable, so a theme resource that is not a nine-patch
        // throws ClassCastException here and the view is not created.
        dotUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.dotkey_unpresed28);
        dotPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.dotkey_presed28);
        keyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed28);
        keyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed28);
        spaceKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.spacekey_unpresed28);
        spaceKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.spacekey_presed28);
        delKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.delkey_presed28);
        delKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.delkey_unpresed28);
        sideKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.sidekey_unpresed28);
        sideKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.sidekey_presed28);
        // Loaded before setPopup so the preview TextViews get this background.
        previewBg = getResources().getDrawable(previewRes[0]);
        shiftOff = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
        shiftOn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
        spaceBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
        backBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
        enterBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
        arrow2 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
        arrow1 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
        arrow4 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
        arrow3 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
        // Failures from popup setup are swallowed here, leaving the view usable with whatever
        // popups already exist in Utils.
        try {
            setPopup();
            setPopup1();
        } catch (Exception e) {
        }
    }

    /**
     * Constructor used by layout inflation; same drawable setup as the other constructor, but
     * popup errors propagate and the trail metrics are read from resources.
     */
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
        initSwipePaint();
        keyXs = new int[126];
        keyYs = new int[126];
        dotUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.dotkey_unpresed28);
        dotPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.dotkey_presed28);
        keyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed28);
        keyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed28);
        spaceKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.spacekey_unpresed28);
        spaceKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.spacekey_presed28);
        delKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.delkey_presed28);
        delKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.delkey_unpresed28);
        sideKeyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.sidekey_unpresed28);
        sideKeyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.sidekey_presed28);
        previewBg = getResources().getDrawable(previewRes[0]);
        shiftOff = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_off20);
        shiftOn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_shift_on20);
        spaceBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_space20);
        backBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_back20);
        enterBtn = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.btn_enter20);
        arrow2 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_2);
        arrow1 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_1);
        arrow4 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_4);
        arrow3 = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.arrow_3);
        setPopup();
        setPopup1();
        // Worked case: a Utils.w of 400 fails the first test and passes the second, giving
        // swipeScale 0.5, which halves both the short-trail stroke and the growth step in
        // drawSwipePath.
        int i = Utils.w;
        if (i < 330) {
            swipeScale = 0.25f;
        } else if (i < 490) {
            swipeScale = 0.5f;
        } else {
            swipeScale = 1f;
        }
        // getDimension returns pixels as a float; the casts drop the fraction, e.g. 7.9 becomes 7.
        swipeStrokeWidth = (int) this.context.getResources().getDimension(R.dimen.swipe_stroke_width);
        swipeIncrement = (int) this.context.getResources().getDimension(R.dimen.swipe_increment_int);
        swipeCount = (int) this.context.getResources().getDimension(R.dimen.swipe_count);
        swipeMaxCount = (int) this.context.getResources().getDimension(R.dimen.swipe_max_count);
    }

    /**
     * Used by popup buttons after committing text: when suggestions are enabled and currently
     * shown, the IME recomputes hints for the key's primary code, and then the button row is
     * closed either way.
     */
    public static void dismissAfterSuggestion(MyKeyboardView view, Keyboard.Key key) {
        if (Utils.SuggestionView && SimpleIME.tmpShowSuggestion) {
            ((SimpleIME) SimpleIME.ims).showhintnewkeyboard(key.codes[0], false, null, false);
        }
        view.dismisspopupnew();
    }

    /**
     * Draws the recorded trail. With fewer than 7 segments each is stroked at swipeStrokeWidth
     * times swipeScale; from 7 on the width starts at swipeCount and grows by swipeIncrement times
     * swipeScale per segment while it is at most swipeMaxCount, so the newest segments are
     * thickest. Example: count 4, increment 2, scale 0.5, max 6 gives widths 4, 5, 6, 7, 7 and so
     * on, since a step is taken from 6 but not from 7. Segment 0 is never drawn.
     */
    public final void drawSwipePath(Canvas canvas) {
        swipeWidth = swipeCount;
        for (int i = 1; i < swipePaths.size(); i++) {
            if (swipePaths.size() < 7) {
                swipePaint.setStrokeWidth(swipeStrokeWidth * swipeScale);
                canvas.drawPath(swipePaths.get(i), swipePaint);
            } else {
                swipePaint.setStrokeWidth(swipeWidth);
                canvas.drawPath(swipePaths.get(i), swipePaint);
                if (swipeWidth <= swipeMaxCount) {
                    swipeWidth = swipeWidth + (swipeIncrement * swipeScale);
                }
            }
        }
    }

    /**
     * Decides whether a key takes part in swipe hit-testing. It looks only at the primary code and
     * returns false for the listed function codes; the single bar operators evaluate every
     * comparison, which gives the same result as short-circuit ors here. onDraw and onTouchEvent
     * both call it so their key indices line up.
     */
    public final boolean isSwipeKey(Keyboard.Key key) {
        if (key.codes[0] == -2830) {
            return false;
        }
        if (key.codes[0] == -9789020) {
            return false;
        }

        if (key.codes[0] == -2831 | key.codes[0] == -5000 | key.codes[0] == -3500 | key.codes[0] == -6002 | key.codes[0] == -6003 | key.codes[0] == -1762 | key.codes[0] == -1763 | key.codes[0] == -1764 | key.codes[0] == -1765 | key.codes[0] == 978907 | key.codes[0] == -97890 | key.codes[0] == -9789001 | key.codes[0] == -972550 | key.codes[0] == -978903 | key.codes[0] == -99255 | key.codes[0] == -97255 | key.codes[0] == -978901 | key.codes[0] == -978902 | key.codes[0] == -9789020) {
            return false;
        }
        return true;
    }

    /**
     * True for the Utils.CurrentLang indices whose layouts get numeric hints in onDraw and the
     * numeric long-press handling in onLongPress; the index list is fixed here.
     */
    public final boolean isNumericLang() {
        int i = Utils.CurrentLang;
        if (i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 9 || i == 11 || i == 13 || i == 15 || i == 18 || i == 19 || i == 20 || i == 22 || i == 24 || i == 25 || i == 28 || i == 29 || i == 30 || i == 33 || i == 43 || i == 34 || i == 36 || i == 41 || i == 42 || i == 45) {
            return true;
        }
        return false;
    }

    /**
     * Closes the auto-dismissing key preview. popupType only tags the log line so callers can be
     * told apart. Errors such as a popup that was never created are printed and ignored, and all
     * keys are redrawn in every case to clear any pressed look.
     */
    public void dismissPreviewPopUp(int popupType) {
        Log.w("msg", "dismissPreviewPopUp " + popupType);
        try {
            if (Utils.popup.isShowing()) {
                Utils.popup.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidateAllKeys();
    }

    /**
     * Closes the long-press preview held in Utils.popup1, ignoring any error, then redraws all
     * keys.
     */
    public void dismissPreviewPopUp1() {
        try {
            if (Utils.popup1.isShowing()) {
                Utils.popup1.dismiss();
            }
        } catch (Exception e) {
        }
        invalidateAllKeys();
    }

    /**
     * Closes the long-press button row in Utils.popupnew; unlike the other two dismiss methods it
     * does not redraw the keys.
     */
    public void dismisspopupnew() {
        Log.w("msg", "");
        try {
            if (Utils.popupnew.isShowing()) {
                Utils.popupnew.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Converts dp to pixels with the display density and rounds to nearest, e.g. 10 dp at density
     * 2.75 is 27.5, which rounds to 28.
     */
    public int dpToPx(int i) {
        return Math.round(((float) i) * this.context.getResources().getDisplayMetrics().density);
    }

    /**
     * Language indices whose long presses show all popup characters as a button row, even a single
     * one, outside the 33- and 43-key numeric handling.
     */
    public final boolean isPopupLang() {
        int i = Utils.CurrentLang;
        if (i == 3 || i == 8 || i == 10 || i == 12 || i == 26 || i == 27 || i == 31 || i == 35 || i == 38) {
            return true;
        }
        return false;
    }

    /**
     * Language indices whose labels use textPaint's custom typeface and the fancy-font path in
     * onDraw. showLongPressPreview and showPreviewPopup test the same list inline, so a change
     * here needs to be made there too.
     */
    public final boolean isFancyLang() {
        int i = Utils.CurrentLang;
        if (i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 24 || i == 25 || i == 26 || i == 28 || i == 29 || i == 30 || i == 33 || i == 43 || i == 34 || i == 35 || i == 36 || i == 42 || i == 47 || i == 48) {
            return true;
        }
        return false;
    }

    /**
     * Builds the trail paint: flag 1 is Paint.ANTI_ALIAS_FLAG, and round joins and caps keep the
     * short segments joined smoothly. A Utils.swipeColorCode of -1 is treated as no colour chosen,
     * so a built-in colour is used instead; both branches install a plain Xfermode.
     */
    public final void initSwipePaint() {
        swipePaint = new Paint(1);
        swipePaint.setAntiAlias(true);
        swipePaint.setDither(true);
        swipePaint.setStyle(Paint.Style.STROKE);
        swipePaint.setStrokeJoin(Paint.Join.ROUND);
        swipePaint.setStrokeCap(Paint.Cap.ROUND);
        swipePaint.setStrokeMiter(50.0f);
        int i = Utils.swipeColorCode;
        if (i != -1) {
            swipePaint.setColor(i);
            swipePaint.setXfermode(new Xfermode());
        } else {
            swipePaint.setColor(-14521120);
            swipePaint.setXfermode(new Xfermode());
        }
    }


    /**
     * Shows the auto-dismissing preview bubble (Utils.popup) above a key. The bubble is key.width
     * plus paddingWidth wide, centred on the key, with its bottom on the key's top edge, then
     * offset by the view's window position and shifted 8 px down. Example: key x 100, width 80,
     * height 120 with paddingHeight 0 and paddingWidth 20 gives a 100 by 120 bubble at x 90, y
     * key.y minus 120. The measure call uses mode 0, MeasureSpec.UNSPECIFIED; its result does not
     * feed the size.
     */
    @SuppressLint("WrongConstant")
    public final void showKeyPreview(TextView textView, Keyboard.Key key, int paddingHeight, int paddingWidth) {
        if (key != null) {
            textView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
            int popupWidth = key.width + paddingWidth;
            Log.w("msg", " showKey popupWidth--------------" + popupWidth);
            int popupHeight = key.height + paddingHeight;
            Log.w("msg", " showKey popupHeight--------------" + popupHeight);
            int popupPreviewX = key.x - (popupWidth - key.width) / 2;
            int popupPreviewY = (key.y - popupHeight) + 0;
            Log.w("msg", " showKey popupPreviewX--------------" + popupPreviewX);
            Log.w("msg", " showKey popupPreviewY--------------" + popupPreviewY);
            if (keyboardLocation == null) {
                keyboardLocation = new int[2];
                getLocationInWindow(keyboardLocation);
                keyboardLocation[0] += 0;
                keyboardLocation[1] += 0;
                getLocationOnScreen(new int[2]);
            }
            // Coordinates are window-relative because showAtLocation is called with gravity 0,
            // Gravity.NO_GRAVITY.
            int previewX = popupPreviewX + keyboardLocation[0];
            int previewY = popupPreviewY + keyboardLocation[1];
            this.previewX = previewX;
            this.previewY = previewY;
            try {
                // While the bubble is already up it is moved and resized in place, with no new
                // dismiss timer; only a fresh show schedules the 400 ms dismissal, so rapid key
                // changes share the timer of the first show.
                if (Utils.popup.isShowing()) {
                    Log.w("msg", " showKey popupPreviewX 1--------------" + previewX);
                    Utils.popup.update(previewX, previewY + 8, popupWidth, popupHeight);
                    return;
                }
                Utils.popup.setWidth(popupWidth);
                Utils.popup.setHeight(popupHeight);
                Utils.popup.showAtLocation(this, 0, previewX, previewY + 8);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyKeyboardView.this.dismissPreviewPopUp(1);
                    }
                }, 400);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Same geometry as showKeyPreview, but for the long-press bubble Utils.popup1 and without a
     * timer: it stays until dismissPreviewPopUp1 runs, which onTouchEvent schedules 100 ms after
     * the finger lifts.
     */
    @SuppressLint("WrongConstant")
    public final void showKeyPreview1(TextView textView, Keyboard.Key key, int paddingHeight, int paddingWidth) {
        if (key != null) {
            textView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
            int popupWidth = key.width + paddingWidth;
            Log.w("msg", "popupWidth--------------" + popupWidth);
            int popupHeight = key.height + paddingHeight;
            int popupPreviewX = key.x - (popupWidth - key.width) / 2;
            Log.w("msg", "popupPreviewX--------------" + popupPreviewX);
            int popupPreviewY = (key.y - popupHeight) + 0;
            if (keyboardLocation == null) {
                keyboardLocation = new int[2];
                getLocationInWindow(keyboardLocation);
                keyboardLocation[0] += 0;
                keyboardLocation[1] += 0;
                getLocationOnScreen(new int[2]);
            }
            int previewX = popupPreviewX + keyboardLocation[0];
            int previewY = popupPreviewY + keyboardLocation[1];
            this.previewX = previewX;
            this.previewY = previewY;
            try {
                if (Utils.popup1.isShowing()) {
                    Log.w("msg", "previewX--------------" + previewX);
                    Utils.popup1.update(previewX, previewY + 8, popupWidth, popupHeight);
                    return;
                }
                Utils.popup1.setWidth(popupWidth);
                Utils.popup1.setHeight(popupHeight);
                Utils.popup1.showAtLocation(this, 0, previewX, previewY + 8);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Sets per-density icon offsets, then loads text colour, shadow and typeface preferences into
     * the three paints and requests a redraw. It runs from the constructors and again from
     * onLongPress when fancy text is toggled; fields a branch does not assign keep their earlier
     * values, e.g. at 420 dpi only keyOffsetX and keyOffsetY are set and heightOffset keeps
     * whatever it held.
     */
    @NonNull
    public void init() {
        Log.w("msg", "init densityDpi " + getResources().getDisplayMetrics().densityDpi);
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Only these exact densityDpi values are matched; any other value, such as 560, goes to
        // the final else.
        if (densityDpi == 120) {
            keyOffsetX = 00;
            keyOffsetY = 00;

        } else if (densityDpi == 160) {
            keyOffsetX = 00;
            keyOffsetY = 00;
        } else if (densityDpi == 240) {
            keyOffsetX = 00;
            keyOffsetY = 00;
        } else if (densityDpi == 320) {
            keyOffsetY = 00;
            // Portrait gets 1 dp and landscape 2 dp; the value from Utils.DpToPx is cast to int.
            if (!com.seltetra.theme_keyboard.service.SimpleIME.isLandscape) {
                keyOffsetX = (int) Utils.DpToPx(getContext(), 1);
            } else {
                keyOffsetX = (int) Utils.DpToPx(getContext(), 2);
            }

        } else if (densityDpi == 420) {
            keyOffsetY = 00;
            if (!com.seltetra.theme_keyboard.service.SimpleIME.isLandscape) {
                // At 420 and 440 dpi the offset is negative, so subtracting it moves the icons'
                // left edge right, narrowing them instead of widening them.
                keyOffsetX = -(int) Utils.DpToPx(getContext(), 2);
            } else {
                keyOffsetX = -(int) Utils.DpToPx(getContext(), 4);
            }

        } else if (densityDpi == 440) {
            keyOffsetY = 00;
            heightOffset = 120;
            if (!com.seltetra.theme_keyboard.service.SimpleIME.isLandscape) {
                keyOffsetX = -(int) Utils.DpToPx(getContext(), 1);
            } else {
                keyOffsetX = -(int) Utils.DpToPx(getContext(), 12);
            }

        } else if (densityDpi == 480) {
            // At 480 and 640 dpi both offsets are positive, so shift, back and enter icons extend
            // left and up beyond their key's corner; landscape uses larger values.
            heightOffset = 120;
            if (!com.seltetra.theme_keyboard.service.SimpleIME.isLandscape) {
                keyOffsetY = (int) Utils.DpToPx(getContext(), 2);
                keyOffsetX = (int) Utils.DpToPx(getContext(), 2);
            } else {
                keyOffsetY = (int) Utils.DpToPx(getContext(), 15);
                keyOffsetX = (int) Utils.DpToPx(getContext(), 25);
            }
        } else {
            // 640 dpi and every unlisted density land here; the screen-size check below runs for
            // all of them.
            if (densityDpi == 640) {
                heightOffset = 160;
                if (!com.seltetra.theme_keyboard.service.SimpleIME.isLandscape) {
                    keyOffsetY = (int) Utils.DpToPx(getContext(), 15);
                    keyOffsetX = (int) Utils.DpToPx(getContext(), 15);
                } else {
                    keyOffsetY = (int) Utils.DpToPx(getContext(), 20);
                    keyOffsetX = (int) Utils.DpToPx(getContext(), 30);
                }
            }
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            // Large screens in English-character mode get keyOffsetX of -10 dp, replacing any 640
            // dpi value; keyOffsetY is left as set.
            if (widthPixels > 1000 && heightPixels > 1900 && Utils.isEnglishCharacter()) {
                keyOffsetX = -((int) Utils.DpToPx(getContext(), 10));
            }
        }
        // Preview visibility is copied to a static so onLongPress and onTouchEvent can check it
        // without reading preferences.
        Utils.isPreviewEnabled = PreferenceManager.getBooleanData(context, "prevEnable", true);
        Log.w("msg", "Utils.isPreviewEnabled " + Utils.isPreviewEnabled);
        textColor = PreferenceManager.getIntData(context, "textColorCode", Color.WHITE);

        // The shadow radius comes from text_shadow_value and the offset is fixed at 2 px right and
        // down; the shadow is set on textPaint only, not on smallTextPaint.
        if (PreferenceManager.getBooleanData(context, "text_shadow_main", false)) {
            textPaint.setShadowLayer(PreferenceManager.getIntData(context, "text_shadow_value", 0), 2, 2, getResources().getColor(R.color.diy_setting_text_shadow_color));
        }
        // Any of null, the text 'null', an empty string or a value containing 'Default' selects
        // the system typeface; anything else is taken as a font file path.
        String stringData = PreferenceManager.getStringData(context, "font_path", "");
        Log.d(TAG, "init: stringData: " + stringData);
        try {
            if (stringData == null || stringData.equals("null") || stringData.equals("Default") || stringData.contains("Default") || stringData.equals("")) {
                smallTextPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTypeface(Typeface.DEFAULT);
            } else {
                // A path that is not a readable font makes this throw, and the catch below turns
                // that into the default typeface.
                customTypeface = Typeface.createFromFile(new File(stringData));
                smallTextPaint.setTypeface(customTypeface);
                textPaint.setTypeface(customTypeface);

                fancyPaint.setTextAlign(Paint.Align.CENTER);
                fancyPaint.setTextSize(getResources().getDimension(R.dimen.key_text_size) + 15);
                fancyPaint.setAntiAlias(true);
                fancyPaint.setColor(textColor);
                fancyPaint.setStrokeWidth(1.0f);
                fancyPaint.setStyle(Paint.Style.FILL);
                fancyPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fancyfont.ttf"));

                smallTextPaint.setTextAlign(Paint.Align.CENTER);
                smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + Utils.keypadtextSize / 2);
                smallTextPaint.setAntiAlias(true);
                smallTextPaint.setColor(textColor);
                smallTextPaint.setStrokeWidth(1.0f);
                smallTextPaint.setStyle(Paint.Style.FILL);

                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(textColor);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setAntiAlias(true);
                int i3 = Utils.CurrentLang;
                if (i3 == 0 && i3 != 1 && i3 != 2) {
                    Utils.isSwipe = false;
                    Utils.isMoving = false;
                    enableSwipe = false;
                } else {
                    enableSwipe = Utils.swipeEnable;
                }
                invalidate();
            }

        } catch (Exception e) {
            // On a font load failure both paints fall back to the default typeface; the rest of
            // the paint setup below still runs.
            smallTextPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTypeface(Typeface.DEFAULT);
            Log.w("msg", "Error in Font: " + e.getMessage());
        }
        // Applied on every path, including the fallback, so the paints are fully configured
        // whatever happened in the try block.
        fancyPaint.setTextAlign(Paint.Align.CENTER);
        fancyPaint.setTextSize(getResources().getDimension(R.dimen.key_text_size) + 15);
        fancyPaint.setAntiAlias(true);
        fancyPaint.setColor(textColor);
        fancyPaint.setStrokeWidth(1.0f);
        fancyPaint.setStyle(Paint.Style.FILL);
        fancyPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fancyfont.ttf"));

        smallTextPaint.setTextAlign(Paint.Align.CENTER);
        // Integer division: a keypadtextSize of 15 adds 7 px to the base small size.
        smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + Utils.keypadtextSize / 2);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(textColor);
        smallTextPaint.setStrokeWidth(1.0f);
        smallTextPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        int i3 = Utils.CurrentLang;
        // Whatever the font block decided, enableSwipe ends up equal to Utils.swipeEnable; the
        // Utils.isSwipe and Utils.isMoving clears made above stay in effect.
        enableSwipe = Utils.swipeEnable;
        invalidate();
    }

    /**
     * Shows the long-press alternatives as up to 20 buttons in Utils.popupnew, anchored at
     * previewX and previewY. Each button is key.width plus paddingWidth wide; above 10 entries the
     * second row becomes visible, each button is 10 px narrower and the popup is twice the preview
     * height. The popup width is one button width times count. Example: key width 90, paddingWidth
     * 10, count 12 gives 90 px buttons and a 1080 px wide popup. Any failure, e.g. fewer strings
     * than count, is swallowed and nothing is shown.
     */
    @SuppressLint({"WrongConstant"})
    public final void showPopupButtons(Keyboard.Key key, int paddingWidth, int count, String[] strArr) {
        try {
            // A fresh layout is inflated on every call, so listeners and texts from an earlier
            // popup are not reused.
            View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_lay, null, false);

            LinearLayout linearLayout2 = inflate.findViewById(R.id.popup_linear2);
            if (count > 10) {
                linearLayout2.setVisibility(View.VISIBLE);
                paddingWidth -= 10;
            } else {
                linearLayout2.setVisibility(View.GONE);
            }

            // One LayoutParams instance is shared by all 20 buttons, so every button gets the same
            // size.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(key.width + paddingWidth, (int) getResources().getDimension(R.dimen.show_preview_height));
            Button button = inflate.findViewById(R.id.buttona);
            Button button2 = inflate.findViewById(R.id.buttonb);
            Button button3 = inflate.findViewById(R.id.buttonc);
            Button button4 = inflate.findViewById(R.id.buttond);
            Button button5 = inflate.findViewById(R.id.buttone);
            Button button6 = inflate.findViewById(R.id.buttonf);
            Button button7 = inflate.findViewById(R.id.buttong);
            Button button8 = inflate.findViewById(R.id.buttonh);
            Button button9 = inflate.findViewById(R.id.buttoni);
            Button button10 = inflate.findViewById(R.id.buttonj);
            Button button11 = inflate.findViewById(R.id.buttonk);
            Button button12 = inflate.findViewById(R.id.buttonl);
            Button button13 = inflate.findViewById(R.id.buttonm);
            Button button14 = inflate.findViewById(R.id.buttonn);
            Button button15 = inflate.findViewById(R.id.buttono);
            Button button16 = inflate.findViewById(R.id.buttonp);
            Button button17 = inflate.findViewById(R.id.buttonq);
            Button button18 = inflate.findViewById(R.id.buttonr);
            Button button19 = inflate.findViewById(R.id.buttons);
            Button button20 = inflate.findViewById(R.id.buttont);
            button.setLayoutParams(layoutParams);
            button2.setLayoutParams(layoutParams);
            button3.setLayoutParams(layoutParams);
            button4.setLayoutParams(layoutParams);
            button5.setLayoutParams(layoutParams);
            button6.setLayoutParams(layoutParams);
            button7.setLayoutParams(layoutParams);
            button8.setLayoutParams(layoutParams);
            button9.setLayoutParams(layoutParams);
            button10.setLayoutParams(layoutParams);
            button11.setLayoutParams(layoutParams);
            button12.setLayoutParams(layoutParams);
            button13.setLayoutParams(layoutParams);
            button14.setLayoutParams(layoutParams);
            button15.setLayoutParams(layoutParams);
            button16.setLayoutParams(layoutParams);
            button17.setLayoutParams(layoutParams);
            button18.setLayoutParams(layoutParams);
            button19.setLayoutParams(layoutParams);
            button20.setLayoutParams(layoutParams);
            // Buttons reuse the theme's unpressed key background when one is loaded, and all take
            // textColor.
            if (keyUnpressed != null) {
                button.setBackground(keyUnpressed);
                button2.setBackground(keyUnpressed);
                button3.setBackground(keyUnpressed);
                button4.setBackground(keyUnpressed);
                button5.setBackground(keyUnpressed);
                button6.setBackground(keyUnpressed);
                button7.setBackground(keyUnpressed);
                button8.setBackground(keyUnpressed);
                button9.setBackground(keyUnpressed);
                button10.setBackground(keyUnpressed);
                button11.setBackground(keyUnpressed);
                button12.setBackground(keyUnpressed);
                button13.setBackground(keyUnpressed);
                button14.setBackground(keyUnpressed);
                button15.setBackground(keyUnpressed);
                button16.setBackground(keyUnpressed);
                button17.setBackground(keyUnpressed);
                button18.setBackground(keyUnpressed);
                button19.setBackground(keyUnpressed);
                button20.setBackground(keyUnpressed);
            }
            button.setTextColor(textColor);
            button2.setTextColor(textColor);
            button3.setTextColor(textColor);
            button4.setTextColor(textColor);
            button5.setTextColor(textColor);
            button6.setTextColor(textColor);
            button7.setTextColor(textColor);
            button8.setTextColor(textColor);
            button9.setTextColor(textColor);
            button10.setTextColor(textColor);
            button11.setTextColor(textColor);
            button12.setTextColor(textColor);
            button13.setTextColor(textColor);
            button14.setTextColor(textColor);
            button15.setTextColor(textColor);
            button16.setTextColor(textColor);
            button17.setTextColor(textColor);
            button18.setTextColor(textColor);
            button19.setTextColor(textColor);
            button20.setTextColor(textColor);

            // Shows the first count buttons with the matching strings and hides the rest. A count
            // outside 1 to 20 matches no case, leaving every button with its layout text and
            // visibility; each case needs strArr to hold at least count entries.
            switch (count) {
                case 1:
                    button.setText(strArr[0]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.GONE);
                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 2:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 3:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.GONE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 4:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.GONE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 5:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 6:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;
                case 7:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.GONE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;


                case 8:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 9:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.GONE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 10:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.GONE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;


                case 11:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.GONE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;


                case 12:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.GONE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 13:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.GONE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;


                case 14:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.GONE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 15:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.GONE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 16:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.GONE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 17:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.GONE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;


                case 18:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.GONE);
                    button20.setVisibility(View.GONE);
                    break;

                case 19:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button19.setText(strArr[18]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.VISIBLE);
                    button20.setVisibility(View.GONE);
                    break;

                case 20:
                    button.setText(strArr[0]);
                    button2.setText(strArr[1]);
                    button3.setText(strArr[2]);
                    button4.setText(strArr[3]);
                    button5.setText(strArr[4]);
                    button6.setText(strArr[5]);
                    button7.setText(strArr[6]);
                    button8.setText(strArr[7]);
                    button9.setText(strArr[8]);
                    button10.setText(strArr[9]);
                    button11.setText(strArr[10]);
                    button12.setText(strArr[11]);
                    button13.setText(strArr[12]);
                    button14.setText(strArr[13]);
                    button15.setText(strArr[14]);
                    button16.setText(strArr[15]);
                    button17.setText(strArr[16]);
                    button18.setText(strArr[17]);
                    button19.setText(strArr[18]);
                    button20.setText(strArr[19]);
                    button.setVisibility(View.VISIBLE);
                    button2.setVisibility(View.VISIBLE);
                    button3.setVisibility(View.VISIBLE);
                    button4.setVisibility(View.VISIBLE);
                    button5.setVisibility(View.VISIBLE);
                    button6.setVisibility(View.VISIBLE);
                    button7.setVisibility(View.VISIBLE);
                    button8.setVisibility(View.VISIBLE);
                    button9.setVisibility(View.VISIBLE);
                    button10.setVisibility(View.VISIBLE);
                    button11.setVisibility(View.VISIBLE);
                    button12.setVisibility(View.VISIBLE);
                    button13.setVisibility(View.VISIBLE);
                    button14.setVisibility(View.VISIBLE);
                    button15.setVisibility(View.VISIBLE);
                    button16.setVisibility(View.VISIBLE);
                    button17.setVisibility(View.VISIBLE);
                    button18.setVisibility(View.VISIBLE);
                    button19.setVisibility(View.VISIBLE);
                    button20.setVisibility(View.VISIBLE);
                    break;

            }
            // Each button commits its own label with newCursorPosition 1, placing the cursor after
            // it, then refreshes suggestions and closes the row; the key captured here supplies
            // the code for the suggestion refresh.
            button.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                    if (Utils.SuggestionView && com.seltetra.theme_keyboard.service.SimpleIME.tmpShowSuggestion) {
                        ((com.seltetra.theme_keyboard.service.SimpleIME) com.seltetra.theme_keyboard.service.SimpleIME.ims).showhintnewkeyboard(key.codes[0], false, null, false);
                    }
                    dismisspopupnew();
                }
            });
            button2.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button2.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button3.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button3.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button4.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button4.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button5.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button5.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button6.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button6.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button7.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button7.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button8.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button8.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button9.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button9.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button10.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button10.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button11.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button11.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });
            button12.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button12.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button13.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button13.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button14.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button14.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button15.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button15.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button16.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button16.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button17.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button17.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button18.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button18.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            button19.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button19.getText() + "", 1);
                    dismissAfterSuggestion(MyKeyboardView.this, key);
                }
            });

            // The last button does the suggestion refresh and dismissal inline rather than through
            // dismissAfterSuggestion, with the same effect.
            button20.setOnClickListener(new OnClickListener() {

                public void onClick(View btn) {
                    inputConnection.commitText(button20.getText() + "", 1);
                    if (Utils.SuggestionView && com.seltetra.theme_keyboard.service.SimpleIME.tmpShowSuggestion) {
                        ((com.seltetra.theme_keyboard.service.SimpleIME) com.seltetra.theme_keyboard.service.SimpleIME.ims).showhintnewkeyboard(key.codes[0], false, null, false);
                    }
                    dismisspopupnew();
                }
            });
            // Content is replaced before sizing so the newly inflated layout is the one shown.
            Utils.popupnew.setContentView(inflate);

            if (count > 10) {
                Utils.popupnew.setHeight(((int) getResources().getDimension(R.dimen.show_preview_height)) * 2);
            } else {
                Utils.popupnew.setHeight((int) getResources().getDimension(R.dimen.show_preview_height));
            }
            // Width is one button width times count even when count is above 10 and the buttons
            // are split across two rows.
            Utils.popupnew.setWidth((key.width + paddingWidth) * count);
            // Anchored at the last preview position rather than at the pressed key, with gravity 0
            // so the coordinates are window-relative.
            Utils.popupnew.showAtLocation(this, 0, previewX, previewY);

        } catch (Exception e) {
        }
    }

    /**
     * Shows a character chosen by long press in both preview bubbles: popup1 stays until the
     * finger lifts, while popup closes itself after 400 ms. Both TextViews are shared through
     * Utils, so their text, typeface and colour carry over to later previews.
     */
    @TargetApi(16)
    public final void showLongPressPreview(final Keyboard.Key keyPressed, char character) {

        Log.w("msg", "showLongPressPreviewPopup==" + character);
        Utils.tt1.setText(character + "");
        Utils.tt.setText(character + "");
        int i = Utils.CurrentLang;
        // Same language list as isFancyLang: those languages use the custom typeface and the
        // hintColorCode colour; others get bold default text and keep their current colour.
        if (i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 24 || i == 25 || i == 26 || i == 28 || i == 29 || i == 30 || i == 33 || i == 43 || i == 34 || i == 35 || i == 36 || i == 42 || i == 47 || i == 48) {
            Utils.tt1.setTypeface(customTypeface);
            Utils.tt.setTypeface(customTypeface);
            Utils.tt1.setTextColor(PreferenceManager.getIntData(context, "hintColorCode", 0));
            Utils.tt.setTextColor(PreferenceManager.getIntData(context, "hintColorCode", 0));
        } else {
            Utils.tt1.setTypeface(Typeface.DEFAULT_BOLD);
            Utils.tt.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Both orientations pass zero padding, so each bubble is exactly the key's size.
        if (getResources().getConfiguration().orientation == 1) {
            showKeyPreview1(Utils.tt1, keyPressed, 0, 0);
        } else {
            showKeyPreview1(Utils.tt1, keyPressed, 0, 0);
        }

        if (getResources().getConfiguration().orientation == 1) {
            showKeyPreview(Utils.tt, keyPressed, 0, 0);
        } else {
            showKeyPreview(Utils.tt, keyPressed, 0, 0);
        }
    }

    /**
     * Shows the tap preview for a key in Utils.popup. The label is read without a null check, so
     * keys without a label throw here, and both callers catch that. In English-character mode the
     * case follows SimpleIME.caps, e.g. label 'a' shows 'A' when caps is on; other languages show
     * the label as written.
     */
    public final void showPreviewPopup(final Keyboard.Key keyPress) {
        Log.d(TAG, "showPreviewPopup: " + keyPress.label.toString());
        if (Utils.isEnglishCharacter() && com.seltetra.theme_keyboard.service.SimpleIME.caps) {
            Utils.tt.setText(keyPress.label.toString().toUpperCase());
        } else if (Utils.isEnglishCharacter() && !com.seltetra.theme_keyboard.service.SimpleIME.caps) {
            Utils.tt.setText(keyPress.label.toString().toLowerCase());
        } else {
            Utils.tt.setText(keyPress.label.toString());
        }
        int i = Utils.CurrentLang;
        if (i == 0 || i == 1 || i == 2 || i == 5 || i == 6 || i == 7 || i == 8 || i == 9 || i == 10 || i == 11 || i == 12 || i == 18 || i == 19 || i == 20 || i == 24 || i == 25 || i == 26 || i == 28 || i == 29 || i == 30 || i == 33 || i == 43 || i == 34 || i == 35 || i == 36 || i == 42 || i == 47 || i == 48) {
            Utils.tt.setTypeface(customTypeface);
        } else {
            Utils.tt.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (getResources().getConfiguration().orientation == 1) {
            showKeyPreview(Utils.tt, keyPress, 0, 0);
        } else {
            showKeyPreview(Utils.tt, keyPress, 0, 0);
        }
    }

    /**
     * Paints the whole keyboard each frame. For every key a first switch picks the background, a
     * second draws the icon or the label with an optional numeric hint and records swipe key
     * positions, and finally the swipe trail is drawn over everything. Text size and colour are
     * reloaded from Utils and preferences each time, so preference changes appear on the next
     * redraw.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken from Utils rather than preferences here, so it follows whatever the IME last
        // stored there.
        textColor = Utils.textColorCode;
        // Utils.keypadtextSize is refreshed before any text is measured; 14 is used when the
        // preference is absent.
        Utils.keypadtextSize = PreferenceManager.getIntData(context, "keypadtextSize", 14);
        smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size) + Utils.keypadtextSize / 2);
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(textColor);
        smallTextPaint.setStrokeWidth(1.0f);
        smallTextPaint.setStyle(Paint.Style.FILL);
        this.keys = null;
        // Refetched each frame, so a keyboard swapped in by setKeyboard is reflected in keys,
        // keysCopy and the swipe position arrays after its first draw.
        keys = getKeyboard().getKeys();
        keysCopy = getKeyboard().getKeys();
        // hintIndex counts keys that reach the default label branch and picks their numeric hint;
        // swipeKeyIndex counts swipe keys and indexes keyXs and keyYs.
        int hintIndex = 0;
        int swipeKeyIndex = 0;
        for (Keyboard.Key key : this.keys) {
            int code = key.codes[0];
            Paint dotPaint;

            // Key background; when a key's drawables are missing it falls through to the next background
            switch (code) {
                case -978903:
                case -6003:
                case -2831:
                case -2830:
                    if (sideKeyUnpressed != null && sideKeyPressed != null) {
                        sideKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        sideKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        if (key.pressed) {
                            sideKeyPressed.draw(canvas);
                        } else {
                            sideKeyUnpressed.draw(canvas);
                        }
                        break;
                    }
                case -2264:
                    // Tinting and bounds are inside a try so an error from setTint cannot stop the
                    // frame.
                    try {
                        if (delKeyPressed != null && delKeyUnpressed != null) {
                            delKeyPressed.setTint(Color.BLUE);
                            delKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            delKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        }
                    } catch (Exception e) {
                    }
                    if (delKeyPressed != null && delKeyUnpressed != null) {
                        if (key.pressed) {
                            delKeyUnpressed.draw(canvas);
                        } else {
                            delKeyPressed.draw(canvas);
                        }
                        break;
                    }
                case -2258:
                case -2255:
                case -2253:
                case -2251:
                case -1763:
                    if (sideKeyUnpressed != null && sideKeyPressed != null) {
                        sideKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        sideKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        if (key.pressed) {
                            sideKeyPressed.draw(canvas);
                        } else {
                            sideKeyUnpressed.draw(canvas);
                        }
                        break;
                    }
                case -5:
                    if (delKeyPressed != null && delKeyUnpressed != null) {
                        delKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        delKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                    }
                    // A failure while drawing the delete key, including OutOfMemoryError, ends
                    // onDraw for this frame, so later keys and the trail are not painted.
                    try {
                        if (delKeyPressed != null && delKeyUnpressed != null) {
                            if (!key.pressed) {
                                delKeyUnpressed.draw(canvas);
                            } else {
                                delKeyPressed.draw(canvas);
                            }
                            break;
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        return;
                    }
                case -4:
                case -2:
                case -1:
                    if (sideKeyUnpressed != null && sideKeyPressed != null) {
                        sideKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        sideKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        if (key.pressed) {
                            sideKeyPressed.draw(canvas);
                        } else {
                            sideKeyUnpressed.draw(canvas);
                        }
                        break;
                    }
                // Space key: the background is drawn, then the KeyboardLangName preference between
                // two small triangles, centred with the baseline 10 px below the key's middle;
                // 'English (UK)' shows when it is unset. The second switch draws nothing more for
                // code 32.
                case 32:
                    dotPaint = new Paint();
                    dotPaint.setTextSize(30.0f);
                    dotPaint.setAntiAlias(true);
                    dotPaint.setColor(textColor);
                    dotPaint.setStrokeWidth(1.0f);
                    dotPaint.setStyle(Paint.Style.FILL);
                    if (spaceKeyUnpressed != null && spaceKeyPressed != null) {
                        spaceKeyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        spaceKeyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        if (key.pressed) {
                            spaceKeyPressed.draw(canvas);
                        } else {
                            spaceKeyUnpressed.draw(canvas);
                        }
                    }

                    canvas.drawText("\u25C2 " + PreferenceManager.getStringData(context, "KeyboardLangName", "English (UK)") + " \u25B8", key.x + (key.width / 2), key.y + (key.height / 2) + 10, smallTextPaint);
                    break;
                default: {
                    CharSequence label = key.label;
                    if (label != null) {
                        // Punctuation and shortcut keys matched by label use the dot background
                        // pair instead of the standard one.
                        if (label.toString().equals(",") || key.label.toString().equals(".")) {
                            try {
                                if (dotUnpressed != null && dotPressed != null) {
                                    dotUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    dotPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    if (key.pressed) {
                                        dotPressed.draw(canvas);
                                    } else {
                                        dotUnpressed.draw(canvas);
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "onDraw: ");
                            }
                        } else if (key.label.toString().equals("\u2026") || key.label.toString().equals(".com")) {
                            if (dotUnpressed != null && dotPressed != null) {
                                dotUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                dotPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                if (key.pressed) {
                                    dotPressed.draw(canvas);
                                } else {
                                    dotUnpressed.draw(canvas);
                                }
                            }
                        } else {
                            if (keyUnpressed != null && keyPressed != null) {
                                try {
                                    keyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    keyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                } catch (Exception e) {
                                }
                            } else if (keyUnpressed != null && keyPressed != null) {
                                this.keyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed28);
                                this.keyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed28);
                                this.keyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                this.keyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            }
                            if (keyPressed != null && keyUnpressed != null) {
                                if (key.pressed) {
                                    keyPressed.draw(canvas);
                                } else {
                                    keyUnpressed.draw(canvas);
                                }
                            }
                        }
                    } else {
                        // Keys with no label get the standard background only if the layout
                        // contains a key with primary code 432; the loop draws it once per such
                        // key, at the unlabelled key's bounds.
                        for (Keyboard.Key key2 : this.keys) {
                            if (key2.codes[0] == 432) {
                                if (keyUnpressed != null && keyPressed != null) {
                                    try {
                                        keyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                        keyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    } catch (Exception e) {
                                    }
                                } else if (keyUnpressed != null && keyPressed != null) {
                                    this.keyUnpressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_unpresed28);
                                    this.keyPressed = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.key_presed28);
                                    this.keyUnpressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    this.keyPressed.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                }
                                if (keyPressed != null && keyUnpressed != null) {
                                    if (key.pressed) {
                                        keyUnpressed.draw(canvas);
                                    } else {
                                        keyPressed.draw(canvas);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }

            // Key icon or label on top of the background
            switch (code) {
                case -978903:
                    if (shiftOn != null) {
                        // shiftOn is drawn unconditionally for this code, while code -1 below
                        // picks shiftOn or shiftOff from SimpleIME.caps. The left and top edges
                        // are moved out by keyOffsetX and keyOffsetY, e.g. offsets of 6 px make
                        // the icon 6 px wider and 6 px taller toward the top left.
                        shiftOn.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                        shiftOn.draw(canvas);
                    }
                    break;
                case -2264:
                    if (backBtn != null) {
                        backBtn.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                        backBtn.draw(canvas);
                    }
                    break;
                case -2258:
                    if (arrow3 != null) {
                        // Arrow icons use the exact key bounds, with no density offset.
                        arrow3.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        arrow3.draw(canvas);
                    }
                    break;
                case -2255:
                    if (arrow1 != null) {
                        arrow1.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        arrow1.draw(canvas);
                    }
                    break;
                case -2253:
                    if (arrow2 != null) {
                        arrow2.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        arrow2.draw(canvas);
                    }
                    break;
                case -2251:
                    if (arrow4 != null) {
                        arrow4.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        arrow4.draw(canvas);
                    }
                    break;
                case -1:
                    if (!com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                        if (shiftOff != null) {
                            shiftOff.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                            shiftOff.draw(canvas);
                        }
                    } else if (shiftOn != null) {
                        shiftOn.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                        shiftOn.draw(canvas);
                    }
                    break;
                // Nothing more for space; its label was painted with its background.
                case 32:
                    break;
                case -5:
                    if (backBtn != null) {
                        backBtn.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                        backBtn.draw(canvas);
                    }
                    break;
                case -4:
                    if (enterBtn != null) {
                        enterBtn.setBounds(key.x - keyOffsetX, key.y - keyOffsetY, key.x + key.width, key.y + key.height);
                        enterBtn.draw(canvas);
                    }
                    break;
                default: {
                    // The preference is read once per key per frame; hints appear only on the 33-
                    // and 43-key layouts.
                    Boolean numericOn1 = PreferenceManager.getBooleanData(context, "numeric_on", false);
                    if (this.keys.size() == 33 && numericOn1) {
                        if (isNumericLang()) {
                            // The length check keeps extra keys hint-free: in the 33-key layout
                            // the 27th default-branch key has hintIndex 26, past the 26 hints, and
                            // gets none.
                            if (hintIndex < numericHints.length) {
                                canvas.drawText(numericHints[hintIndex], key.x + key.width - ((int) getResources().getDimension(R.dimen.key_small_text_x)), key.y + ((int) getResources().getDimension(R.dimen.key_small_text_y)), smallTextPaint);
                            }
                        }
                    }
                    if (this.keys.size() == 43 && numericOn1) {
                        if (isNumericLang()) {
                            if (hintIndex < numericHintsWide.length) {
                                // In the 43-key layout the first 20 keys draw an empty string, so
                                // visible hints start at the 21st key.
                                canvas.drawText(numericHintsWide[hintIndex], key.x + key.width - ((int) getResources().getDimension(R.dimen.key_small_text_x)), key.y + ((int) getResources().getDimension(R.dimen.key_small_text_y)), smallTextPaint);
                            }
                        }
                    }

                    // Counted for every key in this branch, with or without a hint, so the hint
                    // order follows the key order.
                    hintIndex++;
                    if (key.label != null) {
                        if (isFancyLang()) {

                            // Fancy languages: '?123' uses the base text size, 'sym' its own size,
                            // and other labels the base size plus keypadtextSize.
                            if (key.label.toString().equals("?123")) {
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size));
                            } else if (key.label.toString().equals("sym")) {
                                Log.w("msg", "MyKeyboad system==");
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            } else {
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + Utils.keypadtextSize);
                            }
                            String str2;
                            // Upper case only when Utils.tmpdeletefalg, English-character mode and
                            // caps are all set; otherwise the label is lower-cased, so a 'Q' label
                            // draws as 'q'.
                            if (Utils.tmpdeletefalg && Utils.isEnglishCharacter() && com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                str2 = key.label.toString().toUpperCase();
                            } else {
                                str2 = key.label.toString().toLowerCase();
                            }
                            Log.d(TAG, "onDraw: str2: " + str2);
                            // Fancy-text rendering: each code of the key is mapped through
                            // FancyFont.myValues. With caps on, 32 is subtracted first, turning a
                            // lower-case ASCII code into its capital, e.g. 97 'a' becomes 65 'A'.
                            // Mapped text the font can show is appended, otherwise the raw
                            // character is used, and the combined string is drawn once the last
                            // code has been handled.
                            if (Utils.isEnglish() && SimpleIME.isFancyFontDisplay && Utils.isApplyFancy) {
                                String fancyValue = "";
                                for (int i5 = 0; i5 < key.codes.length; i5++) {
                                    int value;
                                    if (com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                        Log.d(TAG, "onDraw: key.codes[i5]: " + key.codes[i5]);
                                        value = key.codes[i5] - 32;
                                    } else {
                                        value = key.codes[i5];
                                    }
                                    if (FancyFont.myValues.containsKey(value)) {

                                        String text = FancyFont.myValues.get(value);
                                        if (Utils.isSupported(context, text)) {
                                            fancyValue = fancyValue + text;
                                        } else {
                                            char tempChar = (char) key.codes[i5];
                                            Log.d(TAG, "onDraw: c: " + tempChar);
                                            if (com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                                tempChar = Character.toUpperCase(tempChar);
                                            }
                                            fancyValue = fancyValue + tempChar + "";
                                        }
                                        if (i5 == key.codes.length - 1) {
                                            canvas.drawText(fancyValue, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)), textPaint);
                                        }
                                    } else {
                                        // A code with no fancy mapping draws the plain label right
                                        // away, once per unmapped code; the comma key also gets an
                                        // 'abc' badge above it while fancy display is on.
                                        if (key.codes[0] == 44 && Utils.isEnglish() && SimpleIME.isFancyFontDisplay) {
                                            canvas.drawText("abc", key.x + (key.width / 2), key.y + (key.height / 2), fancyPaint);
                                            canvas.drawText(str2, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)) + 12, textPaint);
                                        } else {
                                            canvas.drawText(str2, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)), textPaint);
                                        }
                                        fancyValue = str2;
                                    }
                                }
                            } else {
                                // Reached when fancy text is not being applied: the comma key
                                // shows an 'F' badge in fancyPaint and its own label 12 px lower
                                // so both fit. A long press on that key toggles
                                // Utils.isApplyFancy, which switches between this badge and the
                                // 'abc' one.
                                if (key.codes[0] == 44 && Utils.isEnglish() && SimpleIME.isFancyFontDisplay) {
                                    canvas.drawText("F", key.x + (key.width / 2), key.y + (key.height / 2), fancyPaint);
                                    canvas.drawText(str2, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)) + 12, textPaint);
                                } else {
                                    canvas.drawText(str2, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)), textPaint);
                                }
                            }

                        } else {
                            // Non-fancy languages give '?123' its own size and reset textPaint to
                            // the default typeface; the reset stays on the shared paint until init
                            // sets it again.
                            if (key.label.toString().equals("?123")) {
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.key123_text_size));
                            } else if (key.label.toString().equals("sym")) {
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.keysym_text_size));
                            } else {
                                textPaint.setTextSize((int) getResources().getDimension(R.dimen.key_text_size) + Utils.keypadtextSize);
                            }
                            textPaint.setTypeface(Typeface.DEFAULT);
                            // Same case rule as the fancy path, but without lower-casing: the
                            // label is kept as written unless all three flags call for upper case.
                            String str3 = (!Utils.tmpdeletefalg || !Utils.isEnglishCharacter() || !com.seltetra.theme_keyboard.service.SimpleIME.caps) ? key.label.toString() : key.label.toString().toUpperCase();
                            canvas.drawText(str3, key.x + (key.width / 2), key.y + (key.height / 2) + ((int) getResources().getDimension(R.dimen.text_top_margin)), textPaint);
                        }
                    }

                    // Position recording runs only for keys that reach this default branch and
                    // pass isSwipeKey; onTouchEvent uses the same two filters in the same order,
                    // so keyXs[i] and keyYs[i] belong to its i-th key. Changing either filter on
                    // one side only would shift every later index.
                    if (isSwipeKey(key)) {
                        this.keyXs[swipeKeyIndex] = key.x;
                        this.keyYs[swipeKeyIndex] = key.y;
                        keyHeight = key.height;
                        keyWidth = key.width;
                        swipeKeyIndex++;
                    }
                    break;
                }
            }
        }
        if (enableSwipe) {
            // && binds tighter than ||, so the 33-key layout always shows the trail, while the
            // 43-key layout shows it only outside email-address fields.
            if (this.keys.size() == 33 || this.keys.size() == 43 && !com.seltetra.theme_keyboard.service.SimpleIME.isEmailAddress) {
                if (this.pointerCount == 1) {
                    drawSwipePath(canvas);
                } else {
                    // A second finger cancels the pending swipe result.
                    Utils.isSwipe = false;
                }
            }
        }
    }

    /**
     * Handles long presses by key code. Space posts longPressRunnable after 250 ms; shift codes,
     * -2264 and the other listed function keys get no action here. On the 33- and 43-key layouts
     * with a numeric language, popup characters produce a button row or, for one character, a
     * preview plus that character; during a swipe the first popup character joins swipeWord
     * instead. The English comma key toggles fancy text, and popup languages show a button row.
     * The return value alternates through Utils.deleteFlg.
     */
    @Override
    public boolean onLongPress(Keyboard.Key key) {
        // A swipe counts as in progress once at least two letters have been collected; this
        // decides below whether a popup character is appended to swipeWord instead of opening a
        // popup.
        Utils.isMoving = this.swipeWord.length() >= 2;
        int i = key.codes[0];
        if (i != -978903 && i != -2264 && i != -1) {
            if (i == 32) {
                try {
                    this.handler.postDelayed(this.longPressRunnable, 250);
                } catch (Exception e) {
                    Log.e("msg", "MyKeyboardView " + e.getMessage());
                }
            } else if (i != -6003 && i != -6002 && i != -2831 && i != -2830 && i != -5 && i != -4) {
                // On the 33-key layout a language outside isNumericLang gets no long-press action
                // at all.
                if (this.keysCopy != null && this.keysCopy.size() == 33) {
                    if (isNumericLang()) {
                        try {
                            if (Utils.isMoving) {
                                // During a swipe only the first popup character is added; the word
                                // is published when the finger lifts.
                                this.swipeWord += key.popupCharacters.charAt(0);
                            } else {
                                try {
                                    CharSequence charSequence = key.popupCharacters;
                                    // More than one popup character shows them as buttons, each as
                                    // a one-character string, after closing both preview bubbles;
                                    // with previews off nothing is shown.
                                    if (charSequence.length() > 1) {
                                        int length = charSequence.length();
                                        String[] strArr = new String[length];
                                        for (int i2 = 0; i2 < charSequence.length(); i2++) {
                                            strArr[i2] = "" + charSequence.charAt(i2);
                                        }

                                        try {
                                            dismissPreviewPopUp(2);
                                            dismissPreviewPopUp1();
                                        } catch (Exception e) {
                                        }
                                        if (Utils.isPreviewEnabled) {
                                            showPopupButtons(key, 10, length, strArr);
                                        }
                                    } else {
                                        // Exactly one popup character is previewed and sent at
                                        // once through the action listener as its char code. An
                                        // empty popupCharacters throws at charAt(0) and a null one
                                        // throws earlier; both land in the catch below.
                                        char charAt = charSequence.charAt(0);
                                        if (Utils.isPreviewEnabled) {
                                            try {
                                                showLongPressPreview(key, charAt);
                                            } catch (Exception e) {
                                            }
                                        }
                                        getOnKeyboardActionListener().onKey((int) charAt, null);
                                    }
                                } catch (Exception e) {
                                    // Keys without usable popup characters: in English the comma
                                    // key toggles fancy text while fancy display is available,
                                    // hides the fancy font button, re-runs init and returns true;
                                    // any other key sends its primary code.
                                    if (Utils.isEnglish()) {
                                        if (key.codes[0] == 44 && SimpleIME.isFancyFontDisplay) {
                                            Utils.isApplyFancy = !Utils.isApplyFancy;
                                            try {
                                                dismissPreviewPopUp(3);
                                                dismissPreviewPopUp1();
                                            } catch (Exception e2) {
                                            }
                                            ((com.seltetra.theme_keyboard.service.SimpleIME) com.seltetra.theme_keyboard.service.SimpleIME.ims).FancyFontButtonHide();
                                            // Clearing deleteFlg here, together with the early
                                            // return, means the next long press takes the
                                            // set-and-return-false path at the end.
                                            Utils.deleteFlg = false;
                                            init();
                                            invalidate();
                                            return true;
                                        }
                                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                                    } else {
                                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (this.keysCopy != null && this.keysCopy.size() == 43) {
                    // Same handling for the 43-key layout.
                    if (isNumericLang()) {
                        try {
                            if (Utils.isMoving) {
                                this.swipeWord += key.popupCharacters.charAt(0);
                            } else {
                                try {
                                    CharSequence charSequence = key.popupCharacters;
                                    if (charSequence.length() > 1) {
                                        int length = charSequence.length();
                                        String[] strArr = new String[length];
                                        for (int i2 = 0; i2 < charSequence.length(); i2++) {
                                            strArr[i2] = "" + charSequence.charAt(i2);
                                        }

                                        try {
                                            dismissPreviewPopUp(4);
                                            dismissPreviewPopUp1();
                                        } catch (Exception e) {
                                        }
                                        if (Utils.isPreviewEnabled) {
                                            showPopupButtons(key, 10, length, strArr);
                                        }
                                    } else {
                                        char charAt = charSequence.charAt(0);
                                        if (Utils.isPreviewEnabled) {
                                            try {
                                                showLongPressPreview(key, charAt);
                                            } catch (Exception e) {
                                            }
                                        }
                                        getOnKeyboardActionListener().onKey((int) charAt, null);
                                    }
                                } catch (Exception e) {
                                    if (Utils.isEnglish()) {
                                        if (key.codes[0] == 44 && SimpleIME.isFancyFontDisplay) {
                                            Utils.isApplyFancy = !Utils.isApplyFancy;
                                            try {
                                                dismissPreviewPopUp(5);
                                                dismissPreviewPopUp1();
                                            } catch (Exception e2) {
                                            }
                                            ((com.seltetra.theme_keyboard.service.SimpleIME) com.seltetra.theme_keyboard.service.SimpleIME.ims).FancyFontButtonHide();
                                            Utils.deleteFlg = false;
                                            init();
                                            invalidate();
                                            return true;
                                        }
                                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                                    } else {
                                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (Utils.isEnglish()) {
                    // Outside the numeric layouts, the English comma key toggles fancy text in the
                    // same way as above.
                    if (key.codes[0] == 44 && SimpleIME.isFancyFontDisplay) {
                        Utils.isApplyFancy = !Utils.isApplyFancy;
                        try {
                            dismissPreviewPopUp(6);
                            dismissPreviewPopUp1();
                        } catch (Exception e) {
                        }
                        ((com.seltetra.theme_keyboard.service.SimpleIME) com.seltetra.theme_keyboard.service.SimpleIME.ims).FancyFontButtonHide();
                        Utils.deleteFlg = false;
                        init();
                        invalidate();
                        return true;
                    } else if (isPopupLang()) {
                        // Popup languages show even a single popup character as a one-button row;
                        // letters follow the caps state in English-character mode, e.g. 'e'
                        // becomes 'E' with caps on.
                        try {
                            CharSequence popupCharacters = key.popupCharacters;
                            if (popupCharacters.length() >= 1) {
                                int length = popupCharacters.length();
                                String[] strArr = new String[length];
                                for (int i2 = 0; i2 < popupCharacters.length(); i2++) {
                                    strArr[i2] = "" + popupCharacters.charAt(i2);
                                    if (Utils.isEnglishCharacter() && com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                        strArr[i2] = strArr[i2].toUpperCase();
                                    } else if (Utils.isEnglishCharacter() && !com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                        strArr[i2] = strArr[i2].toLowerCase();
                                    }
                                }

                                try {
                                    dismissPreviewPopUp(7);
                                    dismissPreviewPopUp1();
                                } catch (Exception e) {
                                }
                                if (Utils.isPreviewEnabled) {
                                    showPopupButtons(key, 10, length, strArr);
                                }
                            } else {
                                // An empty popup string sends the key's primary code instead, and
                                // so does an exception such as a null popupCharacters in the catch
                                // below.
                                getOnKeyboardActionListener().onKey(key.codes[0], null);
                            }
                        } catch (Exception e) {
                            getOnKeyboardActionListener().onKey(key.codes[0], null);
                        }
                    } else {
                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                    }

                } else if (isPopupLang()) {
                    // Non-English popup languages use the same row logic, logging each entry.
                    try {
                        CharSequence popupCharacters = key.popupCharacters;
                        if (popupCharacters.length() >= 1) {
                            int length = popupCharacters.length();
                            String[] strArr = new String[length];
                            for (int i2 = 0; i2 < popupCharacters.length(); i2++) {
                                strArr[i2] = "" + popupCharacters.charAt(i2);
                                if (Utils.isEnglishCharacter() && com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                    strArr[i2] = strArr[i2].toUpperCase();
                                } else if (Utils.isEnglishCharacter() && !com.seltetra.theme_keyboard.service.SimpleIME.caps) {
                                    strArr[i2] = strArr[i2].toLowerCase();
                                }
                                Log.d(TAG, "onLongPress: strArr3[i3]: " + strArr[i2]);
                            }
                            try {
                                dismissPreviewPopUp(8);
                                dismissPreviewPopUp1();
                            } catch (Exception e) {
                            }
                            if (Utils.isPreviewEnabled) {
                                showPopupButtons(key, 10, length, strArr);
                            }
                        } else {
                            getOnKeyboardActionListener().onKey(key.codes[0], null);
                        }
                    } catch (Exception e) {
                        getOnKeyboardActionListener().onKey(key.codes[0], null);
                    }
                } else {
                    getOnKeyboardActionListener().onKey(key.codes[0], null);
                }
            }
        }
        // The return value alternates between calls: a set flag is cleared and true returned,
        // otherwise the flag is set and false returned. Starting from false, three long presses
        // return false, true, false. KeyboardView treats true as the press having been handled.
        if (Utils.deleteFlg) {
            Utils.deleteFlg = false;
            return true;
        }
        Utils.deleteFlg = true;
        return false;
    }

    /**
     * Tracks gestures on top of KeyboardView's own handling. Move events hit-test swipe keys to
     * build swipeWord and append a trail segment; down and up close popups and finish or reset the
     * swipe state. Every path ends by passing the event to super, so key presses and long presses
     * still reach the keyboard logic.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int actionIndex = motionEvent.getActionIndex();
        // Stored for onDraw too, which skips the trail while more than one finger is down.
        pointerCount = motionEvent.getPointerCount();
        float x = motionEvent.getX(actionIndex);
        float y = motionEvent.getY(actionIndex);
        Log.w("msg", "eventX== " + x + "==eventY==  " + y);
        int action = motionEvent.getActionMasked();
        // Action codes 0, 1 and 2 are MotionEvent.ACTION_DOWN, ACTION_UP and ACTION_MOVE; any
        // other action, such as a cancel or an extra pointer, goes straight to super.
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    return super.onTouchEvent(motionEvent);
                }
                // Move: walk the swipe keys in draw order, advancing keyIndex only for swipe keys
                // while one finger is down, so it matches the indices onDraw wrote.
                if (keys != null && keys.size() > 0) {
                    int keyIndex = 0;
                    for (Keyboard.Key key : keys) {
                        int code = key.codes[0];
                        // These are the codes onDraw handles outside its default branch plus ones
                        // isSwipeKey rejects, keeping both key sequences identical.
                        if (!(code == -978903 || code == -1 || code == 32 || code == -6003 || code == -6002 || code == -2831 || code == -2830 || code == -5 || code == -4 || code == -2264 || code == -2258 || code == -2255 || code == -2253 || code == -2251)) {
                            try {
                                if (isSwipeKey(key)) {
                                    if (this.pointerCount == 1) {
                                        this.tempSwipe = true;
                                        // Hit test against the recorded corner and the shared
                                        // keyWidth and keyHeight, with edges inclusive.
                                        if (x >= ((float) keyXs[keyIndex]) && x <= ((float) (keyXs[keyIndex] + this.keyWidth)) && y >= ((float) this.keyYs[keyIndex]) && y <= ((float) (this.keyYs[keyIndex] + this.keyHeight))) {
                                            String word = this.swipeWord;
                                            if (word != null && !word.contains("null") && this.swipeWord.length() > 0) {
                                                // A label equal to the end of the word is skipped,
                                                // so lingering on a key adds it once: moving over h,
                                                // e, l, staying on l for several events, then o
                                                // builds 'helo'.
                                                if (!this.swipeWord.endsWith(key.label.toString())) {
                                                    this.swipeWord = this.swipeWord + key.label;
                                                    if (Utils.popup1.isShowing()) {
                                                        try {
                                                            dismissPreviewPopUp1();
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                }
                                            } else {
                                                // The first key of a swipe starts the word and
                                                // clears tempSwipe and Utils.isSwipe; any later
                                                // swipe key in this loop sets tempSwipe again.
                                                this.tempSwipe = false;
                                                Utils.isSwipe = false;
                                                this.swipeWord = this.swipeWord + key.label;
                                            }
                                        }
                                        keyIndex++;
                                    } else {
                                        this.tempSwipe = false;
                                        if (x >= ((float) keyXs[keyIndex]) && x <= ((float) (keyXs[keyIndex] + this.keyWidth)) && y >= ((float) this.keyYs[keyIndex]) && y <= ((float) (this.keyYs[keyIndex] + this.keyHeight))) {
                                            String word = this.swipeWord;
                                            if (word != null && !word.contains("null") && this.swipeWord.length() > 0) {
                                                if (!this.swipeWord.endsWith(key.label.toString()) && Utils.isPreviewEnabled) {
                                                    try {
                                                        showPreviewPopup(key);
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                Utils.isSwipe = false;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e3) {
                            }
                        }
                    }
                }
                // The trail is recorded for a single-finger move with tempSwipe still set.
                // Otherwise all swipe flags are cleared and the event is passed on.
                if (this.pointerCount != 1 || !this.tempSwipe) {
                    Utils.isSwipe = false;
                    Utils.isMoving = false;
                    this.tempSwipe = false;
                    invalidate();
                    return super.onTouchEvent(motionEvent);
                }
                Utils.isMoving = true;
                // Keeps at most 16 segments, so only the most recent part of the path is stored
                // and drawn.
                if (this.swipePaths.size() > 15) {
                    this.swipePaths.remove(0);
                }
                // The segment runs from the previous touch point through every batched historical
                // sample to the current point, so fast movements keep their shape.
                this.swipeBounds.left = Math.min(this.lastTouchX, x);
                this.swipeBounds.right = Math.max(this.lastTouchX, x);
                this.swipeBounds.top = Math.min(this.lastTouchY, y);
                this.swipeBounds.bottom = Math.max(this.lastTouchY, y);
                this.swipePath = new Path();
                this.swipePath.moveTo(this.lastTouchX, this.lastTouchY);
                int historySize = motionEvent.getHistorySize();
                for (int i = 0; i < historySize; i++) {
                    float historicalX = motionEvent.getHistoricalX(i);
                    float historicalY = motionEvent.getHistoricalY(i);
                    RectF bounds = this.swipeBounds;
                    if (historicalX < bounds.left) {
                        bounds.left = historicalX;
                    } else if (historicalX > bounds.right) {
                        bounds.right = historicalX;
                    }
                    if (historicalY < bounds.top) {
                        bounds.top = historicalY;
                    } else if (historicalY > bounds.bottom) {
                        bounds.bottom = historicalY;
                    }
                    this.swipePath.lineTo(historicalX, historicalY);
                }
                // The current point becomes the start of the next segment.
                this.lastTouchX = x;
                this.lastTouchY = y;
                this.swipePath.lineTo(x, y);
                this.swipePaths.add(this.swipePath);
                invalidate();
                return super.onTouchEvent(motionEvent);
            }
        } else {
            // Down: remember the start point and close any open button row.
            this.lastTouchX = x;
            this.lastTouchY = y;
            try {
                dismisspopupnew();
            } catch (Exception e4) {
            }
            // With touch effects on and a view attached, the effect gets the point shifted down by
            // heightOffset plus 80 px and the method returns here, skipping the finish logic
            // below; other downs fall through and run it just like an up.
            if (PreferenceManager.getBooleanData(context, "effect_on", false) && this.effectView != null) {
                this.effectView.onTouch((int) x, (int) ((y + ((float) heightOffset)) + 80.0f), false);
                return super.onTouchEvent(motionEvent);
            }
        }
        // An up, or a down that falls through, resets the IME's delete repeat state whenever the
        // layout has a Keyboard.KEYCODE_DELETE (-5) key. keys must have been filled by onDraw
        // before this runs.
        for (Keyboard.Key key1 : keys) {
            if (key1.codes[0] == -5) {
                com.seltetra.theme_keyboard.service.SimpleIME.DELETE_CODE_COUNTER = 0;
                com.seltetra.theme_keyboard.service.SimpleIME.TextforHandleDelete = null;
            }
        }

        try {
            // Finishing a single-finger swipe: a word of two or more letters is published in
            // Utils.SwipeWords, with Utils.isSwipe following enableSwipe; shorter words are
            // dropped. The word and trail are then cleared.
            if (this.pointerCount == 1 && this.tempSwipe) {
                Utils.isMoving = false;
                if (this.swipeWord.length() > 1) {
                    Utils.isSwipe = this.enableSwipe;
                    Utils.SwipeWords = this.swipeWord;
                }
                this.swipeWord = "";
                invalidate();
                try {
                    this.swipePath.reset();
                    this.swipePaths.clear();
                } catch (Exception e5) {
                }
                // Only the 33-key layout, or the 43-key layout with swipe enabled, may leave
                // Utils.isSwipe set.
                if (this.keys.size() != 33 && (this.keys.size() != 43 || !this.enableSwipe)) {
                    Utils.isSwipe = false;
                }
                // The long-press bubble closes 100 ms and the button row 500 ms after this event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyKeyboardView.this.dismissPreviewPopUp1();
                    }
                }, 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyKeyboardView.this.dismisspopupnew();
                    }
                }, 500);
            } else {
                // Not a swipe: clear all swipe flags and close the same popups on the same delays.
                Utils.isSwipe = false;
                Utils.isMoving = false;
                this.tempSwipe = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyKeyboardView.this.dismissPreviewPopUp1();
                    }
                }, 100);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyKeyboardView.this.dismisspopupnew();
                    }
                }, 500);
            }
        } catch (Exception e6) {
            // Any failure in the finish step clears the swipe flag and the trail so the next
            // gesture starts empty.
            Utils.isSwipe = false;
            try {
                this.swipePath.reset();
                this.swipePaths.clear();
            } catch (Exception e7) {
            }
            invalidate();
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Called with each pressed key code. It always stores the InputConnection used by popup
     * buttons, then, for keys other than the listed function and navigation codes, shows a tap
     * preview for every key whose primary code matches. Errors, including keys still being null
     * before the first draw, are swallowed.
     */
    public void pressEvent(int i, InputConnection inputConnection) {
        this.inputConnection = inputConnection;
        if (i == -1 || i == -5 || i == -978903 || i == -4 || i == 32 || i == -2830 || i == -2831 || i == -6002 || i == -6003 || i == -1762 || i == -1763 || i == -1764 || i == -1765 || i == -97890 || i == -9789001 || i == -972550 || i == -978901 || i == -978902 || i == -9789020 || i == -99255 || i == -97255 || i == -2250 || i == -2251 || i == -2252 || i == -2264 || i == -2253 || i == -2254 || i == -2255 || i == -2256 || i == -2257 || i == -2258 || i == -2259 || i == -2260 || i == -2261 || i == -2262 || i == -2263) {
            return;
        }
        try {
            for (Keyboard.Key key1 : keys) {
                if (key1.codes[0] == i) {
                    try {
                        showPreviewPopup(key1);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Attaches the view that receives touch-down effects; onTouchEvent checks it for null, so
     * passing null turns the effects off.
     */
    public void setEffect(EffectView effectView) {
        this.effectView = effectView;
    }

    /**
     * Applies a theme's drawables. The 19 key and icon drawables are replaced only when all twenty
     * arguments are non-null; otherwise the current ones stay. previewBg is taken as given in
     * either case. Afterwards the text paints and icons are recoloured from Utils.textColorCode,
     * swipe is reloaded from preferences, and the popups are rebuilt so the preview background
     * applies.
     */
    public void setOnlineKeyboard(NinePatchDrawable keyUnpressed, NinePatchDrawable keyPressed, NinePatchDrawable spaceBtn, NinePatchDrawable shiftOff, NinePatchDrawable shiftOn, NinePatchDrawable backBtn, NinePatchDrawable enterBtn, Drawable previewBg, NinePatchDrawable arrow2, NinePatchDrawable arrow1, NinePatchDrawable arrow4, NinePatchDrawable arrow3, NinePatchDrawable spaceKeyPressed, NinePatchDrawable spaceKeyUnpressed, NinePatchDrawable delKeyPressed, NinePatchDrawable delKeyUnpressed, NinePatchDrawable sideKeyPressed, NinePatchDrawable sideKeyUnpressed, NinePatchDrawable dotUnpressed, NinePatchDrawable dotPressed) {
        if (keyUnpressed != null && keyPressed != null && spaceBtn != null && shiftOff != null && shiftOn != null && backBtn != null && enterBtn != null && previewBg != null && arrow2 != null && arrow1 != null && arrow4 != null && arrow3 != null && spaceKeyPressed != null && spaceKeyUnpressed != null && delKeyPressed != null && delKeyUnpressed != null && sideKeyPressed != null && sideKeyUnpressed != null && dotUnpressed != null && dotPressed != null) {
            this.dotUnpressed = dotUnpressed;
            this.dotPressed = dotPressed;
            this.keyUnpressed = keyUnpressed;
            this.keyPressed = keyPressed;
            this.spaceKeyUnpressed = spaceKeyUnpressed;
            this.spaceKeyPressed = spaceKeyPressed;
            this.delKeyPressed = delKeyPressed;
            this.delKeyUnpressed = delKeyUnpressed;
            this.sideKeyUnpressed = sideKeyUnpressed;
            this.sideKeyPressed = sideKeyPressed;
            this.backBtn = backBtn;
            this.enterBtn = enterBtn;
            this.shiftOff = shiftOff;
            this.shiftOn = shiftOn;
            this.spaceBtn = spaceBtn;
            this.arrow2 = arrow2;
            this.arrow1 = arrow1;
            this.arrow4 = arrow4;
            this.arrow3 = arrow3;
        }
        // Swipe defaults to off here when the preference is absent, unlike init, which copies
        // Utils.swipeEnable.
        enableSwipe = PreferenceManager.getBooleanData(context, "swipeEnable", false);
        textColor = Utils.textColorCode;
        PreferenceManager.getIntData(context, "hintColorCode", 0);
        this.previewBg = previewBg;
        textPaint.setColor(Utils.textColorCode);
        smallTextPaint.setColor(Utils.textColorCode);
        try {
            // SRC_IN keeps each icon's alpha shape and fills it with the text colour, so icons
            // match the label colour; an exception here skips the remaining tints.
            this.shiftOn.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.shiftOff.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.spaceBtn.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.enterBtn.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.backBtn.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.arrow2.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.arrow1.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.arrow4.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
            this.arrow3.setColorFilter(new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN));
        } catch (Exception e) {
        }
        // Rebuilt so the shared preview TextViews pick up the new previewBg and hint colour.
        setPopup();
        setPopup1();
        invalidate();
    }

    /**
     * Prepares the shared tap-preview popup and the button-row popup in Utils. The PopupWindows
     * and the preview TextView are created only once and shared by every view instance, but
     * colour, background, padding, content and animation are reapplied on each call. Clipping is
     * on from API 29 and off below it, letting the bubble extend past the screen edge there, and
     * the popup does not take touches.
     */
    @SuppressLint("NewApi")
    public void setPopup() {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean z = Build.VERSION.SDK_INT >= 29;
        if (Utils.popup == null) {
            Utils.popup = new PopupWindow(context);
        }
        if (Utils.popupnew == null) {
            Utils.popupnew = new PopupWindow(context);
        }
        if (Utils.tt == null) {
            Utils.tt = (TextView) inflater.inflate(R.layout.view_popup_text_preview10, null, false);
        }
        Utils.tt.setTextColor(PreferenceManager.getIntData(context, "hintColorCode", 0));
        Utils.tt.setBackgroundDrawable(this.previewBg);
        // Non-default font styles get an 8 dp top padding inside the bubble.
        if (Utils.CurrentFontStyle != 0) {
            Utils.tt.setPadding(0, Utils.pxFromDp(this.context, 8.0f), 0, 0);
        }
        Utils.popup.setContentView(Utils.tt);
        Utils.popup.setBackgroundDrawable(null);
        Utils.popupnew.setBackgroundDrawable(null);
        Utils.popup.setClippingEnabled(z);
        Utils.popup.setTouchable(false);
        try {
            // Utils.popupAnim picks the animation; setPopup1 maps the flag the other way round, so
            // the two bubbles never share a style.
            if (Utils.popupAnim) {
                Utils.popup.setAnimationStyle(R.style.PreviewPopupAnimation);
            } else {
                Utils.popup.setAnimationStyle(R.style.KeyPreviewAnimation);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same setup for the long-press bubble Utils.popup1 and its TextView tt1, inflated from a
     * different layout.
     */
    @SuppressLint({"NewApi", "WrongConstant"})
    public void setPopup1() {
        this.inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        boolean z = Build.VERSION.SDK_INT >= 29;
        try {
            if (Utils.popup1 == null) {
                Utils.popup1 = new PopupWindow(context);
            }
        } catch (Exception e) {
        }
        if (Utils.tt1 == null) {
            Utils.tt1 = (TextView) inflater1.inflate(R.layout.view_popup_text_preview11, null, false);
        }
        Utils.tt1.setTextColor(PreferenceManager.getIntData(context, "hintColorCode", 0));
        Utils.tt1.setBackground(this.previewBg);
        if (Utils.CurrentFontStyle != 0) {
            Utils.tt1.setPadding(0, Utils.pxFromDp(this.context, 8.0f), 0, 0);
        }
        Utils.popup1.setContentView(Utils.tt1);
        Utils.popup1.setBackgroundDrawable(null);
        Utils.popup1.setClippingEnabled(z);
        Utils.popup1.setTouchable(false);
        try {
            if (!Utils.popupAnim) {
                Utils.popup1.setAnimationStyle(R.style.PreviewPopupAnimation);
            } else {
                Utils.popup1.setAnimationStyle(R.style.KeyPreviewAnimation);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers the listener statically in Utils, so it stays in place for views created later,
     * and longPressRunnable reads it at the moment it runs.
     */
    public void set_longPressed(LongpressListener longpressListener) {
        Utils.LongpressListener = longpressListener;
    }

    /**
     * Callback for the space-key long press; the only call made in this class passes true.
     */
    public interface LongpressListener {
        void LongClickListenerForLanguageDialog(boolean longPressed);
    }
}
