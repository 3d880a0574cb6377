/*
 * Draws the text itself, spreading the characters of every wrapped line except the last so that
 * each line fills the measured width. Line breaks come from the Layout that TextView builds. Each
 * justified line is then drawn one character at a time with an equal extra gap. Lines ending in a
 * newline, and the final line, are drawn unchanged. A leading two-space indent, or two leading
 * characters of code 12288, is drawn first and skipped by the gap loop.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    /**
     * Baseline y of the line being drawn. It is reset at the start of each onDraw and advanced by
     * one line height per line.
     */
    public int lineY = 0;
    public int viewWidth = 0;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The length must be greater than 3 so that characters remain after onDraw drops the drawn
     * two-space indent.
     */
    public final boolean startsWithIndent(String lineString) {
        //处理以两个空格为起始的段落前缩进，因为这一部分不算在对齐宽度里所以需要手动处理
        return
                lineString.length() > 3 &&
                        lineString.charAt(0) == ' ' &&
                        lineString.charAt(1) == ' ';
    }

    /**
     * Replaces TextView's drawing entirely; super.onDraw is never called, so only the text is
     * painted here.
     */
    @Override
    public void onDraw(Canvas canvas) {

        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        lineY = 0;
        // The first baseline sits one text size below the top, not at the font's ascent.
        lineY += getTextSize();
        Layout layout = getLayout();
        // Before the first layout pass there are no line bounds, so nothing is drawn.
        if (layout == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = (float) Math.ceil(fm.descent - fm.ascent);
        // Line height is the font's ascent-to-descent span rounded up, then scaled and offset.
        // Example: span 20, multiplier 1.2 and add 4 give 28.
        textHeight = (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // A line ending in a newline closes its paragraph and is drawn unjustified.
            boolean needScale = (line != null && line.length() != 0) && (line.charAt(line.length() - 1) != '\n');

            if (needScale && (i < layout.getLineCount() - 1)) {
                float x = 0;

                if (startsWithIndent(line)) {
                    String indent = "  ";
                    canvas.drawText(indent, x, lineY, getPaint());
                    x += StaticLayout.getDesiredWidth(indent, getPaint());
                    // Drops the two spaces that were just drawn.
                    line = line.substring(2);
                }

                int gapCount = line.length() - 1;
                int i_start = 0;

                if (line.length() > 2 && line.charAt(0) == 12288 && line.charAt(1) == 12288) {
                    String substring = line.substring(0, 2);
                    float cw = StaticLayout.getDesiredWidth(substring, getPaint());
                    canvas.drawText(substring, x, lineY, getPaint());
                    x += cw;
                    i_start = 2;
                }

                // The leftover width is spread over the gaps between characters. Example: view
                // 300, text 270 and 11 characters give 30 / 10 = 3 pixels per gap.
                float d = (viewWidth - width) / gapCount;
                for (int j = i_start; j < line.length(); j++) {
                    String c = String.valueOf(line.charAt(j));
                    float cw = StaticLayout.getDesiredWidth(c, getPaint());
                    canvas.drawText(c, x, lineY, getPaint());
                    x += cw + d;
                }
            } else {
                // Unjustified lines are drawn as one string from the left edge.
                canvas.drawText(line, 0, lineY, paint);
            }

            lineY += textHeight;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

}
