/*
 * Requests made from the Male side: asking for feed info, asking for feed status and sending a map
 * issue report, each tagged with an int marker. MaleProxy encodes these as function numbers 1, 3
 * and 5. FemaleProxy decodes those numbers into calls on its bound Male peer.
 */
package com.obsatro.reflection2.iMapErrorReportCollection;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iMapErrorReportCollectionMale extends iMapErrorReportCollection
{
    public final static int __INTERFACE_ID = 179;
    public final static String __INTERFACE_NAME = "iMapErrorReportCollection";
    public final static boolean __IS_MALE = true;
    public final static boolean __IS_FEMALE = false;

    public void GetFeedInfo(int marker) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    public void GetFeedStatus(int marker) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    public void ReportMapIssue(int marker, iMapErrorReportCollection$TiMapErrorReportCollectionReport report) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
