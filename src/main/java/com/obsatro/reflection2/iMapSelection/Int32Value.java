/*
 * Holds one int under the Int32 code. Only the Int32 getter is overridden, so every other getter
 * still throws.
 */
package com.obsatro.reflection2.iMapSelection;

final class Int32Value extends iMapSelection$TiMapSelectionAttributeValue
{
  private final int value;

  protected Int32Value(int value)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeInt32, (byte) 0);
    this.value = value;
  }

  @Override
  public final int getEiMapSelectionAttributeTypeInt32()
  {
    return value;
  }
}
