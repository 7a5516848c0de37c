/*
 * Declares constants and the callbacks that iMapUpdateFemaleProxy.__handleMessage invokes, one
 * method per decoded incoming message. The proxy writes __INTERFACE_ID at the head of every
 * message it posts.
 */
package com.obsatro.reflection2.iMapUpdate;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapUpdateMale  extends iMapUpdate
{
  public final static boolean __IS_MALE = true;  
  /**
   * Defined as the negation of __IS_MALE, so the two flags can never both be true.
   */
  public final static boolean __IS_FEMALE = !__IS_MALE;
  /**
   * Written as a uint16 at the start of every message iMapUpdateFemaleProxy posts.
   */
  public final static int __INTERFACE_ID = 178;
  public final static String __INTERFACE_NAME = "iMapUpdate"; 

  /**
   * Called for message 2 with an array from readPackages that is never null and holds at most 2048
   * entries.
   */
  public void UpdateCatalog(int id, short type, com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage[] update, short publishState) throws  ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobStarted(int id) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobProgress(int id, short done) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobFinished(int id, short jobState, short progress) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void AutoFetchConfigurationSet(int id, short fetchState) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * The configuration comes from message 73, and its configItems array holds at most 4096 entries.
   */
  public void AutoFetchConfiguration(int id, com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdateAutoFetchConfiguration configuration, short fetchState) throws  ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * path is null when the message's presence flag was false.
   */
  public void FetchDirectoryReset(int id, String path, short state) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void FetchDirectoryResult(int id, String path) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * url is null when the presence flag was false; the proxy reads it with a 4096 limit.
   */
  public void UpdateSourceReset(int id, String url, short success) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void UpdateSourceResult(int id, String url) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobAdded(int id, int jobId, short changeState) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobsAdded(int id, short changeState) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void CancelJobResult(int id, short changeState) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void JobInfo(int id, short jobType, int packageId, short jobState, short jobProgress) throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * jobIds is never null here and holds at most 8192 entries.
   */
  public void JobList(int id, int[] jobIds) throws  ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  public void UpdatePackageInfo(int id, com.obsatro.reflection2.iMapUpdate.iMapUpdate$TiMapUpdatePackage update, short publishState) throws  ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * Triggered by message 88, which carries no fields.
   */
  public void FinishedWritingToMap() throws  ReflectionChannelFailureException, ReflectionMarshalFailureException;
  
}
