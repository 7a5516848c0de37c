package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;

import com.obsatro.positioning.sensor.Properties;

/**
 * Receiver of positioning input: first the configuration of each source, then its readings.
 * Times are in seconds.
 */
public interface IPosition {

	void start(String p, String r, String d, boolean w);

	void stop();

	void sendLocationConfiguration(Properties properties, String version);

	void sendSatelliteConfiguration(Properties properties, String version);

	void sendSensorConfiguration(Properties properties, Sensor sensor);

	void sendLocation(double utc, Location loc);

	void sendSatellite(double utc, GpsSatellite sat);

	void sendSensor(SensorEvent event);
}
