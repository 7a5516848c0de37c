package com.obsatro.reflection2.iTrafficInfo;

/**
 *Cause of a traffic incident.
 */
public final class iTrafficInfo$TiTrafficInfoCause {

  /** Value of the MainCause that informs about the cause of the traffic incident. */
  public final short mainCause;

  /** The details for this cause. */
  public final iTrafficInfo$TiTrafficInfoCauseDetails causeDetails;


  /**
   *Cause of a traffic incident.
   *@param mainCause Value of the MainCause that informs about the cause of the traffic incident.
   *@param causeDetails The details for this cause.

   */
  public iTrafficInfo$TiTrafficInfoCause(final short mainCause, final iTrafficInfo$TiTrafficInfoCauseDetails causeDetails) {
    // Both values are stored as given. mainCause is not range-checked, and causeDetails may be
    // null, so check it before calling its getters.
    this.mainCause = mainCause;
    this.causeDetails = causeDetails;
  }
}
