package my.photo.picture.keyboard.keyboard.theme.nextword;

import java.util.List;

/** A word and the words that may follow it. */
public class NextWordsContainer {

    public final String word;
    private final List<Word> nextWords;

    public NextWordsContainer(String word, List<Word> nextWords) {
        this.word = word;
        this.nextWords = nextWords;
    }

    public List<Word> getNextWordSuggestions() {
        return nextWords;
    }
}
