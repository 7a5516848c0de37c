/*
 * Final-field record of one update package: its identity, size and coverage, plus version data.
 * Its state field holds one of the package state constants.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdatePackage {
   public final int id;
   /**
    * Size is a long, so comparing it with the int undefined-size constant 2147483647 widens that
    * constant to long first.
    */
   public final long size;
   public final iMapUpdate$TiMapUpdateCoverage coverage;
   public final long timestamp;
   public final int version;
   public final short state;
   public final int fromVersion;

   public iMapUpdate$TiMapUpdatePackage(int id, long size, iMapUpdate$TiMapUpdateCoverage coverage, long timestamp, int version, short state, int fromVersion) {
      this.id = id;
      this.size = size;
      this.coverage = coverage;
      this.timestamp = timestamp;
      this.version = version;
      this.state = state;
      this.fromVersion = fromVersion;
   }
}
