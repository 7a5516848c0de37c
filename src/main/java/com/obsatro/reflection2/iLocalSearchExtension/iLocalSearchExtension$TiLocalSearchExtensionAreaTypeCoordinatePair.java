/*
 * Pairs a centre coordinate with a distance limit held as a long. It is the payload of the
 * around-coordinate-pair search area, and the coordinate object is held by reference.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair {
    
    public final long maximumDistanceMeters;
    public final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair coordinatePair;

    public iLocalSearchExtension$TiLocalSearchExtensionAreaTypeCoordinatePair (long maximumDistanceMeters, iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair coordinatePair) {
        this.maximumDistanceMeters = maximumDistanceMeters;
        this.coordinatePair = coordinatePair;
    }

}
