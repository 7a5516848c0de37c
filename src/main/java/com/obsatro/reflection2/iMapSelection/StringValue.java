/*
 * Holds one String under the String code. A null string is stored and returned as is, and its
 * length is not checked.
 */
package com.obsatro.reflection2.iMapSelection;

final class StringValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final String value;

  protected StringValue(String value)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeString, (byte) 0);
    this.value = value;
  }

  @Override
  public final String getEiMapSelectionAttributeTypeString()
  {
    return value;
  }
}
