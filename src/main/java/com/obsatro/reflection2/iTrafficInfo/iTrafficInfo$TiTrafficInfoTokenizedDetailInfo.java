package com.obsatro.reflection2.iTrafficInfo;

/**
 *Tokenized additional details of a traffic incident.
 */
public final class iTrafficInfo$TiTrafficInfoTokenizedDetailInfo {

  /** Value of the Effectcode in the token; null when not present. */
  public final Short effectCode;

  /** The causes that have the same EffectCode. */
  public final iTrafficInfo$TiTrafficInfoCause [] causes;


  /**
   *Tokenized additional details of a traffic incident.
   *@param effectCode Value of the Effectcode in the token; null when not present.
   *@param causes The causes that have the same EffectCode.

   */
  public iTrafficInfo$TiTrafficInfoTokenizedDetailInfo(final Short effectCode, final iTrafficInfo$TiTrafficInfoCause [] causes) {
    // The causes array is kept by reference, not copied, so later changes made by the caller show
    // through. KiTrafficInfoMaxCauses gives 5 as the limit.
    this.effectCode = effectCode;
    this.causes = causes;
  }
}
