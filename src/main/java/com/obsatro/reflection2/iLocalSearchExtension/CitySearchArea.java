/*
 * A search-area variant that holds a city. It passes the city tag to the base class and overrides
 * only the city getter; the other getters still throw.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

final class CitySearchArea extends iLocalSearchExtension$TiLocalSearchExtensionSearchArea {

   private final iLocalSearchExtension$TiLocalSearchExtensionCity city;

   protected CitySearchArea(final iLocalSearchExtension$TiLocalSearchExtensionCity city) {
      super(iLocalSearchExtension$TiLocalSearchExtensionSearchAreaType.EiLocalSearchExtensionSearchAreaTypeCity);
      this.city = city;
   }

   @Override
   final public iLocalSearchExtension$TiLocalSearchExtensionCity getEiLocalSearchExtensionSearchAreaTypeCity() {
      return this.city;
   }


}
