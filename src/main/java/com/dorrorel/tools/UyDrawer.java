/*
 * Lays out and draws one string of mixed-direction text on an Android Canvas, wrapping it to a
 * pixel width and tracking a text caret. draw measures every character's width into charWidths and
 * builds an ICU Bidi paragraph. layoutText then calls layoutLine to pick each line's end and
 * drawLine to paint that line's visual runs, advancing the shared penX and baseline. Each laid-out
 * Line keeps its left edge, bottom, per-character widths and line-level Bidi, which updateCaret
 * and updateCaretPosByEvent use to map between logical positions and pixels; both return early
 * until draw has built lineList. getDrawLineNumber repeats the wrapping without drawing, only to
 * count lines.
 */
package com.dorrorel.tools;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dorrorel.keyboard.CaretPosition;
import com.ibm.icu.text.Bidi;
import com.ibm.icu.text.BidiRun;

import java.util.ArrayList;

/**
 * Support both bidi and non-bidi displaying based on icu-bidi.
 **/

public class UyDrawer {
    /**
     * Characters after which a wrapped line may break; layoutLine scans back for the nearest one.
     */
    private static String punctuation = " 。？！，、；：“ ”‘ ’:.-}.»" ;

    /**
     * Counts wrapped lines for raw at the given width without drawing, using the same layoutLine
     * rules as layoutText. Returns 1 for a non-positive width, when Bidi setup throws, or for an
     * empty string, whose single empty line consumes nothing. It overwrites the shared charWidths
     * and bidi fields.
     */
    public int getDrawLineNumber(int windowWidthPx, String raw, Paint textPaint){
        if (windowWidthPx <= 0){
            return  1;
        }

        // Collect the width for each character
        charWidths = new float[raw.length()];
        measureCharWidths(raw, charWidths, textPaint);
        int textLength = raw.length();
        int textOffset = 0;
        int lineNum = 0;

        // Here we need to build line breaks based on the measured character/word size
        bidi = new Bidi();
        try{
            // LEVEL_DEFAULT_RTL makes ICU take the paragraph direction from the first strong
            // character, falling back to right-to-left when there is none.
            bidi.setPara(raw, Bidi.LEVEL_DEFAULT_RTL, null);
        }catch (Exception e){
            e.printStackTrace();
            return 1;
        }

        while (true){
            // Layout line
            lineNum += 1;
            LineRange lineRange = new LineRange(this, textOffset, textLength);
            int lineWidth = windowWidthPx;
            // Only the first line loses firstLineIndent pixels of width.
            if (lineNum == 1 )
                lineWidth = windowWidthPx - firstLineIndent;

            textOffset += layoutLine(raw, lineRange, bidi, lineWidth, null);

            if (textOffset > textLength)
                textOffset = textLength;

            // Each layoutLine call consumes at least one character of a non-empty range, so the
            // loop always reaches the end.
            if (textOffset == textLength){
                return lineNum;
            }
        }
    }

