/*
 * Holds an array of product id and string pairs under the ArrayProductString code. Its one
 * overridden getter passes back the same array reference, and null or empty arrays are stored as
 * given.
 */
package com.obsatro.reflection2.iMapSelection;

final class ProductStringArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final iMapSelection$TiMapSelectionProductString[] values;

  protected ProductStringArrayValue(iMapSelection$TiMapSelectionProductString[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayProductString, (byte) 0);
    this.values = values;
  }

  @Override
  public final iMapSelection$TiMapSelectionProductString[] getEiMapSelectionAttributeTypeArrayProductString()
  {
    return values;
  }
}
