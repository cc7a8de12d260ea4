package sr.daiv.alls.activity.detail;

import java.util.HashMap;
import java.util.List;

import sr.daiv.alls.split.ShuffledSplitter;

/**
 * Chooses how to break a sentence into pieces. wordCounts is cleared and refilled on every call.
 */
public class WordSegmenter extends ShuffledSplitter {

    public HashMap<String, Integer> wordCounts;
    {
        wordCounts = new HashMap<String, Integer>();
    }

    public List<String> segment(String sentence) {
        wordCounts.clear();
        // Sentences with spaces are split into words, short ones into characters, longer ones into chunks
        int wordCount = sentence.split("\\s+").length;
        if (wordCount >= 2) {
            return splitWords(sentence, wordCounts);
        } else if (sentence.toCharArray().length <= 8) {
            return splitChars(sentence, wordCounts);
        } else {
            return splitChunks(sentence, wordCounts);
        }
    }
}
