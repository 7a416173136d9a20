package com.talreren.core;

import android.content.Context;

/**
 * Stand-in for the SDK's licence manager, whose licence server can't be had: no licence can be
 * verified, so every initLicense is refused (the listener gets false and an error).
 */
public class LicenseManager {

    public interface LicenseVerificationListener {
        void licenseVerificationCallback(boolean isSuccess, Exception error);
    }

    public static void initLicense(String license, Context context, LicenseVerificationListener listener) {
        listener.licenseVerificationCallback(false, new Exception("The licence can't be verified: no licence server is available."));
    }
}
