package com.obsatro.reflection2.iLocalSearchExtension;

/**
 * Coordinates in millionths of a degree. For example, 52.5 degrees is stored as 52500000.
 */
public final class iLocalSearchExtension$TiLocalSearchExtensionWGS84CoordinatePair {
    
    public final int latitudeMicroDegrees;
    public final int longitudeMicroDegrees;

    public iLocalSearchExtension$TiLocalSearchExtensionWGS84CoordinatePair (int latitudeMicroDegrees, int longitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }

}
