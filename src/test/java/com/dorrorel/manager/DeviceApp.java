package com.dorrorel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import woyou.aidlservice.jiuiv5.PrinterService;

/**
 * The device, for the start and the tests: Build.BRAND from the system property "brand" (SUNMI by
 * default) and the Sunmi printer (stand-in) answering the printer's bind intent; then the app
 * starts as MyApp.
 */
public class DeviceApp extends MyApp {
    @Override
    public void onCreate() {
        ShadowBuild.setBrand(System.getProperty("brand", "SUNMI"));
        Intent printer = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(printer));
        super.onCreate();
    }
}
