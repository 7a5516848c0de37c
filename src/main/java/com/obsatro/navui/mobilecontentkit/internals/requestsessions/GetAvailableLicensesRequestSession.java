/*
 * Fetches the entitlements and delivers only the licenses among them. An OK response with no
 * licenses is reported as INTERNAL_ERROR, tagged with this session's failure point. A failed
 * response is passed on with its error information.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.FailurePoints;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.internals.Util;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ErrorInformationImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;

import java.util.List;

/**
 * Returns all licenses found in the available entitlements.
 * 
 */
public class GetAvailableLicensesRequestSession extends GenericRequestSession<List<License>, ContentRequestExecutionContext> {

    @Override
    public void execute() {

        // obtain the list of entitlements
        Response<List<Entitlement>> response = getExecutionContext().getSimplifiedLcmsConnector().getEntitlements(this);
        if (response.isOk()) {

            // keep only the licenses.
            List<License> result = Util.filterOnlyLicenses(response.getResult());
            // Finding no licenses counts as a failure, not as an empty result. The error detail
            // value is 0.
            if (result.isEmpty()) {
                deliverError(new ResponseErrorImpl<GenericRequestError>(GenericRequestError.INTERNAL_ERROR,
                        new ErrorInformationImpl(FailurePoints.REQ_SESSIONS_GET_AVAILABLE_LICENSES.getValue(), 0)));
            } else {
                deliverResult(result);
            }
        } else {
            // This overload also forwards the connector's error information, unlike the plain
            // handleResponseCode used by the content sessions.
            handleResponseCode(response.getCode(), response.getErrorInformation());
        }
    }

}
