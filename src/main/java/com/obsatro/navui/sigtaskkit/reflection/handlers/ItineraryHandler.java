/*
 * Connects the itinerary store of a reflection peer to the app's itinerary listeners. Each
 * outgoing request takes a fresh request id. While holding lock, it registers a listener or an
 * operation reference under that id in the shared callbacks registry and then calls the peer. The
 * peer answers later through Itineraries, Locations or Result, which look the entry up by id and
 * expected type and report to it. A request made while no peer is connected registers nothing and
 * sends nothing, so its listener is never called. A ReflectionException from the peer is rethrown
 * as TaskException.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryFetchListener;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryLocationHandleListener;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryRemovalListener;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals$ItineraryUpdateListener;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryLocationUpdateListener;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryLocation;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageDescriptor;
import com.obsatro.reflection2.iItinerary.iItinerary$TiItineraryStorageLocation;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryFemaleProxy;
import com.obsatro.reflection2.iItinerary.iItineraryMale;

import java.util.ArrayList;
import java.util.List;

/**
 * Handler for the reflection interface iItinerary.
 */
public final class ItineraryHandler
    extends ReflectionInterface<iItineraryFemale>
    implements ItineraryInternals, iItineraryMale
{
    /**
     * Pending requests, keyed by request id. Each request method adds an entry before calling the
     * peer, and the response methods take it out again through removeRequestCallback.
     */
    private final CallbacksRegistry callbacks = new CallbacksRegistry();

    /**
     * Constructs an ItineraryHandler.
     *
     * @param reflectionFW the reflection framework
     */
    public ItineraryHandler(ReflectionFramework reflectionFW)
    {
        // Registers as the male side of interface 153, the same interface number that
        // getHandlerInterfaceRequirement reports.
        super(reflectionFW, ReflectionInterface$PeerType.EMale, 153, iItineraryFemale.class,
            iItineraryFemaleProxy.class);
    }

    /**
     * Gets the task requirement for ItineraryHandler.
     *
     * @return the interface details
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement()
    {
        return new TaskDependencies$InterfaceDetails(153, 0);
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Itineraries(final short requestId,
        final iItinerary$TiItineraryDescriptor[] responseItineraries)
    {
        // The entry is looked up by id and by the fetch listener type. When nothing is found
        // (null), the whole response is ignored.
        final ItineraryInternals$ItineraryFetchListener listener =
                callbacks.removeRequestCallback(requestId, ItineraryInternals$ItineraryFetchListener.class);
        if (listener != null)
        {
            List<SigItineraryDescription> itineraries = new ArrayList<SigItineraryDescription>();
            // Each descriptor becomes one SigItineraryDescription, in the peer's order.
            // responseItineraries must not be null. An empty array gives an empty list, which is
            // still reported as DONE.
            for (iItinerary$TiItineraryDescriptor itineraryDescriptor : responseItineraries)
            {
                SigItineraryDescription itineraryDescription = new SigItineraryDescription(itineraryDescriptor.name);
                itineraryDescription.setRank(itineraryDescriptor.rank);
                // Timestamps are relative to 2000-01-01, converted to the Unix epoch
                itineraryDescription.setCreatedUTC(itineraryDescriptor.created + 946684800L);
                // For example, a lastModified value of 86400 becomes 946771200.
                itineraryDescription.setModifiedUTC(itineraryDescriptor.lastModified + 946684800L);
                // A null labels array is treated like an empty one, and the description gets no
                // labels.
                if (itineraryDescriptor.labels != null)
                {
                    for (String lbl : itineraryDescriptor.labels)
                    {
                        itineraryDescription.addLabel(lbl);
                    }
                }
                itineraries.add(itineraryDescription);
            }
            // A fetch answer always reports DONE; this response has no failure path.
            listener.onItineraries(ItineraryStorageTask$Result.DONE, itineraries);
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void LabelResult(final short requestId, final short result)
    {
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Labels(final short requestId, final short page,
        final String[] responseLabels)
    {
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Locations(final short requestId, final short result,
        final iItinerary$TiItineraryLocation[] responseLocations)
    {
        // The same lookup by id and type as in Itineraries; an unmatched response is ignored.
        final ItineraryInternals$ItineraryLocationHandleListener listener = callbacks.removeRequestCallback(
            requestId,
            ItineraryInternals$ItineraryLocationHandleListener.class
        );
        if (listener != null)
        {
            // A result of 0 means success, and any other value leads to FAILURE. An empty location
            // array also leads to FAILURE, even when the result is 0.
            boolean noErrors = result == 0;
            List<Long> locationHandles = new ArrayList<Long>();
            // Check for errors.
            if (noErrors && responseLocations.length != 0)
            {
                // Convert location type to longs.
                for (iItinerary$TiItineraryLocation responseLocation : responseLocations)
                {
                    // Only entries of type 0 contribute handles. For example, entries of types 1
                    // and 0 give a single handle, and all-non-zero types give DONE with an empty
                    // list.
                    if (responseLocation.type == 0)
                    {
                        locationHandles.add(responseLocation.locationHandle);
                    }
                }
                if (Log.messageSequenceChartEnabled)
                {
                    StringBuilder requestMsg = new StringBuilder("Locations(").append(requestId);
                    requestMsg.append(",");
                    boolean firstElement = true;
                    for (Long lh : locationHandles)
                    {
                        if (!firstElement)
                        {
                            requestMsg.append(",");
                        }
                        requestMsg.append(lh);
                        firstElement = false;
                    }
                    requestMsg.append(")");
                }
                listener.onLocations(ItineraryStorageTask$Result.DONE, locationHandles);
            }
            else
            {
                if (Log.messageSequenceChartEnabled)
                {
                    String msgResults = Boolean.valueOf(noErrors) == Boolean.TRUE ? "NO_LOCATIONS" : String.valueOf(result);
                    StringBuilder resultMsg = new StringBuilder("Locations(FAILURE, ").append(msgResults);
                    resultMsg.append(")");
                }
                // Both a non-zero result and an empty location array arrive here, always with an
                // empty handle list.
                listener.onLocations(ItineraryStorageTask$Result.FAILURE, locationHandles);
            }
        }
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public final void Result(final short requestId, final short result)
    {
        // One Result response serves creation, renaming, location updates and removal. The
        // subclass of the stored reference decides which listener method runs and which extra
        // values go with it.
        final ItineraryHandler$InteraryOperationReference ref =
            callbacks.removeRequestCallback(requestId, ItineraryHandler$InteraryOperationReference.class);
        if (ref != null)
        {
            if (result == 0)
            {
                ref.onSuccess();
            }
            else
            {
                ref.onFailure();
            }
        }
    }

    @Override
    public final void getItineraries(ItineraryInternals$ItineraryFetchListener callback)
    {
        // A fresh id for each call. The same value keys the registry entry and is sent to the peer
        // narrowed to a short.
        final int requestId = (int) getNewRequestId();
        try
        {
            synchronized (lock)
            {
                // Without a peer the call does nothing: no entry is registered and the callback
                // never hears back.
                if (hasPeer())
                {
                    // The listener is registered before the peer call, so an answer for this id
                    // that arrives quickly can still find it.
                    callbacks.putRequestCallback(requestId, callback, callback);
                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("GetItineraries(").append(requestId).append(")");
                    }
                    peer.GetItineraries((short) requestId);
                }
            }
        }
        catch (ReflectionException e)
        {
            // A peer failure surfaces as the unchecked TaskException instead of a listener
            // callback.
            throw new TaskException(e);
        }
    }

    @Override
    public final void createItinerary(SigItineraryDescription description,
            Itinerary itinerary, ItineraryInternals$ItineraryStorageListener callback)
    {
        // Delegates to the list-based overload with the itinerary's locations; itinerary must not
        // be null.
        createItinerary(description, itinerary.getItineraryLocations(), callback);
    }

    @Override
    public final void setName(int itineraryId, SigItineraryDescription description, String name,
        ItineraryInternals$ItineraryUpdateListener callback)
    {
        final int requestId = (int) getNewRequestId();
        if (Log.entryEnabled)
        {
            new StringBuilder("setName requestId").append(requestId).append(" itinerary: ").append(description)
                    .append(" name: ").append(name);
        }
        // A new description is built from the old one and given the new name. The old
        // description's name is still needed below as the key that selects the itinerary in
        // peer.Update.
        SigItineraryDescription itineraryUpdate = new SigItineraryDescription(description);
        itineraryUpdate.setName(name);
        // The reference carries itineraryId, not requestId, and also carries the renamed
        // description; the listener receives both when Result arrives.
        ItineraryHandler$ItineraryUpdateReference updateCallback =
                new ItineraryHandler$ItineraryUpdateReference(this, itineraryId, callback, itineraryUpdate);

        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder msc = new StringBuilder("Update(");
            msc.append(requestId).append(",").append(description.getName()).append(",");
            msc.append("{n:").append(itineraryUpdate.getName()).append(", r:");
            msc.append(itineraryUpdate.getRank()).append("})");
        }
        try
        {
            synchronized (lock)
            {
                if (hasPeer())
                {
                    callbacks.putRequestCallback(requestId, updateCallback, updateCallback);
                    // The old name selects the itinerary, and the new descriptor holds the name,
                    // labels and rank. Locations are passed as null, unlike updateLocations.
                    peer.Update((short) requestId, description.getName(), toStorageDescriptor(itineraryUpdate), null);
                }
            }
        }
        catch (ReflectionException e)
        {
            throw new TaskException(e);
        }
    }

    /**
     * Converts to the peer's storage format. A label list that ComparisonUtil reports as empty
     * becomes a null array rather than an empty one, the boolean field is always false, and rank
     * is sent as its raw value.
     */
    private static iItinerary$TiItineraryStorageDescriptor toStorageDescriptor(SigItineraryDescription description)
    {
        // Labels
        String[] labels = null;
        List<String> descriptionLabels = description.getLabels();
        if (!ComparisonUtil.collectionIsEmpty(descriptionLabels))
        {
            labels = new String[descriptionLabels.size()];
            descriptionLabels.toArray(labels);
        }
        // Create the descriptor
        iItinerary$TiItineraryStorageDescriptor itineraryDescriptor =
            new iItinerary$TiItineraryStorageDescriptor(
                description.getName(),
                labels,
                false,
                description.getRankValue());
        return itineraryDescriptor;
    }

    private static iItinerary$TiItineraryStorageLocation[] toStorageLocations(List<SigLocation2> locations)
    {
        iItinerary$TiItineraryStorageLocation[] ret;
        // A null list gives an empty array, never null. Each location keeps its handle, gets type
        // 0, and carries a name only when ComparisonUtil.isNotEmpty accepts it; otherwise the name
        // is null.
        if (locations != null)
        {
            ret = new iItinerary$TiItineraryStorageLocation[locations.size()];
            int i = 0;
            for (SigLocation2 l : locations)
            {
                // The array index follows list order, so the peer receives locations in the same
                // order as the list.
                ret[i++] = new iItinerary$TiItineraryStorageLocation(
                    l.getHandle(),
                    (short) 0,
                    !ComparisonUtil.isNotEmpty(l.getName()) ? null : l.getName());
            }
        }
        else
        {
            ret = new iItinerary$TiItineraryStorageLocation[0];
        }
        return ret;
    }

    @Override
    public final void getItineraryLocations(SigItineraryDescription description,
        ItineraryInternals$ItineraryLocationHandleListener callback)
    {
        final int requestId = (int) getNewRequestId();
        if (Log.entryEnabled)
        {
            new StringBuilder("getItineraryLocations requestId").append(requestId).append(" itinerary: ")
                    .append(description);
        }
        try
        {
            synchronized (lock)
            {
                // As in getItineraries, without a peer nothing is registered or sent.
                if (hasPeer())
                {
                    // The listener is registered before sending so that Locations can find it by
                    // this id.
                    callbacks.putRequestCallback(requestId, callback, callback);
                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("GetLocations(").append(requestId).append(",").append(description.getName())
                                .append(")");
                    }
                    // The itinerary is identified only by its name; the answer comes back through
                    // Locations.
                    peer.GetLocations((short) requestId, description.getName());
                }
            }
        }
        catch (ReflectionException e)
        {
            throw new TaskException(e);
        }
    }

    @Override
    public final void removeItineraryByName(String itineraryName, ItineraryInternals$ItineraryRemovalListener callback)
    {
        final int requestId = (int) getNewRequestId();
        if (Log.entryEnabled)
        {
            new StringBuilder("remove itinerary requestId").append(requestId).append(" itinerary: ")
                    .append(itineraryName);
        }
        try
        {
            synchronized (lock)
            {
                if (hasPeer())
                {
                    // The reference is created only when a peer exists. It keeps the name so that
                    // Result can pass it to the listener.
                    final ItineraryHandler$ItineraryRemovalReference ref =
                            new ItineraryHandler$ItineraryRemovalReference(this, itineraryName, callback);
                    callbacks.putRequestCallback(requestId, ref, ref);
                    if (Log.messageSequenceChartEnabled)
                    {
                        new StringBuilder("Remove(").append(requestId).append(",").append(itineraryName).append(")");
                    }
                    // Answered through Result: 0 leads to onSuccess, and anything else to
                    // onFailure.
                    peer.Remove((short) requestId, itineraryName);
                }
            }
        }
        catch (ReflectionException e)
        {
            throw new TaskException(e);
        }

    }

    @Override
    public final void updateLocations(SigItineraryDescription description,
            Itinerary routeItinerary, ItineraryManager$ItineraryLocationUpdateListener callback)
    {
        final int requestId = (int) getNewRequestId();
        if (Log.entryEnabled)
        {
            new StringBuilder("updateLocations requestId").append(requestId).append(" itinerary: ")
                    .append(description);
        }
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder req = new StringBuilder("Update(");
            req.append(requestId).append(",");
            req.append(description.getName()).append(", null,");
            SigLocation2 departureLocation = routeItinerary.getDepartureLocation();
            if (departureLocation != null)
            {
                req.append(departureLocation.getHandle()).append(",");
            }
            else
            {
                req.append("null,");
            }
            // Every via location must be a SigLocation2, because of the cast.
            for (Location2 location : routeItinerary.getViaLocations())
            {
                req.append(((SigLocation2) location).getHandle()).append(",");
            }
            req.append(routeItinerary.getDestinationLocation().getHandle()).append(",");
        }
        try
        {
            // Both conversions run before taking the lock, even when no peer is connected. A null
            // location list still yields an empty array here.
            iItinerary$TiItineraryStorageDescriptor storageDescription = toStorageDescriptor(description);
            iItinerary$TiItineraryStorageLocation[] storageLocations =
                toStorageLocations(routeItinerary.getItineraryLocations());
            synchronized (lock)
            {
                if (hasPeer())
                {
                    // The listener will later receive the description exactly as it was passed in.
                    final ItineraryHandler$ItineraryLocationsUpdateReference ref =
                        new ItineraryHandler$ItineraryLocationsUpdateReference(this, callback, description);
                    callbacks.putRequestCallback(requestId, ref, ref);
                    // The same name is passed as the key and inside the descriptor. Unlike
                    // setName, a full location array is sent.
                    peer.Update((short) requestId, description.getName(), storageDescription, storageLocations);
                }
            }
        }
        catch (ReflectionException e)
        {
            throw new TaskException(e);
        }
    }

    @Override
    public final void createItinerary(SigItineraryDescription description,
            List<SigLocation2> locations, ItineraryInternals$ItineraryStorageListener callback)
    {
        final int requestId = (int) getNewRequestId();
        if (Log.entryEnabled)
        {
            new StringBuilder("createItinerary requestId").append(requestId).append(" itinerary: ")
                    .append(description);
        }
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder req = new StringBuilder("Store(");
            req.append(requestId).append(",name=").append(description.getName()).append(", rank=");
            req.append(description.getRank());
            if (!description.getLabels().isEmpty())
            {
                req.append(",label=").append(description.getLabels().get(0));
            }
        }
        try
        {
            synchronized (lock)
            {
                if (hasPeer())
                {
                    // Created inside the lock. Result later reports DONE or FAILURE together with
                    // this same description.
                    final ItineraryHandler$ItineraryCreationReference ref =
                        new ItineraryHandler$ItineraryCreationReference(this, callback, description);
                    callbacks.putRequestCallback(requestId, ref, ref);
                    // Here the conversion runs inside the lock, unlike in updateLocations. A null
                    // locations list is sent as an empty array.
                    iItinerary$TiItineraryStorageLocation[] storageLocations = toStorageLocations(locations);
                    // Store takes no name key, only the descriptor and the locations.
                    peer.Store((short) requestId, toStorageDescriptor(description), storageLocations);
                }
            }
        }
        catch (ReflectionException e)
        {
            // As elsewhere, a peer failure becomes TaskException and the listener is not called.
            throw new TaskException(e);
        }
    }
}
