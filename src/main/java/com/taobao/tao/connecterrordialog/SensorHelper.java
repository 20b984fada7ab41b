package com.taobao.tao.connecterrordialog;

import android.hardware.SensorEventListener;

/**
 * Receives the readings of a TBSensor.
 */
public interface SensorHelper extends SensorEventListener {
}
