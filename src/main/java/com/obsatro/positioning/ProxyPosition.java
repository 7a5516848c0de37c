package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;

import com.obsatro.positioning.sensor.Properties;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Forwards every call to the current position, the default one unless a
 * test position was added.
 */
public class ProxyPosition implements IPosition {

	/**
	 * Static, so every ProxyPosition shares one current position. A test position added through
	 * any instance affects all.
	 */
	private static final Position
	mPositionDft = new Position();

	/*
	 * NOTE:
	 * Default position has to be constructed before proxy position
	 */
	private static final AtomicReference<IPosition>
	mPosition = new AtomicReference<IPosition>(
			ProxyPosition.mPositionDft);

	/**
	 * Delegates start to the current position
	 * 
	 * @see IPosition
	 */
	@Override
	public void start(final String p, final String r, final String d, final boolean g) {
		mPosition.get().start(p, r, d, g);
	}

	/**
	 * Delegates stop to the current position
	 * 
	 * @see IPosition
	 */
	@Override
	public void stop() {
		mPosition.get().stop();

		/*
		 * Is the proxy position different
		 * than that default object?
		 */
		if (mPosition.get() != mPositionDft) {
			// When a test position is current, the default is stopped as well, so the native side
			// stops too.
			mPositionDft.stop();
		}
	}

	/**
	 * Delegates the location configuration to the current position
	 * 
	 * @param properties
	 * @param version
	 * 
	 * @see IPosition
	 */
	@Override
	public void sendLocationConfiguration(final Properties properties, final String version) {
		mPosition.get().sendLocationConfiguration(
				properties, version);
	}

	/**
	 * Delegates the satellite configuration to the current position
	 * 
	 * @param properties
	 * @param version
	 * 
	 * @see IPosition
	 */
	@Override
	public void sendSatelliteConfiguration(
			final Properties
			properties,
			final String
			version) {

		mPosition.get().sendSatelliteConfiguration(
				properties,
				version);
	}

	/**
	 * Delegates the sensor configuration to the current position
	 * 
	 * @param properties
	 * @param sensor
	 * 
	 * @see IPosition
	 */
	@Override
	public void sendSensorConfiguration(final Properties properties, final Sensor sensor) {
		mPosition.get().sendSensorConfiguration(
				properties, sensor);
	}

	@Override
	public void sendLocation(final double utc, final Location loc) {
		mPosition.get().sendLocation(utc, loc);
	}

	@Override
	public void sendSatellite(
			final double
			utc,
			final GpsSatellite
			sat) {

		mPosition.get().sendSatellite(
				utc,
				sat);
	}

	/**
	 * 
	 * @param event
	 */
	@Override
	public void sendSensor(final SensorEvent event) {
		mPosition.get().sendSensor(event);
	}

	/**
	 * Override default proxy position object
	 * 
	 * @param position
	 */
	public void addTestPosition(final IPosition position) {

		// Replaces only the default. When a test position is already current, this call does
		// nothing.
		mPosition.compareAndSet(
				ProxyPosition.mPositionDft,
				position);
	}

	/**
	 * Restore the default position if the given one is current
	 * 
	 * @param position
	 */
	public void removeTestPosition(final IPosition position) {

		// Restores the default only when the given position is current; any other position leaves
		// the current one in place.
		mPosition.compareAndSet(
				position,
				ProxyPosition.mPositionDft);
	}

}
