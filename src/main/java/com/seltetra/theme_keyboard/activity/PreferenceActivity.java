/*
 * Runs the keyboard's settings screen. It loads each option's saved value into checkboxes, a
 * volume seek bar and a swipe color swatch, and writes every change back through
 * PreferenceManager. Most options are also copied into static fields on Utils, so code reading
 * those fields sees the change without reading storage again. All wiring happens in onCreate: each
 * option has a row layout whose click flips both the saved value and its checkbox, and usually a
 * checkbox listener that saves changes made on the box itself. Suggestions, emoji prediction,
 * contact suggestions and auto-correction are refused with a toast while word prediction is off,
 * and contact suggestions also need the READ_CONTACTS permission through PermissionManager.
 */
package com.seltetra.theme_keyboard.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.seltetra.R;
import com.seltetra.theme_keyboard.AppMain;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.adapter.ColorGridAdapter;
import com.seltetra.theme_keyboard.permission.PermissionManager;
import com.seltetra.theme_keyboard.preference.PreferenceKeys;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

import activity.listener.ColorSwatchClickListener;

import java.util.List;

import my.photo.picture.keyboard.keyboard.theme.dictionaries.Dictionary;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryAddOnAndBuilder;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.DictionaryBackgroundLoader;
import my.photo.picture.keyboard.keyboard.theme.dictionaries.Suggest;

