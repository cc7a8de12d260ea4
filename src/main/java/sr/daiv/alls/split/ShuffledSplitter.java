package sr.daiv.alls.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Breaks a sentence into pieces for the word-order practice and returns them shuffled. Each
 * piece's right place (0-based) goes into positions under the piece itself; a piece that appears
 * again goes in as "piece@index", so every place of a repeated piece is kept.
 */
public class ShuffledSplitter {

    /**
     * Long texts are cut into at most this many chunks of equal length (the last may be shorter).
     */
    private static final int MAX_CHUNKS = 8;

    /**
     * Pieces are the words between whitespace.
     */
    protected List<String> splitWords(String text, HashMap<String, Integer> positions) {
        List<String> pieces = new ArrayList<String>();
        Collections.addAll(pieces, text.trim().split("\\s+"));
        return shuffle(pieces, positions);
    }

    /**
     * Pieces are the single characters.
     */
    protected List<String> splitChars(String text, HashMap<String, Integer> positions) {
        List<String> pieces = new ArrayList<String>();
        for (char c : text.toCharArray()) {
            pieces.add(String.valueOf(c));
        }
        return shuffle(pieces, positions);
    }

    /**
     * Pieces are runs of ceil(length / MAX_CHUNKS) characters, e.g. 10 characters give chunks of 2.
     */
    protected List<String> splitChunks(String text, HashMap<String, Integer> positions) {
        int size = (text.length() + MAX_CHUNKS - 1) / MAX_CHUNKS;
        List<String> pieces = new ArrayList<String>();
        for (int i = 0; i < text.length(); i += size) {
            pieces.add(text.substring(i, Math.min(i + size, text.length())));
        }
        return shuffle(pieces, positions);
    }

    private List<String> shuffle(List<String> pieces, HashMap<String, Integer> positions) {
        for (int i = 0; i < pieces.size(); i++) {
            String piece = pieces.get(i);
            if (positions.containsKey(piece)) {
                positions.put(piece + "@" + i, i);
            } else {
                positions.put(piece, i);
            }
        }
        Collections.shuffle(pieces);
        return pieces;
    }
}
