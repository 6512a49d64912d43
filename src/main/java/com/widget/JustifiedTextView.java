/*
 * Draws a TextView's text itself, one character at a time, stretching each wrapped line so its
 * glyphs span the measured width. onDraw resets the per-draw fields, takes line breaks from the
 * platform Layout, and walks the lines top to bottom, moving a baseline field down by a computed
 * line height after each one. A line goes to drawJustifiedLine when it is wrapped and not last, to
 * drawCharacters otherwise, and to drawIndentedLine when it is a numbered first line. The gap
 * returned by justification is kept in charSpacing and reused for later unjustified lines. The
 * last two lines are handled together in one step that ends the loop.
 */
package com.widget;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.util.Logger;

/**
 * 逐字绘制文本并使各行两端对齐的TextView
 */
public class JustifiedTextView extends TextView {



    /**
     * All four constructors only delegate to TextView; every drawing field is re-initialised by
     * resetState at the start of each onDraw, so no setup is done here.
     */
    public JustifiedTextView(Context context) {
        super (context);
    }
    
    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @RequiresApi (api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /** 字符之间的间距 */
    private float charSpacing = 0F;
    
    /**
     * Height of the font from ascent to descent, scaled by the layout's spacing multiplier plus
     * its extra spacing. It is recomputed on every draw.
     */
    private int lineHeight;
    /**
     * Target width that justified lines are stretched to fill, copied from getMeasuredWidth at the
     * start of each draw.
     */
    private int measuredWidth;

    /**
     * 当前行的基线纵坐标
     */
    private int lineStartIndex;

    /**
     * Natural, unspaced width of the line being drawn. drawJustifiedLine spreads measuredWidth
     * minus this value over the gaps.
     */
    private float lineWidth;
    private String currentLine;
    private String nextLine;

    /**
     * Loop cursor over layout lines; drawIndentedLine also reads it to tell whether the current
     * line is the last one.
     */
    private int lineIndex = 0;
    private int nextLineIndex = 0;
    private int lineStart;
    private int lineEnd;
    private int nextLineStart;
    private int nextLineEnd;
    
    private int lineCount;
    
    /**
     * Spreads the leftover width (measuredWidth - textlineWidth) evenly over lastIdx gaps, draws
     * each character followed by that gap, and returns the gap so callers can store it in
     * charSpacing. Example: width 300, natural width 270, 11 characters gives lastIdx 10 and 3px
     * after each character, so starting at x 0 the last glyph ends at 270 + 10*3 = 300.
     */
    private float drawJustifiedLine(Canvas canvas, String textLine, float textlineWidth, int lineStartIndex, float drawPoint) {

        //当行首有两个空格时，先绘制前缀，并调整drawPoint和textLine
        boolean hasPrefix = hasLeadingSpaces(textLine);
        // When the line starts with two ASCII spaces, a decoded prefix is drawn, x moves by the
        // width of a second decoded string, and the first three characters are dropped from the
        // text to draw.
        if (hasPrefix) {
            canvas.drawText(XorStringDecoder.decode(new byte[]{}, 52), drawPoint, lineStartIndex, getPaint());
            //重新设置起始的drawPoint
            drawPoint += Layout.getDesiredWidth(XorStringDecoder.decode(new byte[]{}, 6), getPaint());
            //重新设置要绘制的文本
            textLine = textLine.substring(3);
        }

        //当前绘制文本的最后一个字符下标
        int lastIdx = textLine.length() - 1;

        //要绘制的文本的起始绘制位置指针
        int head = 0;

        //首行缩进两格的逻辑
        if (textLine.length() > 2 && textLine.charAt(0) == '\u3000' && textLine.charAt(1) == '\u3000') {
            //只绘制缩进的部分
            String spaceCharacters = textLine.substring(0, 2);
            //算出缩进部分的字符的实际绘制宽度，然后返回作为下一个绘制的起始位置
            float indentWidth = Layout.getDesiredWidth(spaceCharacters, getPaint());
            //绘制两个固定的空格字符
            canvas.drawText(spaceCharacters, drawPoint, lineStartIndex, getPaint());
            // The two ideographic spaces are drawn as one piece. head = 2 makes the loop skip them
            // so they are neither drawn twice nor widened.
            drawPoint += indentWidth;
            head = 2;
        }

        //根据当前行的绘制宽度，计算出每个字符后需要加上的空格大小
        float desiredWidth = (measuredWidth - textlineWidth) / lastIdx;
        //依次绘制textLine的字符
        for (int j = head; j < textLine.length(); ++j) {
            String c = String.valueOf(textLine.charAt(j));
            //算出每一个字符需要绘制的宽度
            float cw = Layout.getDesiredWidth(c, getPaint());
            //每一个都需要加上新加的空格的间距，进一步均分空格
            canvas.drawText(c, drawPoint, lineStartIndex, getPaint());
            // The gap is also added after the final character, so it falls past the last glyph and
            // does not move any visible character.
            drawPoint += cw + desiredWidth;
        }
        return desiredWidth;
    }
    
    /**
     * 计算两个字符之间给多大的空格比较合适
     */
    private float computeSpacing(String tLine, float width, float dSpace) {

        // With no text there is nothing to measure, so the spacing passes through unchanged.
        if (tLine == null || TextUtils.isEmpty(tLine)) {
            return dSpace;
        } else {
            //末尾字符的绘制宽度
            float lastWidth = Layout.getDesiredWidth(tLine.substring(tLine.length() - 1), getPaint());
            // The projection starts at the caller's starting x, so indented text (which starts
            // further right) is more likely to trigger a reduction.
            float tmpEnd = width;
            // Projects the end x as the sum of each character's width plus the current spacing.
            for (int j = 0; j < tLine.length(); ++j) {
                String c = String.valueOf(tLine.charAt(j));
                float cw = Layout.getDesiredWidth(c, getPaint());
                tmpEnd += cw;
                tmpEnd += dSpace;
            }
            // If that end, plus the last character's width once more, reaches the view width, the
            // spacing is cut by a third (6 becomes 4). The cut is made once, not repeated.
            if(tmpEnd + lastWidth >= measuredWidth) {
                dSpace = dSpace - (dSpace / 3);
            }
        }

        return dSpace;
    }
    
    /**
     * onDraw calls this first because every cursor here is an instance field that survives between
     * draws; without it the baseline would keep growing from the previous frame's last line.
     */
    private void resetState() {
        this.lineStartIndex = 0;
        this.charSpacing = 0;

        this.lineStart = 0;
        this.lineEnd = 0;
        this.nextLineStart = 0;
        this.nextLineEnd = 0;

        lineWidth = 0;
        currentLine = "";
        nextLine = "";
        lineHeight = 0;

        this.lineIndex = 0;
        this.nextLineIndex = 0;
    }
    
    /**
     * 先绘制行首两个字符，再绘制其余部分
     */
    private void drawIndentedLine(Canvas canvas, String currentLine, float lineStartIndex) {

        // Text shorter than two characters is not drawn at all by this path.
        if (currentLine == null || currentLine.isEmpty() || currentLine.length() < 2) {
            return;
        }
        
        String indent = currentLine.substring(0, 2);
        String tempCurrentLine = currentLine.substring(2);

        // The indent is always drawn at x 0, and the rest of the line starts right after the
        // measured widths of these two characters.
        canvas.drawText(indent, 0, lineStartIndex, getPaint());

        //得到首行缩进的字符的绘制宽度
        float indentWidth = Layout.getDesiredWidth(indent.substring(0, 1), getPaint()) + Layout.getDesiredWidth(indent.substring(1, 2), getPaint());
        
        //只要不是段落中的末尾一行，都要进行扩展空格处理
        if (isWrappedLine(tempCurrentLine) && lineIndex != lineCount - 1) {
            // This passes the baseline field rather than the float parameter; every call site
            // passes that same field, so the two values agree.
            charSpacing = drawJustifiedLine(canvas, tempCurrentLine, lineWidth, this.lineStartIndex, indentWidth);
        } else {
            drawCharacters(canvas, tempCurrentLine, indentWidth);
        }
    }
    
    /**
     * 判断当前行首是否有两个空格
     */
    private boolean hasLeadingSpaces(String src) {
        // Requiring more than three characters guarantees that substring(3) in drawJustifiedLine
        // leaves at least one character.
        return src.length() > 3 && src.charAt(0) == ' ' && src.charAt(1) == ' ';
    }
    
    /**
     * Draws characters left to right at the baseline field with a uniform gap of charSpacing. Any
     * reduction made by computeSpacing is stored in the field, so it carries over to later lines
     * in the same draw.
     */
    private void drawCharacters(Canvas canvas, String textLine, float drawPoint) {
        // A negative carried-over spacing would overlap glyphs, so it is clamped to zero before
        // the overflow check.
        charSpacing = charSpacing < 0 ? 0 : charSpacing;

        //若按当前间距会超出宽度，则缩小间距
        charSpacing = computeSpacing(textLine, drawPoint, charSpacing);

        for (int j = 0; j < textLine.length(); ++j) {
            String c = String.valueOf(textLine.charAt(j));
            float cw = Layout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, drawPoint, lineStartIndex, getPaint());
            drawPoint += cw + charSpacing;
        }
    }

