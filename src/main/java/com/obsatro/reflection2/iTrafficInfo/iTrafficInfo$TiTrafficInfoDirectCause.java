package com.obsatro.reflection2.iTrafficInfo;

/**
 *A Cause descriptor that encodes direct information.
 */
public final class iTrafficInfo$TiTrafficInfoDirectCause {

  /** Warning level of the cause. */
  public final Short warningLevel;

  /** States whether the given information is unverified. */
  public final boolean unverifiedInformation;

  /** More specific description of the activity causing the incident. */
  public final Short subCause;

  /** Length of the affected road. */
  public final Long lengthAffected;

  /** Lane restrictions of the incident. */
  public final iTrafficInfo$TiTrafficInfoLaneRestrictions laneRestrictions;


  /**
   *A Cause descriptor that encodes direct information.
   *@param warningLevel Warning level of the cause.
   *@param unverifiedInformation States whether the given information is unverified.
   *@param subCause More specific description of the activity causing the incident.
   *@param lengthAffected Length of the affected road.
   *@param laneRestrictions Lane restrictions of the incident.

   */
  public iTrafficInfo$TiTrafficInfoDirectCause(final Short warningLevel, final boolean unverifiedInformation, final Short subCause, final Long lengthAffected, final iTrafficInfo$TiTrafficInfoLaneRestrictions laneRestrictions) {
    // warningLevel, subCause, lengthAffected and laneRestrictions are object types and may be
    // null. Unboxing a null Short or Long throws NullPointerException. unverifiedInformation is
    // primitive, so it always has a value.
    this.warningLevel = warningLevel;
    this.unverifiedInformation = unverifiedInformation;
    this.subCause = subCause;
    this.lengthAffected = lengthAffected;
    this.laneRestrictions = laneRestrictions;
  }
}
