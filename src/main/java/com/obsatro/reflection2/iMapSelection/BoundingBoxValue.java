/*
 * Holds one bounds object tagged with the BoundingBox type code. It returns that same reference
 * from the one getter it overrides, while every other inherited getter keeps throwing.
 */
package com.obsatro.reflection2.iMapSelection;

final class BoundingBoxValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final iMapSelection.TiMapSelectionBounds bounds;

  protected BoundingBoxValue(iMapSelection.TiMapSelectionBounds bounds)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeBoundingBox, (byte) 0);
    this.bounds = bounds;
  }

  @Override
  public final iMapSelection.TiMapSelectionBounds getEiMapSelectionAttributeTypeBoundingBox()
  {
    return bounds;
  }
}