public class PreferenceActivity extends Activity {
    /**
     * Each RelativeLayout row is paired with the CheckBox inside it. The row's click handler
     * decides what to do from the box's current state or from storage, then sets the box to match.
     */
    public RelativeLayout contactsSuggestionLayout;
    public CheckBox numEmojiCheck;
    public RelativeLayout autoCapitalizationLayout;
    public RelativeLayout emojiPredictionLayout;
    public CheckBox wordPredictionCheck;
    public RelativeLayout numEmojiLayout;
    public RelativeLayout autoCorrectionLayout;
    public RelativeLayout popupOnKeyPressLayout;
    public RelativeLayout suggestionLayout;
    public RelativeLayout wordPredictionLayout;
    public RelativeLayout popupFadeLayout;
    public CheckBox suggestionCheck;
    public CheckBox popupFadeCheck;
    public CheckBox emojiPredictionCheck;
    public CheckBox contactsSuggestionCheck;
    public CheckBox popupOnKeyPressCheck;
    public RelativeLayout vibrateLayout;
    public MaterialRippleLayout selectSoundsLayout;
    public CheckBox vibrateOnCheck;
    public CheckBox autoCorrectionCheck;
    public RelativeLayout soundLayout;
    public RelativeLayout numericLayout;
    public CheckBox numericCheck;
    public CheckBox autoCapitalizationCheck;
    public SeekBar soundSeekBar;
    public CheckBox soundOnCheck;
    public MaterialRippleLayout backLayout;
    public ImageView swipeColorButton;
    public View swipeColorView;
    public RelativeLayout swipeLayout;
    public static final int ZERO_VALUE = 0;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before any findViewById call below; otherwise every
        // lookup would return null.
        setContentView(R.layout.activity_preference);
        emojiPredictionCheck = findViewById(R.id.checkemojiprediction);
        autoCorrectionCheck = findViewById(R.id.checkautocorrection);
        contactsSuggestionCheck = findViewById(R.id.checkcontactsugge);
        numericCheck = findViewById(R.id.check_numeric);
        autoCapitalizationLayout = findViewById(R.id.relautocapitalization);
        autoCapitalizationCheck = findViewById(R.id.checkboxautocapitalization);
        popupOnKeyPressLayout = findViewById(R.id.relpopuponkeypress);
        popupOnKeyPressCheck = findViewById(R.id.checkboxpopuponkeypress);
        popupFadeLayout = findViewById(R.id.relpopupfadeanimation);
        popupFadeCheck = findViewById(R.id.checkboxpopupfadeanimation);
        emojiPredictionLayout = findViewById(R.id.relemojiprediction);
        autoCorrectionLayout = findViewById(R.id.relautocurract);
        contactsSuggestionLayout = findViewById(R.id.relcontactsugge);
        soundSeekBar = findViewById(R.id.seekbarsound);
        soundLayout = findViewById(R.id.soundkey);
        selectSoundsLayout = findViewById(R.id.selectsounds);
        vibrateLayout = findViewById(R.id.vibkey);
        vibrateOnCheck = findViewById(R.id.vibrateOnOffchk);
        soundOnCheck = findViewById(R.id.soundOnOffchk);
        backLayout = findViewById(R.id.pref_back_layout);
        numericLayout = findViewById(R.id.rel_numeric);
        numEmojiLayout = findViewById(R.id.relnum_emojianimation);
        numEmojiCheck = findViewById(R.id.checkboxnum_emoji);
        // This listener is registered before the saved state is restored below. If restoring
        // changes the box, the listener fires, but it only writes back the value that was just
        // read.
        numEmojiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(PreferenceActivity.this, "keynumber_on", b);
            }
        });
        // "keynumber_on" defaults to false, so on a fresh install the box starts unchecked.
        if (PreferenceManager.getBooleanData(PreferenceActivity.this, "keynumber_on", false)) {
            numEmojiCheck.setChecked(true);
        } else {
            numEmojiCheck.setChecked(false);
        }
        // This limit is temporary: the maximum is replaced further down by the music stream's
        // maximum volume.
        soundSeekBar.setMax(100);
        numEmojiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row saves the opposite of the box's state and then calls setChecked. That
                // call also fires the box's listener, which saves the same value again, so the box
                // and storage always end up equal.
                if (numEmojiCheck.isChecked()) {
                    Log.w("msg", " relnum_emojianimation");
                    PreferenceManager.saveData(PreferenceActivity.this, "keynumber_on", false);
                    numEmojiCheck.setChecked(false);
                } else {
                    Log.w("msg", " relnum_emojianimation else");
                    PreferenceManager.saveData(PreferenceActivity.this, "keynumber_on", true);
                    numEmojiCheck.setChecked(true);
                }

            }
        });

        // "numeric_on" defaults to true, unlike most options here. Its checked listener is only
        // registered after this restore, so restoring writes nothing.
        if (PreferenceManager.getBooleanData(PreferenceActivity.this, "numeric_on", true)) {
            numericCheck.setChecked(true);
        } else {
            numericCheck.setChecked(false);
        }

        numericLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numericCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "numeric_on", false);
                    numericCheck.setChecked(false);

                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "numeric_on", true);
                    numericCheck.setChecked(true);
                }
            }
        });
        numericCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(PreferenceActivity.this, "numeric_on", b);
            }
        });

        swipeColorButton = findViewById(R.id.swipeColorBtn);
        swipeColorView = findViewById(R.id.swipeColorview);
        swipeLayout = findViewById(R.id.swipe);
        CheckBox swipeCheck = findViewById(R.id.chkSwipe);
        // The circular drawable is recolored in code to show the current swipe color next to the
        // picker button.
        GradientDrawable gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.circular_shape);
        // -1 is treated as "no color chosen". It is replaced by the same value that is the first
        // entry of the picker palette.
        int color = Utils.swipeColorCode;
        if (color == -1)
            color = -14521120;
        gradientDrawable.setColor(color);

        swipeColorView.setBackground(gradientDrawable);
        // Restored before the listener is attached, so this does not overwrite Utils.swipeEnable.
        // It defaults to false.
        swipeCheck.setChecked(PreferenceManager.getBooleanData(this, "swipeEnable", false));
        swipeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both storage and Utils.swipeEnable are written, so a later read from either
                // source agrees.
                PreferenceManager.saveData(PreferenceActivity.this, "swipeEnable", isChecked);
                Utils.swipeEnable = isChecked;
            }
        });
        swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the local swipeCheck captured by this anonymous class; it is effectively
                // final, so the captured reference is the one found above.
                if (swipeCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "swipeEnable", false);
                    Utils.swipeEnable = false;
                    swipeCheck.setChecked(false);
                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "swipeEnable", true);
                    Utils.swipeEnable = true;
                    swipeCheck.setChecked(true);
                }
            }
        });

        swipeColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceActivity contextThemeWrapper = PreferenceActivity.this;
                // Colors offered in the swipe color picker dialog
                int[] SWIPE_COLOR_CODES = {-14521120, -1092784, -1294214, -5552196,
                        -12627531, -14575885, -10011977, -14273992,
                        -8825528, -16611119, -16742021, -16757440,
                        -13154481, -10453621, -16728876, -12434878,
                        -10354454, -11922292, -6381922, -8825528,
                        -2937041, -12756226, -12232092, -14983648,
                        -37120, -10011977, -8708190, -16725933,
                        -16540699, -720809, -769226, -16742021,
                        -2818048, -16752540, -14606047, -16728155};
                // The grid is built in code rather than inflated, and is placed inside a plain
                // Dialog as its only content.
                GridView colGrid = new GridView(contextThemeWrapper.getApplicationContext());

                // Padding and spacing of 20 px are only applied on API 20 and later. Older devices
                // keep the GridView defaults.
                if (Build.VERSION.SDK_INT >= 20) {
                    colGrid.setPadding(20, 20, 20, 20);
                    colGrid.setVerticalSpacing(20);
                    colGrid.setHorizontalSpacing(20);
                }
                final Dialog gridLayout = new Dialog(contextThemeWrapper);
                // With 4 columns, the 36 palette entries are laid out as 9 rows.
                colGrid.setNumColumns(4);
                colGrid.setGravity(17);
                colGrid.setColumnWidth(2);
                colGrid.setAdapter(new ColorGridAdapter(contextThemeWrapper.getApplicationContext(), SWIPE_COLOR_CODES));
                // The click listener receives the palette and the dialog; what happens to a chosen
                // color is handled inside that listener.
                colGrid.setOnItemClickListener(new
                                                       ColorSwatchClickListener(contextThemeWrapper, SWIPE_COLOR_CODES, gridLayout));
                gridLayout.setTitle("Choose swipe Color");
                gridLayout.setContentView(colGrid);
                gridLayout.show();
            }
        });

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range is set to the device's maximum volume for STREAM_MUSIC. This replaces
        // the earlier limit of 100, so slider positions match that stream's volume steps.
        soundSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // Stored as a float with a default of 10.0, then truncated to int. This runs before the
        // change listener exists, so restoring does not save anything.
        soundSeekBar.setProgress((int) PreferenceManager.getFloatData(this, "soundProgress", 10.0f).floatValue());

        soundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The level is held at 1 or more, so a slider at 0 still plays quietly. For
                // example, progress 0 becomes 1, giving a volume of 0.01, and progress 12 gives
                // 0.12. The divisor is always 100, not the seek bar's maximum, so with a maximum
                // of M the loudest setting is M/100.
                if (progress < 1)
                    Utils.progress = 1;
                else
                    Utils.progress = progress;
                float volume = Utils.progress / 100.0f;
                Utils.mFxVolume = volume;

                // Both the slider position and the derived volume fraction are saved under
                // separate keys.
                PreferenceManager.saveData(PreferenceActivity.this, "soundProgress", Utils.progress);
                PreferenceManager.saveData(PreferenceActivity.this, "soundLevel", volume);
            }
        });

        // Registered before the sound state is restored further down. If that restore changes the
        // box, this listener also copies the value into Utils.isSoundOn.
        soundOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
                PreferenceManager.saveData(PreferenceActivity.this, "soundEnable", paramBoolean);
                Utils.isSoundOn = paramBoolean;
            }
        });

        selectSoundsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sound list with "fromKbd" set to true. FLAG_ACTIVITY_CLEAR_TOP brings
                // back an existing instance of that screen by removing activities stacked above
                // it, and FLAG_ACTIVITY_NEW_TASK starts it in a task of its own.
                Intent i = new Intent(getApplicationContext(), SoundListActivity.class);
                i.putExtra("fromKbd", true);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }

        });

        // Like the sound listener, this one is attached before the restore below. A restore that
        // changes the box therefore also writes Utils.isVibrateOn and storage.
        vibrateOnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
                PreferenceManager.saveData(PreferenceActivity.this, "vibEnable", paramBoolean);
                Utils.isVibrateOn = paramBoolean;
            }
        });

        // Vibration defaults to on when nothing has been saved.
        if (PreferenceManager.getBooleanData(this, "vibEnable", true)) {
            vibrateOnCheck.setChecked(true);
        } else {
            vibrateOnCheck.setChecked(false);
        }
        vibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrateOnCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "vibEnable", false);
                    Utils.isVibrateOn = false;
                    vibrateOnCheck.setChecked(false);
                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "vibEnable", true);
                    Utils.isVibrateOn = true;
                    vibrateOnCheck.setChecked(true);
                }

            }
        });


        // Sound defaults to on when nothing has been saved.
        if (PreferenceManager.getBooleanData(this, "soundEnable", true)) {
            soundOnCheck.setChecked(true);
        } else {
            soundOnCheck.setChecked(false);
        }

        soundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundOnCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "soundEnable", false);
                    Utils.isSoundOn = false;
                    soundOnCheck.setChecked(false);
                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "soundEnable", true);
                    Utils.isSoundOn = true;
                    soundOnCheck.setChecked(true);
                }
            }
        });

        // Closing the screen needs no save step, because every option was already written when it
        // changed.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceActivity.this.finish();
            }
        });

        autoCapitalizationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toast naming the option is shown after every tap, whichever way it switched.
                if (autoCapitalizationCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "capsEnable", false);
                    Utils.isCapsOn = false;
                    autoCapitalizationCheck.setChecked(false);

                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "capsEnable", true);
                    Utils.isCapsOn = true;
                    autoCapitalizationCheck.setChecked(true);
                }
                Toast.makeText(getApplicationContext(), "Auto Capitalization", Toast.LENGTH_LONG).show();
            }
        });
        // Auto-capitalization is restored from Utils.isCapsOn, not from storage. This happens
        // before its listener is attached, so nothing is written here.
        if (Utils.isCapsOn) {
            autoCapitalizationCheck.setChecked(true);
        } else {
            autoCapitalizationCheck.setChecked(false);
        }
        autoCapitalizationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(PreferenceActivity.this, "capsEnable", b);
                Utils.isCapsOn = b;

            }
        });

        popupOnKeyPressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupOnKeyPressCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "prevEnable", false);
                    Utils.isPreviewEnabled = false;
                    popupOnKeyPressCheck.setChecked(false);

                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "prevEnable", true);
                    Utils.isPreviewEnabled = true;
                    popupOnKeyPressCheck.setChecked(true);
                }
            }
        });
        // The key-press preview is restored from Utils.isPreviewEnabled, again before its listener
        // is attached.
        if (Utils.isPreviewEnabled) {
            popupOnKeyPressCheck.setChecked(true);
        } else {
            popupOnKeyPressCheck.setChecked(false);
        }
        // The number-row state is read from storage a second time. With its listener already
        // attached, this can only write back the value just read.
        if (PreferenceManager.getBooleanData(this, "keynumber_on", false)) {
            numEmojiCheck.setChecked(true);
        } else {
            numEmojiCheck.setChecked(false);
        }

        popupOnKeyPressCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(PreferenceActivity.this, "prevEnable", b);
                Utils.isPreviewEnabled = b;

            }
        });

        popupFadeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupFadeCheck.isChecked()) {
                    PreferenceManager.saveData(PreferenceActivity.this, "popupAnim", false);
                    Utils.popupAnim = false;
                    popupFadeCheck.setChecked(false);

                } else {
                    PreferenceManager.saveData(PreferenceActivity.this, "popupAnim", true);
                    Utils.popupAnim = true;
                    popupFadeCheck.setChecked(true);
                }
            }
        });

        // The fade animation defaults to off and is restored before its listener is attached.
        popupFadeCheck.setChecked(PreferenceManager.getBooleanData(this, "popupAnim", false));
        popupFadeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferenceManager.saveData(PreferenceActivity.this, "popupAnim", b);
                Utils.popupAnim = b;
            }
        });

        wordPredictionLayout = findViewById(R.id.relwordprediction);
        wordPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wordPredictionCheck is only assigned further down. This handler reads the field
                // when it is clicked, which happens after onCreate has finished, so the field is
                // already set by then.
                if (wordPredictionCheck.isChecked()) {
                    Utils.isWordPrediction = false;
                    PreferenceManager.saveData(PreferenceActivity.this, "isWordPrediction", false);
                    wordPredictionCheck.setChecked(false);
                } else {
                    Utils.isWordPrediction = true;
                    PreferenceManager.saveData(PreferenceActivity.this, "isWordPrediction", true);
                    wordPredictionCheck.setChecked(true);
                }
            }
        });

        wordPredictionCheck = findViewById(R.id.checkboxwordprediction);
        // Word prediction is restored from Utils.isWordPrediction, while its saved copy is only
        // written by the two handlers here.
        wordPredictionCheck.setChecked(Utils.isWordPrediction);
        wordPredictionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Utils.isWordPrediction = b;
                PreferenceManager.saveData(PreferenceActivity.this, "isWordPrediction", b);
            }
        });

        suggestionLayout = findViewById(R.id.relsuggestion);
        suggestionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This check reads the saved "isWordPrediction" value with a default of true,
                // while the other prediction checks read Utils.isWordPrediction. Both copies are
                // updated together by the word prediction handlers above.
                boolean sugvalue = PreferenceManager.getBooleanData(PreferenceActivity.this, "isWordPrediction", true);
                if (!sugvalue) {
                    Toast.makeText(PreferenceActivity.this, "Please Enable WordModel Prediction", Toast.LENGTH_SHORT).show();
                } else {
                    if (suggestionCheck.isChecked()) {
                        PreferenceManager.saveData(PreferenceActivity.this, "suggestionEnable", false);
                        Utils.SuggestionView = false;
                        suggestionCheck.setChecked(false);
                    } else {
                        PreferenceManager.saveData(PreferenceActivity.this, "suggestionEnable", true);
                        Utils.SuggestionView = true;
                        suggestionCheck.setChecked(true);
                    }
                }

            }
        });

        suggestionCheck = findViewById(R.id.checkboxsuggestion);
        // The suggestion bar state comes from Utils.SuggestionView and is set before the listener
        // below is attached.
        if (Utils.SuggestionView) {
            suggestionCheck.setChecked(true);
        } else {
            suggestionCheck.setChecked(false);
        }
        suggestionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When word prediction is stored off, the checkbox is put back, and the new state
                // is neither saved nor copied to Utils.
                boolean sugvalue = PreferenceManager.getBooleanData(PreferenceActivity.this, "isWordPrediction", true);
                if (sugvalue) {
                    PreferenceManager.saveData(PreferenceActivity.this, "suggestionEnable", b);
                    Utils.SuggestionView = b;
                } else {
                    Toast.makeText(PreferenceActivity.this, "Please Enable WordModel Prediction", Toast.LENGTH_SHORT).show();
                    compoundButton.setChecked(!b);
                }
            }
        });

        // Auto-correction and contact suggestions are restored from storage with a default of off.
        // Neither box has a checked listener, so only the row handlers below change these values.
        if (PreferenceManager.getBooleanData(PreferenceActivity.this, PreferenceKeys.AUTO_CURRACT_ENABLE, false)) {
            autoCorrectionCheck.setChecked(true);
        } else {
            autoCorrectionCheck.setChecked(false);
        }
        if (PreferenceManager.getBooleanData(PreferenceActivity.this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, false)) {
            contactsSuggestionCheck.setChecked(true);
        } else {
            contactsSuggestionCheck.setChecked(false);
        }
        // This listener is replaced further down before onCreate returns. It is only active during
        // the restore of the emoji option.
        emojiPredictionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
                if (Utils.isWordPrediction)
                    PreferenceManager.saveData(PreferenceActivity.this, "isEmojiSuggestion", paramBoolean);
                else
                    Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
            }
        });

        contactsSuggestionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (Utils.isWordPrediction) {
                    // The toggle direction comes from the saved value, not from the box. Turning
                    // the option off needs no permission.
                    if (PreferenceManager.getBooleanData(PreferenceActivity.this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, false)) {
                        contactsSuggestionCheck.setChecked(false);
                        PreferenceManager.saveData(PreferenceActivity.this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, false);
                    } else {
                        // Turning the option on first asks for READ_CONTACTS. doNext runs when
                        // permission is available; noPermission turns the option off.
                        PermissionManager.doPermissionTask(PreferenceActivity.this, new PermissionManager.callBack() {
                            @Override
                            public void doNext() {
                                // A Suggest instance is set up with the external dictionaries for
                                // this keyboard, using a loader listener whose callbacks do
                                // nothing.
                                final Suggest mSuggest = new Suggest(PreferenceActivity.this);
                                mSuggest.setCorrectionMode(true, 2, 3, 1);
                                mSuggest.resetNextWordSentence();
                                // Any exception in this block is caught and ignored, which leaves
                                // the box and the saved value as they were.
                                try {
                                    // The option is only switched on when an external dictionary
                                    // factory exists. If the factory returns no builders, the
                                    // dictionary setup is skipped but the option is still switched
                                    // on.
                                    if (AppMain.getExternalDictionaryFactory(PreferenceActivity.this) != null) {
                                        final List<DictionaryAddOnAndBuilder> dictionaryBuilders = AppMain.getExternalDictionaryFactory(PreferenceActivity.this).getBuildersForKeyboard(PreferenceActivity.this);
                                        if (dictionaryBuilders != null) {
                                            mSuggest.setupSuggestionsForKeyboard(dictionaryBuilders, new DictionaryBackgroundLoader.Listener() {
                                                @Override
                                                public void onDictionaryLoadingStarted(Dictionary dictionary) {

                                                }

                                                @Override
                                                public void onDictionaryLoadingDone(Dictionary dictionary) {

                                                }

                                                @Override
                                                public void onDictionaryLoadingFailed(Dictionary dictionary, Throwable exception) {

                                                }
                                            });
                                        }
                                        contactsSuggestionCheck.setChecked(true);
                                        PreferenceManager.saveData(PreferenceActivity.this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, true);
                                    }
                                } catch (Exception e) { }

                            }

                            @Override
                            public void noPermission(boolean isGoBack) {
                                // A refused permission forces both the box and the saved value to
                                // off.
                                contactsSuggestionCheck.setChecked(false);
                                PreferenceManager.saveData(PreferenceActivity.this, PreferenceKeys.CONTACTS_SUGGESTION_ENABLE, false);
                            }
                        }, new String[]{Manifest.permission.READ_CONTACTS});

                    }
                } else
                    Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
            }
        });


        autoCorrectionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (Utils.isWordPrediction) {
                    // As with contact suggestions, the direction of the toggle comes from storage
                    // rather than from the box's current state.
                    if (PreferenceManager.getBooleanData(PreferenceActivity.this, PreferenceKeys.AUTO_CURRACT_ENABLE, false)) {
                        autoCorrectionCheck.setChecked(false);
                        PreferenceManager.saveData(PreferenceActivity.this, PreferenceKeys.AUTO_CURRACT_ENABLE, false);
                    } else {
                        autoCorrectionCheck.setChecked(true);
                        PreferenceManager.saveData(PreferenceActivity.this, PreferenceKeys.AUTO_CURRACT_ENABLE, true);
                    }
                } else
                    Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
            }
        });


        emojiPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // While word prediction is off, tapping the row only shows a toast and leaves both
                // the box and the saved value unchanged.
                if (emojiPredictionCheck.isChecked()) {
                    if (Utils.isWordPrediction) {
                        PreferenceManager.saveData(PreferenceActivity.this, "isEmojiSuggestion", false);
                        emojiPredictionCheck.setChecked(false);
                    } else
                        Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();

                } else {
                    if (Utils.isWordPrediction) {
                        PreferenceManager.saveData(PreferenceActivity.this, "isEmojiSuggestion", true);
                        emojiPredictionCheck.setChecked(true);
                    } else
                        Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Runs while the earlier emoji listener is still attached. If this changes the box, that
        // listener either saves the value or shows its toast.
        emojiPredictionCheck.setChecked(PreferenceManager.getBooleanData(PreferenceActivity.this, "isEmojiSuggestion", false));
        // setOnCheckedChangeListener keeps a single listener, so this one replaces the listener
        // set on this checkbox earlier. Both store the checked state as it is.
        emojiPredictionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (Utils.isWordPrediction)
                    PreferenceManager.saveData(PreferenceActivity.this, "isEmojiSuggestion", b);
                else {
                    Toast.makeText(getApplicationContext(), "Please Enable Word Prediction", Toast.LENGTH_LONG).show();
                    // The box is put back when word prediction is off. The nested setChecked call
                    // does not run this listener again, because CompoundButton does not report a
                    // change while it is already reporting one.
                    compoundButton.setChecked(!b);
                }
            }
        });

    }


    /**
     * These lifecycle hooks only call the Activity versions. Every option is saved at the moment
     * it changes, so there is nothing to save on pause or destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
