/*
 * Short status codes for search requests. Success is 0 and no-error is 5, two distinct values, so
 * a check must compare against the intended constant rather than treat any nonzero value as
 * failure.
 */
package com.obsatro.reflection2.iLocalSearchExtension;

public final class iLocalSearchExtension$TiLocalSearchExtensionRequestStatus {
    
    public static final short EiLocalSearchExtensionRequestStatusClosed =  2;
    public static final short EiLocalSearchExtensionRequestStatusEndOfResults =  1;
    public static final short EiLocalSearchExtensionRequestStatusInternalError =  4;
    public static final short EiLocalSearchExtensionRequestStatusInvalidQueryHandle =  3;
    public static final short EiLocalSearchExtensionRequestStatusNoError =  5;
    public static final short EiLocalSearchExtensionRequestStatusSuccess =  0;

}
