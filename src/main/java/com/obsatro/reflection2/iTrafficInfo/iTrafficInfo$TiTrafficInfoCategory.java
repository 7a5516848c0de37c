package com.obsatro.reflection2.iTrafficInfo;

/**
 *Categories of traffic incidents.
 */
public final class iTrafficInfo$TiTrafficInfoCategory {

  /** Unknown. */
  public static final short EiTrafficInfoCategoryUnknown = 0;

  /** Accident. */
  public static final short EiTrafficInfoCategoryAccident = 1;

  /** Fog. */
  public static final short EiTrafficInfoCategoryFog = 2;

  /** Dangerous conditions. */
  public static final short EiTrafficInfoCategoryDangerousConditions = 3;

  /** Rain. */
  public static final short EiTrafficInfoCategoryRain = 4;

  /** Ice. */
  public static final short EiTrafficInfoCategoryIce = 5;

  /** Jam. */
  public static final short EiTrafficInfoCategoryJam = 6;

  /** Lane closed. */
  public static final short EiTrafficInfoCategoryLaneClosed = 7;

  /** Road closure. */
  public static final short EiTrafficInfoCategoryRoadClosure = 8;

  /** Roadwork. */
  public static final short EiTrafficInfoCategoryRoadWork = 9;

  /** Wind. */
  public static final short EiTrafficInfoCategoryWind = 10;

  /** Slip road closure. */
  public static final short EiTrafficInfoCategorySlipRoadClosure = 11;

  /** Additional information category. */
  public static final short EiTrafficInfoCategoryInfo = 12;
}
