package com.obsatro.reflection2.iMapSelection;

/**
 * The attributes array is held by reference. Its length is not checked against
 * KiMapSelectionMaxAttributes.
 */
public final class iMapSelection$TiMapSelectionMap
{
  public final int handle;

  public final iMapSelection$TiMapSelectionAttributePair[] attributes;

  public iMapSelection$TiMapSelectionMap(int handle, iMapSelection$TiMapSelectionAttributePair[] attributes)
  {
    this.handle = handle;
    this.attributes = attributes;
  }
}
