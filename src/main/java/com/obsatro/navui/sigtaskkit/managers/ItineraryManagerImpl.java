/*
 * Manages the list of stored itineraries, keeping a cache of their descriptions in line with the
 * persistent itinerary store. Most public requests are wrapped in a Runnable and enqueued, so they
 * run one at a time. The task itself, or the reference that receives the store's answer, calls
 * runNext to start the next one. The cache list is shared between tasks and listeners and is
 * guarded by lock2. The cache is reloaded when a map becomes active, and is cleared after
 * suspending on shutdown or when no map is present. Listeners drop answers that arrive while the
 * manager is suspended.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.ItineraryInternals;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.route.Itinerary;
import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryDescription;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$ItineraryRetreivalListener;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.util.ISO3166Map;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;

/**
 * ItineraryManager implementation.
 */
public class ItineraryManagerImpl extends TaskKitManagerQueueBase implements ItineraryManager
{

    /**
     * Declares which managers and internals this manager needs; they are resolved in the
     * constructor and published through collectDependenciesAndRegister.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess;

    static
    {
        dependencyAccess = new TaskKitManagerBase$ManagerDependencyAccess(ItineraryManager.class, ItineraryManagerImpl.class);
        dependencyAccess.addInternalDependency(ItineraryInternals.class);
        dependencyAccess.addManagerDependency(LocationInfoManager.class);
        dependencyAccess.addManagerDependency(CurrentPositionManager.class);
        dependencyAccess.addManagerDependency(RouteManager.class);
        dependencyAccess.addManagerDependency(SettingsManager.class);
        dependencyAccess.addManagerDependency(MapSelectionManager.class);
    }

    /**
     * Reversed so the most recently modified itinerary sorts first; modified times 100, 300, 200
     * sort as 300, 200, 100.
     */
    static final Comparator<SigItineraryDescription> modifiedTimeComparator = Collections.reverseOrder(new ItineraryManagerImpl$CompareByModifiedTime());

    /**
     * Guards the itineraries list, which is read and changed from queued tasks and from store
     * callbacks.
     */
    final Object lock2 = new Object();

    /**
     * Cached descriptions, kept newest-modified first after a fetch, a store and a locations
     * update. Entries are looked up with descriptions built from a name alone.
     */
    final List<SigItineraryDescription> itineraries = new ArrayList<SigItineraryDescription>();

    final CurrentPositionManager currentPositionManager;

    final ItineraryInternals itineraryInternals;

    final LocationInfoManager locationInfoManager;

    final RouteManager routeManager;

    final SettingsManager settingsManager;

    final MapSelectionManager mapSelectionManager;

    public ItineraryManagerImpl(final SigTaskContext context, TaskKitManager$InitializationObserver observer)
    {
        super(context, observer);
        // Dependencies are looked up once at construction and kept in final fields.
        currentPositionManager = dependencyAccess.getManager(context, CurrentPositionManager.class);
        itineraryInternals = dependencyAccess.getInternal(context, ItineraryInternals.class);
        locationInfoManager = dependencyAccess.getManager(context, LocationInfoManager.class);
        routeManager = dependencyAccess.getManager(getContext(), RouteManager.class);
        settingsManager = dependencyAccess.getManager(getContext(), SettingsManager.class);
        mapSelectionManager = dependencyAccess.getManager(context, MapSelectionManager.class);
    }

    public static void collectDependenciesAndRegister(final TaskDependencies dependencies)
    {
        dependencyAccess.registerDependencies(dependencies);
    }

    @Override
    protected final void onInitialize()
    {
        // Resumes, enqueues a fetch that appends to the cache, then reports initialization
        // complete without waiting for the fetch.
        reloadItineraries();
        completeInitialization();
    }

    @Override
    protected final void onShutdown()
    {
        // Suspending first makes the listeners drop any store answers still pending, so they
        // cannot refill the cleared cache.
        suspend();
        synchronized (lock2)
        {
            itineraries.clear();
        }
        completeShutdown();
    }

    @Override
    protected void onNoMap()
    {
        // Like shutdown but without completing shutdown; onMapActivated later resumes and
        // refetches.
        suspend();
        synchronized (lock2)
        {
            itineraries.clear();
        }
    }

    @Override
    protected final void onMapActivated()
    {
        // Resumes and refetches, so the on-map flags reflect the newly active map.
        reloadItineraries();
        completeInitialization();
    }

    /**
     * Reloads the itineraries.
     */
    private void reloadItineraries()
    {
        // Resume must come before the fetch, since the fetch listener discards results while
        // suspended.
        resume();
        fetchItineraries(true);
    }

    /**
     * @param fCriticalSection
     *            <code>false</code> to clear the cached list before the fetched itineraries are added
     */
    private void fetchItineraries(final boolean fCriticalSection)
    {
        enqueue(new ItineraryManagerImpl$1(this, fCriticalSection));
    }

    @Override
    public void refreshStoredItineraries()
    {
        // Refresh clears the cache before adding the fetched entries, so stale entries do not
        // remain.
        fetchItineraries(false);
    }

    /**
     * Returns the first amount entries of src in order, or all of them when amount reaches the
     * size. For [a, b, c], amount 2 gives [a, b] and amount 5 gives [a, b, c]. An amount of zero
     * or less gives an empty list for a non-empty src.
     */
    final List<ItineraryDescription> getItinerariesSubset(int amount, List<SigItineraryDescription> src)
    {
        final List<ItineraryDescription> toSend = new ArrayList<ItineraryDescription>();
        final int listSize = src.size();
        if (amount >= listSize)
        {
            for (SigItineraryDescription entry : src)
            {
                toSend.add(entry);
            }
        }
        else
        {
            // Taking lock2 again when the caller already holds it does not block, since Java
            // monitors are reentrant.
            synchronized (lock2)
            {
                Iterator<SigItineraryDescription> iter = src.iterator();
                for (int i = 0; i < amount && iter.hasNext(); i++)
                {
                    toSend.add(iter.next());
                }
            }
        }
        return toSend;
    }

