/*
 * Logs each iItineraryFemale request and forwards it, with the same arguments, to the wrapped
 * handler. It registers as TO_NAVKIT under "iItinerary" together with the context name. Names and
 * labels are wrapped in literal double quotes in the log text, so empty strings and surrounding
 * spaces stay visible. Storage descriptors and location arrays are rendered by
 * ItineraryConversion, and handle arrays by Arrays.toString.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.ItineraryConversion;

import java.util.Arrays;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;

/**
 * Logging decorator for the {@code iItineraryFemale} Reflection interface.
 *
 * @see com.obsatro.reflection2.iItinerary.iItineraryFemale
 */
@SuppressWarnings("WeakerAccess")
public class ItineraryFemaleLogDecorator
        extends BaseLogDecoratorReflectionHandler
        implements iItineraryFemale {

    // == Fields ===================================================================================

    private final iItineraryFemale delegate;

    // == Constructors =============================================================================


    /**
     * Creates decorator logging for the given delegate.
     *
     * @param aReflection      reflection framework
     * @param aReflectionContext reflection context name
     * @param aDelegate        decorator delegate
     */
    public ItineraryFemaleLogDecorator(ReflectionFramework aReflection,
                                       String aReflectionContext,
                                       iItineraryFemale aDelegate) {
        // The cast to ReflectionHandler throws ClassCastException if the delegate does not
        // implement it. When the decorator comes from the factory, the delegate always does.
        super(aReflection, (ReflectionHandler) aDelegate, BaseLogDecoratorReflectionHandler.Direction.TO_NAVKIT, "iItinerary", aReflectionContext);
        delegate = aDelegate;
    }

    @Override
    public void AddLabel(short aRequestId, String aLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The escaped quotes placed before and after aLabel make a label of "" show up as an empty
        // pair of quotes rather than as nothing.
        log("AddLabel(aRequestId=", aRequestId, ", aLabel=\"", aLabel, "\")");
        delegate.AddLabel(aRequestId, aLabel);
    }

    @Override
    public void GetItineraries(short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the short request id is logged, so the entry shows which request the later reply
        // belongs to.
        log("GetItineraries(aRequestId=", aRequestId, ")");
        delegate.GetItineraries(aRequestId);
    }

    @Override
    public void GetLabels(short aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLabels(aRequestId=", aRequestId, ")");
        delegate.GetLabels(aRequestId);
    }

    @Override
    public void GetLocations(short aRequestId, String aName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetLocations(aRequestId=", aRequestId, ", aName=\"", aName, "\")");
        delegate.GetLocations(aRequestId, aName);
    }

    @Override
    public void ReleaseLocationHandles(long[] aLocationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Handles are shown as a bracketed list, for example "[4, 5]", and are not quoted like
        // names.
        log("ReleaseLocationHandles(aLocationHandles=", Arrays.toString(aLocationHandles), ")");
        delegate.ReleaseLocationHandles(aLocationHandles);
    }

    @Override
    public void Remove(short aRequestId, String aName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Remove(aRequestId=", aRequestId, ", aName=\"", aName, "\")");
        delegate.Remove(aRequestId, aName);
    }

    @Override
    public void RemoveLabel(short aRequestId, String aLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RemoveLabel(aRequestId=", aRequestId, ", aLabel=\"", aLabel, "\")");
        delegate.RemoveLabel(aRequestId, aLabel);
    }

    @Override
    public void RenameLabel(short aRequestId, String aFromLabel, String aToLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Both labels are quoted separately, so renaming "A" to "B" shows each value between its
        // own quotes.
        log("RenameLabel(aRequestId=", aRequestId, ", aFromLabel=\"", aFromLabel, "\", aToLabel=\"", aToLabel, "\")");
        delegate.RenameLabel(aRequestId, aFromLabel, aToLabel);
    }

    @Override
    public void Store(short aRequestId, iItinerary$TiItineraryStorageDescriptor aStorageDescriptor, iItinerary$TiItineraryStorageLocation[] aStorageLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The descriptor and the location array are formatted by two separate ItineraryConversion
        // helpers before the call is forwarded.
        log("Store(aRequestId=", aRequestId, ", aStorageDescriptor=", ItineraryConversion.storageDescriptorToString(
                aStorageDescriptor), ", aStorageLocations=", ItineraryConversion.storageLocationsToString(
                aStorageLocations), ")");
        delegate.Store(aRequestId, aStorageDescriptor, aStorageLocations);
    }

    @Override
    public void Update(short aRequestId, String aName, iItinerary$TiItineraryStorageDescriptor aStorageDescriptor, iItinerary$TiItineraryStorageLocation[] aStorageLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // aName is quoted, and the descriptor and locations use the same helpers as Store, so
        // Store and Update entries read alike.
        log("Update(aRequestId=", aRequestId, ", aName=\"", aName, "\", "
                                                                   + "aStorageDescriptor=", ItineraryConversion.storageDescriptorToString(
                aStorageDescriptor), ", aStorageLocations=", ItineraryConversion.storageLocationsToString(
                aStorageLocations), ")");
        delegate.Update(aRequestId, aName, aStorageDescriptor, aStorageLocations);
    }
}
