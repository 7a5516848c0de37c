package com.obsatro.reflection2.iTrafficInfo;

/**
 *Status of traffic data from the local source.
 */
public final class iTrafficInfo$TiTrafficInfoDataStatus {

  /** Local source unavailable or data is unknown. */
  public static final short EiTrafficInfoDataStatusUnavailable = 0;

  /** Data from local source is available. */
  public static final short EiTrafficInfoDataStatusAvailable = 1;
}
