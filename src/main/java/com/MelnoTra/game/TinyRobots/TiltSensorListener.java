/*
 * Feeds accelerometer readings into TiltInput's static fields. register and unregister start and
 * stop delivery at SensorManager.SENSOR_DELAY_GAME. Only the x axis is kept, and a new value is
 * stored only after TiltInput has cleared sensorReady, so TiltInput takes one sample at a time.
 */
package com.MelnoTra.game.TinyRobots;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensorListener implements SensorEventListener
{
    private Context ctx;

    private Sensor tiltSensor;

    private SensorManager sensorManager;

    public TiltSensorListener(Context ctx)
    {
        this.ctx = ctx;

        this.sensorManager = (SensorManager)this.ctx.getSystemService(ctx.SENSOR_SERVICE);

        this.tiltSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private static void storeTilt(float x, float y, float z, long timestamp)
    {
        // While sensorReady is 1, new readings are dropped, keeping the stored value until
        // TiltInput.computeTilt resets the flag.
        if (TiltInput.sensorReady == 0)
        {
            TiltInput.tiltValue = x;
            TiltInput.sensorReady = 1;
        }
    }

    public void register()
    {
        this.sensorManager.registerListener(this, this.tiltSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    /** Stops the readings until the next register. */
    public void unregister()
    {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Readings from any other sensor type are ignored.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            storeTilt(event.values[0], event.values[1], event.values[2], event.timestamp);
        }
    }
}
