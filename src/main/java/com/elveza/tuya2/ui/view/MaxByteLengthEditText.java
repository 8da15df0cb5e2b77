/*
 * Installs an InputFilter that counts the bytes of the text kept outside the replaced range. It
 * then lets the new characters in one at a time while the total stays within the limit, and cuts
 * the input at the first character that doesn't fit.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that refuses input beyond a byte length, counting a non-ASCII character as two bytes
 * and an ASCII character as one.
 */
public class MaxByteLengthEditText extends EditText {

    public MaxByteLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxByteLength(final int maxByteLength) {
        // The whole filter array is replaced, so any filter set earlier is dropped.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // e.g. with a limit of 10 and "cd" of "abcdef" being replaced, 4 bytes are kept,
                // so up to 6 bytes of the new input get in.
                int kept = byteLength(dest, 0, dstart) + byteLength(dest, dend, dest.length());
                int i = start;
                while (i < end && kept + byteLength(source, i, i + 1) <= maxByteLength) {
                    kept += byteLength(source, i, i + 1);
                    i++;
                }
                // null keeps the whole input; otherwise only the part that fits.
                return i == end ? null : source.subSequence(start, i);
            }
        }});
    }

    private static int byteLength(CharSequence text, int start, int end) {
        int length = 0;
        for (int i = start; i < end; i++) {
            // Each UTF-16 unit is counted on its own, so a surrogate pair counts as four.
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }
}
