/*
 * Wraps an iFreeTextSearchMale handler, recording the location handle of every address and POI
 * record that arrives in a result call before forwarding that call unchanged to the target. The
 * handles go into the list supplied to the base class, where they stay until an untracking call
 * removes them. FtsDone passes through without touching the list.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddressRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;

public class DecoratorLocationHandleFreeTextSearchMale extends
        BaseDecoratorLocationHandle<iFreeTextSearchMale> implements iFreeTextSearchMale {

    protected DecoratorLocationHandleFreeTextSearchMale() {
        super(null, null, null);

    }

    @Override
    public void FtsDone(final int requestId, final byte success)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.FtsDone(requestId, success);
    }

    @Override
    public void FtsResultAddresses(final int requestId,
            final iFreeTextSearch$TFTSMatchAddresses addresses)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {

        // Handles are recorded before the target sees the results, so they are in the list even if
        // the target throws.
        trackAddressHandles(addresses);

        target.FtsResultAddresses(requestId, addresses);
    }

    /**
     * Adds the location handle of every record in the address set; a null set adds nothing.
     */
    private void trackAddressHandles(iFreeTextSearch$TFTSMatchAddresses addresses) {
        if (addresses != null) {
            for (iFreeTextSearch$TFTSMatchAddressRecord address : addresses.addresses) {
                trackHandle(address.locationHandle);
            }
        }
    }

    @Override
    public void FtsResultPoiSuggestions(final int requestId, final iFreeTextSearch$TFTSMatchPoiCategory[] suggestions)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Collects handles from the near-address suggestions of each POI category. Categories
        // without such a list are skipped, and a null array skips tracking entirely while the call
        // is still forwarded.
        if (suggestions != null) {
            for (iFreeTextSearch$TFTSMatchPoiCategory suggestion : suggestions) {
                if (suggestion.nearAddressSuggestions != null) {
                    trackAddressHandles(suggestion.nearAddressSuggestions);
                }
            }
        }

        target.FtsResultPoiSuggestions(requestId, suggestions);
    }

    @Override
    public void FtsResultPois(final int requestId, final iFreeTextSearch$TFTSMatchPois pois)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Each POI record contributes its location handle; with null pois nothing is tracked but
        // the call is still forwarded.
        if (pois != null) {
            for (iFreeTextSearch$TFTSMatchPoiRecord poi : pois.pois) {
                trackHandle(poi.locationHandle);
            }
        }
        target.FtsResultPois(requestId, pois);
    }
}
