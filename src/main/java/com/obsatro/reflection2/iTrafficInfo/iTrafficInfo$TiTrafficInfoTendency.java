package com.obsatro.reflection2.iTrafficInfo;

/**
 *Trend for an incident.
 */
public final class iTrafficInfo$TiTrafficInfoTendency {

  /** Strongly decreasing incident. */
  public static final short EiTrafficInfoTendencyStronglyDecreasing = 0;

  /** Decreasing incident. */
  public static final short EiTrafficInfoTendencyDecreasing = 1;

  /** Stable Incident. */
  public static final short EiTrafficInfoTendencyStable = 2;

  /** Increasing Incident. */
  public static final short EiTrafficInfoTendencyIncreasing = 3;

  /** Strongly Increasing Incident. */
  public static final short EiTrafficInfoTendencyStronglyIncreasing = 4;
}
