// Stand-in for flask colorpicker (com.flask.colorpicker): a dialog with a colour wheel for picking a colour.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

import java.util.Locale;

/**
 * Builds the colour dialog: a colour wheel, optionally a field showing the picked colour as
 * #AARRGGBB where a colour can also be typed, and the two buttons. Each pick (a wheel touch or a
 * valid typed colour) goes to the OnColorSelectedListener; the positive button hands the picked
 * colour to the ColorPickerClickListener.
 */
public class ColorPickerDialogBuilder {

    public final Context context;
    public String title;
    public int initialColor = 0xFFFFFFFF;
    public ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    public int density = 10;
    public OnColorSelectedListener onColorSelectedListener;
    public CharSequence positiveText;
    public ColorPickerClickListener positiveListener;
    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;
    public boolean showColorEdit;
    public Integer colorEditTextColor;

    public ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.onColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, ColorPickerClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean showColorEdit) {
        this.showColorEdit = showColorEdit;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        this.colorEditTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        // The dialog holds only the wheel and the optional colour field; the library's builder can
        // also add lightness and alpha sliders, which this one never does.
        final ColorPickerView pickerView = new ColorPickerView(context);
        pickerView.setDensity(density);
        pickerView.setWheelType(wheelType);
        pickerView.setSelectedColor(initialColor);
        layout.addView(pickerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText colorEdit = showColorEdit ? new EditText(context) : null;
        final boolean[] updating = {false};
        if (colorEdit != null) {
            colorEdit.setSingleLine();
            colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
            if (colorEditTextColor != null) colorEdit.setTextColor(colorEditTextColor);
            colorEdit.setText(hex(initialColor));
            colorEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (updating[0]) return;
                    Integer color = parse(s.toString());
                    if (color == null) return;
                    pickerView.setSelectedColor(color);
                    if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(color);
                }
            });
            layout.addView(colorEdit, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        pickerView.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                if (colorEdit != null) {
                    updating[0] = true;
                    colorEdit.setText(hex(selectedColor));
                    updating[0] = false;
                }
                if (onColorSelectedListener != null) onColorSelectedListener.onColorSelected(selectedColor);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        builder.setView(layout);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int color = pickerView.getSelectedColor();
                    // allColors holds just the picked colour here, while the library passes all
                    // the colours its builder was given, for which this stub has no setter.
                    if (positiveListener != null) positiveListener.onClick(dialog, color, new Integer[]{color});
                }
            });
        }
        if (negativeText != null) builder.setNegativeButton(negativeText, negativeListener);
        return builder.create();
    }

    public static String hex(int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    /** A typed colour: #RRGGBB or #AARRGGBB, with or without the '#'; null if it is neither. */
    public static Integer parse(String text) {
        String digits = text.trim();
        if (digits.startsWith("#")) digits = digits.substring(1);
        if (digits.length() != 6 && digits.length() != 8) return null;
        try {
            long value = Long.parseLong(digits, 16);
            if (digits.length() == 6) value |= 0xFF000000L;
            return (int) value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
