/*
 * Search-area variant that carries a rectangle. The rectangle factory builds it, and its getter
 * returns the rectangle instead of throwing as the base getter does.
 */
package com.obsatro.reflection2.iTrafficInfo;

final class iTrafficInfo$TiTrafficInfoSearchArea$RectangleSearchArea extends iTrafficInfo$TiTrafficInfoSearchArea {
  private final iTrafficInfo$TiTrafficInfoSearchAreaRectangle rectangle;

  protected iTrafficInfo$TiTrafficInfoSearchArea$RectangleSearchArea(iTrafficInfo$TiTrafficInfoSearchAreaRectangle rectangle) {
    // This leaves type at 1, the rectangle value.
    super(iTrafficInfo$TiTrafficInfoSearchAreaType.EiTrafficInfoSearchAreaTypeRectangle, (byte) 0);
    this.rectangle = rectangle;
  }

  @Override
  public final iTrafficInfo$TiTrafficInfoSearchAreaRectangle getEiTrafficInfoSearchAreaTypeRectangle() {
    return rectangle;
  }
}
