package com.obsatro.reflection2.iMapSelection;

/**
 * Pairs an attribute key with its tagged value. Both fields are stored exactly as passed, with no
 * checks.
 */
public final class iMapSelection$TiMapSelectionAttributePair
{
  public final short key;

  public final iMapSelection$TiMapSelectionAttributeValue value;

  public iMapSelection$TiMapSelectionAttributePair(short key, iMapSelection$TiMapSelectionAttributeValue value)
  {
    this.key = key;
    this.value = value;
  }
}
