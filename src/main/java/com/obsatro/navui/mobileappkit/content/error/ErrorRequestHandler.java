/*
 * The contract for reporting a request error, either on its own or with a choice between retrying
 * and giving up.
 */
package com.obsatro.navui.mobileappkit.content.error;

import com.obsatro.navui.contentkit.requesterror.GenericRequestError;

public interface ErrorRequestHandler {
    void handleError(final GenericRequestError error);

    void handleError(final GenericRequestError error, final int negativeResult, final int retryResult);
}
