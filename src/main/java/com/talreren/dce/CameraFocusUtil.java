package com.talreren.dce;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The camera enhancer's focus helper. It focuses on the centre at a regular interval or when the
 * frame gets blurred, rejects frames taken while focusing, blurred or while the device moves, and
 * reports a move so that auto zoom goes back out.
 */
class CameraFocusUtil {
    private final CameraEnhancer mCameraEnhancer;
    private CameraEnhancerAlgorithm mAlgorithm;
    private int mFocusTimeMs = 3000;
    private int mTerminateFocusTimeMs = 500;
    private int mSensorThreshold = 50;
    private boolean mIfFocusStateFilter, mIfSharpnessFilter, mIfFocusTime, mIfFocusClarity, mIfFocusSensor;
    private long mLastFocusTime;
    private float mMeanSharpness;
    private boolean mNeedDecode = true;
    private volatile boolean mIsMoving;

    private final SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A device held still measures gravity alone. The default threshold of 50 means a
            // difference over 2 m/s².
            float[] a = event.values;
            float acceleration = (float) Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);
            mIsMoving = Math.abs(acceleration - SensorManager.GRAVITY_EARTH) > mSensorThreshold / 25f;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    CameraFocusUtil(CameraEnhancer cameraEnhancer) {
        mCameraEnhancer = cameraEnhancer;
    }

    void addCamAlgorithmFilter(CameraEnhancerAlgorithm algorithm) {
        mAlgorithm = algorithm;
    }

    /**
     * Rates the frame the algorithm holds against the running mean sharpness: below 70% of it
     * counts as blurred.
     */
    void process(DCEFrame frame) {
        long now = System.currentTimeMillis();
        float sharpness = mAlgorithm.getSharpness();
        boolean blurred = sharpness < mMeanSharpness * 0.7f;
        boolean focusing = now - mLastFocusTime < mTerminateFocusTimeMs;
        mNeedDecode = !(mIfFocusStateFilter && focusing) && !(mIfSharpnessFilter && blurred);
        if (!focusing && ((mIfFocusTime && now - mLastFocusTime > mFocusTimeMs) || (mIfFocusClarity && blurred))) {
            mLastFocusTime = now;
            try {
                mCameraEnhancer.setFocus(0.5f, 0.5f);
            } catch (CameraEnhancerException e) {
                e.printStackTrace();
            }
        }
        mMeanSharpness = mMeanSharpness == 0 ? sharpness : mMeanSharpness * 0.9f + sharpness * 0.1f;
    }

    boolean isNeedDecode() {
        return mNeedDecode && !(mIfFocusSensor && mIsMoving);
    }

    boolean endZoomBySensor() {
        return mIfFocusSensor && mIsMoving;
    }

    void setFocusTimems(int focusTimeMs) {
        mFocusTimeMs = focusTimeMs;
    }

    void setTerminateFocusByTime(int terminateFocusTimeMs) {
        mTerminateFocusTimeMs = terminateFocusTimeMs;
    }

    void setSensorThreshold(int sensorThreshold) {
        mSensorThreshold = sensorThreshold;
    }

    void setIfFocusStateFilter(boolean ifUse) {
        mIfFocusStateFilter = ifUse;
    }

    void setIfSharpnessFilter(boolean ifUse) {
        mIfSharpnessFilter = ifUse;
    }

    void setIfFocusTime(boolean ifUse) {
        mIfFocusTime = ifUse;
    }

    void setIfFocusClarity(boolean ifUse) {
        mIfFocusClarity = ifUse;
    }

    /**
     * Listens to the accelerometer while sensor control is on.
     */
    void setIfFocusSensor(boolean ifUse) {
        SensorManager sensorManager = (SensorManager) CameraEnhancer.APPLICATION.getSystemService(Context.SENSOR_SERVICE);
        if (ifUse && !mIfFocusSensor) {
            sensorManager.registerListener(mSensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        } else if (!ifUse && mIfFocusSensor) {
            sensorManager.unregisterListener(mSensorListener);
            mIsMoving = false;
        }
        mIfFocusSensor = ifUse;
    }
}
