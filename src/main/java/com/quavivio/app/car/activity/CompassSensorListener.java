/*
 * Tracks the device heading for PoiSearchActivity from magnetometer and accelerometer readings.
 * Each event stores the latest array for its sensor type on the activity. Both stored arrays are
 * then combined into a rotation matrix and an azimuth, which is written to activity.orientation
 * only when it moves more than 5 degrees.
 */
package com.quavivio.app.car.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

class CompassSensorListener implements android.hardware.SensorEventListener {

    final PoiSearchActivity activity;

    CompassSensorListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * 计算方向
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            activity.magneticValues = sensorEvent.values;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            activity.accelerometerValues = sensorEvent.values;
        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {

        }
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, activity.accelerometerValues, activity.magneticValues);
        SensorManager.getOrientation(R, values);

        // values[0] is the azimuth in radians from −π to π; converting it and adding 360 to
        // negatives maps it to 0–360, so −90° becomes 270°.
        float degrees = (float) Math.toDegrees(values[0]);
        if (degrees < 0) {
            degrees = degrees + 360;
        }
        // The difference is not wrapped around 360, so a move from 358 to 2 counts as 356 degrees
        // and updates orientation.
        if (Math.abs(activity.orientation - degrees) > 5) {

            activity.orientation = degrees;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
