package sr.daiv.alls.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keyword highlighting of the search hits, built as SearchRecycleAdapter builds it. */
@RunWith(RobolectricTestRunner.class)
public class SpanBuilderTest {

    private static String colours(String text) {
        Spanned s = (Spanned) SpanBuilder.from(text).delimiters("{}")
                .highlightColor(0xFFE6454A).normalColor(0xFF666666).build();
        StringBuilder out = new StringBuilder(s.toString()).append(' ');
        for (int i = 0; i < s.length(); i++) {
            ForegroundColorSpan[] spans = s.getSpans(i, i + 1, ForegroundColorSpan.class);
            out.append(spans.length == 1 && spans[0].getForegroundColor() == 0xFFE6454A ? 'H' : 'n');
        }
        return out.toString();
    }

    @Test
    public void everyDelimitedRangeIsHighlightedAndTheDelimitersGo() {
        assertEquals("你好吗你好 HHnHH", colours("{你好}吗{你好}"));
        assertEquals("我说你好吧 nnHHn", colours("我说{你好}吧"));
    }

    @Test
    public void textWithoutDelimitersIsAllNormal() {
        assertEquals("我说吧 nnn", colours("我说吧"));
    }
}
