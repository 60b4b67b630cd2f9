package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * A word list that is loaded once from a stream. Each line of the list starts with a word; any
 * further tokens on the line are ignored. Lookups ignore case.
 */
public abstract class Dictionary {

    private final String dictionaryName;
    private final Set<String> words = new HashSet<>();

    protected Dictionary(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    protected abstract InputStream openWordList() throws IOException;

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void loadDictionary() throws IOException {
        Set<String> read = new HashSet<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(openWordList(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.trim().split("\\s+");
                if (!tokens[0].isEmpty()) {
                    read.add(tokens[0].toLowerCase(Locale.ROOT));
                }
            }
        }
        synchronized (words) {
            words.addAll(read);
        }
    }

    public boolean isValidWord(CharSequence word) {
        if (word == null) {
            return false;
        }
        synchronized (words) {
            return words.contains(word.toString().toLowerCase(Locale.ROOT));
        }
    }
}
