package com.obsatro.navapp;

/**
 * NavApp as a client sees it: one manager for each part of the API. NavApp finds the manager of a
 * request by the type its getter returns.
 */
public interface NavAppClient {

    TripManager getTripManager();

    TripEventManager getTripEventManager();

    LocationManager getLocationManager();

    GeoCoder getGeoCoder();

    Utils getUtils();

    Debug getDebug();

    /**
     * Closes every manager.
     */
    void close();
}
