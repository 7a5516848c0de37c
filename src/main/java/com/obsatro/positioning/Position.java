/*
 * Forwards positioning configuration and measurements to native methods. Configuration calls look
 * up the matching SensorRegistry entry and stored Properties, then call SendCfg. Location and
 * satellite setups use the GPS provider name as the property key, while sensors use the Sensor
 * object. Measurement calls turn Android events into native calls on the entry's channel. Location
 * fix times are converted from milliseconds and sensor timestamps from nanoseconds, both to
 * seconds. Unknown sensors and sensors with no entry are dropped. ProxyPosition holds one static
 * instance and delegates to it by default.
 */
package com.obsatro.positioning;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;
import android.location.LocationManager;

import com.obsatro.positioning.sensor.Properties;
import com.obsatro.positioning.sensor.Properties.Property;

/**
 * Forwards positioning data to the native layer.
 *
 * @see IPosition
 */
public class Position implements IPosition {

	/**
	 * Index of the tacho reading in SensorEvent.values.
	 */
	private static final int TACHO = 0;

	/**
	 * Indices of the three axis readings in SensorEvent.values for accelerometer and gyroscope
	 * events.
	 */
	private static final int AXISX = 0;
	private static final int AXISY = 1;
	private static final int AXISZ = 2;

	/**
	 * Default resolutions for the location and satellite configurations. A stored
	 * RESOLUTION_SENSOR_UNITS property overrides them.
	 */
	private static final float GNSS_RESOLUTION = 10.0f;
	private static final float SAT_RESOLUTION = 0.1f;

	/**
	 * The native implementation receives the arguments in this order and with these types, so any
	 * change to this list must be matched on the native side.
	 */
	private native void SendCfg(
			int msg,
			int channel,
			int quality,
			float period,
			float x,
			float y,
			float z,
			float roll,
			float pitch,
			float heading,
			float resolution,
			boolean filter,
			String model);

	private native void SendAcc(
			double utc,
			int channel,
			float x,
			float y,
			float z);

	private native void SendGyro(
			double utc,
			int channel,
			float x,
			float y,
			float z);

	private native void SendLocation(
			double utc,
			int channel,
			double lon,
			double lat,
			double alt,
			float bearing,
			float spd,
			float hacc,
			double t,
			int quality,
			int status);

	private native void SendPps(
			double utc,
			int channel);

	private native void SendSatellite(
			double utc,
			int channel,
			float azimuth,
			float elevation,
			float snr,
			int prn,
			boolean hasAlmanac,
			boolean hasEphemeris,
			boolean usedInFix);

	private native void SendTacho(
			double utc,
			int channel,
			float val);

	private native void Start(
			String p,
			String r,
			String d,
			boolean g);

	private native void Stop();

	/**
	 * Implementation of start - call native counterpart
	 * 
	 * @see IPosition
	 */
	@Override
	public void start(
			final String p,
			final String r,
			final String d,
			final boolean w) {

		// The flag w is passed on as the native parameter g.
		Start(
				p,
				r,
				d,
				w);
	}

	/**
	 * Implementation of stop - call native counterpart
	 * 
	 * @see IPosition
	 */
	@Override
	public void stop() {

		Stop();
	}

	/**
	 * Implementation of location sensor - call native counterpart
	 * 
	 * @param properties
	 * @param version
	 * 
	 * @see IPosition
	 */
	@Override
	public void sendLocationConfiguration(
			final Properties 	properties,
			final String 		version) {

		// Properties are looked up under the GPS provider string, and only the GNSS entry is
		// configured here.
		sendConfiguration(
				properties,
				LocationManager.GPS_PROVIDER,
				SensorRegistry.GNSS,
				version,
				GNSS_RESOLUTION);
	}

	@Override
	public void sendSatelliteConfiguration(
			final Properties 	properties,
			final String 		version) {

		// Uses the same GPS provider key as the location configuration, so it shares the stored
		// property values, but it uses the SAT entry and its own resolution.
		sendConfiguration(
				properties,
				LocationManager.GPS_PROVIDER,
				SensorRegistry.SAT,
				version,
				SAT_RESOLUTION);
	}

	/**
	 * Implementation of Sensor configuration
	 * 
	 * @see IPosition
	 */
	@Override
	public void sendSensorConfiguration(
			final Properties 	properties,
			final Sensor 		sensor) {

		// The sensor's own resolution is the default when no resolution property is stored.
		final float
		res =
				sensor.getResolution();

		// The model string is the version number, a space and the vendor. For example, version 3
		// and vendor "X" give "3 X".
		final String
		ver =
				Integer.toString(
						sensor.getVersion()) + " " + sensor.getVendor();

		// Passing the Sensor object as the device makes getProperty use the Sensor overload of
		// Properties.getFloat.
		sendConfiguration(
				properties,
				sensor,
				SensorRegistry.getSensor(sensor),
				ver,
				res);
	}

