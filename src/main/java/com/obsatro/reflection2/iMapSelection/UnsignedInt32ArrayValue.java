/*
 * Holds a long array under the ArrayUnsignedInt32 code. Elements are not range-checked, and the
 * matching getter returns the same array reference.
 */
package com.obsatro.reflection2.iMapSelection;

final class UnsignedInt32ArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final long[] values;

  protected UnsignedInt32ArrayValue(long[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayUnsignedInt32, (byte) 0);
    this.values = values;
  }

  @Override
  public final long[] getEiMapSelectionAttributeTypeArrayUnsignedInt32()
  {
    return values;
  }
}
