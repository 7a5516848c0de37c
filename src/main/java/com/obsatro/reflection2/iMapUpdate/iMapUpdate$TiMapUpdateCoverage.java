/*
 * Identifies map coverage by a required int product id and a boxed Integer region id, which can
 * therefore be null.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateCoverage {
   public final int productId;
   public final Integer regionId;

   public iMapUpdate$TiMapUpdateCoverage(int productId, Integer regionId) {
      this.productId = productId;
      this.regionId = regionId;
   }
}
