/*
 * Handles the share button of a theme dialog. It dismisses the dialog, then asks the adapter to
 * share the theme at the stored position by its name and pack name, marked with the "sdcard"
 * source.
 */
package app.sound;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;

public class ShareThemeListener implements ThemeDialog.OnShareListener {
    public final MyThemeAdapter adapter;
    public final int position;

    public ShareThemeListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        adapter.shareApp(adapter.activity, MyThemeAdapter.staticThemeData.get(position).getName(), MyThemeAdapter.staticThemeData.get(position).packName, position, "sdcard");
    }
}
