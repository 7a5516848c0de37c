/*
 * Holds one long under the Hyper type code. Its Hyper getter returns that long, while every other
 * inherited getter throws.
 */
package com.obsatro.reflection2.iMapSelection;

final class HyperValue extends iMapSelection$TiMapSelectionAttributeValue
{
  private final long value;

  protected HyperValue(long value)
  {
    super(iMapSelection$TiMapSelectionAttributeType.EiMapSelectionAttributeTypeHyper, (byte) 0);
    this.value = value;
  }

  @Override
  public final long getEiMapSelectionAttributeTypeHyper()
  {
    return value;
  }
}
