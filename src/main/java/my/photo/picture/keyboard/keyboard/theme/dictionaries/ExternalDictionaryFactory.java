package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import android.content.Context;

import com.seltetra.theme_keyboard.staticData.Data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the word lists the keyboard loads: the app's own English word list, and the dictionary
 * files downloaded from the dictionary screen (Data.file_path/Dictionary/NAME.txt).
 */
public class ExternalDictionaryFactory {

    public static final String WORD_LIST_ASSET = "word_new.txt";

    public List<DictionaryAddOnAndBuilder> getBuildersForKeyboard(Context context) {
        List<DictionaryAddOnAndBuilder> builders = new ArrayList<>();
        builders.add(DictionaryAddOnAndBuilder.fromAsset(context, WORD_LIST_ASSET));
        File[] downloaded = new File(Data.file_path, "Dictionary").listFiles();
        if (downloaded != null) {
            for (File file : downloaded) {
                if (file.isFile() && file.getName().endsWith(".txt")) {
                    builders.add(DictionaryAddOnAndBuilder.fromFile(context, file.getAbsolutePath()));
                }
            }
        }
        return builders;
    }
}
