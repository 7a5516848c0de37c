package com.obsatro.reflection2.iMapInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iCommonAttributeTypes.iCommonAttributeTypes$TiCommonAttribute;

/**
 * iMapInfo is a generic database query interface that allows performing flat two-dimensional queries.
 * Queries are specified with WHERE, ORDER BY and ASC parameters in a similar fashion as the equivalent SQL statements.<br/>
 * Every reply contains the request ID value provided by the client in the query.
 * 
 */
public interface iMapInfoMale extends iMapInfo
{
    public final static String __INTERFACE_NAME = "iMapInfo";
    /**
     * This is the first uint16 of every message in both directions. iMapInfoFemaleProxy.Query
     * writes it as the literal 182, so the two must change together.
     */
    public final static int __INTERFACE_ID = 0x00B6; // 182

    /**
     * The male side's only call is Result, sent as message 2. A query reply carries back the
     * requestId it was given.
     */
    public final static boolean __IS_MALE = true;
    public final static boolean __IS_FEMALE = false;


    /**
     * Returns the results of a query to the database.
     * 
     * @param requestId Request ID, as given in the query.
     * @param replyStatus The status of reply.
     * @param payload Payload of query results, as rows of attributes.
     * 
     * @throws ReflectionBadParameterException
     * @throws ReflectionChannelFailureException
     * @throws ReflectionMarshalFailureException
     */
    public void Result(long requestId, short replyStatus, iCommonAttributeTypes$TiCommonAttribute payload[][])
    		throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

}
