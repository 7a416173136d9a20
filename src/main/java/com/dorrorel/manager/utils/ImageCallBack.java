/*
 * Listener with argument-free hooks for a success outcome and an error outcome.
 */
package com.dorrorel.manager.utils;

public interface ImageCallBack {
    void onSuccess();
    public void onError();
}
