/*
 * Gets a purchase nonce from the LCMS connector and passes it through handleResponse. Error codes
 * are converted to this request's own error type.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.requesterror.GetPurchaseNonceRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

/**
 * Obtain the purchase nonce.
 */
public class GetPurchaseNonceRequestSession extends BaseRequestSession<String, GetPurchaseNonceRequestError, ContentRequestExecutionContext> {

    /**
     * The response code is translated by ResponseUtil and then converted. Any code with no
     * matching GetPurchaseNonceRequestError becomes INTERNAL_ERROR.
     */
    @Override
    protected final GetPurchaseNonceRequestError toErrorType(Response.Code responseCode) {
        Optional<GetPurchaseNonceRequestError> err = GetPurchaseNonceRequestError.convertErrorCode(ResponseUtil.translate(responseCode));

        return err.isPresent() ? err.get() : GetPurchaseNonceRequestError.INTERNAL_ERROR;
    }

    @Override
    public void execute() {
        handleResponse(getExecutionContext().getSimplifiedLcmsConnector().getPurchaseNonce(this));
    }

}
