// Stand-in for flask colorpicker (com.flask.colorpicker): a dialog with a colour wheel for picking a colour.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Told when the dialog's positive button is pressed, with the colour picked and all the colours
 * the dialog holds (here one: the picked colour).
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
