/*
 * Short constants 0 to 4 name job states: not started, in progress, and the outcomes finished,
 * failed and cancelled.
 */
package com.obsatro.reflection2.iMapUpdate;

public final class iMapUpdate$TiMapUpdateJobState {
   public static final short EiMapUpdateJobNotStarted = 0;
   public static final short EiMapUpdateJobInProgress = 1;
   public static final short EiMapUpdateJobFinished = 2;
   public static final short EiMapUpdateJobFailed = 3;
   public static final short EiMapUpdateJobCancelled = 4;
}
