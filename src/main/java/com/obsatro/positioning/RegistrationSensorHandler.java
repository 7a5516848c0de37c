package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

/**
 * Registers the adapter as listener of each source.
 *
 * @see SensorHandler
 */
class RegistrationSensorHandler implements SensorHandler {

	final Adapter
	outer;
	
	/**
	 * Construct a new RegistrationSensorHandler
	 * 
	 * @param arg
	 */
	RegistrationSensorHandler(
			final Adapter
			arg) {
	
		outer = arg;
	}

	/**
	 * Register location sensors
	 * 
	 * @param adapter
	 * 
	 * @see SensorHandler
	 */
	@Override
	public void location(final Adapter adapter) {

		try {
			// The flag chooses between updates for the criteria and explicit network and GPS
			// providers.
			if (Settings.USE_BEST_LOCATION_PROVIDER) {
				outer.mLocMgr.requestLocationUpdates(
						0, 0, Adapter.mLocationCriteria,
						adapter, null);
			}
			else {
				// Network updates are requested only when that provider exists. A failure there
				// skips the GPS request too, since both share one try.
				if ( outer.mLocMgr.getProvider(
						LocationManager.NETWORK_PROVIDER) != null ) {

					outer.mLocMgr.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER,
							0,
							0,
							adapter);
				}

				// A minimum time and distance of zero deliver every update.
				outer.mLocMgr.requestLocationUpdates(
						LocationManager.GPS_PROVIDER,
						0,	
						0,
						adapter);
			}
		}
		catch (IllegalArgumentException e)
		{
			// registration failures are ignored
		}
		catch (SecurityException e) {
			// registration failures are ignored
		}
	}

	/**
	 * Register available non-location sensors
	 * 
	 * @param adapter
	 * @param sensor
	 * 
	 * @see SensorHandler 
	 */
	@Override
	public void sensor(
			final Adapter
			adapter,
			final Sensor
			sensor) {

		// Every sensor uses the normal delay, whatever its type.
		this.outer.mSensorMgr.registerListener(
				adapter,
				sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**
	 * Register satellite sensor
	 * 
	 * @param adapter
	 * 
	 * @see SensorHandler
	 */
	public void satellite(
			final Adapter
			adapter) {
		
		outer.mLocMgr.addGpsStatusListener(
				adapter);
	}

}
