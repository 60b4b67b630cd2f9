/*
 * Drives a single-row settings list on the DIY keyboard screen. The row shows a menu color picker
 * and slider, a key transparency slider or a key height slider, chosen by the from tag of a
 * CustomBgClass item. Each control saves its value through PreferenceManager and passes it
 * straight to the hosting DiyActivity, so the context must be that activity. Static fields in Data
 * and Utils are shared with other code: Data.isMenuColor and Data.checkMenuColor gate the color
 * slider, and Utils.transparentKeytmp holds the current transparency.
 */
package com.seltetra.theme_keyboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

import java.util.ArrayList;

public class DiyKeyThemeAdpter extends BaseAdapter {
    /**
     * It starts false, so when Data.isMenuColor is off the first color-slider callback only sets
     * this flag. Later callbacks save the bar position and apply the color as the activity
     * background.
     */
    public boolean bgColorChanged = false;

    public final LayoutInflater inflater;
    public Context context;
    public ArrayList<CustomBgClass> items;
    public int initialColor = Color.WHITE;
    /**
     * Holds the last color taken from the slider or from the picker's OK button. In the slider
     * path it can become the background color instead of the menu color.
     */
    public int menuColor;
    public int keyboardHeight;

    public DiyKeyThemeAdpter(Context context, ArrayList<CustomBgClass> model) {
        this.context = context;

        this.items = model;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // thirdScreenHeight is declared below with = 0, but field initializers run before the
        // constructor body, so this value is kept. For example, a 2400-pixel-tall display gives
        // 800.
        thirdScreenHeight = displayMetrics.heightPixels / 3;
    }

