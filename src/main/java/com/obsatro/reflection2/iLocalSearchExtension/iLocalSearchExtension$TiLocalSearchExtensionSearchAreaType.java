/*
 * Short tags stored in a search area's type field: 0 for city, 1 for around a coordinate pair and
 * 2 for polygon. Each variant subclass passes its own tag.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionSearchAreaType {
    
    public static final short EiLocalSearchExtensionSearchAreaTypeAroundCoordinatePair =  1;
    public static final short EiLocalSearchExtensionSearchAreaTypeCity =  0;
    public static final short EiLocalSearchExtensionSearchAreaTypePolygon =  2;

}
