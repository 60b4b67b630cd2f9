/*
 * Builds the single settings row of a keyboard-theme editor screen. It shows one of five panels
 * (key text color, key text size, suggestion text size, suggestion text color, text shadow),
 * chosen by the 'from' string of a looked-up item. Each panel's seek bars and color-picker dialogs
 * save their values through PreferenceManager and at once call the hosting DiyActivity to update
 * its preview, so the context must be a DiyActivity. The fields selectedColor, textColorReady and
 * hintColorReady are shared by both color listeners and both dialogs. The two flags make the first
 * callback that reaches each one only arm it.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.seltetra.R;
import com.seltetra.theme_keyboard.Model.CustomBgClass;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.ColorSeekBar;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;

import app.nav.util.CommonHelpers;

import java.util.ArrayList;

/**
 * getCount returns 1, so only position 0 is ever requested, and the list matters only through the
 * item that getView looks up.
 */
public class DiyFontThemeAdpter extends BaseAdapter {
    /**
     * Last color chosen from either dialog or either color bar. Every choice overwrites it,
     * whichever setting that choice belongs to.
     */
    public int selectedColor;

    public final LayoutInflater inflater;
    public ArrayList<CustomBgClass> items;
    public Context context;
    /**
     * Arming flags: a color callback that finds its flag false only sets it to true and saves
     * nothing. hintColorReady is shared by HintColorChangeListener and the hint branch of
     * TextColorChangeListener, so whichever fires first arms it for both.
     */
    public boolean textColorReady = false;
    public boolean hintColorReady = false;
    /**
     * Starting color of both picker dialogs: opaque white.
     */
    public int initialColor = 0xffffffff;

