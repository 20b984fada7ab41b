/*
 * Wraps SensorManager registration for one sensor type so that start and stop can be called
 * freely.
 */
package com.taobao.tao.connecterrordialog;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * One sensor of the given type whose readings go to the helper between startSensor and stopSensor. Without such
 * a sensor on the device nothing is delivered.
 */
public class TBSensor {
    private final SensorManager mSensorManager;
    private final int mSensorType;
    private final SensorHelper mHelper;
    private boolean mStarted;

    public TBSensor(Context context, int sensorType, SensorHelper helper) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mSensorType = sensorType;
        mHelper = helper;
    }

    /** rate: a SensorManager.SENSOR_DELAY_* value. */
    public void startSensor(int rate) {
        // A second start does nothing while registered. A device without that sensor leaves
        // mStarted false, so a later start tries again.
        if (mStarted || mSensorManager == null) {
            return;
        }
        Sensor sensor = mSensorManager.getDefaultSensor(mSensorType);
        if (sensor != null) {
            mStarted = mSensorManager.registerListener(mHelper, sensor, rate);
        }
    }

    public void stopSensor() {
        if (mStarted) {
            // Unregisters the helper from every sensor it listens to on this manager.
            mSensorManager.unregisterListener(mHelper);
            mStarted = false;
        }
    }
}
