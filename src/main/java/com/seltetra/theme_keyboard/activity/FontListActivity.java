/*
 * Keyboard appearance settings screen: it loads saved values from PreferenceManager and from
 * static fields in Utils into swatches, font-size buttons, seek bars and a checkbox, and writes
 * each change back to both places. The static Utils fields and the preference keys are the state
 * it shares with the rest of the program. Colour changes run in a fixed order: a button click
 * seeds selectedColor, then openDialog shows a picker, and its OK handler calls displayColor to
 * save and repaint. Height seek bars turn progress into pixel heights around screen-based base
 * values, and the text-size bar maps progress 0–9 to sizes 20–29.
 */
package com.seltetra.theme_keyboard.activity;

import static com.seltetra.theme_keyboard.Utility.Utils.DynamicKeyboardHeight;
import static com.seltetra.theme_keyboard.Utility.Utils.DynamicKeyboardHeightLandScape;
import static com.seltetra.theme_keyboard.Utility.Utils.hintColorCode;
import static com.seltetra.theme_keyboard.Utility.Utils.isHintColorSet;
import static com.seltetra.theme_keyboard.Utility.Utils.keypadtextSize;
import static com.seltetra.theme_keyboard.Utility.Utils.suggestiontextsize;
import static com.seltetra.theme_keyboard.Utility.Utils.textColorCode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class FontListActivity extends Activity {


    public RelativeLayout fancyFontLayout, numericLayout;
    public ImageView smallFontButton, mediumFontButton, largeFontButton, textColorButton, changePreviewColorButton;
    public SeekBar portraitHeightSeekBar, textSizeSeekBar;
    public SeekBar landHeightSeekBar;
    /**
     * Base keyboard heights in pixels, set in onCreate from the display size; each height seek bar
     * offsets from these, with progress 50 meaning no offset.
     */
    public int portraitBaseHeight = 0, landBaseHeight = 0;

    public View textColorView, previewTextColorView;
    public MaterialRippleLayout backRippleLayout;
    public CheckBox numericCheckBox;



    /**
     * Colour passed between the colour buttons, the picker dialog and displayColor; each button
     * sets it before openDialog so the picker opens on the current colour.
     */
    public int selectedColor;
    public int initialColor = 0xffffffff;

    public FontListActivity() {
    }

    /**
     * Order matters here: the base heights must be computed before the seek bar listeners can
     * fire, and the colour swatches must get their roundrect background before the
     * GradientDrawable casts.
     */
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle bundle_obj) {
        super.onCreate(bundle_obj);
        setContentView(R.layout.activity_fonts_setting);

        // Raw display pixels; the portrait base comes from the height and the landscape base from
        // the width.
        WindowManager w = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();

        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;


        backRippleLayout = findViewById(R.id.settingfont_ripple_lay);

        fancyFontLayout = findViewById(R.id.rel_fancy);
        smallFontButton = findViewById(R.id.btnsmall);
        mediumFontButton = findViewById(R.id.btnmedium);
        largeFontButton = findViewById(R.id.btnlarge);

        textColorButton = findViewById(R.id.textColorBtn);
        changePreviewColorButton = findViewById(R.id.ChngePreviewColorBtn);

        textColorView = findViewById(R.id.textColorview);
        previewTextColorView = findViewById(R.id.previewTextColorview);


        // The background is set to the roundrect drawable first so that getBackground returns a
        // GradientDrawable whose fill can be recoloured.
        textColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable bgShape1 = (GradientDrawable) textColorView.getBackground();
        bgShape1.setColor(textColorCode);

        previewTextColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable bgShape2 = (GradientDrawable) previewTextColorView.getBackground();
        // The hint swatch reads the saved preference, with 0 as the default, rather than the
        // static hintColorCode used when its picker opens.
        bgShape2.setColor(PreferenceManager.getIntData(this, "hintColorCode", 0));


        textColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = textColorCode;
                openDialog(true);
            }
        });
        changePreviewColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedColor = hintColorCode;
                openDialog(false);
            }
        });

        // Default 14 when nothing is stored; the branches below only highlight a button for the
        // three values that fontSizeClickListener writes (dp2px of 2, the fixed 7, and dp2px of
        // 8), so any other value leaves the layout's images as they are.
        keypadtextSize = PreferenceManager.getIntData(FontListActivity.this, "keypadtextSize", 14);

        if (keypadtextSize == 7) {
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_press);
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
            largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
        } else if(keypadtextSize == (int) Utils.dp2px(getResources(),8.f)){
            largeFontButton.setImageResource(R.drawable.ic_setting_largefont_press);
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
        }else if (keypadtextSize == (int) Utils.dp2px(getResources(),2.f)) {
            smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_press);
            largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
            mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
        }

        smallFontButton.setOnClickListener(fontSizeClickListener);
        mediumFontButton.setOnClickListener(fontSizeClickListener);
        largeFontButton.setOnClickListener(fontSizeClickListener);


        backRippleLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FontListActivity.this.finish();
            }
        });

        fancyFontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FancyFontDownloadActivity.class);
                intent.putExtra("ic_fancyfont", true);
                startActivity(intent);
            }
        });

        // For example, with a 1080×1920 display in portrait, the portrait base is 1920 / 3 = 640
        // px and the landscape base is 1080 / 2 = 540 px.
        portraitBaseHeight = heightPixels / 3;
        landBaseHeight = widthPixels / 2;

        portraitHeightSeekBar = ((SeekBar) findViewById(R.id.seekbarportraitkey));
        numericCheckBox = ((CheckBox) findViewById(R.id.check_numeric));

        Log.w("msg", "progressDefault=" + PreferenceManager.getIntData(this, "progressDefault", 0));

        // A stored progress of 0 counts as "never set", which is why the portrait listener never
        // saves 0. A height of -1 means no custom height exists, so the bar starts at the neutral
        // 50.
        if (DynamicKeyboardHeight == -1 || PreferenceManager.getIntData(this, "progressDefault", 0) == 0) {

            portraitHeightSeekBar.setProgress(50);
        } else {
            portraitHeightSeekBar.setProgress(PreferenceManager.getIntData(this, "progressDefault", 0));
        }

        // Mirrors the current static portrait height into the "height" key each time the screen
        // opens, even if the user changes nothing.
        PreferenceManager.saveData(this, "height", DynamicKeyboardHeight);

        landHeightSeekBar = ((SeekBar) findViewById(R.id.seekBarLandHeight));

        // A landscape height of -1 means it was never set: it is replaced with the unadjusted
        // base, and the bar is placed at the neutral midpoint to match.
        if (DynamicKeyboardHeightLandScape == -1) {
            DynamicKeyboardHeightLandScape = landBaseHeight;
            landHeightSeekBar.setProgress(50);
        } else {

            landHeightSeekBar.setProgress(Utils.progressDefaultLand);
        }

        numericLayout = findViewById(R.id.rel_numeric);
        textSizeSeekBar = ((SeekBar) findViewById(R.id.seekBarTextSize));
        // Range 0–9 stores only the last digit of the size; with the +20 offset in the listener,
        // sizes run from 20 to 29.
        textSizeSeekBar.setMax(9);

        Log.w("msg", "sug_size==" + PreferenceManager.getIntData(this, "suggetiontextsize", 0));

        // Reverses the save mapping: a stored size of 23 gives progress 23 % 10 = 3.
        textSizeSeekBar.setProgress(suggestiontextsize % 10);

        // Numeric row defaults to on when no value has been saved.
        if (PreferenceManager.getBooleanData(this, "numeric_on", true)) {
            numericCheckBox.setChecked(true);
        } else {
            numericCheckBox.setChecked(false);
        }

        // Clicking the row toggles the checkbox and saves the new value. setChecked then fires the
        // checkbox listener below, which saves the same value again, so both paths stay
        // consistent.
        numericLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numericCheckBox.isChecked()) {
                    PreferenceManager.saveData(FontListActivity.this, "numeric_on", false);
                    numericCheckBox.setChecked(false);
                } else {
                    PreferenceManager.saveData(FontListActivity.this, "numeric_on", true);
                    numericCheckBox.setChecked(true);
                }
            }
        });
        numericCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(FontListActivity.this, "numeric_on", b);
            }
        });

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Saves only when the finger lifts, so dragging does not write on every step; for
            // example progress 5 gives size 25.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = textSizeSeekBar.getProgress();
                suggestiontextsize = progress + 20;

                PreferenceManager.saveData(FontListActivity.this, "suggestion_size", suggestiontextsize);
                Log.w("msg", "sug_size==" + suggestiontextsize);
            }

        });
        landHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {


                // The raw progress is stored both in preferences and in Utils.progressDefaultLand,
                // which onCreate reads back to place the bar next time.
                int progress = landHeightSeekBar.getProgress();
                PreferenceManager.saveData(FontListActivity.this, "progressDefaultLand", progress);

                Utils.progressDefaultLand = progress;

                Log.w("msg", " land progress" + (progress - 50) + " land and " + Utils.pxFromDp(getApplicationContext(), (progress - 50)));
                // Progress minus 50 is an offset in dp, converted to pixels and added to the base.
                // Progress 70 adds pxFromDp(20), and progress 30 subtracts pxFromDp(20) from the
                // 540 px base in the example above.
                DynamicKeyboardHeightLandScape = (landBaseHeight + Utils.pxFromDp(getApplicationContext(), (progress - 50)));

                Log.w("msg", " progress > 50 = " + landBaseHeight + " - " + Utils.pxFromDp(getApplicationContext(), (progress - 50)) + " = " + DynamicKeyboardHeightLandScape);
                PreferenceManager.saveData(FontListActivity.this, "keyboardHeightLand", DynamicKeyboardHeightLandScape);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {


            }
        });

        portraitHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekbar) {

                int progress = portraitHeightSeekBar.getProgress();
                // Progress 0 is saved as 1, because onCreate treats a stored 0 as unset and would
                // reset the bar to 50. The height below still uses the true 0, giving base minus
                // pxFromDp(50).
                if (progress == 0) {

                    PreferenceManager.saveData(FontListActivity.this, "progressDefault", 1);
                } else {
                    PreferenceManager.saveData(FontListActivity.this, "progressDefault", progress);
                }

                Log.w("msg", "Cls_Font_progress----" + progress);


                Log.w("msg", "per==" + (progress * 100) / 73);


                Log.w("msg", "progress" + (progress - 50) + " and " + Utils.pxFromDp(getApplicationContext(), (progress - 50)));
                // Same dp-offset rule as landscape, applied to the portrait base. At progress 50
                // the height equals heightPixels / 3 exactly.
                DynamicKeyboardHeight = (portraitBaseHeight + Utils.pxFromDp(getApplicationContext(), (progress - 50)));
                Log.w("msg", "Cls_Font_DynamicKeyboardHeight----" + DynamicKeyboardHeight);
                // The portrait height is written under two keys, "keyboardHeight" and "height",
                // and both get the same value.
                PreferenceManager.saveData(FontListActivity.this, "keyboardHeight", DynamicKeyboardHeight);

                PreferenceManager.saveData(FontListActivity.this, "height", DynamicKeyboardHeight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {


            }
        });

    }


    /**
     * Lifecycle overrides only delegate to Activity; the screen's state lives in Utils statics and
     * preferences.
     */
    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }






    /**
     * Copies selectedColor into the static text or hint colour, saves it under two preference
     * keys, and repaints the matching swatch. isText chooses the branch; openDialog passes in the
     * flag that the clicked button chose.
     */
    public void displayColor(boolean isText) {
        if (isText) {
            textColorCode = selectedColor;
            // Text colour also sets the "isColorCodeChange" flag. The hint branch instead sets the
            // static isHintColorSet.
            PreferenceManager.saveData(FontListActivity.this, "isColorCodeChange", true);
            PreferenceManager.saveData(FontListActivity.this, "textColorCode", textColorCode);
            PreferenceManager.saveData(FontListActivity.this, "text_color", textColorCode);
            GradientDrawable bgShape = (GradientDrawable) textColorView.getBackground();
            // Recolours the same GradientDrawable that onCreate installed, so this assumes
            // onCreate has already run.
            bgShape.setColor(textColorCode);
        } else {
            hintColorCode = selectedColor;

            GradientDrawable bgShape = (GradientDrawable) previewTextColorView.getBackground();
            bgShape.setColor(hintColorCode);
            PreferenceManager.saveData(FontListActivity.this, "hintColorCode", hintColorCode);
            PreferenceManager.saveData(FontListActivity.this, "hint", hintColorCode);
            // The flag stays true after any hint pick; nothing in this class clears it.
            isHintColorSet = true;
        }


    }

    @SuppressLint("ResourceType")
    public void openDialog(final boolean isText) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle("Choose Color")
                .initialColor(selectedColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
                        FontListActivity.this.selectedColor = selectedColor;
                        displayColor(isText);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color == null)
                                    continue;
                                if (sb == null) {
                                    sb = new StringBuilder("Color List:");
                                }
                                String hexColor = Integer.toHexString(color).toUpperCase();
                                sb.append("\r\n#" + hexColor);
                            }
                        }
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel leaves selectedColor and all stored colours unchanged.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();

    }


    /**
     * Shared by the three size buttons; the view id picks which button shows its pressed image,
     * and the keypad text size is always saved after the switch. Small and large are
     * device-dependent pixel values from dp2px, while medium is a fixed 7. onCreate compares
     * against the same three values to restore the highlight.
     */
    public View.OnClickListener fontSizeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.btnsmall:
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_press);
                    largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
                    keypadtextSize = (int) Utils.dp2px(getResources(),2.f);
                    break;
                case R.id.btnmedium:
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_press);
                    largeFontButton.setImageResource(R.drawable.ic_setting_fontlarge_unpress);
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
                    keypadtextSize =  7;
                    break;

                case R.id.btnlarge:
                    largeFontButton.setImageResource(R.drawable.ic_setting_largefont_press);
                    smallFontButton.setImageResource(R.drawable.ic_setting_fontsmall_unpress);
                    mediumFontButton.setImageResource(R.drawable.ic_setting_fontmedium_unpress);
                    keypadtextSize =  (int) Utils.dp2px(getResources(),8.f);
                    Log.w("msg","keypadtextSize_Setting=" + keypadtextSize);
                    break;

            }
            // Runs for every click on this listener. A view id matching no case would save the
            // current keypadtextSize unchanged.
            PreferenceManager.saveData(FontListActivity.this, "keypadtextSize", keypadtextSize);

        }
    };


}
