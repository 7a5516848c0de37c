package com.obsatro.reflection2.iMapSelection;

/**
 * Values in millionths of a degree. 52.5 degrees is 52500000, and ±180000000 fits in an int.
 */
public final class iMapSelection$TiMapSelectionWGS84CoordinatePair
{
  public final int latitudeMicroDegrees;

  public final int longitudeMicroDegrees;

  public iMapSelection$TiMapSelectionWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees)
  {
    this.latitudeMicroDegrees = latitudeMicroDegrees;
    this.longitudeMicroDegrees = longitudeMicroDegrees;
  }
}
