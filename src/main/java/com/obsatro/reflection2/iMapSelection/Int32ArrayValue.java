/*
 * Holds an int array under the ArrayInt32 code. It stores and returns the same array reference,
 * with no copy and no length check.
 */
package com.obsatro.reflection2.iMapSelection;

final class Int32ArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final int[] values;

  protected Int32ArrayValue(int[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayInt32, (byte) 0);
    this.values = values;
  }

  @Override
  public final int[] getEiMapSelectionAttributeTypeArrayInt32()
  {
    return values;
  }
}
