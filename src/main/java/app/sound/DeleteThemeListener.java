/*
 * Handles the delete button of a theme dialog by dismissing it and opening the adapter's delete
 * confirmation for the stored position, tagged as a downloaded theme.
 */
package app.sound;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;

public class DeleteThemeListener implements ThemeDialog.OnDeleteListener {
    public final MyThemeAdapter adapter;
    public final int position;

    public DeleteThemeListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        String packName = MyThemeAdapter.staticThemeData.get(position).packName;
        adapter.showDeleteDialog(position, "downloadedTheme");
    }
}
