package sr.daiv.alls.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a text whose keywords are marked by delimiters, e.g. "{你好}吗" with delimiters "{}":
 * the text between an opening and a closing delimiter gets the highlight colour, the rest the
 * normal colour, and the delimiters are removed. A one-character delimiter string ("#") both
 * opens and closes. An opening delimiter that is never closed stays, with the rest, as normal text.
 */
public class SpanBuilder {

    private String text;
    private char open = '{';
    private char close = '}';
    private int normalColor = 0xFF000000;
    private int highlightColor = 0xFFFF0000;

    private SpanBuilder(String text) {
        this.text = text;
    }

    public static SpanBuilder from(String text) {
        return new SpanBuilder(text);
    }

    public SpanBuilder delimiters(String delimiters) {
        open = delimiters.charAt(0);
        close = delimiters.charAt(delimiters.length() - 1);
        return this;
    }

    public SpanBuilder normalColor(int color) {
        normalColor = color;
        return this;
    }

    public SpanBuilder highlightColor(int color) {
        highlightColor = color;
        return this;
    }

    public CharSequence build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        StringBuilder part = new StringBuilder();
        boolean inside = false;
        for (char c : text.toCharArray()) {
            if (!inside && c == open) {
                append(builder, part, normalColor);
                inside = true;
            } else if (inside && c == close) {
                append(builder, part, highlightColor);
                inside = false;
            } else {
                part.append(c);
            }
        }
        if (inside) {
            part.insert(0, open);
        }
        append(builder, part, normalColor);
        return builder;
    }

    private static void append(SpannableStringBuilder builder, StringBuilder part, int color) {
        if (part.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(part);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        part.setLength(0);
    }
}