    @Override
    public int getCount() {
        // Always reports one row, so only position 0 is bound. items must hold at least one entry,
        // and the index returned by that entry's getPosition must also be valid in items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
     /**
      * Saves the color together with a flag marking that a custom menu color exists; the caller
      * updates the view through DiyActivity.
      */
     public void displaymenuColor(int color) {
        PreferenceManager.saveData(context, "menu_color_check", true);

        PreferenceManager.saveData(context, "menu_color", color);
    }
    // A third of the screen height, the base for the keyboard height
    public int thirdScreenHeight = 0;

    @Override
    @SuppressLint("WrongConstant")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder kept in its tag, so the lookups and slider setup in
        // ViewHolder run once per inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diy_key_raw_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.w("msg ", "key_trans _From------------" + items.get(position).getPosition());
        Log.w("msg ", "key_trans _From------------" + items.get(0).getFrom());

        // The branch follows the from tag of the item at index items.get(position).getPosition(),
        // not the item at position. Tags are tested by substring in the order menu_color,
        // key_trans, key_height.
        if (items.get(items.get(position).getPosition()).getFrom().contains("menu_color")) {
            // This shared flag makes MenuColorChangeListener treat slider changes as the menu
            // color rather than the background color.
            Data.isMenuColor = true;
            holder.bgImage.setVisibility(View.VISIBLE);
            holder.backgroundPreview.setVisibility(View.VISIBLE);
            holder.bgImage.setOnClickListener(new MenuColorClickListener());

            holder.colorSlider.setOnColorChangeListener(new MenuColorChangeListener());

            holder.keyTransPreview.setVisibility(View.GONE);//key transparency

        } else if (items.get(items.get(position).getPosition()).getFrom().contains("key_trans")) {

            holder.keyTransPreview.setVisibility(View.VISIBLE);//key transparency
            holder.keyHeightPreview.setVisibility(View.GONE);//key height
            holder.bgImage.setVisibility(View.GONE);//menu color
            holder.backgroundPreview.setVisibility(View.GONE);//Bg color

            // Transparency is held as 0 to 255 and shown as a whole percent; for example, 128
            // gives 12800 / 255 = 50%.
            holder.transparencyPercentage.setText(Utils.transparentKeytmp * 100 / 255 + "%");
            // The stored value is restored before the listener below is attached, so on a freshly
            // inflated row this does not run the new listener.
            holder.keyTransSeekBar.setProgress(Utils.transparentKeytmp);

            holder.keyTransSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // update TextView with value
                    Utils.transparentKeytmp = progress;
                    holder.transparencyPercentage.setText((Utils.transparentKeytmp * 100 / 255) + "%");
                    // Only the flag is saved here; the value itself goes to DiyActivity and stays
                    // in the shared Utils field.
                    PreferenceManager.saveData(context, "key_trans", true);
                    ((DiyActivity) context).setTransparncy(Utils.transparentKeytmp);//Set Key Transparency
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } else if (items.get(items.get(position).getPosition()).getFrom().contains("key_height")) {
            Log.w("msg", "key_height----------------");
            holder.keyTransPreview.setVisibility(View.GONE); //key transparency
            holder.keyHeightPreview.setVisibility(View.VISIBLE);//key height
            holder.bgImage.setVisibility(View.GONE);//menu_color
            holder.backgroundPreview.setVisibility(View.GONE);//bg color

            // Stored progress defaults to 50, the point where the offset passed to Utils.pxFromDp
            // below is zero.
            int savedminProgress = PreferenceManager.getIntData(context, "height_progress", 50);
            holder.keyHeightSeekBar.setProgress(savedminProgress);
            // A one-element array lets the anonymous listener update the percent, because captured
            // locals must be effectively final. Progress is scaled by 100 / 73, so 50 shows 5000 /
            // 73 = 68 %.
            int[] heightProgress = {PreferenceManager.getIntData(context, "height_progress", 50) * 100 / 73};
            holder.heightPercentage.setText(heightProgress[0] + " %");

            holder.keyHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.w("msg", "onProgressChange===");
                    PreferenceManager.saveData(context, "portrait_key_height", true);
                    // Progress 0 is saved as 1, but the percent and height below still use the raw
                    // 0.
                    if (progress == 0) {
                        PreferenceManager.saveData(context, "height_progress", 1);
                    } else {
                        PreferenceManager.saveData(context, "height_progress", progress);
                    }
                    heightProgress[0] = progress * 100 / 73;
                    holder.heightPercentage.setText(heightProgress[0] + " %");
                    // The offset from the midpoint 50 goes through Utils.pxFromDp and is added to
                    // thirdScreenHeight; progress under 50 passes a negative offset.
                    keyboardHeight = thirdScreenHeight + Utils.pxFromDp(context, progress - 50);
                    // Each change writes the same height under keyboardHeight, height and
                    // height_tmp, so these three keys stay equal after any move of this slider.
                    PreferenceManager.saveData(context, "keyboardHeight", keyboardHeight);
                    PreferenceManager.saveData(context, "height", keyboardHeight);
                    ((DiyActivity) context).setKey_height(keyboardHeight);
                    PreferenceManager.saveData(context, "height_tmp", keyboardHeight);

                }//Set Keyboard Height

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

    public class MenuColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            openmenuDialog();
        }
    }

    /**
     * The slider reports its bar position as m and its color as c; t is not read. The menu path
     * and the background path each skip their first callback by setting a flag, and each saves m
     * under its own key before applying c.
     */
    public class MenuColorChangeListener implements ColorSeekBar.OnColorChangeListener {

        @Override
        public void onColorChangeListener(int m, int t, int c) {

            menuColor = c;
            Log.w("msg ", " setMenu_Color11---------" + Data.isMenuColor);

            if (Data.isMenuColor) {
                Log.w("msg ", " C01221 setMenu_Color---------" + Data.checkMenuColor);
                // Data.checkMenuColor is shared state. While it is false, the callback only sets
                // it, so no color is saved or applied.
                if (Data.checkMenuColor) {
                    PreferenceManager.saveData(context, "colorBarMenuPosition", m);
                    displaymenuColor(menuColor);
                    ((DiyActivity) context).setMenu_Color(menuColor);//set Menu Color

                } else {
                    Data.checkMenuColor = true;//for set menu color in Layout
                }
            } else if (bgColorChanged) {
                PreferenceManager.saveData(context, "colorBarBgPosition", m);
                ((DiyActivity) context).setBgcolor(menuColor);//Set RootLayout Color

            } else {
                bgColorChanged = true;
            }

        }
    }

    /**
     * Opens a flower-wheel picker that starts from initialColor. Only OK applies the chosen color,
     * saving it through displaymenuColor and sending it to DiyActivity. Picking a color without
     * OK, or pressing cancel, changes nothing.
     */
    public void openmenuDialog() {

        ColorPickerDialogBuilder
                .with(context)
                .setTitle("Choose Color")
                .initialColor(initialColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)//for flower type choose color
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {

                        menuColor = lastSelectedColor;
                        displaymenuColor(menuColor);
                        ((DiyActivity) context).setMenu_Color(menuColor);//set Menu Color

                        StringBuilder sb = null;
                        if (allColors != null) {
                            for (Integer color : allColors) {
                                if (color != null) {
                                    if (sb == null) {
                                        sb = new StringBuilder("Color List:");
                                    }
                                    sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                                }
                            }
                        }

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .showColorEdit(true)
                .setColorEditTextColor(context.getResources().getColor(android.R.color.holo_blue_bright))
                .build()
                .show();
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold view references in this BaseAdapter's row tag.
     * It is an inner class because its constructor reads the adapter's context for the saved
     * slider position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewSubTitle transparencyPercentage, heightPercentage;
        public SeekBar keyTransSeekBar, keyHeightSeekBar;
        public ColorSeekBar colorSlider;


        public ViewHolder(View itemView) {
            super(itemView);

            //for key background layout
            keyTransPreview = itemView.findViewById(R.id.key_trans_preview);
            keyHeightPreview = itemView.findViewById(R.id.key_height_preview);
            backgroundPreview = itemView.findViewById(R.id.background_preview);
            bgImage = itemView.findViewById(R.id.bg_img);
            colorSlider = itemView.findViewById(R.id.colorSlider);
            keyTransSeekBar = itemView.findViewById(R.id.key_trans_seekBar);
            keyHeightSeekBar = itemView.findViewById(R.id.key_height_seekBar);
            transparencyPercentage = itemView.findViewById(R.id.percentage);
            heightPercentage = itemView.findViewById(R.id.height_percentage);


            // A range of 100 positions plus the stored colorBarMenuPosition, default 15, puts the
            // slider back where the menu path last saved it; colorBarBgPosition is not read here.
            colorSlider.setMaxPosition(100);
            colorSlider.setColorSeeds(R.array.material_colors);
            colorSlider.setColorBarPosition(PreferenceManager.getIntData(context, "colorBarMenuPosition", 15));
            colorSlider.setBarHeight(3.0f);
            colorSlider.setThumbHeight(20.0f);
            colorSlider.setBarMargin(10.0f);


        }


        public LinearLayout keyTransPreview;
        public LinearLayout keyHeightPreview;
        public LinearLayout backgroundPreview;
        public ImageView bgImage;

    }
}
