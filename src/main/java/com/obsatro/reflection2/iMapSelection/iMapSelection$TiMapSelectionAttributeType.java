/*
 * Lists the short type codes that are written into the type field of attribute values. Each code
 * is passed to the base constructor by exactly one value class, or by the Nil factory for Nil, so
 * no two kinds of value share a code.
 */
package com.obsatro.reflection2.iMapSelection;

public final class iMapSelection$TiMapSelectionAttributeType
{
  // EiMapSelectionAttributeType
  public static final short EiMapSelectionAttributeTypeArrayHyper = 8;

  public static final short EiMapSelectionAttributeTypeArrayInt32 = 6;

  public static final short EiMapSelectionAttributeTypeArrayProductInt32 = 15;

  public static final short EiMapSelectionAttributeTypeArrayProductString = 12;

  public static final short EiMapSelectionAttributeTypeArrayString = 9;

  public static final short EiMapSelectionAttributeTypeArrayUnsignedInt32 = 7;

  public static final short EiMapSelectionAttributeTypeBoolean = 11;

  public static final short EiMapSelectionAttributeTypeBoundingBox = 10;

  public static final short EiMapSelectionAttributeTypeHyper = 5;

  public static final short EiMapSelectionAttributeTypeInt32 = 3;

  /**
   * Nil is the only code with no value class of its own. Its instances override no getter, so
   * every typed getter on them throws.
   */
  public static final short EiMapSelectionAttributeTypeNil = 1;

  public static final short EiMapSelectionAttributeTypeString = 2;

  public static final short EiMapSelectionAttributeTypeUnsignedInt32 = 4;

}
