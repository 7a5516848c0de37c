package com.obsatro.reflection2.iTrafficInfo;

/**
 *Details of a traffic incident.
 */
public final class iTrafficInfo$TiTrafficInfoIncidentDetails {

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

  /** Source of the received traffic incident [RDSTMC, HDTraffic]. */
  public final short incidentSource;

  /** Predicted expiry of the incident. */
  public final Long predictedExpiry;

  /** Trend for the incident. */
  public final Short tendency;

  /** The tokenized additional details for this incident. */
  public final iTrafficInfo$TiTrafficInfoTokenizedDetailInfo detailInfo;

  /** Road name where the traffic event is located. */
  public final String roadName;

  /** From [e.g. from Place to Place]. */
  public final String descriptionFrom;

  /** To [e.g. from Place to Place]. */
  public final String descriptionTo;

  /** Road work or alert information. */
  public final String descriptionReason;

  /** Starting city. */
  public final String fromCity;

  /** Destination city. */
  public final String toCity;


  /**
   *Details of a traffic incident.
   *@param category Category of the traffic incident.
   *@param startLocation WGS 84 coordinate of the start point that is visualized for this incident.
   *@param endLocation WGS 84 coordinate of the end point that is visualized for this incident.
   *@param length Length of the visualized road.
   *@param delay Estimated delay caused by the incident.
   *@param speed Average speed during the incident.
   *@param speedPercentage Speed percentage the incident leads to.
   *@param incidentSource Source of the received traffic incident [RDSTMC, HDTraffic].
   *@param predictedExpiry Predicted expiry of the incident.
   *@param tendency Trend for the incident.
   *@param detailInfo The tokenized additional details for this incident.
   *@param roadName Road name where the traffic event is located.
   *@param descriptionFrom From [e.g. from Place to Place].
   *@param descriptionTo To [e.g. from Place to Place].
   *@param descriptionReason Road work or alert information.
   *@param fromCity Starting city.
   *@param toCity Destination city.

   */
  public iTrafficInfo$TiTrafficInfoIncidentDetails(final short category, final iTrafficInfo.TiTrafficInfoWGS84Coordinate startLocation, final iTrafficInfo.TiTrafficInfoWGS84Coordinate endLocation, final long length, final long delay, final int speed, final short speedPercentage, final short incidentSource, final Long predictedExpiry, final Short tendency, final iTrafficInfo$TiTrafficInfoTokenizedDetailInfo detailInfo, final String roadName, final String descriptionFrom, final String descriptionTo, final String descriptionReason, final String fromCity, final String toCity) {
    // Every value is stored unchecked. category is read against TiTrafficInfoCategory (0 to 12)
    // and incidentSource against TiTrafficInfoIncidentSource (0 HDTraffic, 1 RDSTMC). tendency,
    // when present, is read against TiTrafficInfoTendency (0 to 4).
    this.category = category;
    this.startLocation = startLocation;
    this.endLocation = endLocation;
    this.length = length;
    this.delay = delay;
    this.speed = speed;
    this.speedPercentage = speedPercentage;
    this.incidentSource = incidentSource;
    // predictedExpiry and tendency are boxed and may be null; unboxing them without a check throws
    // NullPointerException.
    this.predictedExpiry = predictedExpiry;
    this.tendency = tendency;
    this.detailInfo = detailInfo;
    // roadName and the five strings after it are all String, so swapping two of them still
    // compiles. Keep the parameter order exactly. Here roadName follows detailInfo, unlike in
    // TiTrafficInfoIncidentInfo.
    this.roadName = roadName;
    this.descriptionFrom = descriptionFrom;
    this.descriptionTo = descriptionTo;
    this.descriptionReason = descriptionReason;
    this.fromCity = fromCity;
    this.toCity = toCity;
  }
}
