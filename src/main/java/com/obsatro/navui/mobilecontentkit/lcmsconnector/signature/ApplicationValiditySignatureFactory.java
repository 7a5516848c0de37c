/*
 * Builds the app-validity result for one nonce. It runs a blocking license query through
 * GoogleApplicationValiditySignatureImpl and turns the checker's response, or its absence, into a
 * Response.Code plus an internal code. It then wraps the signature object in a ResponseImpl. The
 * cancellable request is checked before the query and again after it, so a cancel that arrives
 * during the wait discards the result.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.signature;

import android.content.Context;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.internals.CancellableRequest;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ErrorInformationImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;

public class ApplicationValiditySignatureFactory {

    /**
     * Blocks the caller while the checker waits, for up to six seconds. Android delivers
     * ServiceConnection callbacks on the main thread, so calling this from that thread keeps the
     * bind from completing within the wait.
     */
    public static Response<ApplicationValiditySignature> getApplicationValiditySignature(Context context, long nonce, CancellableRequest cancellableRequest) {
        Response<ApplicationValiditySignature> response;

        if (cancellableRequest.isCancelled()) {
            response = new ResponseImpl<>(Response.Code.REQUEST_EXECUTION_CANCELLED);
        } else {

            GoogleApplicationValiditySignatureImpl googleApplicationValiditySignature = new GoogleApplicationValiditySignatureImpl(context);
            googleApplicationValiditySignature.loadLicense(nonce);

            Response.Code code;
            int internalCode;
            GoogleLicenseChecker$Response googleResponse = googleApplicationValiditySignature.getResponse();
            if (googleResponse != null) {
                code = googleResponse.getResponseCode();
                internalCode = googleResponse.getInternalResponseCode();
            } else {
                // no answer from the licensing service
                code = Response.Code.LICENSE_INVALID;
                // A null response follows a timed-out or interrupted wait, or a lookup that found
                // no matching service. The fixed code 260 is used directly rather than mapped
                // through GoogleLicenseChecker$Response.
                internalCode = 260;
            }

            if (cancellableRequest.isCancelled()) {
                response = new ResponseImpl<>(Response.Code.REQUEST_EXECUTION_CANCELLED);
            } else {
                // Error information is attached in every non-cancelled case, OK included. It
                // carries the failure point and the raw internal code, e.g. 0 for a result mapped
                // to OK.
                response = new ResponseImpl<>(code, googleApplicationValiditySignature
                        , Optional.of(new ErrorInformationImpl(FailurePoints.LCMS_CONNECTOR_GET_APPLICATION_VALIDITY_SIGNATURE.getValue(), internalCode)));
            }
        }

        return response;
    }
}
