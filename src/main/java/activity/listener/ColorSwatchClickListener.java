/*
 * Handles a tap on a color swatch in a picker dialog. The tapped position picks a color from the
 * supplied array, and that color becomes the global swipe color and is persisted under
 * "swipeColorCode". It is then painted onto the activity's swipe-color preview circle, and the
 * dialog closes.
 */
package activity.listener;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.seltetra.R;
import com.seltetra.theme_keyboard.Utility.Utils;
import com.seltetra.theme_keyboard.activity.PreferenceActivity;
import com.seltetra.theme_keyboard.preference.PreferenceManager;

public class ColorSwatchClickListener implements AdapterView.OnItemClickListener {
    public final PreferenceActivity preferenceActivity;
    public final int[] colorCodes;
    public final Dialog dialog;

    public ColorSwatchClickListener(PreferenceActivity activity,
                                    int[] codes,
                                    Dialog dialog) {
        this.preferenceActivity = activity;
        this.colorCodes = codes;
        this.dialog = dialog;

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes colorCodes directly, so the adapter's items must match this array
        // in order and length, or an out-of-range tap throws.
        Utils.swipeColorCode = colorCodes[i];
        PreferenceManager.saveData(preferenceActivity, "swipeColorCode", Utils.swipeColorCode);
        // The circle drawable is recolored with the chosen color and then set as the preview's
        // background.
        GradientDrawable drawable = (GradientDrawable) preferenceActivity.getResources().getDrawable(R.drawable.circular_shape);
        // white falls back to the default swipe color
        drawable.setColor(Utils.swipeColorCode == Color.WHITE ? -14521120 : Utils.swipeColorCode);
        preferenceActivity.swipeColorView.setBackground(drawable);
        dialog.dismiss();
    }
}
