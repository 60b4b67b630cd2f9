/*
 * Drives the single settings row of the keyboard DIY screen, where the user sets background color,
 * menu color, key text color or background blur. getView picks which panel to show from the
 * getFrom text of an item in the list. It then wires sliders and image taps to listeners that
 * store the choice through PreferenceManager and push it to the hosting DiyActivity. The dialogs
 * and sliders share selectedColor, and each slider skips its first callback using a flag: two of
 * these flags are instance fields, and the menu flag is the static Data.checkMenuColor, which the
 * constructor clears. The context must be a DiyActivity, because the dialogs and listeners cast it
 * before applying a change.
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
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;
import com.seltetra.theme_keyboard.staticData.Data;
import com.seltetra.theme_keyboard.view.ColorSeekBar;
import com.seltetra.theme_keyboard.view.CustomTextViewSubTitle;

import java.util.ArrayList;

public class DiyBgThemeAdpter extends BaseAdapter {
    /**
     * Stays false until BgColorChangeListener receives its first callback. Until then, background
     * slider moves are neither saved nor applied.
     */
    public boolean bgColorChanged;
    public Context context;
    /**
     * Starting color handed to all three picker dialogs. It is set only in the constructor and
     * never updated from a pick.
     */
    public int initialColor;
    public ArrayList<CustomBgClass> items;
    public final LayoutInflater inflater;
    /**
     * Written by every dialog OK button and every slider callback, so it holds whichever color
     * changed most recently, whatever its target.
     */
    public int selectedColor;
    /**
     * Plays the same skip-first-callback role for the text color slider that bgColorChanged plays
     * for the background slider.
     */
    public boolean textColorChanged;

    @SuppressLint("WrongConstant")
    public DiyBgThemeAdpter(Context context, ArrayList<CustomBgClass> list, boolean positon) {
        bgColorChanged = false;
        textColorChanged = false;
        initialColor = -1;
        this.context = context;
        items = list;
        // This flag is static, so it is shared by every instance. Creating a new adapter re-arms
        // the skip for the menu slider's next first callback.
        Data.checkMenuColor = false;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Marks that a custom menu color exists and stores it. The menu dialog, the menu slider and
     * the background dialog all route their color through here.
     */
    public void displaymenuColor(int color) {
        PreferenceManager.saveData(context, "menu_color_check", true);
        PreferenceManager.saveData(context, "menu_color", color);

    }

    /**
     * Always reports one row, so only position 0 is ever bound. items must hold at least one
     * element, and the index returned by its getPosition must also be valid.
     */
    public int getCount() {
        return 1;
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("WrongConstant")
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.diy_bg_raw_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both image views get the same item image, whichever panel ends up visible.
        holder.bgImage.setImageResource(this.items.get(position).getImageView());
        holder.textColorImage.setImageResource(this.items.get(position).getImageView());

        // The panel is chosen by first reading this row's getPosition() index, then checking
        // getFrom() on the item at that index. Tests run in the order text_color, menu_color,
        // bg_color, blur, and the first substring match wins. For example, if item 0 has
        // getPosition 0 and getFrom "menu_color", the menu panel shows. With no match,
        // visibilities stay as the layout or an earlier bind left them.
        if (items.get(items.get(position).getPosition()).getFrom().contains("text_color")) {

            holder.bgImage.setVisibility(View.GONE);
            holder.textColorPreview.setVisibility(View.VISIBLE);
            holder.backgroundPreview.setVisibility(View.GONE);
            holder.bgPreview.setVisibility(View.GONE);
            holder.blurPreview.setVisibility(View.GONE);
            holder.textColorImage.setOnClickListener(new TextColorClickListener());
            holder.textColorSlider.setOnColorChangeListener(new TextColorChangeListener());

        } else if (items.get(items.get(position).getPosition()).getFrom().contains("menu_color")) {
            // Static flag set on every bind of the menu panel, visible to any code that reads
            // Data.
            Data.isMenuColor = true;
            holder.bgImage.setVisibility(View.VISIBLE);
            holder.backgroundPreview.setVisibility(View.VISIBLE);
            holder.bgPreview.setVisibility(View.GONE);
            holder.textColorPreview.setVisibility(View.GONE);
            holder.blurPreview.setVisibility(View.GONE);
            holder.bgImage.setOnClickListener(new MenuColorClickListener());
            holder.menuColorSlider.setOnColorChangeListener(new MenuColorChangeListener());

        } else if (items.get(items.get(position).getPosition()).getFrom().contains("bg_color")) {
            holder.bgImage.setVisibility(View.VISIBLE);
            holder.backgroundPreview.setVisibility(View.GONE);
            holder.textColorPreview.setVisibility(View.GONE);
            holder.bgPreview.setVisibility(View.VISIBLE);
            holder.blurPreview.setVisibility(View.GONE);
            // The tap target is bgImage1, while the branch makes bgImage visible. A tap opens the
            // background color picker.
            holder.bgImage1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DiyBgThemeAdpter.this.openBgColorDialog();
                }
            });
            holder.bgColorSlider.setOnColorChangeListener(new BgColorChangeListener());

        } else if (items.get(items.get(position).getPosition()).getFrom().contains("blur")) {
            Log.w("msg", "blur " + position);
            holder.backgroundPreview.setVisibility(View.GONE);
            holder.textColorPreview.setVisibility(View.GONE);
            holder.blurPreview.setVisibility(View.VISIBLE);
            holder.bgPreview.setVisibility(View.GONE);
            // Restores the stored raw progress and its percentage label, both defaulting to 0.
            // This happens before this bind's listener is attached, so a fresh row does not
            // re-save them.
            holder.blurSeekBar.setProgress(PreferenceManager.getIntData(context, "blur_progress", 0));
            holder.blurText.setText(PreferenceManager.getIntData(context, "blur_progress_per", 0) + " %");
            // A new listener is attached on every bind, tied to this holder's label so the text
            // follows the seek bar.
            holder.blurSeekBar.setOnSeekBarChangeListener(new BlurProgressListener(holder.blurText));
        }
        return view;
    }

    @SuppressLint("ResourceType")
    public void openBgColorDialog() {
        // Builds a flower-style wheel picker with density 12 and an editable hex field. Selecting
        // on the wheel does nothing; only the OK button applies the color.
        ColorPickerDialogBuilder.with(this.context).setTitle("Choose Background Color").initialColor(this.initialColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int i) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            public void onClick(DialogInterface dialogInterface, int i, Integer[] numArr) {
                DiyBgThemeAdpter diyBgThemeAdpter = DiyBgThemeAdpter.this;
                diyBgThemeAdpter.selectedColor = i;

                // Clears the gif_select preference before the background color is applied.
                PreferenceManager.saveData(diyBgThemeAdpter.context, "gif_select", false);
                DiyBgThemeAdpter diyBgThemeAdpter1 = DiyBgThemeAdpter.this;
                // The chosen background color is also saved as the menu color through
                // displaymenuColor before DiyActivity receives it.
                diyBgThemeAdpter1.displaymenuColor(diyBgThemeAdpter1.selectedColor);
                DiyBgThemeAdpter diyBgThemeAdpter3 = DiyBgThemeAdpter.this;
                ((DiyActivity) diyBgThemeAdpter3.context).setBgcolor(diyBgThemeAdpter3.selectedColor);

                // Turns each non-null entry of numArr into a line of the form "\r\n#" plus
                // upper-case hex. For example, 0xFF2196F3 becomes "#FF2196F3". The builder is
                // created lazily on the first non-null entry.
                if (numArr != null) {
                    StringBuilder stringBuilder = null;
                    for (Integer num : numArr) {
                        if (num != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append(new StringBuilder("\r\n#")
                                    .append(Integer.toHexString(num).toUpperCase())
                                    .toString());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).showColorEdit(true).setColorEditTextColor(this.context.getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    public void openTextColorDialog() {
        // Same picker setup as the background dialog. On OK the color only goes to DiyActivity as
        // the key text color; nothing is written to preferences here.
        ColorPickerDialogBuilder.with(this.context).setTitle("Choose Text Color").initialColor(this.initialColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int i) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            public void onClick(DialogInterface dialogInterface, int i, Integer[] numArr) {
                DiyBgThemeAdpter.this.selectedColor = i;
                ((DiyActivity) DiyBgThemeAdpter.this.context).setKeyboardTextColor(DiyBgThemeAdpter.this.selectedColor);

                if (numArr != null) {
                    StringBuilder stringBuilder = null;
                    for (Integer num : numArr) {
                        if (num != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append(new StringBuilder("\r\n#").append(Integer.toHexString(num).toUpperCase()).toString());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).showColorEdit(true).setColorEditTextColor(this.context.getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    @SuppressLint("ResourceType")
    public void openmenuDialog() {
        // Opened by MenuColorClickListener. On OK the color is persisted through displaymenuColor
        // first and then applied as the menu color.
        ColorPickerDialogBuilder.with(this.context).setTitle("Choose Color").initialColor(this.initialColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int i) {
            }
        }).setPositiveButton("ok", new ColorPickerClickListener() {
            public void onClick(DialogInterface dialogInterface, int i, Integer[] numArr) {
                DiyBgThemeAdpter diyBgThemeAdpter = DiyBgThemeAdpter.this;
                diyBgThemeAdpter.selectedColor = i;
                diyBgThemeAdpter.displaymenuColor(diyBgThemeAdpter.selectedColor);
                ((DiyActivity) DiyBgThemeAdpter.this.context).setMenu_Color(DiyBgThemeAdpter.this.selectedColor);
                if (numArr != null) {
                    StringBuilder stringBuilder = null;
                    for (Integer num : numArr) {
                        if (num != null) {
                            if (stringBuilder == null) {
                                stringBuilder = new StringBuilder("Color List:");
                            }
                            stringBuilder.append(new StringBuilder("\r\n#").append(Integer.toHexString(num).toUpperCase()).toString());
                        }
                    }
                }
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).showColorEdit(true).setColorEditTextColor(this.context.getResources().getColor(android.R.color.holo_blue_bright)).build().show();
    }

    /**
     * Receives background slider moves. After the first callback, each move saves the slider
     * position, clears gif_select and applies the color to DiyActivity.
     */
    public class BgColorChangeListener implements ColorSeekBar.OnColorChangeListener {
        public BgColorChangeListener() {
        }

        public void onColorChangeListener(int progress, int width, int color) {
            // selectedColor is updated even on the skipped first callback.
            DiyBgThemeAdpter.this.selectedColor = color;
            // The first callback comes from the initial setup and is ignored
            if (DiyBgThemeAdpter.this.bgColorChanged) {
                // The saved position is read back by ViewHolder on the next inflate, with 15 as
                // the default.
                PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "colorBarBgPosition", progress);
                PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "gif_select", false);
                DiyBgThemeAdpter diyBgThemeAdpter1 = DiyBgThemeAdpter.this;
                ((DiyActivity) diyBgThemeAdpter1.context).setBgcolor(diyBgThemeAdpter1.selectedColor);
                return;
            }
            DiyBgThemeAdpter.this.bgColorChanged = true;
        }
    }

    /**
     * Applies blur live as the seek bar moves and keeps the raw value and a percentage in
     * preferences.
     */
    public class BlurProgressListener implements SeekBar.OnSeekBarChangeListener {
        public CustomTextViewSubTitle progressLabel;

        public BlurProgressListener(CustomTextViewSubTitle customTextViewSubTitle) {
            this.progressLabel = customTextViewSubTitle;
        }

        public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            int progress = seekBar.getProgress();
            ((DiyActivity) context).setImageBlur(progress);
            // Integer scaling in which progress 25 maps to 100 percent. For example, progress 10
            // gives 1000 / 25 = 40, and progress 1 gives 4.
            int percentage = (progress * 100) / 25;
            // Both values are saved on every change so getView can restore the bar and its label
            // on the next bind.
            PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "blur_progress", progress);
            PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "blur_progress_per", percentage);
            this.progressLabel.setText(percentage + "%");
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Works like BgColorChangeListener but uses the static Data.checkMenuColor as its skip flag.
     * Once armed, each move saves colorBarMenuPosition and the color itself, then applies it to
     * DiyActivity.
     */
    public class MenuColorChangeListener implements ColorSeekBar.OnColorChangeListener {
        public MenuColorChangeListener() {
        }

        public void onColorChangeListener(int progress, int width, int color) {
            DiyBgThemeAdpter.this.selectedColor = color;
            if (Data.checkMenuColor) {
                PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "colorBarMenuPosition", progress);
                DiyBgThemeAdpter diyBgThemeAdpter1 = DiyBgThemeAdpter.this;
                diyBgThemeAdpter1.displaymenuColor(diyBgThemeAdpter1.selectedColor);
                DiyBgThemeAdpter diyBgThemeAdpter2 = DiyBgThemeAdpter.this;
                ((DiyActivity) diyBgThemeAdpter2.context).setMenu_Color(diyBgThemeAdpter2.selectedColor);
                return;
            }
            // Arming the static flag here also affects any other adapter instance until a
            // constructor clears it again.
            Data.checkMenuColor = true;
        }
    }

    /**
     * Opens the menu color picker when the menu panel's bgImage is tapped.
     */
    public class MenuColorClickListener implements View.OnClickListener {
        public MenuColorClickListener() {
        }

        public void onClick(View view) {
            DiyBgThemeAdpter.this.openmenuDialog();
        }
    }

    /**
     * Skips its first callback via textColorChanged. After that, each move saves
     * colorBarTextPosition and applies the color as the key text color, without saving the color
     * value itself.
     */
    public class TextColorChangeListener implements ColorSeekBar.OnColorChangeListener {
        public TextColorChangeListener() {
        }

        public void onColorChangeListener(int progress, int width, int color) {
            DiyBgThemeAdpter.this.selectedColor = color;
            if (DiyBgThemeAdpter.this.textColorChanged) {
                PreferenceManager.saveData(DiyBgThemeAdpter.this.context, "colorBarTextPosition", progress);
                DiyBgThemeAdpter diyBgThemeAdpter1 = DiyBgThemeAdpter.this;
                ((DiyActivity) diyBgThemeAdpter1.context).setKeyboardTextColor(diyBgThemeAdpter1.selectedColor);
                return;
            }
            DiyBgThemeAdpter.this.textColorChanged = true;
        }
    }

    /**
     * Opens the text color picker when textColorImage is tapped.
     */
    public class TextColorClickListener implements View.OnClickListener {
        public TextColorClickListener() {
        }

        public void onClick(View view) {
            DiyBgThemeAdpter.this.openTextColorDialog();
        }
    }

    /**
     * Looks up the views of all four panels at once, because getView only toggles their visibility
     * rather than inflating per mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout backgroundPreview;
        public ColorSeekBar bgColorSlider;
        public ImageView bgImage;
        public ImageView bgImage1;
        public LinearLayout bgPreview;
        public SeekBar blurSeekBar;
        public LinearLayout blurPreview;
        public CustomTextViewSubTitle blurText;
        public ColorSeekBar menuColorSlider;
        public ImageView textColorImage;
        public LinearLayout textColorPreview;
        public ColorSeekBar textColorSlider;

        public ViewHolder(View view) {
            super(view);
            this.backgroundPreview = view.findViewById(R.id.background_preview);
            this.bgImage = view.findViewById(R.id.bg_img);
            this.bgImage1 = view.findViewById(R.id.bg_img1);
            this.bgPreview = view.findViewById(R.id.bg_preview);
            this.blurSeekBar = view.findViewById(R.id.blur_image);
            this.blurPreview = view.findViewById(R.id.blur_preview);
            this.blurText = view.findViewById(R.id.blur_txt);
            this.menuColorSlider = view.findViewById(R.id.colorSlider);
            this.bgColorSlider = view.findViewById(R.id.colorSlider1);
            this.textColorImage = view.findViewById(R.id.textColor_img);
            this.textColorPreview = view.findViewById(R.id.textColor_preview);
            this.textColorSlider = view.findViewById(R.id.textcolorSlider);
            // All three sliders get the same setup: 100 positions, material_colors seeds, bar
            // height 3, thumb height 20 and margin 10. Each restores its own saved position,
            // defaulting to 15.
            this.textColorSlider.setMaxPosition(100);
            this.textColorSlider.setColorSeeds(R.array.material_colors);
            this.textColorSlider.setColorBarPosition(PreferenceManager.getIntData(DiyBgThemeAdpter.this.context, "colorBarTextPosition", 15));
            this.textColorSlider.setBarHeight(3.0f);
            this.textColorSlider.setThumbHeight(20.0f);
            this.textColorSlider.setBarMargin(10.0f);
            this.menuColorSlider.setMaxPosition(100);
            this.menuColorSlider.setColorSeeds(R.array.material_colors);
            this.menuColorSlider.setColorBarPosition(PreferenceManager.getIntData(DiyBgThemeAdpter.this.context, "colorBarMenuPosition", 15));
            this.menuColorSlider.setBarHeight(3.0f);
            this.menuColorSlider.setThumbHeight(20.0f);
            this.menuColorSlider.setBarMargin(10.0f);
            this.bgColorSlider.setMaxPosition(100);
            this.bgColorSlider.setColorSeeds(R.array.material_colors);
            this.bgColorSlider.setColorBarPosition(PreferenceManager.getIntData(DiyBgThemeAdpter.this.context, "colorBarBgPosition", 15));
            this.bgColorSlider.setBarHeight(3.0f);
            this.bgColorSlider.setThumbHeight(20.0f);
            this.bgColorSlider.setBarMargin(10.0f);
        }
    }
}
