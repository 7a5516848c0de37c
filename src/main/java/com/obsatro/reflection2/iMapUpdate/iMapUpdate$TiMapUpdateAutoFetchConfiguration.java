/*
 * Holds a long interval and an array of config items, each item pairing a coverage with an int
 * connection value; both fields are final, but the array elements can still be replaced.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateAutoFetchConfiguration {
   public final long interval;
   public final iMapUpdate$TiMapUpdateConfigItem[] configItems;

   public iMapUpdate$TiMapUpdateAutoFetchConfiguration(long interval, iMapUpdate$TiMapUpdateConfigItem[] configItems) {
      this.interval = interval;
      this.configItems = configItems;
   }
}
