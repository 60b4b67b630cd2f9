// Stand-in for flask colorpicker (com.flask.colorpicker): a dialog with a colour wheel for picking a colour.
package com.flask.colorpicker;

/**
 * Told each time the user picks a colour in the wheel or types one in the colour field.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
