package com.obsatro.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.obsatro.positioning.clock.Clock;
import com.obsatro.positioning.sensor.Properties;

/**
 * Bridges Android location, GNSS status and sensor callbacks to the position. Every value received
 * is forwarded with a system time taken from Clock.
 */
public class Adapter implements SensorEventListener, LocationListener, android.location.GpsStatus.Listener {

	/**
	 * Read once when the class loads, so a later change of the log level has no effect.
	 */
	static final boolean LOG = Log.isLoggable(
			"com.obsatro.positioning", Log.DEBUG);

    static final String TAG = "Position::" +
    		Adapter.class.getSimpleName();

    /**
     * Window for counting a location of an unknown provider as GNSS. With the previous location at
     * 10000 ms and this one at 12500 ms, the gap is 2500 < 4000, so it counts as GNSS.
     */
    private static final long MAX_UTC_CHANGE_4_GNSS_IN_MS = 4000; // Milliseconds
    
    static final Criteria 
    					mLocationCriteria = new LocationCriteria();

	final ProxyPosition 
    					mPosition;

	private long 		mUtc = 0;

	LocationManager 	mLocMgr = null;

	private GpsStatus 	mGpsStatus = null;

	SensorManager 		mSensorMgr = null;

	Properties 			mProperties = null;

    private final SensorHandler
    					mCfgHdr = new ConfigurationSensorHandler(
    							this);

    private final SensorHandler
						mRegistrationHdr = new RegistrationSensorHandler(
								this);

    /**
	 * Construct a new Adapter between Android and JNI
	 */
	public Adapter(ProxyPosition position) {
		mPosition = position;
		mUtc = 0;
	}

	private void locationInit(final SensorHandler hdr) {
		hdr.location(this);
	}

	/**
	 * Passes each sensor enabled in the configuration to the given handler.
	 * Nothing is passed when running on an emulator.
	 */
	private void sensorInit(
			final ConfigurationManager 	mgr,
			final SensorHandler			hdr) {

		// On an emulator no sensor, including satellite status, reaches the handler.
		if ( IsEmulator() == false ) {
			if ( mgr.hasAccelerometer() ) {
			addSensor(
					hdr,
					Sensor.TYPE_ACCELEROMETER);
			}
			if ( mgr.hasGyroscope() ) {
			addSensor(
					hdr,
					Sensor.TYPE_GYROSCOPE);
			}
			// 207 and 201 must match the cases in Position.sendSensor, or their events are
			// dropped.
			if ( mgr.hasPps() ) {
			// Pulse per second sensor type
			addSensor(
					hdr,
					207);
			}
			if ( mgr.hasTacho() ) {
			// Tacho sensor type
			addSensor(
					hdr,
					201);
			}
			if ( mgr.hasSatelliteStatus() ) {
			hdr.satellite(
					this);
			}
		}
	}

	private void addSensor(
			final SensorHandler	hdr,
			final int 			type) {

		// Null when the device lacks this type, so a sensor enabled in the configuration but
		// absent is skipped without notice.
		final Sensor
		sensor = mSensorMgr.getDefaultSensor(type);

		if ( sensor != null ) {
		hdr.sensor(
				this,
				sensor);
		}
	}

	@Override
	public void onLocationChanged(final Location location) {

		// Must run before sending: Position picks the channel from the provider name.
		setProvider(location);

		mPosition.sendLocation(
				Clock.getTime(),
				location);
	}

