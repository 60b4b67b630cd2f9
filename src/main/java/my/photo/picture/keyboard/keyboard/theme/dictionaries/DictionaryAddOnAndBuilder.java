/*
 * Describes one word list, either an app asset or a file on disk, and builds a Dictionary that
 * reads it. Each static factory leaves exactly one of the two sources non-null, and
 * createDictionary uses that same test both to name the dictionary and to choose how its stream is
 * opened.
 */
package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Describes one word list (an asset of the app, or a downloaded file) and builds its Dictionary.
 */
public class DictionaryAddOnAndBuilder {

    private final Context context;
    private final String assetName;
    private final String filePath;

    private DictionaryAddOnAndBuilder(Context context, String assetName, String filePath) {
        // The application context is stored, so a builder made from an activity does not keep that
        // activity reachable.
        this.context = context.getApplicationContext();
        this.assetName = assetName;
        this.filePath = filePath;
    }

    public static DictionaryAddOnAndBuilder fromAsset(Context context, String assetName) {
        return new DictionaryAddOnAndBuilder(context, assetName, null);
    }

    public static DictionaryAddOnAndBuilder fromFile(Context context, String filePath) {
        return new DictionaryAddOnAndBuilder(context, null, filePath);
    }

    public Dictionary createDictionary() {
        // The dictionary's name is the asset name or the absolute file path, so two dictionaries
        // made from different sources get different names.
        String name = assetName != null ? assetName : filePath;
        return new Dictionary(name) {
            @Override
            protected InputStream openWordList() throws IOException {
                // A fresh stream is opened on each load, and Dictionary.loadDictionary closes it
                // in its try-with-resources.
                return assetName != null ? context.getAssets().open(assetName) : new FileInputStream(filePath);
            }
        };
    }
}
