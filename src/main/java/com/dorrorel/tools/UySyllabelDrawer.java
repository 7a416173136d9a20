package com.dorrorel.tools;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ibm.icu.text.Bidi;
import com.ibm.icu.text.BidiRun;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws Ex text (see UyBaseAndEx) for UySyllabelTextView. Lines break at spaces and newlines; a
 * word that does not fit is broken between two syllables, the first part ending with
 * MarkerMeasure.text. A Uyghur syllable starts with at most one consonant, so a word may break
 * before the consonant in front of each vowel after its first one (before the vowel if there is
 * none). Each line is ordered right to left with ICU Bidi and drawn flush right (or left).
 */
public class UySyllabelDrawer {
    private static final String VOWELS = "\u0627\u06D5\u0648\u06C7\u06C6\u06C8\u06D0\u0649";

    private SyllabelTextAlighnment textAlignment = SyllabelTextAlighnment.Right;
    private boolean drawSupportBiDi;
    private int lines;
    private int maxLines;
    private int lineSpacingExtra;
    private int firstLineIndent;

    public int getDrawLineNumber(int widthPx, String text, Paint paint) {
        return widthPx <= 0 ? 1 : layout(text, paint, widthPx).size();
    }

    public void draw(Canvas canvas, Paint paint, String text, int left, int top, int width, int height) {
        if (width <= 0) {
            return;
        }
        List<String> list = layout(text, paint, width);
        int limit = lines != 0 ? lines : maxLines;
        if (limit > 0 && list.size() > limit) {
            // the last line shown ends with the ellipsis
            list = list.subList(0, limit);
            String last = list.get(limit - 1);
            while (!last.isEmpty() && paint.measureText(last + EllipsisMeasure.text) > avail(width, limit - 1)) {
                last = last.substring(0, last.length() - 1);
            }
            list.set(limit - 1, UyBaseAndEx.toEx(last) + EllipsisMeasure.text);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = top - fm.ascent + fm.leading;
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent + fm.leading) + lineSpacingExtra;
        for (int i = 0; i < list.size(); i++) {
            String line = list.get(i);
            float x = left;
            if (textAlignment != SyllabelTextAlighnment.Left) {
                x += avail(width, i) - paint.measureText(line);
            }
            drawLine(canvas, paint, line, x, baseline);
            baseline += lineHeight;
        }
    }

    private void drawLine(Canvas canvas, Paint paint, String line, float x, float baseline) {
        if (line.isEmpty()) {
            return;
        }
        Bidi bidi = new Bidi();
        bidi.setPara(line, Bidi.LEVEL_DEFAULT_RTL, null);
        for (int k = 0; k < bidi.countRuns(); k++) {
            BidiRun run = bidi.getVisualRun(k);
            String part = line.substring(run.getStart(), run.getLimit());
            // without bidi drawing, the right-to-left runs are reversed here
            if (!drawSupportBiDi && run.isOddRun()) {
                part = new StringBuilder(part).reverse().toString();
            }
            canvas.drawText(part, x, baseline, paint);
            x += paint.measureText(part);
        }
    }

    /** Width for line i: the first one is short of the indent, and none is under 1 px. */
    private int avail(int width, int i) {
        return Math.max(1, i == 0 ? width - firstLineIndent : width);
    }

    private List<String> layout(String text, Paint paint, int width) {
        List<String> result = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                while (paint.measureText(joined) > avail(width, result.size())) {
                    String prefix = line.isEmpty() ? "" : line + " ";
                    int cut = syllableCut(word, prefix, paint, avail(width, result.size()));
                    if (cut == 0 && !line.isEmpty()) {
                        result.add(line);
                    } else if (cut > 0) {
                        result.add(prefix + UyBaseAndEx.toEx(word.substring(0, cut)) + MarkerMeasure.text);
                        word = UyBaseAndEx.toEx(word.substring(cut));
                    } else {
                        // not one syllable fits a line of its own: break where the width ends
                        cut = Math.max(1, paint.breakText(word, true, avail(width, result.size()), null));
                        result.add(UyBaseAndEx.toEx(word.substring(0, cut)));
                        word = UyBaseAndEx.toEx(word.substring(cut));
                    }
                    line = "";
                    joined = word;
                }
                line = joined;
            }
            result.add(line);
        }
        return result;
    }

    private static boolean isVowel(char c) {
        String base = UyBaseAndEx.toBase(String.valueOf(c));
        return VOWELS.indexOf(base.charAt(base.length() - 1)) >= 0;
    }

    /** The longest start of word, cut between syllables, that fits after prefix with the marker; 0 if none. */
    private static int syllableCut(String word, String prefix, Paint paint, float avail) {
        int best = 0;
        boolean vowelSeen = false;
        for (int i = 0; i < word.length(); i++) {
            if (!isVowel(word.charAt(i))) {
                continue;
            }
            if (vowelSeen) {
                char before = word.charAt(i - 1);
                boolean ligature = UyBaseAndEx.toBase(String.valueOf(word.charAt(i))).length() > 1;
                int cut = !ligature && Character.isLetter(before) && !isVowel(before) ? i - 1 : i;
                if (paint.measureText(prefix + UyBaseAndEx.toEx(word.substring(0, cut)) + MarkerMeasure.text) > avail) {
                    break;
                }
                best = cut;
            }
            vowelSeen = true;
        }
        return best;
    }

    public void setTextAlighnment(SyllabelTextAlighnment textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setDrawSupportBiDi(boolean drawSupportBiDi) {
        this.drawSupportBiDi = drawSupportBiDi;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public int getFirstLineIntendWidth() {
        return firstLineIndent;
    }

    public void setFirstLineIntendWidth(int firstLineIndent) {
        this.firstLineIndent = firstLineIndent;
    }
}
