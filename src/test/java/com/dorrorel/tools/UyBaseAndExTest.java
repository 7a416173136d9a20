package com.dorrorel.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UyBaseAndExTest {

    @Test
    public void lettersTakeTheirFormByTheirNeighbours() {
        // b-i-r: initial, medial, final
        assertEquals("\uFE91\uFBE9\uFEAE", UyBaseAndEx.toEx("بىر"));
        // u and r join nothing after them: y starts anew, r stands alone
        assertEquals("\uFE8B\uFBD8\uFEF3\uFED0\uFBD8\uFEAD", UyBaseAndEx.toEx("ئۇيغۇر"));
        // lam and alef become one ligature: isolated after alef, final after a joining letter
        assertEquals("\uFEB3\uFE8E\uFEFB\uFEE1", UyBaseAndEx.toEx("سالام"));
        assertEquals("\uFB7C\uFBE9\uFEFC\uFEAD", UyBaseAndEx.toEx("چىلار"));
        // ae ends a word in the form of heh; hamza joins nothing
        assertEquals("\uFEE3\uFEEA \uFE80", UyBaseAndEx.toEx("مە ء"));
    }

    @Test
    public void otherTextIsKeptAndBothWaysAreStable() {
        String text = "\u202Bئوقۇغۇچىلار 12.5 km\nمەكتەپتە، «بىر» تىل؟";
        String ex = UyBaseAndEx.toEx(text);
        assertEquals("\u202B", UyBaseAndEx.toEx("\u202B"));
        assertEquals(" 12.5 km\n", ex.substring(11, 20));
        assertEquals(ex, UyBaseAndEx.toEx(ex));
        assertEquals(text, UyBaseAndEx.toBase(ex));
        assertEquals(text, UyBaseAndEx.toBase(text));
    }
}
