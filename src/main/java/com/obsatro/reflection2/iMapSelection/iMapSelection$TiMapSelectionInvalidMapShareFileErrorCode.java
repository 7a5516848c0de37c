/*
 * Short codes for two invalid map share file outcomes: bad file (0) and unknown map (1).
 */
package com.obsatro.reflection2.iMapSelection;

public final class iMapSelection$TiMapSelectionInvalidMapShareFileErrorCode
{
  public static final short EiMapSelectionInvalidMapShareFileBadFile = 0;

  public static final short EiMapSelectionInvalidMapShareFileUnknownMap = 1;
}
