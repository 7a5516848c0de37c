/*
 * Holds the state common to every query the handler tracks. queryId is -1 while the query is not
 * registered with the peer, and holds the request id once execute runs. closeQuery releases a
 * registered query at the peer and resets the id to -1. handleResult does nothing unless a
 * subclass overrides it.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;

abstract class DrivingContextInfoHandler$DrivingContextQueryBase {

    protected int queryId = -1;

    public int getQueryId() {
        return queryId;
    } //public int getQueryId() {

    /**
     * @param queryId id
     * @throws com.obsatro.reflection2.ReflectionChannelFailureException
     */
    abstract void execute(iDrivingContextInfoFemale peer, int queryId)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    protected void closeQuery(iDrivingContextInfoFemale peer)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Returning early when the id is -1 makes repeated closes do nothing. The id is reset even
        // when peer is null, so the query can be executed again.
        if (queryId != -1) {
            if (Log.DEBUG) {
                new StringBuilder("Release query ").append(this.queryId);
            }
            if (peer != null) {
                peer.CloseQuery(queryId);
            }
            queryId = -1;
        }
    } //protected void closeQuery(iDrivingContextInfoFemale peer) throws ...

    void handleResult(iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] result)
            throws ReflectionBadParameterException {
    } //void handleResult(TiDrivingContextInfoAttributeValue[][] result) throws ReflectionBadParameterException {
}
