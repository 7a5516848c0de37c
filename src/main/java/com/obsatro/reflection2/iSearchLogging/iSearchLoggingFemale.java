package com.obsatro.reflection2.iSearchLogging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * Carries logged searches. Replies come back through iSearchLoggingMale.Result with the same
 * request id.
 */
public interface iSearchLoggingFemale extends iSearchLogging {

    /**
     * Both proxies write this id as uint16 at the start of every message, Result replies included.
     */
    public static final int __INTERFACE_ID = 0x92;
    public static final boolean __IS_MALE = false;
    public static final boolean __IS_FEMALE = true;
    public static final String __INTERFACE_NAME = "iSearchLogging";

    /**
     * LogSearch.
     * 
     * Log a search, regardless whether or not the search results in POI or an address.
     * 
     * @param requestId 
     * 		request id, may be used to match query with reply.
     * @param search 
     * 		search query with search results
     * @param actions 
     * 		action that resulted, order by time.
     * @raise ReflectionBadParameterException Thrown when one or more parameters is in invalid format. No data required.
     * @raise ReflectionMarshalFailureException Thrown when message generation fails. No data required.
     * @raise ReflectionChannelFailureException Thrown by ConnectedChannel in case of communication failure. No data required.
    */
    void LogSearch(
            int requestId, 
            iSearchLogging$TiSearchLoggingSearch search, 
            iSearchLogging$TiSearchLoggingAction[] actions) throws 
            	ReflectionBadParameterException,
	ReflectionChannelFailureException,
	ReflectionMarshalFailureException;
}
