/*
 * Pairs one coverage with an int connection value, the same type as the network connection type
 * constants.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateConfigItem {
   public final iMapUpdate$TiMapUpdateCoverage coverage;
   public final int connection;

   public iMapUpdate$TiMapUpdateConfigItem(iMapUpdate$TiMapUpdateCoverage coverage, int connection) {
      this.coverage = coverage;
      this.connection = connection;
   }
}
