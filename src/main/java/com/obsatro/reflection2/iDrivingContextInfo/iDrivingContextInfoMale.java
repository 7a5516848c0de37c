/*
 * Declares the callbacks that the driving-context proxy invokes with decoded query results,
 * together with the interface id and name that the proxy writes into every request header and
 * inactive-interface message.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iDrivingContextInfoMale extends iDrivingContextInfo {

  int    __INTERFACE_ID   = 139;
  String __INTERFACE_NAME = "iDrivingContextInfo";

  boolean __IS_MALE       = true;
  boolean __IS_FEMALE     = false;

  public abstract void Result(int aQueryHandle, short aAttributes, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aResults)
          throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

  /**
   * The results hold one rows block per query of the set, in the order those blocks were decoded.
   */
  public abstract void ResultSet(int aQueryHandle, short aAttributes, iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aResults)
          throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
