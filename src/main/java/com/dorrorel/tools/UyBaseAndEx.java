package com.dorrorel.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts Uyghur text between the base Arabic letters (U+06xx) and their contextual
 * presentation forms ("Ex": Arabic Presentation Forms-B, and Forms-A for the Uyghur letters),
 * one fixed glyph per UTF-16 unit, in logical order. Lam followed by alef becomes one ligature.
 * Every other character is left as it is.
 */
public class UyBaseAndEx {
    /** base letter to its isolated, final, initial and medial forms (as many as it has) */
    private static final Map<Character, char[]> EX = new HashMap<>();
    private static final Map<Character, Character> BASE = new HashMap<>();
    private static final char LAM = '\u0644';
    private static final String ALEFS = "\u0622\u0623\u0625\u0627";
    private static final char LAM_ALEF = '\uFEF5';

    static {
        // Forms-B lists the letters in this order from U+FE80 on; the digit is how many forms
        // each has: 1 joins nothing, 2 joins the letter before only, 4 joins both sides.
        String letters = "\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062A\u062B\u062C\u062D\u062E\u062F"
                + "\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063A\u0641\u0642\u0643\u0644"
                + "\u0645\u0646\u0647\u0648\u0649\u064A";
        String counts = "122224242444442222444444444444444224";
        char form = '\uFE80';
        for (int i = 0; i < letters.length(); i++) {
            int n = counts.charAt(i) - '0';
            add(letters.charAt(i), form, n);
            form += n;
        }
        add('\u067E', '\uFB56', 4); // peh
        add('\u0686', '\uFB7A', 4); // tcheh
        add('\u0698', '\uFB8A', 2); // jeh
        add('\u06AF', '\uFB92', 4); // gaf
        add('\u06BE', '\uFBAA', 4); // heh doachashmee
        add('\u06AD', '\uFBD3', 4); // ng
        add('\u06C7', '\uFBD7', 2); // u
        add('\u06C6', '\uFBD9', 2); // oe
        add('\u06C8', '\uFBDB', 2); // yu
        add('\u06CB', '\uFBDE', 2); // ve
        add('\u06D0', '\uFBE4', 4); // e
        // Uyghur joins alef maksura on both sides; ae takes the forms of heh at the end
        put('\u0649', "\uFEEF\uFEF0\uFBE8\uFBE9".toCharArray());
        put('\u06D5', "\uFEE9\uFEEA".toCharArray());
    }

    private static void add(char base, char first, int count) {
        char[] forms = new char[count];
        for (int i = 0; i < count; i++) {
            forms[i] = (char) (first + i);
        }
        put(base, forms);
    }

    private static void put(char base, char[] forms) {
        EX.put(base, forms);
        for (char c : forms) {
            BASE.put(c, base);
        }
    }

    /** Joining type of the nearest letter from i in the direction step (harakat skipped). */
    private static int joining(String s, int i, int step) {
        for (i += step; i >= 0 && i < s.length(); i += step) {
            char c = s.charAt(i);
            if ((c < '\u064B' || c > '\u065F') && c != '\u0670') {
                return c == '\u0640' ? 4 : EX.containsKey(c) ? EX.get(c).length : 0;
            }
        }
        return 0;
    }

    /** Base letters to presentation forms; text already in forms is shaped anew. */
    public static String toEx(String text) {
        String base = toBase(text);
        StringBuilder out = new StringBuilder(base.length());
        for (int i = 0; i < base.length(); i++) {
            char c = base.charAt(i);
            char[] forms = EX.get(c);
            if (forms == null) {
                out.append(c);
                continue;
            }
            boolean before = joining(base, i, -1) == 4;
            if (c == LAM && i + 1 < base.length() && ALEFS.indexOf(base.charAt(i + 1)) >= 0) {
                out.append((char) (LAM_ALEF + 2 * ALEFS.indexOf(base.charAt(++i)) + (before ? 1 : 0)));
                continue;
            }
            boolean after = forms.length == 4 && joining(base, i, 1) > 1;
            out.append(forms[forms.length == 1 ? 0 : before ? (after ? 3 : 1) : (after ? 2 : 0)]);
        }
        return out.toString();
    }

    /** Presentation forms back to base letters; ligatures become lam and alef. */
    public static String toBase(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= LAM_ALEF && c < LAM_ALEF + 8) {
                out.append(LAM).append(ALEFS.charAt((c - LAM_ALEF) / 2));
            } else {
                Character base = BASE.get(c);
                out.append(base != null ? base : c);
            }
        }
        return out.toString();
    }
}
