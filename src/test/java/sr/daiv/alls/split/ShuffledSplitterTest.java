/*
 * Checks WordSegmenter, which cuts text into the pieces of the word-order practice: segment
 * returns the pieces shuffled and fills wordCounts with each piece's original position. split
 * sorts both so the expected strings do not depend on the shuffle, and a repeated piece keeps each
 * later place under a key of piece, @ and index.
 */
package sr.daiv.alls.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import sr.daiv.alls.activity.detail.WordSegmenter;

/** Pieces of the word-order practice, cut as DetailActivity cuts them (through WordSegmenter). */
public class ShuffledSplitterTest {
    private final WordSegmenter segmenter = new WordSegmenter();

    /** The pieces, sorted, then the position map, sorted by key. */
    private String split(String text) {
        List<String> pieces = new ArrayList<>(segmenter.segment(text));
        Collections.sort(pieces);
        // wordCounts is read right after segment, so it holds the map of that call.
        return pieces + " " + new TreeMap<>(segmenter.wordCounts);
    }

    @Test
    public void spacedTextGivesWordsShortTextCharsLongTextChunks() {
        // Spaced text splits on spaces and tabs with the leading blank dropped; the four-character
        // text gives single characters; the longer text gives chunks of two characters in order,
        // such as 今日 at 0 and はい at 1.
        assertEquals("[later, see, you] {later=2, see=0, you=1}", split(" see you\tlater"));
        assertEquals("[う, お, は, よ] {う=3, お=0, は=1, よ=2}", split("おはよう"));
        assertEquals("[。, い天, すね, はい, 今日, 気で] {。=5, い天=2, すね=4, はい=1, 今日=0, 気で=3}",
                split("今日はいい天気ですね。"));
    }

    @Test
    public void aRepeatedPieceKeepsEachPlaceUnderPieceAtIndex() {
        // The first a keeps the plain key at 0; the later ones become a@2 and a@3.
        assertEquals("[a, a, a, b] {a=0, a@2=2, a@3=3, b=1}", split("a b a a"));
        assertEquals("[こ, こ, に, ん] {こ=0, こ@3=3, に=2, ん=1}", split("こんにこ"));
    }

    @Test
    public void piecesComeBackShuffled() {
        List<String> order = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8");
        boolean moved = false;
        for (int i = 0; i < 20; i++) {
            // Twenty tries of eight pieces: the test fails only if every try keeps the original
            // order.
            moved |= !segmenter.segment("12345678").equals(order);
        }
        assertTrue(moved);
    }
}
