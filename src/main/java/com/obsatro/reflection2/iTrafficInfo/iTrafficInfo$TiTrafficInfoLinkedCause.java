package com.obsatro.reflection2.iTrafficInfo;

/**
 *A Cause descriptor that is linked to another traffic incident.
 */
public final class iTrafficInfo$TiTrafficInfoLinkedCause {

  /** The Id of the traffic incident that caused this incident. */
  public final int causeTrafficIncidentId;


  /**
   *A Cause descriptor that is linked to another traffic incident.
   *@param causeTrafficIncidentId The Id of the traffic incident that caused this incident.

   */
  public iTrafficInfo$TiTrafficInfoLinkedCause(final int causeTrafficIncidentId) {
    // The incident is referenced by id only; nothing here checks that an incident with this id
    // exists.
    this.causeTrafficIncidentId = causeTrafficIncidentId;
  }
}
