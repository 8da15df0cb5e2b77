/*
 * Draws LyricObject lines as centred rows of text, one row-height apart and shifted so currentLine
 * sits in the vertical middle. setLrcPostion looks through all lines for the last one whose
 * begintime is at or before the position, and redraws only when that index changes. setLrcSource
 * swaps the list and goes back to the first line.
 */
package com.elveza.tuya2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elveza.tuya2.data.entity.LyricObject;

import java.util.List;

/**
 * Timed lyrics: the line being sung sits highlighted in the middle, the lines before and after
 * it above and below.
 */
public class LyricView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<LyricObject> lyrics;
    private int currentLine;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    /** Lines in order of their begin time; null shows nothing. */
    public void setLrcSource(List<LyricObject> lyrics) {
        this.lyrics = lyrics;
        currentLine = 0;
        invalidate();
    }

    /** Moves the highlight to the last line begun by positionMs. */
    public void setLrcPostion(int positionMs) {
        if (lyrics == null) {
            return;
        }
        // Before the first begin time the first line stays highlighted.
        int line = 0;
        // Every line is checked, so with lines in order this ends on the last one begun; if the
        // list is out of order, the highest index already begun wins.
        for (int i = 0; i < lyrics.size(); i++) {
            if (lyrics.get(i).begintime <= positionMs) {
                line = i;
            }
        }
        if (line != currentLine) {
            currentLine = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lyrics == null || lyrics.isEmpty()) {
            return;
        }
        // Rows are spaced at twice the text size.
        float lineHeight = paint.getTextSize() * 2;
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < lyrics.size(); i++) {
            float y = centerY + (i - currentLine) * lineHeight;
            // Rows more than one row-height past the top or the bottom are not drawn.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            // The current line is opaque white and the others are half-transparent white.
            paint.setColor(i == currentLine ? 0xFFFFFFFF : 0x80FFFFFF);
            String line = lyrics.get(i).lrc;
            canvas.drawText(line == null ? "" : line, x, y, paint);
        }
    }
}
