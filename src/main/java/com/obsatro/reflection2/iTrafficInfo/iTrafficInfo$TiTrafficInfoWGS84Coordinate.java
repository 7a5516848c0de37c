package com.obsatro.reflection2.iTrafficInfo;

/**
 *A coordinate [EPSG 4326 / World Geodetic System 1984].
 */
public final class iTrafficInfo$TiTrafficInfoWGS84Coordinate {

  /** Latitude in microdegrees. */
  public final int latitudeMicroDegrees;

  /** Longitude in microdegrees. */
  public final int longitudeMicroDegrees;


  /**
   *A coordinate [EPSG 4326 / World Geodetic System 1984].
   *@param latitudeMicroDegrees Latitude in microdegrees.
   *@param longitudeMicroDegrees Longitude in microdegrees.

   */
  public iTrafficInfo$TiTrafficInfoWGS84Coordinate(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
    // Microdegrees are degrees times 1,000,000. For example, 52.370216 degrees is 52370216, and
    // ±180000000 fits well inside an int.
    this.latitudeMicroDegrees = latitudeMicroDegrees;
    this.longitudeMicroDegrees = longitudeMicroDegrees;
  }
}
