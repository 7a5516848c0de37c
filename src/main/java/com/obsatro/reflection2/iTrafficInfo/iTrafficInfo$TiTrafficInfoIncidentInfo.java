package com.obsatro.reflection2.iTrafficInfo;

/**
 *Information on a traffic incident.
 */
public final class iTrafficInfo$TiTrafficInfoIncidentInfo {

  /** Category of the traffic incident. */
  public final short category;

  /** WGS 84 coordinate of the start point that is visualized for this incident. */
  public final iTrafficInfo.TiTrafficInfoWGS84Coordinate startLocation;

  /** WGS 84 coordinate of the end point that is visualized for this incident. */
  public final iTrafficInfo.TiTrafficInfoWGS84Coordinate endLocation;

  /** Length of the visualized road. */
  public final long length;

  /** Estimated delay caused by the incident. */
  public final long delay;

  /** Average speed during the incident. */
  public final int speed;

  /** Speed percentage the incident leads to. */
  public final short speedPercentage;

  /** Road name where the traffic event is located. */
  public final String roadName;

  /** Source of the received traffic incident [RDSTMC, HDTraffic]. */
  public final short incidentSource;

  /** Predicted expiry of the incident. */
  public final Long predictedExpiry;

  /** Trend for the incident. */
  public final Short tendency;

  /** The tokenized additional details for this incident. */
  public final iTrafficInfo$TiTrafficInfoTokenizedDetailInfo detailInfo;


  /**
   *Information on a traffic incident.
   *@param category Category of the traffic incident.
   *@param startLocation WGS 84 coordinate of the start point that is visualized for this incident.
   *@param endLocation WGS 84 coordinate of the end point that is visualized for this incident.
   *@param length Length of the visualized road.
   *@param delay Estimated delay caused by the incident.
   *@param speed Average speed during the incident.
   *@param speedPercentage Speed percentage the incident leads to.
   *@param roadName Road name where the traffic event is located.
   *@param incidentSource Source of the received traffic incident [RDSTMC, HDTraffic].
   *@param predictedExpiry Predicted expiry of the incident.
   *@param tendency Trend for the incident.
   *@param detailInfo The tokenized additional details for this incident.

   */
  public iTrafficInfo$TiTrafficInfoIncidentInfo(final short category, final iTrafficInfo.TiTrafficInfoWGS84Coordinate startLocation, final iTrafficInfo.TiTrafficInfoWGS84Coordinate endLocation, final long length, final long delay, final int speed, final short speedPercentage, final String roadName, final short incidentSource, final Long predictedExpiry, final Short tendency, final iTrafficInfo$TiTrafficInfoTokenizedDetailInfo detailInfo) {
    // These are the same leading fields as TiTrafficInfoIncidentDetails, without the five
    // description strings. Here roadName sits between speedPercentage and incidentSource, so code
    // that builds one class from the other must move it. Nothing here checks category or
    // incidentSource against their constant classes.
    this.category = category;
    this.startLocation = startLocation;
    this.endLocation = endLocation;
    this.length = length;
    this.delay = delay;
    this.speed = speed;
    this.speedPercentage = speedPercentage;
    this.roadName = roadName;
    this.incidentSource = incidentSource;
    // predictedExpiry, tendency and detailInfo may be null; unboxing the first two without a check
    // throws NullPointerException.
    this.predictedExpiry = predictedExpiry;
    this.tendency = tendency;
    this.detailInfo = detailInfo;
  }
}
