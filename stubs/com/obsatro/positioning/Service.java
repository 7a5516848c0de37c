package com.obsatro.positioning;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.GpsSatellite;
import android.location.Location;
import android.os.IBinder;

import com.obsatro.positioning.sensor.Properties;

/**
 * STAND-IN for the positioning engine service, a host that can't be had here: the engine that
 * fuses locations and sensor readings lives in a native library. Started, it runs the app's own
 * adapter of Android's location providers and sensors ({@link Adapter}) with a position of its
 * own in place of the native one: the last location the device's providers reported is the
 * current position, and nothing is fused. The NavKit stand-in reads it.
 */
public class Service extends android.app.Service {

    /** The position the adapter feeds: the last location reported, or null. */
    private static final class LastLocation implements IPosition {

        private volatile Location location;

        @Override
        public void start(final String p, final String r, final String d, final boolean w) {
        }

        @Override
        public void stop() {
            location = null;
        }

        @Override
        public void sendLocationConfiguration(final Properties properties, final String version) {
        }

        @Override
        public void sendSatelliteConfiguration(final Properties properties, final String version) {
        }

        @Override
        public void sendSensorConfiguration(final Properties properties, final Sensor sensor) {
        }

        @Override
        public void sendLocation(final double utc, final Location loc) {
            location = new Location(loc);
        }

        @Override
        public void sendSatellite(final double utc, final GpsSatellite sat) {
        }

        @Override
        public void sendSensor(final SensorEvent event) {
        }
    }

    private static final LastLocation POSITION = new LastLocation();

    private final ProxyPosition proxy = new ProxyPosition();
    private Adapter adapter;

    /**
     * @return the current position: the last location the device's providers reported since the
     *         positioning engine started, or null
     */
    public static Location getCurrentPosition() {
        return POSITION.location;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (adapter == null) {
            proxy.addTestPosition(POSITION);
            adapter = new Adapter(proxy);
            adapter.start(this, null);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * The app's process ends (nothing stops the engine before): the position goes with it, and so
     * do the adapter's registrations.
     */
    @Override
    public void onDestroy() {
        POSITION.stop();
        proxy.removeTestPosition(POSITION);
        super.onDestroy();
    }
}
