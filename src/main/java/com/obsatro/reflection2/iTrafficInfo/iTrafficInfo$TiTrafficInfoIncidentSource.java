package com.obsatro.reflection2.iTrafficInfo;

/**
 *Source used to deliver the incident information.
 */
public final class iTrafficInfo$TiTrafficInfoIncidentSource {

  /** Traffic incident has been delivered over HDTraffic. */
  public static final short EiTrafficInfoIncidentSourceHDTraffic = 0;

  /** Traffic incident has been delivered over RDS-TMC. */
  public static final short EiTrafficInfoIncidentSourceRDSTMC = 1;
}
