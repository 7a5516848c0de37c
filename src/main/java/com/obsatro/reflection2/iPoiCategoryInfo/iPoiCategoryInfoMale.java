/*
 * Callback side of iPoiCategoryInfo: it receives query results, subscription results and change
 * notifications, and it names the interface with id 173, which both proxies write as the message
 * header.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

public interface iPoiCategoryInfoMale extends iPoiCategoryInfo {
    public static final int __INTERFACE_ID = 173;
    public static final String __INTERFACE_NAME = "iPoiCategoryInfo";
    public static final boolean __IS_MALE = true;
    public static final boolean __IS_FEMALE = false;

    /**
     * values may be null, which the proxies send as a false presence flag.
     */
    void Result(int requestId, short replyStatus, iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] values) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void SubscriptionResult(int subscriptionId, short replyStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
    void ChangedNotification() throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
