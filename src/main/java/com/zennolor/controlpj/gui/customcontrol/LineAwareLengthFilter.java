/*
 * Caps input length like the standard length filter, but the cap grows by one for each line
 * separator already in the field's text. It is re-counted on every call, so the limit follows the
 * text as it changes. When an insertion is too long it is cut to the room left, never splitting a
 * surrogate pair.
 */
package com.zennolor.controlpj.gui.customcontrol;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * An input filter class.
 */
public class LineAwareLengthFilter extends InputFilter.LengthFilter {
    final private int baseLength;
    final private EditText editText;

    public LineAwareLengthFilter(EditText editText, int max) {
        super(max);
        this.editText = editText;
        baseLength = max;
    }

    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left is the cap minus the text that survives the replaced range. For example, with
        // a cap of 10 and 8 characters, replacing 2 of them leaves 10 - 6 = 4.
        int remainingCount = getMax() - (dest.length() - (dend - dstart));
        if (remainingCount <= 0) {
            return "";
        }

        if (remainingCount >= end - start) {
            return null;
        }

        source = source.subSequence(start, start + remainingCount);

        // サロゲートペアを途中でカットしないように対応
        if (Character.isHighSurrogate(source.charAt(remainingCount - 1))) {
            remainingCount--;
            if (remainingCount == 0) {
                return "";
            }
            source = source.subSequence(0, remainingCount);
        }

        return source;
    }

    // Line separators already in the text do not count against the limit.
    @Override
    public int getMax() {
        // Only the separator's first character is counted, once per occurrence in the current
        // text.
        final char lineListener = System.lineSeparator().charAt(0);
        int lineCount = 0;
        final char[] text = editText.getText().toString().toCharArray();

        for (char c : text) {
            if (lineListener == c) {
                lineCount++;
            }
        }

        return baseLength + lineCount;
    }
}
