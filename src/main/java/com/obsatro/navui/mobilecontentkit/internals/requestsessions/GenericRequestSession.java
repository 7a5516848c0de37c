/*
 * Base class for sessions that report GenericRequestError. It fixes toErrorType to the static
 * toGenericError, which subclasses and other classes in the package can also call directly.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.mobilecontentkit.internals.RequestExecutionContext;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.Response;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.ResponseUtil;

public abstract class GenericRequestSession<T, CT extends RequestExecutionContext> extends BaseRequestSession<T, GenericRequestError, CT>
{

    @Override
    protected final GenericRequestError toErrorType(Response.Code code)
    {
        return toGenericError(code);
    }

    protected static GenericRequestError toGenericError(Response.Code code)
    {
        // ResponseUtil translates the response code first; a code with no GenericRequestError
        // equivalent becomes INTERNAL_ERROR.
        Optional<GenericRequestError> genericError = GenericRequestError.convertErrorCode(ResponseUtil.translate(code));
        return genericError.isPresent() ? genericError.get() : GenericRequestError.INTERNAL_ERROR;
    }

}
