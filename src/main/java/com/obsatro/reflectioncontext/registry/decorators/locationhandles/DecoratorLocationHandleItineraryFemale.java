/*
 * Wraps an iItineraryFemale handler so that the location handles it releases are dropped from the
 * tracked list. Every call is passed to the target with the same arguments. ReleaseLocationHandles
 * is the only call that changes the list, removing each given handle before forwarding. Store and
 * Update carry location arrays but track nothing here.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;

import java.util.List;

/**
 * The type parameter fixes target as iItineraryFemale, so calls go straight to it without casts,
 * while the base class also holds the same object as the ReflectionHandler delegate.
 */
public class DecoratorLocationHandleItineraryFemale extends
        BaseDecoratorLocationHandle<iItineraryFemale> implements iItineraryFemale {

    /**
     * Base constructor
     *
     * @param framework ReflectionFramework to use
     * @param target Instance of reflection handler
     * @param openLocationHandles Tracked location handles
     */
    public DecoratorLocationHandleItineraryFemale(final ReflectionFramework framework,
            final iItineraryFemale target, final List<Long> openLocationHandles) {
        // The handle list is stored by reference, not copied, so removals made here show in
        // whatever else holds the same list.
        super(framework, target, openLocationHandles);
    }

    /**
     * Label, itinerary and location lookups carry no handles to untrack and are forwarded
     * unchanged.
     */
    @Override
    public void AddLabel(short id, String label) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.AddLabel(id, label);
    }

    @Override
    public void GetItineraries(short id) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.GetItineraries(id);
    }

    @Override
    public void GetLabels(short id) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.GetLabels(id);
    }

    @Override
    public void GetLocations(short id, String itineraryId)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.GetLocations(id, itineraryId);
    }

    @Override
    public void ReleaseLocationHandles(long[] locationHandles)
            throws ReflectionBadParameterException, ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        // Removal comes before forwarding, so the list no longer holds these handles even if the
        // target call throws. A handle that was never tracked is not found and nothing changes. A
        // handle tracked twice loses only one entry for each time it appears in the array.
        untrackHandles(locationHandles);
        target.ReleaseLocationHandles(locationHandles);
    }

    @Override
    public void Remove(short id, String itineraryId) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.Remove(id, itineraryId);
    }

    @Override
    public void RemoveLabel(short id, String label) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        target.RemoveLabel(id, label);
    }

    @Override
    public void RenameLabel(short id, String from, String to)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        target.RenameLabel(id, from, to);
    }

    @Override
    public void Store(short id, iItinerary$TiItineraryStorageDescriptor attributes,
            iItinerary$TiItineraryStorageLocation[] locations)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {
        target.Store(id, attributes, locations);
    }

    @Override
    public void Update(short id, String itineraryId,
            iItinerary$TiItineraryStorageDescriptor attributes,
            iItinerary$TiItineraryStorageLocation[] locations)
                    throws ReflectionBadParameterException, ReflectionChannelFailureException,
                    ReflectionMarshalFailureException {
        target.Update(id, itineraryId, attributes, locations);
    }
}
