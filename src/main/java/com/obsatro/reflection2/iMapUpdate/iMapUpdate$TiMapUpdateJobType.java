/*
 * Two short job type values, fetch (0) and install (1), fit the jobType field of a job request.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateJobType {
   public static final short EiMapUpdateFetchJob = 0;
   public static final short EiMapUpdateInstallJob = 1;
}
