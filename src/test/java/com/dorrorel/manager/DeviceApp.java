package com.dorrorel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

import woyou.aidlservice.jiuiv5.PrinterService;

/**
 * The device, for the start and the tests: Build.BRAND from the system property "brand" (SUNMI by
 * default) and the Sunmi printer (stand-in) answering the printer's bind intent; then the app
 * starts as MyApp. runServices does what Android does with the app's startService and stopService
 * calls (Robolectric only records them).
 */
public class DeviceApp extends MyApp {
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private int startId;

    @Override
    public void onCreate() {
        ShadowBuild.setBrand(System.getProperty("brand", "SUNMI"));
        Intent printer = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(printer,
                new ComponentName("woyou.aidlservice.jiuiv5", PrinterService.class.getName()),
                Robolectric.setupService(PrinterService.class).onBind(printer));
        super.onCreate();
    }

    /**
     * Creates and starts, or stops and destroys, the app's services as the app asked so far (a service
     * that stopped itself is destroyed too).
     */
    @SuppressWarnings("unchecked")
    public void runServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(this);
        for (Intent intent; (intent = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            if (intent.getComponent() == null || !getPackageName().equals(intent.getComponent().getPackageName())) {
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        running.values().removeIf(service -> {
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                return true;
            }
            return false;
        });
    }

    /**
     * Lets the app run: its main looper (fake clock, 100 ms a step), its services, and real time
     * for the network and timers, until the time is up or until says so.
     */
    public void run(long millis, BooleanSupplier until) throws ClassNotFoundException, InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runServices();
            if (until.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Shuts the device down: destroys the running services; what they start on the way is dropped. */
    public void stopServices() {
        running.values().forEach(ServiceController::destroy);
        running.clear();
        while (shadowOf(this).getNextStartedService() != null) {
            // dropped
        }
    }
}
