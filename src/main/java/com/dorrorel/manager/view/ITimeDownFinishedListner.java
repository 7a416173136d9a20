/*
 * Callback with a single no-argument method, finished.
 */
package com.dorrorel.manager.view;

public interface ITimeDownFinishedListner {
    void finished();
}