	/**
	 * Classifies a location of an unknown provider as GNSS when it has an
	 * altitude and arrives shortly after the previous one, else as network.
	 *
	 * @param location
	 */
	private void setProvider(final Location location) {

		if ( LocationManager.GPS_PROVIDER.equals(
				location.getProvider()) == false &&
			 LocationManager.NETWORK_PROVIDER.equals(
					 location.getProvider()) == false ) {
			// A repeated time stamp gives a gap of zero, which counts as network. mUtc is updated
			// for locations of every provider, so the gap is measured from the last location of
			// any provider.
			boolean
			fix = 
				(  
					location.hasAltitude() &&
					location.getTime() != mUtc &&
					( location.getTime() - mUtc ) < MAX_UTC_CHANGE_4_GNSS_IN_MS
				);

			location.setProvider(
					( fix == true ) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
		}

		// Remember last valid provider time-stamp
		mUtc = location.getTime();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {

		// Removing before registering keeps the adapter from holding two registrations. The lock
		// keeps these pairs from interleaving across threads.
		synchronized(this) {
			removeLocationListeners();
			registerLocationListeners();
		}
	}

	@Override
	public void onStatusChanged(
			String provider,
			int status,
			Bundle extras) {
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {

		mPosition.sendSensor(event);
	}

	@Override
	public void onGpsStatusChanged(int event) {

		if ( event == GpsStatus.GPS_EVENT_SATELLITE_STATUS ) {
			// Passing the previous status lets the manager refill that object rather than build a
			// new one.
			mGpsStatus = mLocMgr.getGpsStatus(
						mGpsStatus);
			
			// All satellites of one update share the same system time.
			final double
			sys = Clock.getTime();
		
			for ( GpsSatellite sat : mGpsStatus.getSatellites() ) {
				mPosition.sendSatellite(
						sys,
						sat);
			}
		}
	}

	/**
	 * Configures and registers the location and sensor listeners.
	 *
	 * @param ctx
	 * @param config
	 */
	public void start(final Context ctx, final String config)
	{
		// The handlers read mProperties, mLocMgr and mSensorMgr through the adapter, so these must
		// be set before the handlers run.
		mProperties = new Properties(
				ctx);

		mLocMgr = (LocationManager) 
				ctx.getSystemService(
						Context.LOCATION_SERVICE);

		mSensorMgr = 
				(SensorManager) ctx.getSystemService(
						Context.SENSOR_SERVICE);

		final ConfigurationManager
		cfg =
				new ConfigurationManager(
						ctx);

		// Configuration is sent for every source before any listener is registered. An exception
		// in any step skips the remaining steps and is logged.
		try {
			locationInit(mCfgHdr);

			sensorInit(cfg, mCfgHdr);

			locationInit(mRegistrationHdr);
			
			sensorInit(cfg, mRegistrationHdr);

		} catch (Exception e) {
			Log.e(TAG, "start failed", e);
		}

	}

	/**
	 * Location listeners are removed first. Clearing mSensorMgr makes a second stop leave sensors
	 * alone.
	 */
	public void stop() {

		disable();

		if ( mLocMgr != null ) {
			try {
				mLocMgr.removeGpsStatusListener(
						this);
			}
			catch (UnsupportedOperationException e) {
				// GpsStatus is refused for this target, so no listener was added either.
			}
		}

		if ( mSensorMgr != null ) {
			// NOTE:
			// Unregister all listeners for this event listener object
			mSensorMgr.unregisterListener(
					this);

			mSensorMgr = null;
		}
	}

	public void disable() {

		synchronized(this) {
			removeLocationListeners();
		}
	}

	public void enable() {

		// Also resends the location configuration, since the best provider may have changed.
		synchronized(this) {
			removeLocationListeners();
			registerLocationListeners();

			mCfgHdr.location(
					this);
		}
	}

	public void removeLocationListeners() {

		// Does nothing before start has set the location manager.
		if ( mLocMgr != null ) {
			mLocMgr.removeUpdates(
					this);
		}
	}

	private void registerLocationListeners() {
		locationInit(mCfgHdr);

		locationInit(mRegistrationHdr);
	}

	private boolean IsEmulator() {

		// An emulator is detected by a build fingerprint that starts with "generic".
		return ( Build.FINGERPRINT.startsWith("generic") == true );
	}

}