    @SuppressLint({"WrongConstant"})
    public DiyFontThemeAdpter(Context context, ArrayList<CustomBgClass> contacts) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it are seen by the next
        // getView.
        this.items = contacts;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Saves a picked color under the menu color keys and raises their flag. Both picker dialogs
     * call it, including the suggestion color one.
     */
    public void displaymenuColor(int color) {
        PreferenceManager.saveData(this.context, "menu_color_check", true);
        PreferenceManager.saveData(this.context, "menu_color", color);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position; items carry no ids of their own.
        return (long) position;
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // View recycling: the holder is built once per inflated row and kept in the tag. The
        // findViewById lookups and the color bar setup in the ViewHolder constructor therefore run
        // only when a row is inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.diy_font_raw_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is found in two steps: the item at position supplies an index through
        // getPosition, and the item at that index supplies the 'from' string. Branches test with
        // contains, so the first match wins. If nothing matches, the row keeps whatever panel
        // visibility it already had.
        if (this.items.get(items.get(position).getPosition()).getFrom().contains("font_color")) {
            ((DiyActivity) this.context).hideDiyhintText();
            viewHolder.fontColorPreview.setVisibility(View.VISIBLE);
            viewHolder.fontSizePreview.setVisibility(View.GONE);
            viewHolder.suggTextColorPreview.setVisibility(View.GONE);
            viewHolder.suggTextSizePreview.setVisibility(View.GONE);
            viewHolder.textShadowPreview.setVisibility(View.GONE);
            // Tapping the background image opens the key-text color dialog. The bar reports
            // through TextColorChangeListener, whose Data.isTextColor check decides whether key
            // text or hint color is changed.
            viewHolder.bgImage.setOnClickListener(new OpenColorDialogListener());
            viewHolder.fontColorSeekBar.setOnColorChangeListener(new TextColorChangeListener());
        } else if (this.items.get(items.get(position).getPosition()).getFrom().contains("font_size")) {
            ((DiyActivity) this.context).hideDiyhintText();
            viewHolder.fontColorPreview.setVisibility(View.GONE);
            viewHolder.fontSizePreview.setVisibility(View.VISIBLE);
            viewHolder.suggTextColorPreview.setVisibility(View.GONE);
            viewHolder.suggTextSizePreview.setVisibility(View.GONE);
            viewHolder.textShadowPreview.setVisibility(View.GONE);
            Log.w("msg", "keyboardfonttext_size_tmp==" + PreferenceManager.getIntData(context, "keyboardfonttext_size_tmp", 15));
            // Restores the saved size, defaulting to 15. The new listener is attached afterwards,
            // so this restore does not pass through it.
            viewHolder.fontSizeSeekBar.setProgress(PreferenceManager.getIntData(context, "keyboardfonttext_size_tmp", 15));
            // Shown as a share of 25 with integer division: the default 15 gives 1500 / 25 = 60%,
            // and 13 gives 1300 / 25 = 52%.
            final int startPercentage = PreferenceManager.getIntData(context, "keyboardfonttext_size_tmp", 15) * 100 / 25;
            viewHolder.fontSizePercentage.setText(startPercentage + "%");
            // Final copy so the anonymous listener can update this row's label.
            final ViewHolder viewHolder2 = viewHolder;
            viewHolder.fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                // Runs for user drags and programmatic changes alike, since fromUser is not
                // checked. The raw progress is saved as both key_size and
                // keyboardfonttext_size_tmp, two flags are raised, and the value is pushed to the
                // activity. getView reads keyboardfonttext_size_tmp back the next time the row is
                // built.
                public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                    DiyActivity.convertPixelsToDp((int) context.getResources().getDimension(R.dimen.key_text_size) + progress, context);
                    PreferenceManager.saveData(context, "text_size", true);
                    PreferenceManager.saveData(context, "key_size", progress);
                    ((DiyActivity) context).setKey_size(progress);
                    PreferenceManager.saveData(context, "keyboardfonttext_size_tmp", progress);
                    PreferenceManager.saveData(context, "saveclickfontsizechanges_size", true);
                    // Same share-of-25 rule as the initial label: 20 gives 2000 / 25 = 80%, and a
                    // value above 25 reads over 100%, for example 30 gives 120%.
                    final int pr = (progress * 100) / 25;
                    viewHolder2.fontSizePercentage.setText(pr + "%");
                }
            });
        } else if (this.items.get(items.get(position).getPosition()).getFrom().contains("suggest_text_size")) {
            viewHolder.fontColorPreview.setVisibility(View.GONE);
            viewHolder.fontSizePreview.setVisibility(View.GONE);
            viewHolder.suggTextColorPreview.setVisibility(View.GONE);
            viewHolder.suggTextSizePreview.setVisibility(View.VISIBLE);
            viewHolder.textShadowPreview.setVisibility(View.GONE);
            ((DiyActivity) this.context).showDiyhintText();
            // A maximum of 100 lets the progress be shown directly as the percentage.
            viewHolder.suggTextSizeSeekBar.setMax(100);
            // While sugg_first is true, the bar and label show 50 and this branch saves nothing.
            // It also leaves the activity preview alone. The first move of the bar clears the
            // flag, and after that the saved size is restored.
            if (PreferenceManager.getBooleanData(this.context, "sugg_first", false)) {
                viewHolder.suggTextSizeSeekBar.setProgress(50);
                viewHolder.suggPercentage.setText("50 %");
            } else {
                // Falls back to Utils.suggestiontextsize when no size has been saved yet. The
                // activity preview is set to the same value so it matches the bar.
                int nRetunSuggTextSize = PreferenceManager.getIntData(this.context, "suggestion_size", Utils.suggestiontextsize);
                viewHolder.suggTextSizeSeekBar.setProgress(nRetunSuggTextSize);
                ((DiyActivity) this.context).showDiyhintTextsize(nRetunSuggTextSize);
                viewHolder.suggPercentage.setText(nRetunSuggTextSize + " %");
            }
            final ViewHolder viewHolder22 = viewHolder;
            viewHolder.suggTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                }

                // Saves the raw progress as suggestion_size, marks that the size was changed, and
                // clears sugg_first so later rebuilds restore this value instead of 50.
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    PreferenceManager.saveData(context, "suggestion_size", i);
                    viewHolder22.suggPercentage.setText(i + " %");
                    ((DiyActivity) context).showDiyhintTextsize(i);
                    PreferenceManager.saveData(context, "chenge_suggestionsize", true);
                    PreferenceManager.saveData(context, "sugg_first", false);
                }
            });
        } else if (this.items.get(items.get(position).getPosition()).getFrom().contains("suggest_text_color")) {
            viewHolder.fontColorPreview.setVisibility(View.GONE);
            viewHolder.fontSizePreview.setVisibility(View.GONE);
            viewHolder.suggTextColorPreview.setVisibility(View.VISIBLE);
            viewHolder.suggTextSizePreview.setVisibility(View.GONE);
            viewHolder.textShadowPreview.setVisibility(View.GONE);
            // In this panel the color image, not bgImage, opens the picker, and the picker applies
            // the result as the hint color.
            viewHolder.fontColorImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    openmenuDialogSuggedtion_Color();
                }
            });
            // The hint bar reports through HintColorChangeListener, which always targets the hint
            // color.
            viewHolder.hintColorSeekBar.setOnColorChangeListener(new HintColorChangeListener());
        } else if (this.items.get(items.get(position).getPosition()).getFrom().contains("font_shaddow")) {
            viewHolder.fontColorPreview.setVisibility(View.GONE);
            viewHolder.fontSizePreview.setVisibility(View.GONE);
            viewHolder.suggTextColorPreview.setVisibility(View.GONE);
            viewHolder.suggTextSizePreview.setVisibility(View.GONE);
            viewHolder.textShadowPreview.setVisibility(View.VISIBLE);
            // Progress runs 0 to 100 and is saved and shown as is, defaulting to 0.
            viewHolder.fontShadowSeekBar.setMax(100);
            viewHolder.fontShadowSeekBar.setProgress(PreferenceManager.getIntData(context, "shadow_progress", 0));

            final ViewHolder viewHolder33 = viewHolder;
            // One-element array so the anonymous listener can update the value. The label always
            // shows the last progress reported.
            final int[] i = {PreferenceManager.getIntData(context, "shadow_progress", 0)};
            viewHolder.shadowPercentage.setText(i[0]+" %");
            viewHolder.fontShadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i1, boolean b) {
                    PreferenceManager.saveData(context, "shadow_progress", i1);
                    i[0] = i1;
                    viewHolder33.shadowPercentage.setText(i[0]+" %");
                    ((DiyActivity) context).showDiyTextShadow(i1/30);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        return convertView;
    }

    /**
     * Opens a flower-style color wheel dialog with an editable color field. Live selection and
     * Cancel do nothing. Only OK acts: it stores the color in selectedColor, saves it through
     * displaymenuColor and applies it as the keyboard text color.
     */
    public void openmenuDialog() {
        ColorPickerDialogBuilder.with(this.context)
                .setTitle("Choose Color")
                .initialColor(this.initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton((CharSequence) "ok", new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        DiyFontThemeAdpter.this.selectedColor = selectedColor;
                        DiyFontThemeAdpter.this.displaymenuColor(selectedColor);
                        ((DiyActivity) DiyFontThemeAdpter.this.context).setKeyboardTextColor(DiyFontThemeAdpter.this.selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append(CommonHelpers.newBuilderFrom("\r\n#").append(Integer.toHexString(color.intValue()).toUpperCase()).toString());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton((CharSequence) "cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(this.context.getResources().getColor(17170459))
                .build()
                .show();
    }

    /**
     * Same dialog as openmenuDialog, but OK applies the color as the hint color. It still saves it
     * under the menu color keys through displaymenuColor.
     */
    public void openmenuDialogSuggedtion_Color() {
        ColorPickerDialogBuilder.with(this.context)
                .setTitle("Choose Color")
                .initialColor(this.initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton((CharSequence) "ok", new ColorPickerClickListener() {
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        DiyFontThemeAdpter.this.selectedColor = selectedColor;
                        DiyFontThemeAdpter.this.displaymenuColor(selectedColor);
                        ((DiyActivity) DiyFontThemeAdpter.this.context).setDiyHintColor(DiyFontThemeAdpter.this.selectedColor);
                        if (allColors != null) {
                            StringBuilder sb = null;
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append(CommonHelpers.newBuilderFrom("\r\n#").append(Integer.toHexString(color.intValue()).toUpperCase()).toString());
                                }
                            }
                        }
                    }
                })
                .setNegativeButton((CharSequence) "cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(this.context.getResources().getColor(17170459))
                .build()
                .show();
    }

    @Override
    public int getCount() {
        // A constant 1, whatever the list holds: the screen shows one settings row at a time.
        return 1;
    }

    /**
     * Holds every view in diy_font_raw_item. Each row contains all five panels, and getView only
     * toggles their visibility. It is kept as the row's tag, not used by a RecyclerView here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public LinearLayout fontColorPreview;
        public CustomTextViewSubTitle fontSizePercentage;
        public LinearLayout fontSizePreview;
        public ImageView fontColorImage;
        public ColorSeekBar fontColorSeekBar;
        public SeekBar fontShadowSeekBar;
        public SeekBar fontSizeSeekBar;
        public ColorSeekBar hintColorSeekBar;
        public CustomTextViewSubTitle shadowPercentage;
        public CustomTextViewSubTitle suggPercentage;
        public LinearLayout suggTextColorPreview;
        public LinearLayout suggTextSizePreview;
        public SeekBar suggTextSizeSeekBar;
        public LinearLayout textShadowPreview;

        public ViewHolder(View v) {
            super(v);
            this.bgImage = v.findViewById(R.id.bg_img);
            this.fontColorPreview = v.findViewById(R.id.font_color_preview);
            this.fontSizePercentage = v.findViewById(R.id.fontsize_percentage);
            this.fontSizePreview = v.findViewById(R.id.font_size_preview);
            this.fontColorImage = v.findViewById(R.id.setting_fontcolor_img);
            this.fontColorSeekBar = v.findViewById(R.id.setting_fontcolorseekbar);
            this.fontShadowSeekBar = v.findViewById(R.id.setting_fontshadow);
            this.fontSizeSeekBar = v.findViewById(R.id.setting_fontsizeseekbar);
            this.hintColorSeekBar = v.findViewById(R.id.setting_hintcolor);
            this.shadowPercentage = v.findViewById(R.id.shadow_percentage);
            this.suggPercentage = v.findViewById(R.id.sugg_percentage);
            this.suggTextColorPreview = v.findViewById(R.id.sugg_text_color);
            this.suggTextSizePreview = v.findViewById(R.id.sugg_text_size);
            this.suggTextSizeSeekBar = v.findViewById(R.id.sugge_seekBarTextSize);
            this.textShadowPreview = v.findViewById(R.id.text_shadow_preview);
            // Both color bars get the same setup: maximum position 100, colors from
            // material_colors, and the same bar, thumb and margin sizes.
            this.fontColorSeekBar.setMaxPosition(100);
            this.fontColorSeekBar.setColorSeeds(R.array.material_colors);
            // Restored from the position the text branch of TextColorChangeListener saves,
            // defaulting to 15. The hint bar below reads colorBarHintPosition the same way.
            this.fontColorSeekBar.setColorBarPosition(PreferenceManager.getIntData(context, "colorBarTextPosition", 15));
            this.fontColorSeekBar.setBarHeight(3.0f);
            this.fontColorSeekBar.setThumbHeight(20.0f);
            this.fontColorSeekBar.setBarMargin(10.0f);
            this.hintColorSeekBar.setMaxPosition(100);
            this.hintColorSeekBar.setColorSeeds(R.array.material_colors);
            this.hintColorSeekBar.setColorBarPosition(PreferenceManager.getIntData(context, "colorBarHintPosition", 15));
            this.hintColorSeekBar.setBarHeight(3.0f);
            this.hintColorSeekBar.setThumbHeight(20.0f);
            this.hintColorSeekBar.setBarMargin(10.0f);
        }
    }

    /**
     * Bound to bgImage in the key-text color panel. It just opens openmenuDialog.
     */
    public class OpenColorDialogListener implements View.OnClickListener {
        public OpenColorDialogListener() {
        }

        @Override
        public void onClick(View v) {
            DiyFontThemeAdpter.this.openmenuDialog();
        }
    }

    /**
     * Data.isTextColor chooses the target. When true, armed changes update the key text color and
     * save colorBarTextPosition. When false, armed changes update the hint color and save
     * colorBarHintPosition. selectedColor is overwritten even when the callback only arms a flag.
     */
    public class TextColorChangeListener implements ColorSeekBar.OnColorChangeListener {
        public TextColorChangeListener() {
        }

        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            DiyFontThemeAdpter.this.selectedColor = color;
            // The log prints Data.isMenuColor, not the isTextColor value that the branch tests.
            Log.w("msg ", CommonHelpers.newBuilderFrom(" setMenu_Color11---------").append(Data.isMenuColor).toString());
            if (Data.isTextColor) {
                if (DiyFontThemeAdpter.this.textColorReady) {
                    PreferenceManager.saveData(DiyFontThemeAdpter.this.context, "colorBarTextPosition", colorBarPosition);
                    ((DiyActivity) DiyFontThemeAdpter.this.context).setKeyboardTextColor(DiyFontThemeAdpter.this.selectedColor);
                    // Returns so an armed callback never reaches the arming line below.
                    return;
                }
                DiyFontThemeAdpter.this.textColorReady = true;
            } else if (DiyFontThemeAdpter.this.hintColorReady) {
                PreferenceManager.saveData(DiyFontThemeAdpter.this.context, "colorBarHintPosition", colorBarPosition);
                ((DiyActivity) DiyFontThemeAdpter.this.context).setDiyHintColor(DiyFontThemeAdpter.this.selectedColor);
            } else {
                DiyFontThemeAdpter.this.hintColorReady = true;
            }
        }
    }

    /**
     * Always targets the hint color. Its arming flag is the same hintColorReady used by the hint
     * branch of TextColorChangeListener.
     */
    public class HintColorChangeListener implements ColorSeekBar.OnColorChangeListener {
        public HintColorChangeListener() {
        }

        @Override
        public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
            DiyFontThemeAdpter.this.selectedColor = color;
            Log.w("msg ", CommonHelpers.newBuilderFrom(" setMenu_Color11---------").append(Data.isMenuColor).toString());
            // Once armed, each change saves the bar position for the next ViewHolder setup and
            // pushes the color to the activity.
            if (DiyFontThemeAdpter.this.hintColorReady) {
                PreferenceManager.saveData(DiyFontThemeAdpter.this.context, "colorBarHintPosition", colorBarPosition);
                ((DiyActivity) DiyFontThemeAdpter.this.context).setDiyHintColor(DiyFontThemeAdpter.this.selectedColor);
                return;
            }
            DiyFontThemeAdpter.this.hintColorReady = true;
        }
    }
}
