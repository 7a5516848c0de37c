package com.obsatro.positioning;

import android.hardware.Sensor;
import android.os.Bundle;

/**
 * Sends the configuration of each source to the position.
 *
 * @see SensorHandler
 */
class ConfigurationSensorHandler implements SensorHandler {

	/**
	 * All state is read through this adapter; the adapter passed to each method is not used.
	 */
	final Adapter
	outer;
	
	ConfigurationSensorHandler(
			Adapter arg) {
	
		outer = arg;
	}

	/**
	 * Sends the location configuration together with the version
	 * reported by the best provider.
	 * 
	 * @param adapter
	 * 
	 * @see SensorHandler
	 */
	@Override
	public void location(
			final Adapter
			adapter) {
		
		// With enabledOnly false, a disabled provider may be chosen. The result can be null when
		// no provider matches.
		final String
		provider =
					outer.mLocMgr.getBestProvider(
							Adapter.mLocationCriteria,
							false);
		
		outer.mPosition.sendLocationConfiguration(
				outer.mProperties,
				provider == null ? null : getVersion(
						provider));
	}

	/**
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

		outer.mPosition.sendSensorConfiguration(
				outer.mProperties,
				sensor);
	}

	/**
	 * @param adapter
	 * 
	 * @see SensorHandler
	 */
	public void satellite(
			final Adapter
			adapter) {
		
		// No version is known for satellite status, so the model is sent as null.
		outer.mPosition.sendSatelliteConfiguration(
				outer.mProperties,
				null);
	}

	/**
	 * Get the version string of the provider
	 * 
	 * @param provider
	 * 
	 * @return version string
	 */
	private final String getVersion(final String provider) {

		final Bundle
		params = new Bundle();

		/*
		 * The provider stores the answer in the passed bundle
		 */
		outer.mLocMgr.sendExtraCommand(
				provider,
				"getVersion",
				params);

		// Null when the provider does not put a "version" entry into the bundle.
		return params.getString(
				"version");
	}

}
