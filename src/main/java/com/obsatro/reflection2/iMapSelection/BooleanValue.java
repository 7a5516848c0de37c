/*
 * Holds one boolean attribute tagged with the Boolean type code. Only its boolean getter returns a
 * value; every other getter still throws.
 */
package com.obsatro.reflection2.iMapSelection;

final class BooleanValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final boolean value;

  protected BooleanValue(boolean value)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeBoolean, (byte) 0);
    this.value = value;
  }

  @Override
  public final boolean getEiMapSelectionAttributeTypeBoolean()
  {
    return value;
  }
}
