/*
 * Short status codes: zero means no error and one means a bad map handle.
 */
package com.obsatro.reflection2.iMapSelection;

public final class iMapSelection$TiMapSelectionErrorCode
{
  public static final short EiMapSelectionErrorCodeBadMapHandle = 1;

  public static final short EiMapSelectionErrorCodeNoError = 0;
}
