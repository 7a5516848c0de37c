package com.obsatro.reflection2.iTrafficInfo;

/**
 *Status of a traffic provider.
 */
public final class iTrafficInfo$TiTrafficInfoProviderStatus {

  /** Provider Unavailable. */
  public static final short EiTrafficInfoProviderStatusUnavailable = 0;

  /** Provider Connected. */
  public static final short EiTrafficInfoProviderStatusConnected = 1;

  /** Provider Disconnected. */
  public static final short EiTrafficInfoProviderStatusDisconnected = 2;
}
