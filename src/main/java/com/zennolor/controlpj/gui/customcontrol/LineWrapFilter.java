package com.zennolor.controlpj.gui.customcontrol;

import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.EditText;

/**
 * An input filter class.
 */
public class LineWrapFilter implements InputFilter {

    final private EditText editText;

    /**
     * constructor
     *
     * @param editText
     */
    public LineWrapFilter(EditText editText) {

        this.editText = editText;
    }

    /**
     * Inserts a line separator before the first character that would overflow the field width.
     * Width is measured from the start of the inserted text or its last line break, not from text
     * already in the field. A field that has no width yet (not laid out) gets no separators.
     */
    @Override
    public CharSequence filter(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        TextPaint paint = editText.getPaint();
        int availableWidth =
                editText.getWidth() - editText.getCompoundPaddingLeft() - editText.getCompoundPaddingRight();

        SpannableStringBuilder bsb = new SpannableStringBuilder();
        int ls = start; // line start index in for source text

        for (int i = start; i < end; i++) {
            if (0 < availableWidth && availableWidth < Layout.getDesiredWidth(source, ls, i + 1, paint)) {
                // 行最大幅を超える場合、先に入力されていた分の最後に改行を挟み込む。
                bsb.append(source.subSequence(ls, i));
                bsb.append(System.lineSeparator());
                // The overflowing character begins the next line.
                ls = i;
            } else if (System.lineSeparator().charAt(0) == source.charAt(i)) {
                // 改行を検出した場合
                //処理済みの部分までの文字列をコピーする。
                bsb.append(source.subSequence(ls, i));
                // Measuring restarts at the line break, which is kept in the output.
                ls = i;
            }
        }

        if (ls < end) {
            bsb.append(source.subSequence(ls, end));
        }

        return bsb;
    }
}
