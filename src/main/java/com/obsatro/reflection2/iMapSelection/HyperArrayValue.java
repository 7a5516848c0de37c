/*
 * Holds a long array under the ArrayHyper type code. The array is kept and returned as passed, so
 * changes the caller makes later show through.
 */
package com.obsatro.reflection2.iMapSelection;

final class HyperArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final long[] values;

  protected HyperArrayValue(long[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayHyper, (byte) 0);
    this.values = values;
  }

  @Override
  public final long[] getEiMapSelectionAttributeTypeArrayHyper()
  {
    return values;
  }
}
