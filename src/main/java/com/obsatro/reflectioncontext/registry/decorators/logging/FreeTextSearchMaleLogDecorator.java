/*
 * Logs each call that reports free-text search results through an iFreeTextSearchMale handler,
 * then forwards it to the wrapped handler with the same arguments. It registers with the base
 * class as FROM_NAVKIT under "iFreeTextSearch", the reverse direction of the Female decorator.
 * Statuses, addresses, POI categories and POIs are turned into text by FreeTextSearchConversion
 * before being logged.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchAddresses;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPoiCategory;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.FreeTextSearchConversion;

/**
 * Logging decorator for the {@code iFreeTextSearchMale} Reflection interface.
 *
 * @see com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale
 */
@SuppressWarnings("WeakerAccess")
public class FreeTextSearchMaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iFreeTextSearchMale {

    // == Fields ===================================================================================

    private final iFreeTextSearchMale delegate;

    // == Constructors =============================================================================

    /**
     * Creates decorator logging for the given delegate.
     *
     * @param aReflection      reflection framework
     * @param aReflectionContext reflection context name
     * @param aDelegate        decorator delegate
     */
    public FreeTextSearchMaleLogDecorator(ReflectionFramework aReflection,
                                          String aReflectionContext,
                                          iFreeTextSearchMale aDelegate) {
        // FROM_NAVKIT, versus TO_NAVKIT on the Female side, with the same interface name. Both
        // directions of iFreeTextSearch are therefore logged under one name and told apart by
        // direction.
        super(aReflection, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT, "iFreeTextSearch", aReflectionContext);
        delegate = aDelegate;
    }

    @Override
    public void FtsDone(int aRequestId, byte aFtsStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The status byte is shown by name through ftsStatusName instead of as a raw number.
        log("FtsDone(aRequestId=", aRequestId, ", aFtsStatus=", FreeTextSearchConversion.ftsStatusName(
                aFtsStatus), ")");
        delegate.FtsDone(aRequestId, aFtsStatus);
    }

    @Override
    public void FtsResultAddresses(int aRequestId, iFreeTextSearch$TFTSMatchAddresses aAddresses) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The address match structure is flattened to text by the helper before forwarding. A
        // delegate that throws still leaves this entry in the log.
        log("FtsResultAddresses(aRequestId=", aRequestId, ", "
                                                           + "aAddresses=", FreeTextSearchConversion.addressesToString(
                aAddresses), ")");
        delegate.FtsResultAddresses(aRequestId, aAddresses);
    }

    @Override
    public void FtsResultPoiSuggestions(int aRequestId, iFreeTextSearch$TFTSMatchPoiCategory[] aPoiCategories) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The whole category array is formatted by one helper call.
        log("FtsResultPoiSuggestions(aRequestId=", aRequestId, ", "
                                                               + "aPoiCategories=", FreeTextSearchConversion.poiCategoriesToString(
                aPoiCategories), ")");
        delegate.FtsResultPoiSuggestions(aRequestId, aPoiCategories);
    }

    @Override
    public void FtsResultPois(int aRequestId, iFreeTextSearch$TFTSMatchPois aPois) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The POI match structure is formatted before the call is passed on unchanged.
        log("FtsResultPois(aRequestId=", aRequestId, ", "
                                                     + "aPois=", FreeTextSearchConversion.poisToString(aPois), ")");
        delegate.FtsResultPois(aRequestId, aPois);
    }
}
