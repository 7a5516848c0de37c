package com.obsatro.reflection2.iMapSelection;

/**
 * Links an int value to a product id. ProductInt32ArrayValue holds these as elements.
 */
public final class iMapSelection$TiMapSelectionProductInt32
{
  public final int productId;

  public final int intValue;

  public iMapSelection$TiMapSelectionProductInt32(int productId, int intValue)
  {
    this.productId = productId;
    this.intValue = intValue;
  }
}
