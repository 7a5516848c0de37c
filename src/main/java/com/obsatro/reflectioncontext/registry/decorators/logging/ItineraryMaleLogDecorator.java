/*
 * Logs each iItineraryMale reply and forwards it unchanged to the wrapped handler. It registers as
 * FROM_NAVKIT under "iItinerary", pairing with the Female decorator's TO_NAVKIT entries. Every
 * short status or result code goes through itineraryReplyStatusToString. Descriptors and locations
 * are formatted by ItineraryConversion, and label arrays by Arrays.toString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import java.util.Arrays;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;

/**
 * Logging decorator for the {@code iItineraryMale} Reflection interface.
 *
 * @see com.obsatro.reflection2.iItinerary.iItineraryMale
 */
@SuppressWarnings("WeakerAccess")
public class ItineraryMaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iItineraryMale {

    // == Fields ===================================================================================

    private final iItineraryMale delegate;

    // == Constructors =============================================================================

    /**
     * Creates decorator logging for the given delegate.
     *
     * @param aReflection      reflection framework
     * @param aReflectionContext reflection context name
     * @param aDelegate        decorator delegate
     */
    public ItineraryMaleLogDecorator(ReflectionFramework aReflection,
                                     String aReflectionContext,
                                     iItineraryMale aDelegate) {
        // FROM_NAVKIT marks these calls as replies, the opposite direction to the Female decorator
        // on the same interface name.
        super(aReflection, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.FROM_NAVKIT, "iItinerary", aReflectionContext);
        delegate = aDelegate;
    }

    @Override
    public void Itineraries(short aRequestId, iItinerary$TiItineraryDescriptor[] aDescriptors) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Itineraries(aRequestId=", aRequestId, ", aDescriptors=", ItineraryConversion.descriptorsToString(
                aDescriptors), ")");
        delegate.Itineraries(aRequestId, aDescriptors);
    }

    @Override
    public void LabelResult(short aRequestId, short aResult) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aResult is a status code and is rendered by the same helper used for aStatus in Labels,
        // Locations and Result.
        log("LabelResult(aRequestId=", aRequestId, ", aResult=", ItineraryConversion.itineraryReplyStatusToString(
                aResult), ")");
        delegate.LabelResult(aRequestId, aResult);
    }

    @Override
    public void Labels(short aRequestId, short aStatus, String[] aLabels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Labels are listed by Arrays.toString without quotes, unlike the quoted labels on the
        // Female side. A null array prints as "null".
        log("Labels(aRequestId=", aRequestId, ", aStatus=", ItineraryConversion.itineraryReplyStatusToString(
                aStatus), ", aLabels=", Arrays.toString(
                aLabels), ")");
        delegate.Labels(aRequestId, aStatus, aLabels);
    }

    @Override
    public void Locations(short aRequestId, short aStatus, iItinerary$TiItineraryLocation[] aLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The status and the location array are both converted to text before the delegate is
        // called.
        log("Locations(aRequestId=", aRequestId, ", aStatus=", ItineraryConversion.itineraryReplyStatusToString(
                aStatus), ", aLocations=", ItineraryConversion.locationsToString(
                aLocations), ")");
        delegate.Locations(aRequestId, aStatus, aLocations);
    }

    @Override
    public void Result(short aRequestId, short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Result(aRequestId=", aRequestId, ", aStatus=", ItineraryConversion.itineraryReplyStatusToString(
                aStatus), ")");
        // The delegate runs after logging, so a failing delegate still leaves this reply in the
        // log, and its exception propagates to the caller.
        delegate.Result(aRequestId, aStatus);
    }
}
