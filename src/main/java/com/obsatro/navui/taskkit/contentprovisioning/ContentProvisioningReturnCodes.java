/*
 * Lists the outcomes a content provisioning operation can report: OPERATION_OK for success, and
 * one ERROR_ constant for each kind of failure it names.
 */
package com.obsatro.navui.taskkit.contentprovisioning;

/**
 * The outcome of a content provisioning operation.
 */
public enum ContentProvisioningReturnCodes {
    /**
     * Every constant after this one carries the ERROR_ prefix.
     */
    OPERATION_OK,
    ERROR_GENERAL,
    ERROR_COPY_CONTENT_FAILED,
    ERROR_CONTENT_VALIDATION_FAILED,
    ERROR_UNSUPPORTED_URI,
    ERROR_URI_MAL_FORMATTED,
    ERROR_URI_DIRECTORY_DOES_NOT_EXIST,
    ERROR_UNSUPPORTED_CONTENT_TYPE,
    ERROR_COULD_NOT_PERSIST_LOG,
    ERROR_ALREADY_SUBSCRIBED,
    ERROR_NOT_SUBSCRIBED
}
