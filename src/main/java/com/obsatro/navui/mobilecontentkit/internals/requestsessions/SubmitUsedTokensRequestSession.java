/*
 * Reports a count of used tokens for a license to the LCMS connector and delivers the License
 * object found in the response. Only the license id and the count are kept, so the License passed
 * in is not referenced after construction.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

public class SubmitUsedTokensRequestSession extends GenericRequestSession<License, ContentRequestExecutionContext> {

    private final long licenseId;
    private final long tokenCount;

    public SubmitUsedTokensRequestSession(License license, long tokenCount) {
        super();
        Preconditions.checkNotNull(license, "License cannot be null");
        // A zero or negative count throws IllegalArgumentException. For example, a tokenCount of 0
        // fails and 1 passes.
        Preconditions.checkArgument(tokenCount > 0, "Token count has to be bigger than 0");
        this.licenseId = license.getId();
        this.tokenCount = tokenCount;
    }

    @Override
    public void execute() {
        Response response = getExecutionContext().getSimplifiedLcmsConnector().submitUsedTokens(this, licenseId, tokenCount);
        if (response.isOk()) {
            // An OK response whose result is null or is not a License is still treated as a
            // failure and delivered as INTERNAL_ERROR.
            if (response.getResult() instanceof License) {
                deliverResult((License) response.getResult());
            } else {
                deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR));
            }
        } else {
            // Non-OK codes are left to the inherited handleResponseCode for mapping and delivery.
            handleResponseCode(response.getCode());
        }
    }
}
