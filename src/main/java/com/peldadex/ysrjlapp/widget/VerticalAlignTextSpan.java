/*
 * Draws a run of text, optionally at a custom size, centered vertically in its line instead of
 * resting on the shared baseline. getSize and draw build the same derived paint, so measured width
 * matches drawn width.
 */
package com.peldadex.ysrjlapp.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @Description 自定义 ReplacementSpan 实现 垂直居中对齐，某一段文字需要特殊处理的时候使用
 */
public class VerticalAlignTextSpan extends ReplacementSpan {

    private int fontSizeSp = -1;

    public VerticalAlignTextSpan() {
    }

    public VerticalAlignTextSpan(int fontSizeSp) {
        this.fontSizeSp = fontSizeSp;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text,
                       int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // Font metrics are left unchanged, so the line height comes from the surrounding text.
        return (int) getCustomTextPaint(paint).measureText(text, start, end);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        TextPaint customTextPaint = getCustomTextPaint(paint);
        Paint.FontMetricsInt fontMetricsInt = customTextPaint.getFontMetricsInt();
        // Moves the baseline so the text's middle meets the line's middle: with top 0, bottom 60,
        // y 45, ascent -20 and descent 5, the offset is 75/2 - 30 = 7 and the baseline is 38.
        canvas.drawText(text, start, end, x,
                (float) y - ((2 * y + fontMetricsInt.ascent + fontMetricsInt.descent) / 2 - (top + bottom) / 2),
                customTextPaint);
    }

    private TextPaint getCustomTextPaint(Paint srcPaint) {
        // A new paint, so size changes do not affect the caller's paint; -1 keeps the source size.
        TextPaint paint = new TextPaint(srcPaint);
        if (fontSizeSp != -1) {
            paint.setTextSize(fontSizeSp * paint.density);
        }
        return paint;
    }
}