    /**
     * Chooses where the line starting at lineRange.start ends, builds a Line for it, and returns
     * how many characters it consumed. The line ends after a newline inside the fitting text,
     * after the nearest break character, or just before the first overflowing character. lineList
     * may be null when only counting.
     */
    private int layoutLine(String raw, LineRange lineRange, Bidi bidi, int width, ArrayList lineList) {
        // Try to fill the whole window
        int windowWidth = width;

        // Add character widths until the line overflows or the range ends.
        int lineBreakLength = 0;
        int lim = 0;  // string index of the character that cannot fit in the line

        // The running sum is truncated to int after each addition. Example: widths of 10 each and
        // width 35 give sums 10, 20, 30, 40, so lim stops at 3, the first character that does not
        // fit.
        for (lim = lineRange.start; lim < lineRange.end; lim++) {
            lineBreakLength = (int)(lineBreakLength + charWidths[lim]);
            if (lineBreakLength > windowWidth)
                break;
        }
        // Running off the end leaves lim equal to end, which becomes end+1; endOffset is clamped
        // back to end further down.
        if (lim >= lineRange.end)
            lim++;  // the whole range fits
        else if (lim == lineRange.start)
            lim++;  // not even the first character fits: it gets a line of its own
        int endOffset = lim;
        // In the overflow case breakIndex is the last character that fits, and tmp is the fitting
        // text before it. In the example, breakIndex is 2 and tmp holds characters 0 and 1.
        int breakIndex = lim - 1;

        String tmp = raw.substring(lineRange.start, breakIndex);
        if (tmp.contains("\n") == true) {
            endOffset = lineRange.start + tmp.indexOf("\n") + 1;
        } else {
            // A natural line break
            if (breakIndex < lineRange.end) {
                String measureString = raw.substring(breakIndex, breakIndex + 1);
                // A hyphen as the last fitting character is skipped, so the character before it
                // decides the type.
                if (measureString.equals("-")) {
                    breakIndex--;
                    measureString = raw.substring(breakIndex, breakIndex + 1);
                }
                CharType charType = CaretPosition.getCharType(measureString);

                // A dot followed by a digit is a decimal point
                if (measureString.equals(".") && raw.substring(breakIndex + 1, breakIndex + 2).matches("\\d") ) {
                    charType = CharType.Float;
                }
                // When the last fitting character is not punctuation, scan back, stopping short of
                // lineRange.start, for a character to break after. In English text a period breaks
                // but a hyphen does not; in a decimal number the period does not break. If nothing
                // matches, endOffset stays at lim.
                if (charType != CharType.Punctuation) {
                    for (int i = breakIndex; i > lineRange.start; i--) {
                        measureString = raw.substring(i, i+1);
                        if ( ((charType == CharType.English) && (measureString.equals(".")))
                                || (((charType != CharType.Float) || !measureString.equals("."))
                                && ((charType != CharType.English) || !measureString.equals("-"))
                                && punctuation.contains(measureString))
                                ){
                            endOffset = i+1;
                            break;
                        }
                    }
                }
            }
        }

        Line line = new Line(this);
        line.start = lineRange.start;
        if (endOffset > lineRange.end)
            endOffset = lineRange.end;
        line.end = endOffset;
        line.text = raw.substring(lineRange.start, line.end);
        // An empty line has no range to set, so it shares the paragraph Bidi.
        line.bidi = line.end > line.start ? bidi.setLine(line.start, line.end) : bidi;
        line.widths = new float[line.text.length()];
        for (int i=0; i < line.text.length(); i++) {
            line.widths[i] = charWidths[line.start+i];
        }

        // line.width sums each width truncated to int; drawLine aligns with it and
        // updateCaretPosByEvent hit-tests against it.
        line.width = 0;
        if (line.widths != null) {
            for (float ww : line.widths) {
                line.width += (int)ww;
            }
        }

        if (lineList != null)
            lineList.add(line);
        return endOffset - lineRange.start;
    }

    /**
     * 1-based index of the line being laid out; it only decides whether the first-line indent
     * applies.
     */
    private int lineNumber = 0;

