package com.obsatro.reflection2.iMapSelection;

/**
 * The corners are stored as given. Nothing checks that bottomLeft really lies below and left of
 * topRight.
 */
public final class iMapSelection$TiMapSelectionBounds
{
  public final iMapSelection$TiMapSelectionWGS84CoordinatePair bottomLeft;

  public final iMapSelection$TiMapSelectionWGS84CoordinatePair topRight;

  public iMapSelection$TiMapSelectionBounds(iMapSelection$TiMapSelectionWGS84CoordinatePair bottomLeft, iMapSelection$TiMapSelectionWGS84CoordinatePair topRight)
  {
    this.bottomLeft = bottomLeft;
    this.topRight = topRight;
  }
}
