package com.obsatro.reflection2.iTrafficInfo;

/**
 *Type of lane restrictions.
 */
public final class iTrafficInfo$TiTrafficInfoLaneRestrictions {

  /** Where are the lane restrictions located? */
  public final short laneRestrictionType;

  /** Number of affected lanes. */
  public final Short numberOfAffectedLanes;


  /**
   *Type of lane restrictions.
   *@param laneRestrictionType Where are the lane restrictions located?
   *@param numberOfAffectedLanes Number of affected lanes.

   */
  public iTrafficInfo$TiTrafficInfoLaneRestrictions(final short laneRestrictionType, final Short numberOfAffectedLanes) {
    // numberOfAffectedLanes is boxed and may be null; laneRestrictionType is primitive and always
    // has a value.
    this.laneRestrictionType = laneRestrictionType;
    this.numberOfAffectedLanes = numberOfAffectedLanes;
  }
}
