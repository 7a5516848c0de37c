package com.obsatro.reflection2.iTrafficInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 *Type of search area to use when requesting for incident ids.
 */
public class iTrafficInfo$TiTrafficInfoSearchArea {

  /** Search area type, see iTrafficInfo$TiTrafficInfoSearchAreaType. */
  public final short type;

  private iTrafficInfo$TiTrafficInfoSearchArea(short kind) {
    this.type = kind;
  }

  /** Constructor for the subclasses; always sets the rectangle type. */
  iTrafficInfo$TiTrafficInfoSearchArea(short kind, byte unused) {
    // Type 1 equals EiTrafficInfoSearchAreaTypeRectangle, which matches RectangleSearchArea. Any
    // subclass built through this constructor is tagged 1, whatever kind it passes.
    this((short) 1);
  }

  /**
   * Near-current-position carries no payload. It is a bare base instance with type 0, and its
   * rectangle getter throws.
   */
  public static final iTrafficInfo$TiTrafficInfoSearchArea EiTrafficInfoSearchAreaTypeNearCurrentPosition() {
    return new iTrafficInfo$TiTrafficInfoSearchArea(iTrafficInfo$TiTrafficInfoSearchAreaType.EiTrafficInfoSearchAreaTypeNearCurrentPosition);
  }
  public static final iTrafficInfo$TiTrafficInfoSearchArea EiTrafficInfoSearchAreaTypeRectangle(iTrafficInfo$TiTrafficInfoSearchAreaRectangle rectangle) {
    return new iTrafficInfo$TiTrafficInfoSearchArea$RectangleSearchArea(rectangle);
  }

  public iTrafficInfo$TiTrafficInfoSearchAreaRectangle getEiTrafficInfoSearchAreaTypeRectangle() throws ReflectionBadParameterException {
    throw new ReflectionBadParameterException("This object does not contain this type");
  }
}
