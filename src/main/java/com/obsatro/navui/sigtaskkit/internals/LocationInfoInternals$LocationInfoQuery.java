package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

/**
 * Location info query.
 */
public interface LocationInfoInternals$LocationInfoQuery {
    /**
     * Parameter, channel and marshalling failures are thrown to the caller rather than reported
     * through onError.
     */
    void execute(long queryId, iLocationInfoFemale listSkill) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    /**
     * The page size is a short, so a page holds at most 32767 rows.
     */
    short getPageSize();
    boolean handleQueryRow(iLocationInfo$TiLocationInfoAttributeValue[] columns);
    void onError(int errorCode);
    /**
     * The id is a boxed Long and may be null.
     */
    void onLocationActionComplete(java.lang.Long id, int resultCode);
    void onQueryClosed();
    void onQueryComplete();
}
