/*
 * Wraps one int state that is fixed at construction and has no setter.
 */
package com.dorrorel.manager.entity;

public class SocketStateMessage {

    private final int state;

    public SocketStateMessage(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
