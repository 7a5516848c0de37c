/*
 * Set by TiMapViewer2LayerDataAvailability's constructor to one past each constant's value.
 */
package com.obsatro.mapviewer2.mapviewer;

class LayerDataAvailabilityCounter {
    static int nextIndex = 0;
}
