/*
 * Reply status codes that Result and SubscriptionResult take as a short and send on the wire as a
 * single unsigned byte.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

public final class iPoiCategoryInfo$TiPoiCategoryInfoReplyStatus {
    public static final short EiPoiCategoryInfoReplyStatusBadParameters = 2;
    public static final short EiPoiCategoryInfoReplyStatusEndOfResults = 1;
    public static final short EiPoiCategoryInfoReplyStatusProcessingProblem = 3;
    public static final short EiPoiCategoryInfoReplyStatusSuccess = 0;
}
