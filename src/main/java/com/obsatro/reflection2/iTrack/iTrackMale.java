/*
 * Declares the callbacks that receive decoded iTrack results and notifications. It also declares
 * the interface name, the numeric ID that iTrackFemaleProxy writes at the head of each outgoing
 * request, and flags marking this side as male. iTrackFemaleProxy.__handleMessage calls one of
 * these methods for each function code it recognises, passing the fields in the order it read
 * them.
 */
package com.obsatro.reflection2.iTrack;

public interface iTrackMale extends iTrack {

    String __INTERFACE_NAME = "iTrack";
    /**
     * Written as a uint16 before the function code in each request the proxy sends.
     */
    int __INTERFACE_ID = 162;

    boolean __IS_FEMALE = false;
    boolean __IS_MALE = true;

    /**
     * The proxy reads trackId unconditionally, so it is never absent here, unlike the nullable IDs
     * of StartRecordingResult and the other results.
     */
    void TrackIdFromUuid(short handle, short result, int trackId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Receives the uint16-counted int32 list that the proxy decodes; the proxy always reads that
     * list, so it is never null.
     */
    void DeleteResult(short handle, short result, int[] deletedTracks) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * trackId is null when the message's flag is false. successfullyAdded always arrives as an
     * array, capped at 4096 points.
     */
    void ImportResult(short handle, short result, Integer trackId, iTrack.TiTrackPoint[] successfullyAdded) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void CreateTrackAlongRouteResult(short handle, short result, Integer trackId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void TrackDetails(short handle, short result, iTrack.TiTrackDetails[] trackDetails) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * No handle is passed here, since the proxy reads only a track ID and an optional key list;
     * keysChanged may be null.
     */
    void MetaDataChanged(int trackId, String[] keysChanged) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * failedKeys is null when the flag is false, which differs from an empty array.
     */
    void SetMetaDataResult(short handle, short result, String[] failedKeys) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void GetMetaDataResult(short handle, short result, iTrack.TiTrackMetaDataKeyValuePair[] valuePairs) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void StopRecordingResult(short handle, short result) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    /**
     * Also carries no handle; newState is read as an unsigned byte.
     */
    void StateChanged(int trackId, short newState) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void Tracks(short handle, short result, int[] trackIds) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void StartRecordingResult(short handle, short result, Integer trackId) throws com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void RemoveMetaDataResult(short handle, short result, String[] failedKeys) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

    void ExportResult(short handle, short result, iTrack.TiTrackPoint[] data) throws com.obsatro.reflection2.ReflectionBadParameterException, com.obsatro.reflection2.ReflectionChannelFailureException, com.obsatro.reflection2.ReflectionMarshalFailureException;

}
