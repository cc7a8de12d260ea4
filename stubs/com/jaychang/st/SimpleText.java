/*
 * A small working replacement for jaychang's SimpleText (not served): a SpannableString in which
 * first(text) selects the first occurrence of a text and textColor(colorRes) colours the selected
 * range. The colour is a resource id, so its span is in the text at once and takes its colour when
 * the text is shown: whoever shows it calls resolveColors(context) first (DialogHelper does).
 */
package com.jaychang.st;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.core.content.ContextCompat;

public class SimpleText extends SpannableString {
    private int start;
    private int end;

    private SimpleText(String text) {
        super(text);
    }

    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    /** Selects the first occurrence of the text; nothing is selected when it does not occur. */
    public SimpleText first(String target) {
        int index = toString().indexOf(target);
        start = index < 0 ? 0 : index;
        end = index < 0 ? 0 : index + target.length();
        return this;
    }

    /** Colours the selected range with the colour resource colorRes. */
    public SimpleText textColor(int colorRes) {
        if (end > start) {
            setSpan(new ColorResSpan(colorRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Looks up the colours of the textColor spans in the given context; returns this text. */
    public SimpleText resolveColors(Context context) {
        for (ColorResSpan span : getSpans(0, length(), ColorResSpan.class)) {
            span.color = ContextCompat.getColor(context, span.colorRes);
            span.resolved = true;
        }
        return this;
    }

    private static class ColorResSpan extends CharacterStyle implements UpdateAppearance {
        final int colorRes;
        int color;
        boolean resolved;

        ColorResSpan(int colorRes) {
            this.colorRes = colorRes;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (resolved) {
                paint.setColor(color);
            }
        }
    }
}
