package com.talreren.dce;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

class HardwareUtil {
    /**
     * Sensor control needs an accelerometer.
     */
    static boolean judgeSensorSupport(Application application) {
        SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
