/*
 * Holds one long under the UnsignedInt32 code. The value is not range-checked, and only its
 * matching getter returns instead of throwing.
 */
package com.obsatro.reflection2.iMapSelection;

final class UnsignedInt32Value extends iMapSelection$TiMapSelectionAttributeValue
{
  private final long value;

  protected UnsignedInt32Value(long value)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeUnsignedInt32, (byte) 0);
    this.value = value;
  }

  @Override
  public final long getEiMapSelectionAttributeTypeUnsignedInt32()
  {
    return value;
  }
}
