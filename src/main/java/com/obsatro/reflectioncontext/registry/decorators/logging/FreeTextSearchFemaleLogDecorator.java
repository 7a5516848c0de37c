/*
 * Logs each call made through an iFreeTextSearchFemale handler in readable form and then forwards
 * it, with the same arguments, to the wrapped handler. The base class is told that these calls go
 * TO_NAVKIT under the interface name "iFreeTextSearch" and the given context name. The factory
 * creates one of these when a handler's first matching interface is iFreeTextSearchFemale. Search
 * options, coordinates and shapes are rendered by FreeTextSearchConversion rather than logged raw.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.FreeTextSearchConversion;

import java.util.Arrays;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch$TFTSWGS84Coordinate;

/**
 * Logging decorator for the {@code iFreeTextSearchFemale} Reflection interface.
 *
 * @see com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale
 */
@SuppressWarnings("WeakerAccess")
public class FreeTextSearchFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iFreeTextSearchFemale {

    // == Fields ===================================================================================

    private final iFreeTextSearchFemale delegate;

    // == Constructors =============================================================================

    /**
     * Creates decorator logging for the given delegate.
     *
     * @param aReflection      reflection framework
     * @param aReflectionContext reflection context name
     * @param aDelegate        decorator delegate
     */
    public FreeTextSearchFemaleLogDecorator(ReflectionFramework aReflection,
                                            String aReflectionContext,
                                            iFreeTextSearchFemale aDelegate) {
        // The delegate is cast to ReflectionHandler for the base class. A delegate that does not
        // implement ReflectionHandler would throw ClassCastException here, but the factory only
        // passes ReflectionHandler instances.
        super(aReflection, (ReflectionHandler) aDelegate, Direction.TO_NAVKIT, "iFreeTextSearch", aReflectionContext);
        // Kept with its interface type so every method can forward without casting.
        delegate = aDelegate;
    }

    @Override
    public void FtsCancel() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging comes before forwarding. The entry therefore appears even when the delegate then
        // throws, and any exception reaches the caller unchanged.
        log("FtsCancel()");
        delegate.FtsCancel();
    }

    @Override
    public void FtsNextPage(int aRequestId, long aSearchOptions) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Adjacent string constants joined with + form a single literal at compile time, so log
        // receives separate pieces: labels, the request id, the converted options and the closing
        // parenthesis.
        log("FtsNextPage(aRequestId=", aRequestId, ", "
                                                   + "aSearchOptions=", FreeTextSearchConversion.searchOptionsToString(
                aSearchOptions), ")");
        delegate.FtsNextPage(aRequestId, aSearchOptions);
    }

    @Override
    public void FtsRequest(int aRequestId, String aInputString,
                           iFreeTextSearch$TFTSWGS84Coordinate aSearchLocation,
                           iFreeTextSearch$TFTSShape[] aSearchShapes, int aPageSize,
                           long aSearchOptions, String aSearchConditions,
                           short aFuzzyLevel) throws ReflectionBadParameterException,
                                                     ReflectionChannelFailureException,
                                                     ReflectionMarshalFailureException {
        // All eight arguments are logged in declared order. aInputString and aSearchConditions are
        // written as-is without surrounding quotes. Location, shapes and search options go through
        // FreeTextSearchConversion helpers.
        log("FtsRequest(aRequestId=", aRequestId,
                ", aInputString=", aInputString, ", "
                                                 + "aSearchLocation=", FreeTextSearchConversion.coordinateToString(
                        aSearchLocation), ", "
                                          + "aSearchShapes=", FreeTextSearchConversion.shapesToString(aSearchShapes), ", "
                                                                                                                      + "aPageSize=", aPageSize, ", "
                                                                                                                                                 + "aSearchOptions=", FreeTextSearchConversion.searchOptionsToString(
                        aSearchOptions), ", "
                                         + "aSearchConditions=", aSearchConditions, ", aFuzzyLevel=", aFuzzyLevel, ")");
        delegate.FtsRequest(aRequestId, aInputString, aSearchLocation, aSearchShapes, aPageSize,
                aSearchOptions, aSearchConditions, aFuzzyLevel);
    }

    @Override
    public void FtsSetMaxResultCount(int aRequestId, int aCount) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("FtsSetMaxResultCount(aRequestId=", aRequestId, ", aCount=", aCount, ")");
        delegate.FtsSetMaxResultCount(aRequestId, aCount);
    }

    @Override
    public void Release(long[] aLocationHandleList) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Arrays.toString renders handles 7 and 9 as "[7, 9]", an empty array as "[]" and a null
        // array as "null". The array object itself is forwarded untouched.
        log("Release(aLocationHandleList=", Arrays.toString(aLocationHandleList), ")");
        delegate.Release(aLocationHandleList);
    }
}
