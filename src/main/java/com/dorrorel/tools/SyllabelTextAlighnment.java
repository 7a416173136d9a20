package com.dorrorel.tools;

/** Which side UySyllabelDrawer lines up its lines on. */
public enum SyllabelTextAlighnment {
    Left, Right
}
