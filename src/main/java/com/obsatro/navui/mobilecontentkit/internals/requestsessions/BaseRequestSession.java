package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.obsatro.navui.mobilecontentkit.internals.RequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.internals.RequestSession;
import com.obsatro.navui.mobilecontentkit.internals.ResponseErrorImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseImpl;

/**
 * Request session that is started by a response from the LCMS connector.
 * 
 * @param <T>
 *            type of return value.
 * @param <ET>
 *            type of error for this requestsession.
 * @param <CT>
 *            type of execution context.
 */
public abstract class BaseRequestSession<T, ET extends Enum<ET>, CT extends RequestExecutionContext> extends RequestSession<T, ET, CT>
{

    /**
     * Convert the response code to an error code.
     * 
     * @param code
     *            response code.
     * @return error code as enum specific for this requestsession.
     */
    protected abstract ET toErrorType(Response.Code code);

    /**
     * Handle a response.
     * 
     * @param response
     *            response to handle.
     */
    public void handleResponse(Response<T> response)
    {
        // An OK response delivers its result. Any other code is mapped by the subclass to its own
        // error enum.
        if (response.isOk())
        {
            deliverResult(response.getResult());
        }
        else
        {
            ET errorType = toErrorType(response.getCode());
            // Absent error information is handed on as null, not as an Optional.
            Response.ErrorInformation errorInformation = response.getErrorInformation().isPresent() ? response.getErrorInformation().get() : null;
            deliverError(new ResponseErrorImpl<ET>(errorType, errorInformation));
        }
    }

    /**
     * Used when only a code is known. The result is always null, so an OK code delivers a null
     * result.
     */
    public void handleResponseCode(Response.Code responseCode, Optional<Response.ErrorInformation> errorInformation)
    {
        if (errorInformation.isPresent())
        {
            handleResponse(new ResponseImpl<T>(responseCode, null, errorInformation));
        }
        else
        {
            handleResponse(new ResponseImpl<T>(responseCode, null, null));
        }
    }

    /**
     * Same as above with no error information.
     */
    public void handleResponseCode(Response.Code responseCode)
    {
        handleResponseCode(responseCode, Optional.<Response.ErrorInformation>absent());
    }
}
