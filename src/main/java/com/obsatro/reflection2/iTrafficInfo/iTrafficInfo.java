package com.obsatro.reflection2.iTrafficInfo;


/**
 * Limits shared by every type of the interface; iTrafficInfoFemale inherits these constants by
 * extending it.
 */
public interface iTrafficInfo {

  /** The maximum length of a string used in the interface. */
  static final short KiTrafficInfoMaxString = 4096;

  /** The maximum number of providers that can be described. */
  static final byte KiTrafficInfoProvidersMax = 8;

  /** The maximum number of causes that are inserted in a token. */
  static final byte KiTrafficInfoMaxCauses = 5;

  /** The maximum number of identifiers that can be used with a request. */
  static final int KiTrafficInfoIdentifiersMax = 65535;

    /**
     *A coordinate [EPSG 4326 / World Geodetic System 1984].
     */
    public final class TiTrafficInfoWGS84Coordinate {

      /** Latitude in microdegrees. */
      public final int latitudeMicroDegrees;

      /** Longitude in microdegrees. */
      public final int longitudeMicroDegrees;


      /**
       *A coordinate [EPSG 4326 / World Geodetic System 1984].
       *@param latitudeMicroDegrees Latitude in microdegrees.
       *@param longitudeMicroDegrees Longitude in microdegrees.

       */
      public TiTrafficInfoWGS84Coordinate(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
        // Microdegrees are degrees times 1,000,000. For example, 52.370216 degrees is 52370216, and
        // ±180000000 fits well inside an int.
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
      }
    }
}
