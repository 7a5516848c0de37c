/*
 * Pairs an int product id with a string in final fields; it is the element type of
 * ArrayProductString attribute values.
 */
package com.obsatro.reflection2.iMapSelection;

public final class iMapSelection$TiMapSelectionProductString
{
  public final int productId;

  public final String stringValue;

  public iMapSelection$TiMapSelectionProductString(int productId, String stringValue)
  {
    this.productId = productId;
    this.stringValue = stringValue;
  }
}
