package com.obsatro.navui.sigrendererkit2;

/**
 * Holder for the latitude, longitude and absolute scale filled in by CameraObserver#getLatLonScale.
 */
class CameraObserver$LatLonScale {
    /**
     * A latitude in micro degrees.
     */
    int lat;

    /**
     * A longitude in micro degrees.
     */
    int lon;

    /**
     * The absolute scale.
     */
    int absoluteScale;
}