    @Override
    public void getItineraries(final int amount, final ItineraryStorageTask$ItineraryRetreivalListener callback)
    {
        // Entries come back in cache order.
        enqueue(new ItineraryManagerImpl$2(this, amount, callback));
    }

    @Override
    public void getItinerariesSortedByRank(final int amount, final ItineraryStorageTask$ItineraryRetreivalListener callback)
    {
        enqueue(new ItineraryManagerImpl$3(this, amount, callback));
    }

    @Override
    public void storeItinerary(final String name, final Itinerary itinerary, final ItineraryManager$ItineraryStorageListener callback)
    {
        // Delegates with no labels.
        storeItinerary(name, itinerary, null, callback);
    }

    @Override
    public void storeItinerary(final String name, final Itinerary itinerary, final List<String> labels,
            final ItineraryManager$ItineraryStorageListener callback)
    {
        enqueue(new ItineraryManagerImpl$4(this, name, itinerary, labels, callback));
    }

    @Override
    public void storeItinerary(final String name, final ItineraryManager$ItineraryStorageListener callback)
    {
        // Stores the currently active route plan; the request fails with INVALID_OPERATION if no
        // plan is active.
        enqueue(new ItineraryManagerImpl$5(this, name, callback));
    }

    @Override
    public void setName(final String itineraryName, final String newName, final ItineraryStorageTask.ItineraryDescriptionUpdateListener callback)
    {
        // The task constructor takes the callback before the new name.
        enqueue(new ItineraryManagerImpl$6(this, itineraryName, callback, newName));
    }

    @Override
    public void removeItineraryByName(final String name, final ItineraryStorageTask.ItineraryRemovalListener callback)
    {
        enqueue(new ItineraryManagerImpl$7(this, name, callback));
    }

    @Override
    public void getItineraryLocationsByName(final String name, final ItineraryManager$ItineraryLocationListener callback)
    {
        enqueue(new ItineraryManagerImpl$8(this, name, callback));
    }

    @Override
    public void updateItineraryLocations(final String name, final ItineraryManager$ItineraryLocationUpdateListener callback)
    {
        // Runs on the caller's thread without enqueueing. It finds the cached entry by exact name
        // and uses the active plan's itinerary as the new stops.
        SigItineraryDescription itineraryDescription = null;
        synchronized (lock2)
        {
            for (ItineraryDescription description : itineraries)
            {
                if (description.getName().equals(name))
                {
                    itineraryDescription = (SigItineraryDescription) description;
                    break;
                }
            }
        }

        // An unknown name and a missing active plan are both reported synchronously as
        // INVALID_OPERATION with a name-only description.
        if (itineraryDescription == null)
        {
            callback.onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(name));
        }
        else
        {
            SigRoutePlan activePlan = routeManager.getActivePlan();
            if (activePlan == null)
            {
                callback.onItineraryUpdateLocationsComplete(ItineraryStorageTask$Result.INVALID_OPERATION, new SigItineraryDescription(name));
            }
            else
            {
                Itinerary itinerary = activePlan.getTrip().getItinerary();
                itineraryInternals.updateLocations(itineraryDescription, itinerary,
                        new ItineraryManagerImpl$LocationsUpdateReference(this, callback, itinerary, itineraryDescription));
            }

        }
    }

    @Override
    public void updateItineraryLocations(final SigItineraryDescription itineraryDescription, final Itinerary itinerary, final ItineraryManager$ItineraryLocationUpdateListener listener)
    {
        // Queued variant that takes the description and the itinerary directly.
        enqueue(new ItineraryManagerImpl$9(this, itineraryDescription, itinerary, listener));
    }

    @Override
    public SigItineraryDescription getDescription(String name)
    {
        // Returns the cached entry itself, or null when no entry matches the name.
        final SigItineraryDescription description = new SigItineraryDescription(name);
        final SigItineraryDescription result;
        synchronized (lock2)
        {
            final int index = itineraries.indexOf(description);
            result = index >= 0
                    ? itineraries.get(index)
                    : null;
        }
        return result;
    }

    @Override
    public void storeItinerary(final String name, final List<SigLocation2> stops, final ItineraryManager$ItineraryStorageListener callback)
    {
        // Stores from a plain stop list; the metadata is computed from the stops before the store
        // is called.
        enqueue(new ItineraryManagerImpl$10(this, name, stops, callback));
    }

    /**
     * True when every entry of subSet is in superSet, and true for an empty subSet. [DE] within
     * [DE, FR] is true; [DE, IT] is false.
     */
    static boolean containsAllCountries(Collection<ISO3166Map.CountryId> superSet, List<ISO3166Map.CountryId> subSet)
    {
        for (ISO3166Map.CountryId countryId : subSet)
        {
            if (!superSet.contains(countryId))
            {
                return false;
            }
        }
        return true;
    }

    static ISO3166Map.CountryId getCountryCode2(SigLocation2 location)
    {
        // Returns null when the location, its address or the address's country is null.
        return (location != null && location.getAddress() != null && location.getAddress().getCountry() != null) ? location.getAddress().getCountry()
                .getCountryCode() : null;
    }

}
