package com.dorrorel.manager.utils;

/**
 * The older screens' name for tools.BtnUtil (the same fast-click guard).
 */
public class BtnUtil extends com.dorrorel.manager.tools.BtnUtil {
}
