package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Stand-in for the Flutter engine's plugin callbacks (the Flutter engine is a host program that
 * can't be had here).
 */
public interface PluginRegistry {
    interface ActivityResultListener {
        /** Returns true when the listener handled the result. */
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