    /**
     * 判断此行是否以“数字.”开头
     */
    private boolean isNumberedItem(String line) {
        // Example: "1.abc" matches; "12.x" does not, because the second character must be '.';
        // "1." does not, because the length must exceed 2.
        if (line == null) {
            return false;
        }
        return !line.isEmpty() && line.length() > 2 && Character.isDigit(line.charAt(0)) && line.charAt(1) == '.';
    }
    
    private boolean isWrappedLine(String line) {
        // A line counts as wrapped (broken by the layout rather than ending a paragraph) when it
        // is non-empty and does not end in '\n'; null and empty lines are not wrapped.
        return !(line == null || line.length() == 0 || (line.charAt(line.length() - 1) == '\n'));
    }

    /**
     * Replaces TextView's text drawing with per-character drawing, using the Layout only to find
     * where lines start and end.
     */
    @Override
    public void onDraw(Canvas canvas) {

        resetState();

        TextPaint paint = getPaint();
        // The paint takes the current text color and drawable state so that state-dependent colors
        // still show, since the text is drawn through this paint directly.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        measuredWidth = getMeasuredWidth();

        String tag = getText().toString();

        // drawText's y is the baseline, so the first baseline starts one text size down to keep
        // the first line's glyphs inside the view.
        lineStartIndex += getTextSize();

        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 90), XorStringDecoder.decode(new byte[]{}, 131) + (tag != null ? "" + tag.length() : StringDecoder.decodeString(new byte[]{}, 168)));

        Layout layout = getLayout();

        // Before the first layout pass there are no line breaks to follow, so nothing is drawn.
        if (null == layout) {
            return;
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();

        //行高
        lineHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
        // Example: descent minus ascent 23.4 rounds up to 24; with multiplier 1.2 and add 2 this
        // gives 30.8, truncated to 30.
        lineHeight = (int) (lineHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        //行数
        lineCount = layout.getLineCount();

        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 173), StringDecoder.decodeString(new byte[]{}, 150) + lineCount);

        // A single line is drawn whole at x 0, with no justification or spacing.
        if (lineCount == 1) {
            //只有一行
            canvas.drawText(tag, 0, lineStartIndex, getPaint());
        } else if (lineCount > 1) {
            
            //只有两行
            boolean noCat = lineCount == 2;
            
            // Each pass handles one line until the second-to-last, which takes the else branch
            // with the final line and breaks, so the loop always ends inside that branch.
            while (lineIndex < lineCount) {
                
                //下一行
                nextLineIndex = lineIndex + 1;
                
                //下一行不是最后一行
                if (nextLineIndex != lineCount - 1) {
                    
                    // Reached only for lines before the second-to-last; each line's span and
                    // natural width come straight from the layout.
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    lineWidth = Layout.getDesiredWidth(tag, lineStart, lineEnd, getPaint());
                    
                    String currentLine = tag.substring(lineStart, lineEnd);

                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 19), XorStringDecoder.decode(new byte[]{}, 92) + (lineEnd - lineStart) + XorStringDecoder.decode(new byte[]{}, 37) + lineStart + XorStringDecoder.decode(new byte[]{}, 19) + lineEnd);
                    
                    this.currentLine = currentLine;
                    
                    // Only the very first line gets the numbered-item indent treatment.
                    if (lineIndex == 0 && isNumberedItem(currentLine)) {
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 29), XorStringDecoder.decode(new byte[]{}, 59));
                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 101), XorStringDecoder.decode(new byte[]{}, 72) + currentLine + XorStringDecoder.decode(new byte[]{}, 211) + lineWidth + StringDecoder.decodeString(new byte[]{}, 47) + lineStartIndex);
                        drawIndentedLine(canvas, currentLine, lineStartIndex);
                    } else {
                        //不以换行符结尾且不是最后一行时两端对齐
                        if (isWrappedLine(currentLine) && lineIndex != lineCount - 1) {
                            charSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, lineStartIndex, 0F);
                        } else {
                            drawCharacters(canvas, currentLine, 0F);
                        }
                    }
                    //行游标向下移动
                    lineStartIndex += lineHeight;
                } else {
                    // Handles the last two lines together, because the final line's length can
                    // change how the line before it is split.
                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 194), StringDecoder.decodeString(new byte[]{}, 74));
                    //剩下最后两行
                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);

                    Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 88), XorStringDecoder.decode(new byte[]{}, 178) + lineStart + StringDecoder.decodeString(new byte[]{}, 75) + lineEnd);

                    Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 13), StringDecoder.decodeString(new byte[]{}, 100) + nextLineStart + StringDecoder.decodeString(new byte[]{}, 242) + nextLineEnd + StringDecoder.decodeString(new byte[]{}, 125) + (nextLineEnd - nextLineStart));
                    
                    // When the final line has fewer than three characters, one character moves
                    // onto it from the line above. Example: spans 10–20 and 20–22 become current
                    // 10–19 and next 19–22.
                    if (nextLineEnd - nextLineStart < 3) {
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 167), StringDecoder.decodeString(new byte[]{}, 33));
                        lineWidth = Layout.getDesiredWidth(tag, lineStart, lineEnd - 1, getPaint());
                        currentLine = tag.substring(lineStart, lineEnd - 1);
                        nextLine = tag.substring(nextLineStart - 1, nextLineEnd);

                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 107) + nextLine + StringDecoder.decodeString(new byte[]{}, 253) + currentLine + XorStringDecoder.decode(new byte[]{}, 200) + lineWidth);
                    } else {
                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 253), XorStringDecoder.decode(new byte[]{}, 104));
                        lineWidth = Layout.getDesiredWidth(tag, lineStart, lineEnd, getPaint());
                        currentLine = tag.substring(lineStart, lineEnd);
                        nextLine = tag.substring(nextLineStart, nextLineEnd);

                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 51), StringDecoder.decodeString(new byte[]{}, 166) + nextLine + StringDecoder.decodeString(new byte[]{}, 170) + currentLine + StringDecoder.decodeString(new byte[]{}, 56) + lineWidth);
                    }
                    
                    //只有两行且以“数字.”开头时，按缩进方式绘制
                    if (noCat && isNumberedItem(currentLine)) {
                        // The numbered indent is used here only when the whole text is two lines,
                        // so this line is also the first.
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 0), XorStringDecoder.decode(new byte[]{}, 203));
                        
                        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 104), XorStringDecoder.decode(new byte[]{}, 255) + currentLine + StringDecoder.decodeString(new byte[]{}, 171) + lineWidth + StringDecoder.decodeString(new byte[]{}, 16) + lineStartIndex);
                        // The wrap check below looks at the original, untrimmed span, so trimming
                        // a character does not change whether the line is justified.
                        drawIndentedLine(canvas, currentLine, lineStartIndex);
                    } else if (isWrappedLine(tag.substring(lineStart, lineEnd))) {
                        //不以换行符结尾时两端对齐绘制
                        charSpacing = drawJustifiedLine(canvas, currentLine, lineWidth, lineStartIndex, 0F);
                    } else {
                        // A line that ends a paragraph keeps natural spacing, apart from the
                        // carried-over charSpacing.
                        drawCharacters(canvas, currentLine, 0F);
                    }
                    //行游标向下移动
                    lineStartIndex += lineHeight;
                    // The final line is never justified. It is drawn at the next baseline, and the
                    // break ends the loop because both lines are now done.
                    drawCharacters(canvas, nextLine, 0F);
                    break;
                }
                // Advances only after lines drawn by the first branch.
                lineIndex++;
            }
        }
    }
    
    /**
     * Adds nothing to TextView's own layout; all line breaking used for drawing comes from
     * getLayout() in onDraw.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
