/*
 * Connects the theme list adapter's error callback to the list activity: when the adapter calls
 * show, the activity that owns the given ThemeLoadTask displays its no-data layout.
 */
package activity.listener;

import com.seltetra.theme_keyboard.activity.DiyThemeListActivity;
import com.seltetra.theme_keyboard.adapter.DiyListThemeAdapter;

public class ErrorLayoutListener implements DiyListThemeAdapter.showerrorlayoutinterface {
    public final DiyThemeListActivity.ThemeLoadTask controller;

    public ErrorLayoutListener(DiyThemeListActivity.ThemeLoadTask controller) {
        this.controller = controller;
    }

    @Override
    public void show() {
        controller.diyThemeListActivity.showNoDataFound();
    }
}
