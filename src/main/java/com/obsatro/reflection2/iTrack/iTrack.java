/*
 * Declares the shared limits, metadata tag keys and short-coded enumerations for a track service,
 * plus immutable records for coordinates, points, bounding boxes, metadata pairs and track
 * details. Each record holds public final fields that its constructor sets once, so an instance
 * never changes after it is built. Coordinate pairs are the common building block nested inside
 * points, boxes and details.
 */
package com.obsatro.reflection2.iTrack;

import java.math.BigInteger;

public interface iTrack  {
  public static final byte KiTrackUuidLength = 36;
  /**
   * 255 is above the signed byte maximum of 127, so this limit is held in a short instead of a
   * byte.
   */
  public static final short KiTrackMetaDataMaxKeyValuePairs = 255;
  /**
   * 65535 is 2^16 - 1, the largest unsigned 16-bit value, and the same ceiling is used for the
   * track count below.
   */
  public static final int KiTrackMetaDataMaxString = 65535;
  public static final int KiTrackMaxTracks = 65535;
  public static final short KiTrackMaxPoints = 4096;
  public static final byte KiTrackRouteOffsetStart = 0;
  /**
   * The cast wraps 255 to the signed byte value -1; reading it as an unsigned number needs value &
   * 0xFF, which gives 255 again.
   */
  public static final byte KiTrackRouteOffsetCurrentPosition = (byte)255;
  public static final byte KiTrackMaxRouteLength = (byte)255;
  public static final byte KiTrackMinIntervalInMeters = 10;
  /**
   * The four metadata keys are 36-character strings, matching KiTrackUuidLength, and have the form
   * expected for TiTrackMetaDataKeyValuePair.key.
   */
  public static final String KiTrackMetaDataTrackName = "334b0529-29e8-5974-a474-122546b77bc9";
  public static final String KiTrackMetaDataTrackImportTrackType = "b9505506-53cf-5e70-93cb-ef7a07ef1d13";
  public static final String KiTrackMetaDataTrackImportTrackFilename = "b863e1d3-99e3-5a95-95bc-ee3764151700";
  public static final String KiTrackMetaDataTrackImportTrackTimestamp = "b758dc79-b632-5fec-83c0-d4d9af482266";
  /**
   * Like the other nested constant holders, this is a plain set of short codes rather than a Java
   * enum, so any short value can be passed where one of these codes is expected.
   */
  public static final class TiTrackStorageClass {
    public static final short EiTrackStorageClassPersistent = 0;
    public static final short EiTrackStorageClassTransient = 1;
  }

  public static final class TiTrackResult {
    public static final short EiTrackResultSuccess = 0;
    public static final short EiTrackResultSuccessMoreResponsesComing = 1;
    public static final short EiTrackResultWarningTrackContainsGaps = 2;
    public static final short EiTrackResultErrorProcessingProblem = 3;
    public static final short EiTrackResultErrorBadParameters = 4;
    public static final short EiTrackResultErrorInvalidRequest = 5;
    public static final short EiTrackResultErrorTrackIncomplete = 6;
  }

  public static final class TiTrackSource {
    public static final short EiTrackSourceRecorded = 0;
    public static final short EiTrackSourceImported = 1;
    public static final short EiTrackSourceMixed = 2;
    public static final short EiTrackSourceRoute = 3;
  }

  public static final class TiTrackState {
    public static final short EiTrackStateDeleted = 0;
    public static final short EiTrackStateRecording = 1;
    public static final short EiTrackStateStored = 2;
  }

  /**
   * The two corners are stored as given; no check enforces that topLeft really lies north-west of
   * bottomRight.
   */
  public static final class TiTrackBoundingBox {
    /**
     * geographical position
     */
    public final TiTrackWGS84CoordinatePair topLeft;
    /**
     * geographical position
     */
    public final TiTrackWGS84CoordinatePair bottomRight;
    public TiTrackBoundingBox(TiTrackWGS84CoordinatePair topLeft, TiTrackWGS84CoordinatePair bottomRight) {
      this.topLeft = topLeft;
      this.bottomRight = bottomRight;
    }
  }

  /**
   * The boxed altitude and the BigInteger time can be null, unlike a primitive field.
   */
  public static final class TiTrackPoint {
    /**
     * geographical position
     */
    public final TiTrackWGS84CoordinatePair location;
    /**
     * meters above sea level
     */
    public final Integer altitude;
    /**
     * UTC Unix timestamp in milliseconds
     */
    public final BigInteger time;
    public TiTrackPoint(TiTrackWGS84CoordinatePair location, Integer altitude, BigInteger time) {
      this.location = location;
      this.altitude = altitude;
      this.time = time;
    }
  }

  public static final class TiTrackMetaDataKeyValuePair {
    /**
     * name of the meta data tag as a GUID
     */
    public final String key;
    /**
     * value, maximum string length of 64K bytes
     */
    public final String value;
    public TiTrackMetaDataKeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
    }
  }

  /**
   * The fields marked optional use boxed or BigInteger types so that null can stand for an absent
   * value; sampleInterval as a Short can hold at most 32767 milliseconds.
   */
  public static final class TiTrackDetails {
    /**
     * the track id
     */
    public final int id;
    /**
     * the track UUID
     */
    public final String uuid;
    /**
     * current track state
     */
    public final short state;
    public final TiTrackWGS84CoordinatePair startPoint;
    public final TiTrackWGS84CoordinatePair endPoint;
    /**
     * UTC Unix timestamp in milliseconds -- optional
     */
    public final BigInteger startTime;
    /**
     * UTC Unix timestamp in milliseconds -- optional
     */
    public final BigInteger endTime;
    public final TiTrackBoundingBox boundingBox;
    public final int lengthInMeters;
    /**
     * track source
     */
    public final short source;
    /**
     * average sample interval in milliseconds -- optional
     */
    public final Short sampleInterval;
    /**
     * Each argument is assigned unchanged with no range or null checks, so callers must supply
     * valid values.
     */
    public TiTrackDetails(int id, String uuid, short state, TiTrackWGS84CoordinatePair startPoint, TiTrackWGS84CoordinatePair endPoint, BigInteger startTime, BigInteger endTime, TiTrackBoundingBox boundingBox, int lengthInMeters, short source, Short sampleInterval) {
      this.id = id;
      this.uuid = uuid;
      this.state = state;
      this.startPoint = startPoint;
      this.endPoint = endPoint;
      this.startTime = startTime;
      this.endTime = endTime;
      this.boundingBox = boundingBox;
      this.lengthInMeters = lengthInMeters;
      this.source = source;
      this.sampleInterval = sampleInterval;
    }
  }

  /**
   * Degrees are scaled by one million into an int, so 52.5 degrees is stored as 52,500,000. The
   * widest value, 180,000,000, fits well within the int maximum of about 2.1 billion.
   */
  public static final class TiTrackWGS84CoordinatePair {
    /**
     * -90 deg (-90,000,000) to 90 deg (90,000,000)
     */
    public final int latitudeMicroDegrees;
    /**
     * -180 deg (-180,000,000) to 180 deg (180,000,000)
     */
    public final int longitudeMicroDegrees;
    public TiTrackWGS84CoordinatePair(int latitudeMicroDegrees, int longitudeMicroDegrees) {
      this.latitudeMicroDegrees = latitudeMicroDegrees;
      this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
  }
}
