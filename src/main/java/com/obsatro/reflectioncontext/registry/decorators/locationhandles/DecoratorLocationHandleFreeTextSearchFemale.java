/*
 * Wraps an iFreeTextSearchFemale handler and forwards every call to it with the same arguments.
 * Release is the one call here that also changes the tracked handle list: it removes the given
 * handles from that list first and then forwards them.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSWGS84Coordinate;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;

public class DecoratorLocationHandleFreeTextSearchFemale extends
        BaseDecoratorLocationHandle<iFreeTextSearchFemale> implements iFreeTextSearchFemale {

    protected DecoratorLocationHandleFreeTextSearchFemale() {
        super(null, null, null);

    }

    /**
     * Cancel, paging, request and result-count calls carry no handles that are tracked or
     * untracked here, so they are forwarded as is.
     */
    @Override
    public void FtsCancel() throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.FtsCancel();
    }

    @Override
    public void FtsNextPage(final int requestId, final long resultHandle)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.FtsNextPage(requestId, resultHandle);
    }

    @Override
    public void FtsRequest(final int requestId, final String query,
            final iFreeTextSearch$TFTSWGS84Coordinate position, final iFreeTextSearch$TFTSShape[] shape,
            final int maxSuggestions, final long shapeHandle, final String searchForPostalCodes,
            final short responseFields) throws ReflectionBadParameterException,
                    ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.FtsRequest(requestId, query, position, shape, maxSuggestions, shapeHandle,
                searchForPostalCodes, responseFields);
    }

    @Override
    public void FtsSetMaxResultCount(final int requestId, final int maxCountResponse)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.FtsSetMaxResultCount(requestId, maxCountResponse);
    }

    @Override
    public void Release(final long[] shapes) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Untracking comes first, so the handles are already gone from the list even if the target
        // throws. Each array entry removes one matching entry: a list of [5, 7, 5] given shapes
        // [5] becomes [7, 5]. A null array untracks nothing but is still forwarded.
        untrackHandles(shapes);
        target.Release(shapes);
    }

}
