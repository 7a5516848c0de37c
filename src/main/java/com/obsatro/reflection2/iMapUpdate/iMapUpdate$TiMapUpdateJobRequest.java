/*
 * One job entry for AddJobs: the same short jobType and int packageId that AddJob takes as
 * separate arguments.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateJobRequest {
   public final short jobType;
   public final int packageId;

   public iMapUpdate$TiMapUpdateJobRequest(short jobType, int packageId) {
      this.jobType = jobType;
      this.packageId = packageId;
   }
}
