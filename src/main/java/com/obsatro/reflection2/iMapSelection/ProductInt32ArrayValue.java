/*
 * Holds an array of product id and int pairs under the ArrayProductInt32 code. The array reference
 * is stored and returned unchanged, and only the matching getter is overridden.
 */
package com.obsatro.reflection2.iMapSelection;

final class ProductInt32ArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final iMapSelection.TiMapSelectionProductInt32[] values;

  protected ProductInt32ArrayValue(iMapSelection.TiMapSelectionProductInt32[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayProductInt32, (byte) 0);
    this.values = values;
  }

  @Override
  public final iMapSelection.TiMapSelectionProductInt32[] getEiMapSelectionAttributeTypeArrayProductInt32()
  {
    return values;
  }
}
