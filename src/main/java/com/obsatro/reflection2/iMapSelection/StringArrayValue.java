/*
 * Holds a String array under the ArrayString code. The reference is kept as passed, so null, empty
 * or later-modified arrays come back as they are.
 */
package com.obsatro.reflection2.iMapSelection;

final class StringArrayValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final String[] values;

  protected StringArrayValue(String[] values)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeArrayString, (byte) 0);
    this.values = values;
  }

  @Override
  public final String[] getEiMapSelectionAttributeTypeArrayString()
  {
    return values;
  }
}
