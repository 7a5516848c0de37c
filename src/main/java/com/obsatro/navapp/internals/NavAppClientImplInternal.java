/*
 * Owns the six manager implementations behind NavAppClient. initialise creates each one with the
 * app context and this client, then calls its initialise, in a fixed order; only the trip manager
 * also receives the API context. close shuts down each manager that exists, in the same order, and
 * nulls its field, so a second close does nothing more.
 */
package com.obsatro.navapp.internals;

import com.obsatro.navapp.Debug;
import com.obsatro.navapp.GeoCoder;
import com.obsatro.navapp.LocationManager;
import com.obsatro.navapp.NavAppClient;
import com.obsatro.navapp.TripEventManager;
import com.obsatro.navapp.TripManager;
import com.obsatro.navapp.Utils;
import com.obsatro.navui.apikit.ApiContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.impl.DebugImpl;
import com.obsatro.navui.sigapikit.impl.GeoCoderImpl;
import com.obsatro.navui.sigapikit.impl.LocationManagerImpl;
import com.obsatro.navui.sigapikit.impl.TripEventManagerImpl;
import com.obsatro.navui.sigapikit.impl.TripManagerImpl;
import com.obsatro.navui.sigapikit.impl.UtilsImpl;

public class NavAppClientImplInternal implements NavAppClient {
    private int apiLevel = 0;
    private GeoCoderImpl geoCoder = null;
    private LocationManagerImpl locationManager = null;
    private DebugImpl debug = null;
    private TripManagerImpl tripManager = null;
    private TripEventManagerImpl tripEventManager = null;
    private UtilsImpl utils = null;

    /**
     * Overwrites the fields without closing earlier instances, so close must come first before
     * initialising again; the level is kept for getApiLevel.
     */
    public final void initialise(AppContext context, ApiContext api, int apiLevel) {
        this.apiLevel = apiLevel;
        utils = new UtilsImpl(context, this);
        utils.initialise();
        tripManager = new TripManagerImpl(context, api, this);
        tripManager.initialise();
        locationManager = new LocationManagerImpl(context, this);
        locationManager.initialise();
        geoCoder = new GeoCoderImpl(context, this);
        geoCoder.initialise();
        tripEventManager = new TripEventManagerImpl(context, this);
        tripEventManager.initialise();
        debug = new DebugImpl(context, this);
        debug.initialise();
    }

    /**
     * Leaves apiLevel unchanged.
     */
    public final void close() {
        if (utils != null) {
            utils.close();
            utils = null;
        }
        if (tripManager != null) {
            tripManager.close();
            tripManager = null;
        }
        if (locationManager != null) {
            locationManager.close();
            locationManager = null;
        }
        if (geoCoder != null) {
            geoCoder.close();
            geoCoder = null;
        }
        if (tripEventManager != null) {
            tripEventManager.close();
            tripEventManager = null;
        }
        if (debug != null) {
            debug.close();
            debug = null;
        }
    }

    /**
     * Returns 0 before initialise; close does not reset it.
     */
    public final int getApiLevel() {
        return apiLevel;
    }

    /*
     * The getters are found by their return type, the interface a request names; each returns
     * null until initialise has been called and after close.
     */

    @Override
    public final TripManager getTripManager() {
        return tripManager;
    }

    @Override
    public final TripEventManager getTripEventManager() {
        return tripEventManager;
    }

    @Override
    public final LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public final GeoCoder getGeoCoder() {
        return geoCoder;
    }

    @Override
    public final Utils getUtils() {
        return utils;
    }

    @Override
    public final Debug getDebug() {
        return debug;
    }
}
