/*
 * Declares the calls that send free-text search requests over interface 201.
 * iFreeTextSearchFemaleProxy implements each of them by writing it into a message, and results
 * come back through the iFreeTextSearchMale callbacks bound to the proxy as its peer.
 */
package com.obsatro.reflection2.iFreeTextSearch;

public interface iFreeTextSearchFemale extends iFreeTextSearch {

  /**
   * Equals the id the proxy writes at the head of every outgoing message, and the male interface
   * declares the same value.
   */
  public static final int __INTERFACE_ID = 201;
  public static final String __INTERFACE_NAME = "iFreeTextSearch";
  public static final boolean __IS_MALE = false;
  public static final boolean __IS_FEMALE = true;

  // @call functions
  public void FtsNextPage(int requestId, long fromIndex)
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  /**
   * Throws ReflectionBadParameterException because the proxy rejects a null position or search
   * area, a null shape, or more than 31 shapes while writing, so nothing is sent.
   */
  public void FtsRequest(int requestId, java.lang.String query, iFreeTextSearch$TFTSWGS84Coordinate position, iFreeTextSearch$TFTSShape[] searchArea, int maxMatches, long searchId, java.lang.String iso3166Alpha3, short kind)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  public void FtsSetMaxResultCount(int requestId, int maxMatches)
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  public void FtsCancel()
      throws
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;

  public void Release(long[] iIds)
      throws
      com.obsatro.reflection2.ReflectionBadParameterException,
      com.obsatro.reflection2.ReflectionChannelFailureException,
      com.obsatro.reflection2.ReflectionMarshalFailureException;
}
