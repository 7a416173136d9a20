/*
 * Holds app-wide constants: a debug switch and the package name string.
 */
package com.dorrorel.manager.tools;

public class Contants {

    public static final boolean DEBUG = true;

    public static final String PACKAGE_NAME = "com.dorrorel.manager";
}
