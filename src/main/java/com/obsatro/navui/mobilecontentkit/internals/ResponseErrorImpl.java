/*
 * Error value handed to listeners: it holds the error enum plus an optional failure point and
 * status copied from a connector Response.ErrorInformation, or absent ones when no information is
 * given.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

public class ResponseErrorImpl<ET extends Enum<ET>> implements ContentContext.RequestListener.ResponseError<ET> {

    private final Optional<Integer> failurePoint;

    private final ET errorType;

    private final Optional<Integer> status;

    public ResponseErrorImpl(final ET errorType, final Response.ErrorInformation errorInformation) {

        this.errorType = errorType;

        // With no ErrorInformation both fields become absent Optionals instead of null.
        if (errorInformation != null) {
            this.failurePoint = errorInformation.getFailurePoint();
            this.status = errorInformation.getStatus();
        } else {
            this.failurePoint = Optional.absent();
            this.status = Optional.absent();
        }
    }

    public ResponseErrorImpl(final ET errorType) {
        // For errors that have no connector details; the failure point and status are absent.
        this(errorType, null);
    }

    @Override
    public Optional<Integer> getFailurePoint() {
        return failurePoint;
    }

    @Override
    public ET getErrorType() {
        return errorType;
    }

    @Override
    public Optional<Integer> getStatus() {
        return status;
    }

    @Override
    public String toString() {

        // Optionals print in Guava's own form, e.g. "FailurePoint=Optional.absent()".
        StringBuilder result = new StringBuilder("ResponseErrorImpl [");
        result.append("ErrorType=").append(this.errorType);
        result.append(", FailurePoint=").append(this.failurePoint);
        result.append(", Status=").append(this.status);
        result.append("]");

        return result.toString();
    }
}
