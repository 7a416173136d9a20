package com.talreren.dce;

/**
 * What the camera does after focusing on a point: stay locked there, or return to continuous
 * auto focus.
 */
public enum EnumFocusMode {
    FM_LOCKED,
    FM_CONTINUOUS_AUTO
}
