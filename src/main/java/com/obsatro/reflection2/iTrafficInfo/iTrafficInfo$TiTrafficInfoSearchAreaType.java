package com.obsatro.reflection2.iTrafficInfo;

/**
 *Types of search areas.
 */
public final class iTrafficInfo$TiTrafficInfoSearchAreaType {

  /** Search area is immediate area around current position. */
  public static final short EiTrafficInfoSearchAreaTypeNearCurrentPosition = 0;

  /** Search area indicated through a rectangle [current location plays no part]. */
  public static final short EiTrafficInfoSearchAreaTypeRectangle = 1;
}
