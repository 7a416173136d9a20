package com.dorrorel.tools;

/** Which side UyDrawer lines up its lines on. */
public enum Alignment {
    Left, Right
}
