package com.obsatro.reflection2.iTrafficInfo;

/**
 *Rectangular search area using corner points.
 */
public final class iTrafficInfo$TiTrafficInfoSearchAreaRectangle {

  /** Bottom left corner of search area. */
  public final iTrafficInfo.TiTrafficInfoWGS84Coordinate bottomLeft;

  /** Top right corner of search area. */
  public final iTrafficInfo.TiTrafficInfoWGS84Coordinate topRight;


  /**
   *Rectangular search area using corner points.
   *@param bottomLeft Bottom left corner of search area.
   *@param topRight Top right corner of search area.

   */
  public iTrafficInfo$TiTrafficInfoSearchAreaRectangle(final iTrafficInfo.TiTrafficInfoWGS84Coordinate bottomLeft, final iTrafficInfo.TiTrafficInfoWGS84Coordinate topRight) {
    // Corners are stored as given. Nothing checks that bottomLeft lies below and left of topRight,
    // or that either corner is non-null.
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
  }
}
