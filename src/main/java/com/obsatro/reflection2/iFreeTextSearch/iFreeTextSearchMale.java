/*
 * Declares the result callbacks for interface 201. An implementation is bound into
 * iFreeTextSearchFemaleProxy through __bindPeer, and the proxy calls one of these methods for each
 * decoded message, mapping the method numbers 101 to 104 to exactly one callback each.
 */
package com.obsatro.reflection2.iFreeTextSearch;

public interface iFreeTextSearchMale extends iFreeTextSearch {

  /**
   * Same id and name as the female interface; only the two flags differ, marking this as the side
   * that receives results.
   */
  public static final int __INTERFACE_ID = 201;
  public static final String __INTERFACE_NAME = "iFreeTextSearch";
  public static final boolean __IS_MALE = true;
  public static final boolean __IS_FEMALE = false;

  // @call functions
  public void FtsResultAddresses(int requestId, iFreeTextSearch$TFTSMatchAddresses results)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  public void FtsResultPois(int requestId, iFreeTextSearch$TFTSMatchPois results)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  /**
   * Each category passed here carries its own nested address results and score.
   */
  public void FtsResultPoiSuggestions(int requestId, iFreeTextSearch$TFTSMatchPoiCategory[] results)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  /**
   * Called for method 101 with a signed status byte, which the proxy passes on without
   * interpreting it.
   */
  public void FtsDone(int requestId, byte status)
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;
}
