/*
 * Keeps the words that followed each word, both in memory and in a per-locale text file in the
 * app's files folder. load replaces the map with the file's content, store merges new entries and
 * rewrites the whole file, and getNextWords reads only the map. All three methods are synchronized
 * on the instance, so a store on a background thread cannot interleave with a lookup. Until load
 * runs, every lookup returns an empty list.
 */
package my.photo.picture.keyboard.keyboard.theme.nextword;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The words that follow each word, kept per locale in the file next_words_LOCALE.txt of the
 * app's files folder. Each line holds a word and its followers as "follower:frequency".
 */
public class NextWordDictionary {

    private final File file;
    private final Map<String, NextWordsContainer> nextWords = new HashMap<>();

    public NextWordDictionary(Context context, String locale) {
        file = new File(context.getFilesDir(), "next_words_" + locale + ".txt");
    }

    public synchronized void load() {
        // The map is cleared first, so a missing file leaves it empty instead of keeping stale
        // entries.
        nextWords.clear();
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: the line "the cat:3 dog:1" maps "the" to the followers cat with weight
                // 3 and dog with weight 1.
                String[] tokens = line.split(" ");
                List<Word> followers = new ArrayList<>();
                for (int i = 1; i < tokens.length; i++) {
                    // lastIndexOf splits on the last colon, so "a:b:2" gives the word "a:b" with
                    // weight 2. A token with no colon or a non-numeric weight throws, and the
                    // catch below ends the load, keeping the lines already read.
                    int colon = tokens[i].lastIndexOf(':');
                    followers.add(new Word(tokens[i].substring(0, colon), Integer.parseInt(tokens[i].substring(colon + 1))));
                }
                // If a word appears again on a later line, that line replaces its earlier entry.
                nextWords.put(tokens[0], new NextWordsContainer(tokens[0], followers));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Adds the given words to those loaded (a word given again replaces its followers) and writes them all. */
    public synchronized void store(Map<String, NextWordsContainer> words) {
        nextWords.putAll(words);
        // FileOutputStream truncates the file, so it is rewritten from every entry in memory, in
        // the map's iteration order.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            for (NextWordsContainer container : nextWords.values()) {
                StringBuilder line = new StringBuilder(container.word);
                for (Word next : container.getNextWordSuggestions()) {
                    line.append(' ').append(next.getWord()).append(':').append(next.getFrequency());
                }
                writer.write(line.append('\n').toString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<Word> getNextWords(String word) {
        NextWordsContainer container = nextWords.get(word);
        // The container's own list is returned, not a copy.
        return container == null ? Collections.<Word>emptyList() : container.getNextWordSuggestions();
    }
}
