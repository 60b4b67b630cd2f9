package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers whether a word is known, from the dictionaries loaded for the keyboard and from the
 * user dictionary. The user dictionary is kept in its own preferences file, so it survives a
 * restart.
 */
public class Suggest {

    private static final String USER_DICTIONARY_PREFS = "user_dictionary";
    private static final String USER_WORDS = "words";

    private final SharedPreferences userDictionary;
    private final List<Dictionary> dictionaries = new CopyOnWriteArrayList<>();
    private boolean correctionEnabled;
    private int maxLengthDiff;
    private int maxDistance;
    private int minWordLength;
    private String previousWord;

    public Suggest(Context context) {
        userDictionary = context.getApplicationContext().getSharedPreferences(USER_DICTIONARY_PREFS, Context.MODE_PRIVATE);
    }

    public void setCorrectionMode(boolean enabled, int maxLengthDiff, int maxDistance, int minWordLength) {
        this.correctionEnabled = enabled;
        this.maxLengthDiff = maxLengthDiff;
        this.maxDistance = maxDistance;
        this.minWordLength = minWordLength;
    }

    /** Forgets the word before the cursor, so next-word prediction starts a new sentence. */
    public void resetNextWordSentence() {
        previousWord = null;
    }

    public void setupSuggestionsForKeyboard(List<DictionaryAddOnAndBuilder> builders, DictionaryBackgroundLoader.Listener listener) {
        dictionaries.clear();
        for (DictionaryAddOnAndBuilder builder : builders) {
            Dictionary dictionary = builder.createDictionary();
            dictionaries.add(dictionary);
            DictionaryBackgroundLoader.loadDictionaryInBackground(listener, dictionary);
        }
    }

    public boolean isValidWord(CharSequence word) {
        if (word == null || word.length() == 0) {
            return false;
        }
        for (Dictionary dictionary : dictionaries) {
            if (dictionary.isValidWord(word)) {
                return true;
            }
        }
        return userDictionary.getStringSet(USER_WORDS, new HashSet<>()).contains(word.toString().toLowerCase(Locale.ROOT));
    }

    public void addWordToUserDictionary(String word) {
        Set<String> words = new HashSet<>(userDictionary.getStringSet(USER_WORDS, new HashSet<>()));
        if (words.add(word.toLowerCase(Locale.ROOT))) {
            userDictionary.edit().putStringSet(USER_WORDS, words).apply();
        }
    }
}