    /**
     * lineCount stops the loop at lines or, when that is 0, at maxLines; 0 in both means no limit.
     * Each line is appended to lineList and drawn at once, because drawLine reads the entry
     * numbered lineCount.
     */
    private void layoutText(String raw, int widthPx) {
        lineNumber = 0;
        lineCount = 0;
        LineRange lineRange;
        int curOffset = 0;
        int textLength = raw.length();

        // Here we need to build line breaks based on the measured character/word size
        bidi = new Bidi();
        try{
            bidi.setPara(raw, Bidi.LEVEL_DEFAULT_RTL, null);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        byte baseLevel = bidi.getParaLevel();
        float measure = textPaint.measureText(raw);

        while (true){
            // Layout line
            lineNumber += 1;
            lineCount += 1;
            if (lines != 0){
                if (lineCount > lines)
                    break;
            }else if (maxLines != 0){
                if (lineCount > maxLines)
                    break;
            }

            lineRange = new LineRange(this, curOffset, textLength);
            int lineWidthPx = widthPx;

            if (this.lineNumber == 1 )
                lineWidthPx = widthPx - firstLineIndent;

            curOffset += layoutLine(raw, lineRange, bidi, lineWidthPx, lineList);

            if (curOffset > textLength)
                curOffset = textLength;

            penX = topY;
            drawLine(lineList);

            if (curOffset == textLength)
                return;
        }
    }


    /**
     * Measures each UTF-16 char as a one-character string, so charWidths[i] matches index i of
     * raw.
     */
    private static void measureCharWidths(String raw, float[]charWidths, Paint textPaint) {
        float widthArr [] = new float[1];
        for (int i = 0; i < raw.length(); i++) {
            int endIndex = i + 1;
            String unit = raw.substring(i, endIndex);
            textPaint.getTextWidths(unit, widthArr);
            charWidths[i] = widthArr[0];
        }
    }

    /**
     * Draws the lineList entry numbered lineCount and does nothing unless layoutLine has already
     * added it.
     */
    private void drawLine(ArrayList lineList){
        if (lineList.size() < this.lineCount)
            return;

        Line line = (Line) lineList.get(lineCount-1);
        Bidi bidi = line.bidi;

        // align flush right, the first line short of its indent, unless aligned left
        if (textAlignment != Alignment.Left)
            penX += availableWidth - line.width - (lineCount == 1 ? firstLineIndent : 0);
        // left and bottom are recorded for the caret methods.
        line.left = penX;
        line.bottom = baseline + this.descent;

        // draw the visual runs from left to right
        for (int k=0; k < bidi.countRuns(); k++) {
            BidiRun run = bidi.getVisualRun(k);

            // With drawSupportBiDi, each run's logical text goes to drawText unchanged; otherwise
            // right-to-left (odd) runs are reversed here first. Both paths strip a newline and
            // advance the pen by NewlineMeasure's width in its place.
            if (this.drawSupportBiDi){
                String lineContent = "" + line.text.substring(run.getStart(), run.getLimit());
                float lineNewlineIndent = 0;
                if (lineContent.contains("\n")){
                    lineNewlineIndent = NewlineMeasure.width ;

                    //remove the char "\n"
                    lineContent = lineContent.replace("\n", "");
                    penX += lineNewlineIndent;
                }

                canvas.drawText(lineContent, penX, baseline, textPaint);

                penX += textPaint.measureText(lineContent);
            }else{
                String lineContent = "" + line.text.substring(run.getStart(), run.getLimit());
                float lineNewlineIndent = 0;
                if (lineContent.contains("\n")){
                    lineNewlineIndent = NewlineMeasure.width ;

                    //remove the char "\n"
                    lineContent = lineContent.replace("\n", "");
                    penX += lineNewlineIndent;
                }

                if (run.isEvenRun()) {
                    canvas.drawText(lineContent, penX, baseline, textPaint);
                } else {
                    StringBuilder lineContentBuilder = new StringBuilder(lineContent);
                    lineContentBuilder.reverse();

                    canvas.drawText(lineContentBuilder.toString(), penX, baseline, textPaint);
                }

                penX += textPaint.measureText(lineContent);
            }

        }
        // The next line's baseline sits one line height plus the extra spacing lower.
        baseline += (int) lineHeight + getLineSpacingExtra();
    }

    /**
     * Caches canvas, paint, width and top values, derives line metrics from the font, rebuilds
     * lineList and charWidths, then lays out and draws rawText. Example: ascent -20, leading 2,
     * descent 5 and topPadding 4 give baseline 26 and lineHeight 27.
     */
    public void draw(Canvas canvas, Paint textPaint, String rawText, int topY, int topPadding, int windowWidthPx, int lineSpacingExtra) {
        this.canvas = canvas;
        this.textPaint = textPaint;
        this.availableWidth = windowWidthPx;
        this.topY = topY;
        this.topPadding = topPadding;

        penX = 0;
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        baseline = -(int)fm.ascent + (int)fm.leading + topPadding;

        lineHeight = (float) Math.ceil(fm.descent - fm.ascent + fm.leading);
        descent = (int)fm.descent;
        EllipsisMeasure.width = textPaint.measureText(EllipsisMeasure.text);
        MarkerMeasure.width = textPaint.measureText(MarkerMeasure.text);
        NewlineMeasure.width = textPaint.measureText(NewlineMeasure.text);

        if (lineList != null){
            lineList.clear();
            lineList = null;
        }

        lineList = new ArrayList<Line>();

        charWidths = new float[rawText.length()];
        lineNumber = 0;
        measureCharWidths(rawText, charWidths, textPaint);
        layoutText(rawText, this.availableWidth);
    }

    public int getFirstLineIntendWidth() {
        return firstLineIndent;
    }

    /**
     * Number of lines laid out by the last draw; 0 before any.
     */
    public int getLineNumNow() {
        return lineList != null ? lineList.size() : 0;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public int getLines() {
        return lines;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public Alignment getTextAlighnment() {
        return textAlignment;
    }

    public boolean isDrawSupportBiDi() {
        return drawSupportBiDi;
    }

    public void setDrawSupportBiDi(boolean drawSupportBiDi) {
        this.drawSupportBiDi = drawSupportBiDi;
    }

    private int availableWidth;
    public void setFirstLineIntendWidth(int firstLineIntendWidth) {
        this.firstLineIndent = firstLineIntendWidth;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public void setTextAlighnment(Alignment textAlighnment) {
        this.textAlignment = textAlighnment;
    }

    /**
     * Uses the first line whose end is at or after the caret position, so a position equal to a
     * line end stays on that line. It turns the position into a visual slot and sums the visual
     * widths left of it for x; y is the line bottom. If no line matches, x and y keep their
     * previous values.
     */
    public void updateCaret(CaretPosition caretPosition, Canvas canvas) {
        if ( this.lineList == null )
            return ;

        if (this.lineList != null) {
            Line aim_line = null;
            for (Object obj: lineList) {
                if (caretPosition.position <= ((Line)obj).end) {
                    aim_line = (Line) obj;
                    break;
                }
            }

            // 先确定现在的文字光标在哪一行.
            // first check which line the text caret is in
            if (aim_line != null){
                int index;

                caretPosition.lineOffset = caretPosition.position - aim_line.start;
                // At line start the caret sits beside logical character 0, on its right if that
                // character is right-to-left. Otherwise it follows the character before it: to its
                // right at an even level, to its left at an odd one.
                if (caretPosition.lineOffset == 0) {
                    index = aim_line.text.length() == 0 ? 0
                            : aim_line.bidi.getVisualIndex(0) + aim_line.bidi.getLevelAt(0) % 2;
                } else if (aim_line.bidi.getLevelAt(caretPosition.lineOffset - 1) % 2 == 0) {
                    index = aim_line.bidi.getVisualIndex(caretPosition.lineOffset - 1) + 1;
                } else {
                    index = aim_line.bidi.getVisualIndex(caretPosition.lineOffset - 1);
                }

                int []map = aim_line.bidi.getVisualMap();
                caretPosition.x = aim_line.left;
                caretPosition.y = aim_line.bottom;

                // Example: index 2 with visual map [3,2,1,0] adds the widths of logical characters
                // 3 and 2.
                for (int i=0; i < index; i++){
                    int j = map[i];
                    caretPosition.x += aim_line.widths[j];
                }
            }
        }

        canvas.drawLine(caretPosition.x, caretPosition.y, caretPosition.x, caretPosition.y-lineHeight, textPaint);

    }


    /**
     * Picks the first line whose bottom lies below the touch, then compares x with the midpoints
     * of its characters in visual order. Touches below the last line are ignored. Positions are
     * stored as line start plus one plus a logical index.
     */
    public void updateCaretPosByEvent(CaretPosition caretPosition, MotionEvent motionEvent) {
        if (lineList == null)
            return;

        float y = motionEvent.getY();
        float x = motionEvent.getX();
        int i = 1;

        for (Object obj: lineList) {
            if (((Line)obj).bottom <= y)
                i++;
            else
                break;
        }

        if (i > lineList.size())
            return;

        Line aim_line = (Line) lineList.get(i-1);
        // accumulatePixel begins at the midpoint of the visually first character.
        float accumulatePixel = aim_line.left + aim_line.widths[aim_line.bidi.getLogicalIndex(0)]/2;
        Bidi bidi = aim_line.bidi;
        float widths[] = aim_line.widths;
        int ii = 0;

        if ( accumulatePixel > x) {
            caretPosition.position = aim_line.start + 1 + aim_line.bidi.getLogicalIndex(0);
            return;
        }
        if (aim_line.left + aim_line.width - (aim_line.widths[aim_line.bidi.getLogicalIndex(aim_line.text.length()-1)]/2) <= x){
            // last
            caretPosition.position = aim_line.start + 1 + aim_line.bidi.getLogicalIndex(aim_line.text.length()-1);
            return ;
        }

        // Each step moves accumulatePixel from the midpoint of visual character ii to that of
        // ii+1, stopping at the first midpoint past x. Example: three widths of 10, left 0 and x
        // 23 give midpoints 5, 15 and 25, so the loop stops with ii at 2.
        while ( ii < aim_line.text.length() -1)
        {
            int jj = bidi.getLogicalIndex(ii);
            int jj1 = bidi.getLogicalIndex(ii+1);
            accumulatePixel += widths[jj]/2 + widths[jj1]/2;
            ii++;
            if (accumulatePixel > x)
            {
                break;
            }

        }

        // For a left-to-right character that is not a space, step back one visual character. In
        // the example ii becomes 1 and the position becomes start + 2.
        if (aim_line.bidi.getLevelAt(aim_line.bidi.getLogicalIndex(ii)) % 2 == 0){
            String lastChar;
            int lastCharPosition = aim_line.bidi.getLogicalIndex(ii);
            lastChar = aim_line.text.substring(lastCharPosition, lastCharPosition + 1);
            if (!lastChar.equals(" ")){
                ii--;
            }
        }

        caretPosition.position = aim_line.start + 1 + aim_line.bidi.getLogicalIndex(ii);

    }

    /**
     * Line limit consulted only when lines is 0.
     */
    private int maxLines;
    private int lines;
    /**
     * Per-character widths indexed like the raw string, shared by measuring and layoutLine.
     */
    private float[] charWidths;
    private int topY;
    private boolean drawSupportBiDi = false;
    private Canvas canvas;
    private Paint textPaint;
    private float lineHeight;
    private Bidi bidi;
    private int topPadding;
    private ArrayList lineList;
    private int firstLineIndent;
    private int lineSpacingExtra;
    /**
     * Y of the next line's text, advanced by drawLine.
     */
    private int baseline;
    private int descent;
    /**
     * X where the next run is drawn.
     */
    private int penX;
    /**
     * Lines counted in the current layoutText pass; also the 1-based lineList index that drawLine
     * draws.
     */
    private int lineCount;
    private Alignment textAlignment;
}
