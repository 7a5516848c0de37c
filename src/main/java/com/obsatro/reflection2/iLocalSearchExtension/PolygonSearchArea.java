/*
 * A search-area variant that holds a polygon as an array of coordinate pairs. The array is stored
 * and returned by reference without copying, and its size is not checked.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

final class PolygonSearchArea extends iLocalSearchExtension$TiLocalSearchExtensionSearchArea {

   private final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] pairs;

   protected PolygonSearchArea(final iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] pairs) {
      super(iLocalSearchExtension$TiLocalSearchExtensionSearchAreaType.EiLocalSearchExtensionSearchAreaTypePolygon);
      this.pairs = pairs;
   }

   @Override
   final public iLocalSearchExtension.TiLocalSearchExtensionWGS84CoordinatePair[] getEiLocalSearchExtensionSearchAreaTypePolygon()
   {
      return this.pairs;
   }

}
