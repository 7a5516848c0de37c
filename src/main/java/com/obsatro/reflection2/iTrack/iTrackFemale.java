package com.obsatro.reflection2.iTrack;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Every call here is a void request, so no result comes back from the call itself.
 */
public interface iTrackFemale extends iTrack {
  /**
   * Fixed identity constants for this interface. Exactly one of __IS_FEMALE and __IS_MALE is true.
   */
  public static final int __INTERFACE_ID = 162;
  public static final String __INTERFACE_NAME = "iTrack";
  public static final boolean __IS_FEMALE = true;
  public static final boolean __IS_MALE = false;
  /**
   * @write to request the tracks, optionally filtered by state.
   */
  public void GetTracks(short iHandle, Short iTrackState) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to request details of one or more tracks.
   */
  public void GetTrackDetails(short iHandle, int[] iTrackID) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to request the id of a single track using its UUID.
   */
  public void GetTrackIdFromUuid(short iHandle, String iTrackUUID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to ask for a route-based trackpoint list.
   */
  public void CreateTrackAlongRoute(short iHandle, long iStartOffsetFromStartOfRouteMeters, long iEndOffsetFromStartOfRouteMeters, int iNumberOfWaypoints, int iStorageTimeoutSeconds, short iStorageClass) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to delete one or more existing tracks.
   */
  public void Delete(short iHandle, int[] iTrackID) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to start recording a track.
   */
  public void StartRecording(short iHandle, short iStorageClass, Integer iProposedTrackSampleInterval) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to stop recording a track.
   */
  public void StopRecording(short iHandle, int iTrackID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to import a user track.
   */
  public void Import(short iHandle, TiTrackPoint[] iPoints, Integer iProposedTrackSampleInterval, String iTrackName) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to export a user track.
   */
  public void Export(short iHandle, int iTrackID) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to add meta data to the track.
   */
  public void SetMetaData(short iHandle, int iTrackID, TiTrackMetaDataKeyValuePair[] iList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to remove meta data from the track.
   */
  public void RemoveMetaData(short iHandle, int iTrackID, String[] iKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
  /**
   * @write to get the meta data of the track.
   */
  public void GetMetaData(short iHandle, int iTrackID, String[] iKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
