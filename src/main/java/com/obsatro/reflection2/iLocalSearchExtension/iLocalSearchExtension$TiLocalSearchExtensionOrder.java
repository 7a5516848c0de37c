/*
 * Short constants for a query's searchOrder field: relevance is 0, distance is 1 and name is 2.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionOrder {
    
    public static final short EiLocalSearchExtensionOrderDistance =  1;
    public static final short EiLocalSearchExtensionOrderName =  2;
    public static final short EiLocalSearchExtensionOrderRelevance =  0;

}
