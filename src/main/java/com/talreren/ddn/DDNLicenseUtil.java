package com.talreren.ddn;

import android.app.Application;

/**
 * Gives the normalizer the application it runs in.
 */
class DDNLicenseUtil {

    /**
     * The process's Application, read through ActivityThread, or null when it can't be read.
     */
    static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}
