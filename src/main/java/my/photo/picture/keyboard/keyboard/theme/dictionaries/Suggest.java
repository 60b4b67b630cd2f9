package my.photo.picture.keyboard.keyboard.theme.dictionaries;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import my.photo.picture.keyboard.keyboard.theme.nextword.NextWordDictionary;
import my.photo.picture.keyboard.keyboard.theme.nextword.Word;

/**
 * Answers whether a word is known, from the dictionaries loaded for the keyboard and from the
 * user dictionary; corrects unknown words and offers the words that follow the last one. The
 * user dictionary is kept in its own preferences file, so it survives a restart.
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

    /** A word was finished (by a space): the next words offered are those that follow it. */
    public void setPreviousWord(String word) {
        previousWord = word == null || word.isEmpty() ? null : word.toLowerCase(Locale.ROOT);
    }

    /** The words that follow the last finished word, none at the start of a sentence. */
    public List<String> getNextWords(NextWordDictionary nextWordDictionary, int max) {
        List<String> next = new ArrayList<>();
        if (previousWord == null || nextWordDictionary == null) {
            return next;
        }
        for (Word word : nextWordDictionary.getNextWords(previousWord)) {
            if (next.size() >= max) {
                break;
            }
            next.add(word.getWord());
        }
        return next;
    }

    /**
     * With correction on, a typed word of at least minWordLength letters that no dictionary knows
     * is replaced by the closest of the given words: at most maxLengthDiff letters longer or
     * shorter, and at most maxDistance edits (insert, delete, replace) away. Null when there is
     * nothing to correct.
     */
    public String getCorrection(CharSequence typed, List<String> words) {
        if (!correctionEnabled || typed == null || typed.length() < minWordLength || isValidWord(typed)) {
            return null;
        }
        String lower = typed.toString().toLowerCase(Locale.ROOT);
        String best = null;
        int bestDistance = maxDistance + 1;
        for (String word : words) {
            if (word == null || Math.abs(word.length() - lower.length()) > maxLengthDiff) {
                continue;
            }
            int distance = editDistance(lower, word.toLowerCase(Locale.ROOT));
            if (distance < bestDistance) {
                best = word;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static int editDistance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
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