	/**
	 * Sends the configuration of a registered sensor to the native layer
	 * 
	 * @param properties
	 * @param device
	 * @param cfg
	 * @param model
	 * @param res
	 */
	private void sendConfiguration(
			final Properties 	properties,
			final Object		device,
			final SensorRegistry.Sensor cfg,
			final String 		model,
			final float 		res) {

		// A null registry entry sends nothing, so an unregistered sensor is left unconfigured
		// without any error.
		if (cfg != null) {
			// The arguments are, in order: message type, channel, quality, period, x/y/z offsets,
			// rotations about x, y and z (as roll, pitch, heading), resolution, filter (always
			// true) and model. With no stored properties, the offsets and rotations are all 0.
			SendCfg(
					cfg.mMsgType,
					cfg.mChannel,
					cfg.mQuality,
					getProperty(
							properties,
							device,
							Property.PERIOD_SECOND,
							cfg.mPeriodInSeconds),
					getProperty(
							properties,
							device,
							Property.X_POSITION_METER,
							0),
					getProperty(
							properties,
							device,
							Property.Y_POSITION_METER,
							0),
					getProperty(
							properties,
							device,
							Property.Z_POSITION_METER,
							0),
					getProperty(
							properties,
							device,
							Property.X_ROTATION_DEGREE,
							0),
					getProperty(
							properties,
							device,
							Property.Y_ROTATION_DEGREE,
							0),
					getProperty(
							properties,
							device,
							Property.Z_ROTATION_DEGREE,
							0),
					getProperty(
							properties,
							device,
							Property.RESOLUTION_SENSOR_UNITS,
							res),
					true,
					model);
		}
	}

	/**
	 * Get a property of a sensor or provider, or the default
	 * 
	 * @return property
	 */
	private static float getProperty(
			final Properties 	persistency,
			final Object		device,
			final Property 		prop,
			final float 		def) {

		// The default is returned when there are no properties, or when the device is neither a
		// Sensor nor a String.
		float
		val = def;

		if (persistency != null) {
			// The runtime type of the device selects the getFloat overload: a Sensor is looked up
			// by sensor, and a String by provider name.
			if (device instanceof Sensor) {
				val =
						persistency.getFloat(
								(Sensor) device,
								prop,
								val);
			} else
			if (device instanceof String) {
				val =
						persistency.getFloat(
								(String) device,
								prop,
								val);
			}
		}

		return val;
	}

	/**
	 * Send a location to the native layer
	 * 
	 * @param utc
	 * @param loc
	 * 
	 * @see Location
	 */
	@Override
	public void sendLocation(
			final double 	utc,
			final Location 	loc) {

		// Adapter rewrites unknown providers to gps or network before this call, and getSensor
		// maps any other name to GNSS.
		final SensorRegistry.Sensor
		cfg =
		getSensor(
				loc.getProvider());

		// The status value comes from the registry, based on the entry and the location.
		final int
		quality =
				SensorRegistry.getLocationStatus(
						cfg,
						loc);

		// The fix time is converted from milliseconds to seconds (1500 ms gives 1.5). The utc
		// argument is the caller's clock time, which is separate from the fix time.
		SendLocation(
				utc,
				cfg.mChannel,
				loc.getLongitude(),
				loc.getLatitude(),
				loc.getAltitude(),
				loc.getBearing(),
				loc.getSpeed(),
				loc.getAccuracy(),
				loc.getTime() / 1000d,
				cfg.mQuality,
				quality);
	}

	/**
	 * 
	 * @param utc
	 * @param sat
	 * 
	 * @see GpsSatellite
	 */
	@Override
	public void sendSatellite(
			final double 		utc,
			final GpsSatellite 	sat) {

		// Every satellite is sent on the SAT entry's channel, whatever provider is in use.
		SendSatellite(
				utc,
				SensorRegistry.SAT.mChannel,
				sat.getAzimuth(),
				sat.getElevation(),
				sat.getSnr(),
				sat.getPrn(),
				sat.hasAlmanac(),
				sat.hasEphemeris(),
				sat.usedInFix());
	}

	/**
	 * 
	 * @param event
	 * @see SensorEvent
	 */
	@Override
	public void sendSensor(final SensorEvent event) {

		// The event timestamp is converted from nanoseconds to seconds. For example, 2,500,000,000
		// ns gives 2.5.
		final double
		utc =
		event.timestamp / 1000000000d;

		final SensorRegistry.Sensor
		cfg =
				SensorRegistry.getSensor(
						event.sensor);

		// Events from sensors with no registry entry are dropped.
		if (cfg != null) {
			// Switch against expected type
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER: {

				SendAcc(
						utc,
						cfg.mChannel,
						event.values[AXISX],
						event.values[AXISY],
						event.values[AXISZ]);

				break;
			}
			// Sensor type 200 is handled the same way as the gyroscope, using three axis values.
			case 200:
			case Sensor.TYPE_GYROSCOPE: {

				SendGyro(
						utc,
						cfg.mChannel,
						event.values[AXISX],
						event.values[AXISY],
						event.values[AXISZ]);

				break;
			}
			// Tacho sensor type
			case 201: {

				// Only the first value of a tacho event is forwarded.
				SendTacho(
						utc,
						cfg.mChannel,
						event.values[TACHO]);

				break;
			}
			// Pulse per second sensor type
			case 207: {

				// A pulse-per-second event carries just the time and the channel; its values are
				// not read.
				SendPps(
						utc,
						cfg.mChannel);

				break;
			}
			// Registered sensors of any other type are ignored.
			default: {
				break;
			}
			}
		}
	}

	/**
	 * 
	 * @param provider
	 * @return registry entry of the provider, GNSS when unknown
	 */
	private final SensorRegistry.Sensor getSensor(
			final String provider) {

		// The provider must be non-null. "network" maps to NET, while "gps" or any other name,
		// such as "fused", maps to GNSS.
		return provider.equals(
		LocationManager.GPS_PROVIDER) ? SensorRegistry.GNSS : provider
				.equals(LocationManager.NETWORK_PROVIDER) ? SensorRegistry.NET
				: SensorRegistry.GNSS;

	}

}
