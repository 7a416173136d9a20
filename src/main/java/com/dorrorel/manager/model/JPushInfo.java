/*
 * Immutable holder for one string value, fixed at construction.
 */
package com.dorrorel.manager.model;

public class JPushInfo {

    private final String info;

    public JPushInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
