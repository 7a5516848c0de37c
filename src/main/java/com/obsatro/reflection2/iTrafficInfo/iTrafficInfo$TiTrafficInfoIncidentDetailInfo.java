package com.obsatro.reflection2.iTrafficInfo;

/**
 *The additional information for an incident that is not tokenized.
 */
public final class iTrafficInfo$TiTrafficInfoIncidentDetailInfo {

  /** Reason of the incident. */
  public final String reason;

  /** Road work or alert information. */
  public final String descriptionReason;

  /** From [e.g. from Place to Place]. */
  public final String descriptionFrom;

  /** To [e.g. from Place to Place]. */
  public final String descriptionTo;

  /** Starting city. */
  public final String fromCity;

  /** Destination city. */
  public final String toCity;


  /**
   *The additional information for an incident that is not tokenized.
   *@param reason Reason of the incident.
   *@param descriptionReason Road work or alert information.
   *@param descriptionFrom From [e.g. from Place to Place].
   *@param descriptionTo To [e.g. from Place to Place].
   *@param fromCity Starting city.
   *@param toCity Destination city.

   */
  public iTrafficInfo$TiTrafficInfoIncidentDetailInfo(final String reason, final String descriptionReason, final String descriptionFrom, final String descriptionTo, final String fromCity, final String toCity) {
    // All six strings are stored as given, with no null or length check. KiTrafficInfoMaxString in
    // iTrafficInfo gives 4096 as the interface's string limit.
    this.reason = reason;
    this.descriptionReason = descriptionReason;
    this.descriptionFrom = descriptionFrom;
    this.descriptionTo = descriptionTo;
    this.fromCity = fromCity;
    this.toCity = toCity;
  }
}
