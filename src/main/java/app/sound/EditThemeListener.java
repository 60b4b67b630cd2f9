/*
 * Opens the DIY editor on a downloaded theme chosen from the theme dialog. It finds the theme's
 * folder under the download path by name and records that folder's config path and any font file
 * found there. It then reads the config through the adapter to resolve the pack name before
 * starting the editor. Any exception in these steps is swallowed, so the editor simply does not
 * open.
 */
package app.sound;

import android.content.Intent;

import com.seltetra.theme_keyboard.Dialog.ThemeDialog;
import com.seltetra.theme_keyboard.activity.DiyActivity;
import com.seltetra.theme_keyboard.adapter.MyThemeAdapter;
import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;

public class EditThemeListener implements ThemeDialog.OnEditListener {
    public final MyThemeAdapter adapter;
    public final int position;

    public EditThemeListener(MyThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(ThemeDialog dialog) {
        dialog.dismiss();
        try {
            String configString;
            // A one-element array holds the config path so it can be set inside the loop; it stays
            // null when no folder name matches.
            String[] configPathArr = new String[1];
            Intent intent = new Intent(adapter.activity, DiyActivity.class);
            intent.putExtra("thmeEdit", true);
            intent.putExtra("position", position);
            intent.putExtra("fromTheme", "sdcard");
            intent.putExtra("fromDiyList", false);
            intent.putExtra("keyPath", Data.Theme_Download_Path + MyThemeAdapter.staticThemeData.get(position).getName());
            intent.putExtra("folderName", MyThemeAdapter.staticThemeData.get(position).folderName);
            File dir = new File(Data.Theme_Download_Path);
            File[] listFile = dir.listFiles();
            // listFiles returns null when the download path is missing or is not a directory,
            // which throws here and ends the method through the catch.
            if (dir.listFiles().length > 0) {
                // Each folder is compared with the staticThemeData entry at position, whatever
                // the listing order.
                for (int i = 0; i < listFile.length; i++) {
                    File[] listFiles = listFile[i].listFiles();
                    if (MyThemeAdapter.staticThemeData.get(position).getName().equals(listFile[i].getName())) {
                        configPathArr[0] = Data.Theme_Download_Path + listFile[i].getName() + "/config";
                        for (File file : listFiles) {
                            // Font files are matched by extension in all-lowercase or
                            // all-uppercase only, so a name such as "a.Ttf" is not picked up; when
                            // a folder holds several fonts, the last one listed sets fontPath.
                            if (file.getName().endsWith(".ttf") || file.getName().endsWith(".otf") || file.getName().endsWith(".TTF") || file.getName().endsWith(".OTF")) {
                                intent.putExtra("fontPath", Data.Theme_Download_Path + listFile[i].getName() + "/" + file.getName());
                                if (!new File(Data.Theme_Download_Path + listFile[i].getName() + "/" + file.getName()).exists()) {
                                    adapter.new DownloadFont(file.getName()).execute(new Integer[0]);
                                }
                            }
                        }
                    }
                }
            }
            configString = adapter.loadJSONFromAsset(configPathArr[0]);
            intent.putExtra("packName", adapter.getDirectThemePackName(configString, intent));
            adapter.activity.startActivity(intent);
        } catch (Exception ignored) {

        }
    }
}
