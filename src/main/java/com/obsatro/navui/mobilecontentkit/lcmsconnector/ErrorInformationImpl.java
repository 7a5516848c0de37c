package com.obsatro.navui.mobilecontentkit.lcmsconnector;

import com.google.common.base.Optional;

/**
 * Default {@link com.obsatro.navui.mobilecontentkit.lcmsconnector.Response.ErrorInformation}
 * implementation.
 */
public class ErrorInformationImpl implements Response.ErrorInformation {

    private final Optional<Integer> failurePoint;
    private final Optional<Integer> status;

    /**
     * Create a new {@link ErrorInformationImpl}. The status is only kept when a failure point is given.
     *
     * @param failurePoint the failure point's ID, or {@code null} if unknown.
     * @param status       the status code, or {@code null} if unknown.
     */
    public ErrorInformationImpl(final Integer failurePoint, final Integer status) {

        // Both arguments may be null.
        final Optional<Integer> failurePointAvailable = Optional.fromNullable(failurePoint);
        final Optional<Integer> statusAvailable = Optional.fromNullable(status);

        this.failurePoint = failurePointAvailable;
        // A status is kept only together with a failure point. For example, (null, 500) leaves
        // both absent, (7, 500) keeps both, and (7, null) keeps only the failure point.
        this.status = (failurePointAvailable.isPresent()) ? statusAvailable : Optional.<Integer>absent();
    }

    @Override
    public Optional<Integer> getStatus() {
        return status;
    }

    @Override
    public Optional<Integer> getFailurePoint() {
        return failurePoint;
    }

}
