/*
 * Calls made to the Female side: delivering feed info, feed status and the status of a reported
 * map issue, each tagged with an int marker. FemaleProxy turns these calls into messages with
 * function numbers 2, 4 and 6. MaleProxy decodes those same numbers back into calls on its bound
 * Female peer.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapErrorReportCollectionFemale extends iMapErrorReportCollection
{
    /**
     * Matches the 179 that both proxies write at the start of every message.
     */
    public final static int __INTERFACE_ID = 179;
    public final static String __INTERFACE_NAME = "iMapErrorReportCollection";
    public final static boolean __IS_MALE = false;
    public final static boolean __IS_FEMALE = true;

    public void FeedInfo(int marker, iMapErrorReportCollection$TiMapErrorReportCollectionInfo info) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The receiving side reads status as one unsigned byte, so delivered values range from 0 to
     * 255.
     */
    public void FeedStatus(int marker, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    public void ReportedMapIssueStatus(int marker, short status) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
