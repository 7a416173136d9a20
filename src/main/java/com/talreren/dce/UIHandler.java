package com.talreren.dce;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the main looper, used to run view and CameraX calls on the main thread.
 */
class UIHandler extends Handler {
    private static final UIHandler INSTANCE = new UIHandler();

    private UIHandler() {
        super(Looper.getMainLooper());
    }

    static UIHandler getInstance() {
        return INSTANCE;
    }
}
