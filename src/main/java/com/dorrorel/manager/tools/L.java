/*
 * Static message sinks whose bodies are empty, so each call does nothing.
 */
package com.dorrorel.manager.tools;

public class L {
    public static void test(Object msg) {
    }
    public static void elfa(Object msg) {
    }
    public static void alimjan(Object msg) {
    }
    public static void http(String msg) {
    }
}
