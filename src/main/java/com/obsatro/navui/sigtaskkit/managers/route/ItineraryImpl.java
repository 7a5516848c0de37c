/*
 * Holds a route plan of one departure, an ordered list of via locations and one destination, fills
 * it asynchronously and tracks progress along it. Each populate method registers a callback, then
 * stores given locations, resolves coordinates through the location info manager with request
 * codes 1 for departure, 2 for destination and 3 upward for vias, hands a route to a
 * FullPlanBuilder, or loads a stored itinerary. Callbacks fire once complete() holds or once a
 * failure sets stopped. Arrival reports then mark vias and the destination ARRIVED for arrival
 * listeners; one lock guards most state, and stored locations are copies released when replaced or
 * removed.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.LocationInfoInternals$LocationAddressCallback;
import com.obsatro.navui.sigtaskkit.internals.RouteInfo$RouteObjectInfo;
import com.obsatro.navui.sigtaskkit.location.SigAddress2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigPoi2;
import com.obsatro.navui.sigtaskkit.managers.CurrentPositionManager;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryLocationListener;
import com.obsatro.navui.sigtaskkit.managers.ItineraryManager$ItineraryStorageListener;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager;
import com.obsatro.navui.sigtaskkit.managers.SettingsManager$LocaleChangeListener;
import com.obsatro.navui.sigtaskkit.managers.TrackManager;
import com.obsatro.navui.sigtaskkit.route.SigItineraryDescription;
import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.settings.NavSettingKey$NavLocale;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Algorithms;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Serves as the listener for its own requests: location results, address results, stored-itinerary
 * loads, locale changes, plan builder output and track recording status all come back through the
 * interface methods below.
 */
public class ItineraryImpl
implements
LocationInfoInternals$LocationAddressCallback, ItineraryManager$ItineraryLocationListener,
LocationInfoManager$LocationInfoCallback, SettingsManager$LocaleChangeListener, Itinerary,
ItineraryInformationListener, TrackTask.TrackRecordingListener
{
    private final SigTaskContext context;

    /**
     * The departure location of the itinerary.
     */
    private SigLocation2 departureLocation = null;

    /**
     * The wrapper itself is final, so only its location and state change; it starts POPULATING,
     * which keeps complete() false until a destination is set.
     */
    private final ItineraryImpl$ItineraryLocation2 destinationLocation = new ItineraryImpl$ItineraryLocation2();
    /**
     * Position in viaLocations where onItineraryPointArrived resumes its search; -1 until the
     * first such call or reset(), both of which move it to 0.
     */
    private int arrivalIndex = -1;

    /**
     * Ordered via entries; an entry may be a POPULATING placeholder with a null location while its
     * lookup is pending, and the index-based add and remove methods count ARRIVED entries as a
     * block ahead of the unpassed ones.
     */
    private final List<ItineraryImpl$ItineraryLocation2> viaLocations = new ArrayList<ItineraryImpl$ItineraryLocation2>();

    /**
     * A flag indicating whether we've been stopped (i.e. should ignore whatever
     * results or errors happen during calculation).
     */
    boolean stopped = false;

    /**
     * If {@link #stopped} is true, the error (0 none, 1 departure, 2 destination, 3 other).
     */
    int error = 0;

    /**
     * Locale in effect when the locations were last named; onLocaleChange compares against it to
     * decide whether addresses must be fetched again.
     */
    private NavSettingKey$NavLocale locale = null;
    /**
     * Guards the locations, builder, description, flags and listener fields; arrival, locale and
     * storage notifications read what they need under it and call listeners after releasing it.
     */
    private final Object lock = new Object();

    /**
     * A reference to our own LocationInfoManager.
     */
    private final LocationInfoManager locationInfoManager;

    /**
     * The FullPlanBuilder currently populating this itinerary, or null if the itinerary isn't being populated.
     */
    private FullPlanBuilder planBuilder;

    /**
     * A reference to the SettingsManager, used to update names for itinerary locations based on the language.
     */
    private final SettingsManager settingsManager;

    /**
     * Instance of manager for itinerary manipulation, persistence.
     */
    final ItineraryManager itineraryManager;

    /**
     * The route the itinerary is populated from; kept when populating it fails.
     */
    private SigRoute referenceRoute;

    /**
     * A cached value for the itinerary's bounding box.
     */
    private BoundingBox boundingBox;

    /**
     * Whether the itinerary has been changed while it has a description.
     */
    private boolean updated = false;

    /**
     * The itinerary description, containing its name.
     */
    private SigItineraryDescription description = null;

    /**
     * Callbacks waiting for population to finish; copy-on-write so iterating while notifying
     * tolerates additions and removals, and the set is emptied after each success or failure
     * report.
     */
    private final Set<Itinerary$ItineraryPopulatedCallback> populatedCallbacks = new CopyOnWriteArraySet<Itinerary$ItineraryPopulatedCallback>();

    /**
     * Listeners for via and destination arrival; copy-on-write so they can be iterated outside the
     * lock.
     */
    private final Set<ItineraryPointArrivalListener> arrivalListeners =
        new CopyOnWriteArraySet<ItineraryPointArrivalListener>();

    private final MapSelectionManager mapSelectionManager;
    private final CurrentPositionManager currentPositionManager;
    private final TrackManager trackManager;
    /**
     * Name of the track recorded for this itinerary; carried over when the itinerary is copied.
     */
    private String trackName = "";
    /**
     * Recording track id from the track manager, or -1 when none has been reported;
     * onItineraryArrival stops recording only when it is set.
     */
    private int trackId = -1;
    /**
     * Receives locale-driven renaming and storage events; set by monitorItineraryChanges and
     * dropped by clear().
     */
    Itinerary$ItineraryUpdateListener updateListener;

    /**
     * Route criteria delivered with a plan through onItineraryInformation; null until then.
     */
    private SigRouteCriteria restoreCriteria;

    /**
     * Fetches every collaborating manager from the context once; later calls use these fields
     * rather than asking the context again.
     */
    public ItineraryImpl(final SigTaskContext context)
    {
        this.context = context;
        locationInfoManager = context.getManager(LocationInfoManager.class);
        settingsManager = context.getManager(SettingsManager.class);
        itineraryManager = context.getManager(ItineraryManager.class);
        mapSelectionManager = context.getManager(MapSelectionManager.class);
        currentPositionManager = context.getManager(CurrentPositionManager.class);
        trackManager = context.getManager(TrackManager.class);
    }

    @Override
    public void monitorItineraryChanges(final Itinerary$ItineraryUpdateListener listener)
    {
        // Records the current locale as the baseline for onLocaleChange and registers for changes;
        // without a SettingsManager nothing happens and the listener is not stored either.
        if (null != settingsManager)
        {
            synchronized (lock)
            {
                locale = settingsManager.getLocale();
                this.updateListener = listener;
            }
            settingsManager.addLocaleChangeListener(this);
        }
    }

    @Override
    public void populateItineraryWithRoute(
            final String departureDescription,
            final String destinationDescription,
            final SigRoute route,
            final Itinerary$ItineraryPopulatedCallback cb)
    {
        // The builder reports back through onItineraryInformation or
        // onItineraryInformationFailure, each of which sets planBuilder to null again.
        FullPlanBuilder newPlanBuilder = new FullPlanBuilder(
            departureDescription,
            destinationDescription,
            context,
            this,
            route);
        populatedCallbacks.add(cb);

        FullPlanBuilder oldBuilder;
        // The swap happens under the lock so started() and stop() see either the old builder or
        // the new one; the detached old builder is stopped outside the lock.
        synchronized (lock)
        {
            itineraryType = Itinerary$ItineraryType.EXTERNAL;
            oldBuilder = planBuilder;
            // planBuilder must hold the new builder before start(): if a result arrived during
            // start(), onItineraryInformation would null the field and a later assignment would
            // overwrite that, leaving started() true.
            planBuilder = newPlanBuilder;
            referenceRoute = route;
        }

        if (oldBuilder != null)
        {
            oldBuilder.stop();
        }
        // make sure we assign planBuilder BEFORE we call start()...
        newPlanBuilder.start();
    }

    @Override
    public void populateItineraryWithCoordinates(
            final Wgs84Coordinate departure,
            final Wgs84Coordinate destination,
            final List<Wgs84Coordinate> viaPoints,
            final Itinerary$ItineraryPopulatedCallback cb)
    {
        populatedCallbacks.add(cb);

        // A null departure means starting from the current position, which locationCallback fills
        // in; the itinerary type is then left unchanged.
        if (departure == null)
        {
            // Resolve current location request
            locationInfoManager.getCurrentLocation(locationCallback);
        }
        else
        {
            synchronized (lock)
            {
                itineraryType = Itinerary$ItineraryType.FROM_A_TO_B;
            }
            // request 1: departure, 2: destination, 3 and up: via points
            locationInfoManager.getLocationByCoordinate(departure, this, 1);
        }

        // Without the placeholders onLocation would throw for a via result whose index is past the
        // end of the list.
        if (!ComparisonUtil.collectionIsEmpty(viaPoints))
        {
            // Add the dummy objects to viaLocations. This list needs to contain the via points
            // when the location resolving callback it invoked, so that the callback can be received while adding the
            // requests...
            int n = viaPoints.size();
            synchronized (lock)
            {
                for (int i = 0; i < n; i++)
                {
                    viaLocations.add(new ItineraryImpl$ItineraryLocation2());
                }
            }

            // Via codes follow list order: with two vias, codes 3 and 4 map to viaLocations
            // entries 0 and 1 in onLocation.
            int index = 3;
            for (Wgs84Coordinate c : viaPoints)
            {
                locationInfoManager.getLocationByCoordinate(c, this, index);
                index++;
            }
        }

        // Because the destination is requested only after the via placeholders exist, complete()
        // cannot turn true before the vias are registered.
        locationInfoManager.getLocationByCoordinate(destination, this, 2);
    }

    @Override
    public void populateItineraryWithCoordinates(
            final SigLocation2 departureLocation,
            final Wgs84Coordinate destination,
            final List<Wgs84Coordinate> viaPoints,
            final Itinerary$ItineraryPopulatedCallback cb)
    {
        // A null departure falls back to the coordinate overload, which resolves the current
        // position; otherwise the departure is copied at once and only the vias and destination
        // are looked up.
        if (departureLocation == null)
        {
            populateItineraryWithCoordinates((Wgs84Coordinate) null, destination, viaPoints, cb);
        }
        else
        {
            populatedCallbacks.add(cb);
            setDepartureInternal(departureLocation);

            if (!ComparisonUtil.collectionIsEmpty(viaPoints))
            {
                int n = viaPoints.size();
                synchronized (lock)
                {
                    for (int i = 0; i < n; i++)
                    {
                        viaLocations.add(new ItineraryImpl$ItineraryLocation2());
                    }
                }

                int index = 3;
                for (Wgs84Coordinate c : viaPoints)
                {
                    locationInfoManager.getLocationByCoordinate(c, this, index);
                    index++;
                }
            }

            locationInfoManager.getLocationByCoordinate(destination, this, 2);
        }
    }

    @Override
    public void populateItineraryWithLocations(
            final SigLocation2 departure,
            final SigLocation2 destination,
            final List<SigLocation2> viaPoints,
            final Itinerary$ItineraryPopulatedCallback cb)
    {
        populatedCallbacks.add(cb);

        synchronized (lock)
        {
            // Destination and vias are checked with isValidLocation before the departure; a bad
            // destination or any bad via fails the call with code 2, and a bad via also clears the
            // stored destination and the vias added so far.
            if (!isValidLocation(destination))
            {
                failWithError(2);
            }

            if (error == 0)
            {
                destinationLocation.setLocation(destination);

                if (!ComparisonUtil.collectionIsEmpty(viaPoints))
                {
                    for (SigLocation2 location : viaPoints)
                    {
                        if (!isValidLocation(location))
                        {
                            setDestinationLocation(null);
                            failWithError(2);
                            break;
                        }
                        else
                        {
                            viaLocations.add(new ItineraryImpl$ItineraryLocation2(location));
                        }
                    }
                }
            }
        }

        // error is read after the lock is released; any nonzero value reports failure to the
        // registered callbacks instead of resolving the departure.
        if (error != 0)
        {
            notifyPopulatedFailure();
        }
        else if (departure != null)
        {
            // An invalid departure undoes the destination and vias and fails with code 2 as well;
            // a valid one is copied and marks the itinerary FROM_A_TO_B.
            synchronized (lock)
            {
                if (!isValidLocation(departure))
                {
                    setDestinationLocation(null);
                    clearViaLocations();
                    failWithError(2);
                }
                else
                {
                    setDepartureInternal(departure);
                    itineraryType = Itinerary$ItineraryType.FROM_A_TO_B;
                }
            }
            // With every location supplied directly nothing is pending, so a complete itinerary
            // notifies success right away.
            notifyPopulatedIfComplete();
        }
        else
        {
            // Resolve current location request
            locationInfoManager.getCurrentLocation(locationCallback);
        }
    }

    /**
     * Indicates if location's handle is not 0 so the location is a valid one.
     * 
     * @param location
     *            The location to be checked.
     */
    private static boolean isValidLocation(final SigLocation2 location)
    {
        return (location != null) && (location.getHandle() != 0);
    }

    @Override
    public void populateItineraryWithIdentifier(final String identifier, final Itinerary$ItineraryPopulatedCallback cb)
    {
        populatedCallbacks.add(cb);
        // The manager answers through onLocationsComplete, which fills the locations and notifies
        // the callback registered here.
        itineraryManager.getItineraryLocationsByName(identifier, this);
    }

    @Override
    public void onItineraryInformation(
            final SigRoute route,
            final SigLocation2 departure,
            final SigLocation2 destination,
            final List<SigLocation2> viaLocations,
            final RoutePlan.Criteria criteria)
    {
        // Results arriving after stop or clear are dropped. Otherwise the builder's locations are
        // installed, vias as ACTIVE copies, and every callback is notified without consulting
        // complete().
        if (stopped == false)
        {
            synchronized (lock)
            {
                this.planBuilder = null;
                this.referenceRoute = null;
                this.setDepartureInternal(departure);
                this.destinationLocation.setLocation(destination);
                // as ItineraryInformation returns SigLocation2 we don't have
                // to wait for location resolution...
                for (SigLocation2 loc : viaLocations)
                {
                    this.viaLocations.add(new ItineraryImpl$ItineraryLocation2(loc));
                }

                // The cast requires the builder to pass a SigRouteCriteria; any other Criteria
                // type throws ClassCastException.
                this.restoreCriteria = (SigRouteCriteria) criteria;
            }

            for (Itinerary$ItineraryPopulatedCallback cb : populatedCallbacks)
            {
                cb.onItineraryPopulated(this);
            }

            populatedCallbacks.clear();
        }
    }

    @Override
    public SigRouteCriteria getRestoreCriteria()
    {
        return restoreCriteria;
    }

    @Override
    public void onItineraryInformationFailure(final SigRoute route)
    {
        // This path sets neither stopped nor error, so callbacks receive whatever error value is
        // current.
        synchronized (lock)
        {
            this.planBuilder = null;
            this.referenceRoute = route;
        }
        notifyPopulatedFailure();
    }

    @Override
    public SigRoute getReferenceRoute()
    {
        synchronized (lock)
        {
            return referenceRoute;
        }
    }

    /**
     * Marks the itinerary stopped so late location results are ignored, records the code and drops
     * all via entries; it does not notify, so callers follow with a notify call.
     */
    private void failWithError(final int err)
    {
        stopped = true;
        error = err;
        clearViaLocations();
    }

    /**
     * Handles the current-position lookup used when no departure is given: an empty result fails
     * with code 1, otherwise the first location becomes the departure, and population is checked
     * again since the destination and vias may already be resolved.
     */
    LocationInfoManager$LocationInfoManagerCallback locationCallback = new LocationInfoManager$LocationInfoManagerCallback()
    {
        @Override
        public void onLocation(final List<SigLocation2> locations)
        {
            if (ComparisonUtil.collectionIsEmpty(locations))
            {
                stopped = true;
                error = 1;
            }
            else
            {
                setDepartureInternal(locations.get(0));
            }
            notifyPopulatedIfComplete();
        }
    };

    @Override
    public void onLocation(final int request, final List<SigLocation2> locations)
    {
        // if we've already been stopped, ignore whatever the result was
        if (stopped == false)
        {
            // An empty result for request 1 fails with code 1; every other request, destination or
            // via, fails with code 2.
            if (ComparisonUtil.collectionIsEmpty(locations))
            {
                // the search returned no locations
                switch (request)
                {
                    case 1:
                        failWithError(1);
                        break;

                    default:
                        failWithError(2);
                        break;
                }
                notifyPopulatedIfComplete();
            }
            else
            {
                SigLocation2 loc = locations.get(0);
            // pickup best match
                boolean locOnMap = false;

                // Only the first match is used, and it must lie inside the active map's bounding
                // box; a location without a coordinate counts as off the map and fails the same
                // way as an empty result.
                Wgs84Coordinate coord = loc.getCoordinate();
                if (coord != null)
                {
                    locOnMap = mapSelectionManager.getActiveMapDetails().getBoundingBox().contains(coord);
                }

                if (locOnMap == false)
                {
                    failWithError((request == 1) ? 1 : 2);
                notifyPopulatedIfComplete();
                }
                else
                {
                    synchronized (lock)
                    {
                        if (request == 1)
                        {
                            setDepartureInternal(loc);
                        }
                        else if (request == 2)
                        {
                            setDestinationLocation(loc);
                        }
                        else
                        {
                            // Via codes map back to list positions: request 5 gives index 2, the
                            // third placeholder added by the populate call.
                            final int index = request - 3;
                            if (index >= viaLocations.size())
                            {
                            throw new IllegalStateException("via returned we weren't expecting...");
                        }
                            viaLocations.get(index).setLocation(loc);
                    }
                }

                    notifyPopulatedIfComplete();
                }
            }
        }
    }

    /**
     * Reports failure once stopped, success once complete(), and otherwise waits for more results;
     * either report empties the callback set, so a later call finds nothing left to notify.
     */
    void notifyPopulatedIfComplete()
    {
        if (stopped)
        {
            notifyPopulatedFailure(); // we only want this called once!
        }
        else if (complete())
        {
            for (Itinerary$ItineraryPopulatedCallback cb : populatedCallbacks)
            {
                cb.onItineraryPopulated(this);
            }
            populatedCallbacks.clear();
        }
    }

    private void notifyPopulatedFailure()
    {
        for (Itinerary$ItineraryPopulatedCallback cb : populatedCallbacks)
        {
            cb.onItineraryPopulatedFailure(this, error);
        }

        populatedCallbacks.clear();
    }

    @Override
    public boolean complete()
    {
        boolean result;
        synchronized (lock)
        {
            // True when the departure is set, the destination has left POPULATING (ACTIVE or
            // ARRIVED) and no via entry is still POPULATING; an empty via list passes. Storing,
            // address refresh, bounding boxes and arrival handling all wait on this.
            result = (departureLocation != null)
                && (destinationLocation.getState() != ItineraryImpl$ItineraryLocationState.POPULATING);

        if (result == true)
        {
                if (!ComparisonUtil.collectionIsEmpty(viaLocations))
            {
                    for (ItineraryImpl$ItineraryLocation2 il : viaLocations)
                {
                        if (il.getState() == ItineraryImpl$ItineraryLocationState.POPULATING)
                    {
                        result = false;
                            break;
                    }
                }
            }
        }
        }
        return result;
    }

    @Override
    public boolean containsLocation(final SigLocation2 location)
    {
        synchronized (lock)
        {
            // Compares by reference, so only the copies held here, as returned by the getters,
            // match; an equal but separate object does not. A null argument matches while the
            // departure or destination is unset or a via is POPULATING.
            if (location == departureLocation)
            {
                return true;
            }
            else if (location == destinationLocation.getLocation())
            {
                return true;
            }
            else
            {
                for (ItineraryImpl$ItineraryLocation2 l : viaLocations)
                {
                    if (l.getLocation() == location)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public List<SigLocation2> getItineraryLocations()
    {
        // Builds a fresh list in travel order: departure, every via including arrived ones, then
        // destination. A missing departure or destination is left out, but a POPULATING via adds a
        // null entry; the elements are the itinerary's own copies.
        final List<SigLocation2> allLocations = new ArrayList<SigLocation2>();
        synchronized (lock)
        {
            if (departureLocation != null)
            {
            allLocations.add(departureLocation);
        }
            for (final ItineraryImpl$ItineraryLocation2 location : viaLocations)
        {
            allLocations.add(location.getLocation());
        }

        final SigLocation2 location = destinationLocation.getLocation();
        if (location != null)
        {
            allLocations.add(location);
        }
        }
        return allLocations;
    }

    @Override
    public void onLocaleChange(final NavSettingKey$NavLocale locale)
    {
        // Addresses are fetched again only when the itinerary is complete, a previous locale was
        // recorded and the new one differs; for example switching between two recorded locales on
        // a complete itinerary requests addresses for all locations with request type 10, answered
        // by onLocationAddress. Every other case just records the locale.
        if (complete() == false)
        {
            this.locale = locale;
        }
        else if ((locale != null) && !locale.equals(this.locale) && (this.locale != null))
        {
            this.locale = locale;
            List<SigLocation2> unModifieableassembleLocationList = getItineraryLocations();
            locationInfoManager.getAddressForLocations(
                unModifieableassembleLocationList,
                this,
                10);
        }
        else
        {
            this.locale = locale;
        }
    }

    @Override
    public void onLocationAddress(final Map<Long, SigAddress2> locationMap, final int requestType)
    {
        // Applies fresh addresses, keyed by location handle, to the departure, destination and
        // each via, then tells the update listener outside the lock. Ignored when stopped, when
        // population is not complete, or when the map is empty.
        if (stopped == false && complete() == true)
        {
            if (!locationMap.isEmpty())
            {
                Itinerary$ItineraryUpdateListener updateListener;
                synchronized (lock)
                {
                    departureLocation.update(locationMap.get(departureLocation.getHandle()));

                    final SigLocation2 dest = destinationLocation.getLocation();
                    dest.update(locationMap.get(dest.getHandle()));

                    for (final ItineraryImpl$ItineraryLocation2 location : viaLocations)
                {
                    final SigLocation2 loc = location.getLocation();
                    loc.update(locationMap.get(loc.getHandle()));
                }
                    updateListener = this.updateListener;
                }
                if (updateListener != null)
                {
                    updateListener.onItineraryLocaleChange(this, locale);
                }
            }
        }
    }

    @Override
    public SigLocation2 getDepartureLocation()
    {
        synchronized (lock)
        {
        return departureLocation;
    }
    }

    @Override
    public void setDepartureLocation(final SigLocation2 location)
    {
        // Public setters also clear the cached bounding box and mark the itinerary changed; the
        // flag only turns on when a description exists.
        synchronized (lock)
        {
            setDepartureInternal(location);
            boundingBox = null; // clear
            updateUpdatedFlag(true);
        }
    }

    private void setDepartureInternal(final SigLocation2 location)
    {
        // Releases the previous departure before storing a copy of the new one, so the caller
        // keeps ownership of the object it passed; null clears the departure. Population paths
        // call this directly, leaving the bounding box and changed flag untouched.
        synchronized (lock)
        {
            if (departureLocation != null)
            {
                departureLocation.release();
            }

        departureLocation = location != null ? (SigLocation2) location.copy() : null;

        }
    }

    @Override
    public SigLocation2 getDestinationLocation()
    {
        synchronized (lock)
        {
        return destinationLocation.getLocation();
    }
    }

    @Override
    public void setDestinationLocation(final SigLocation2 location)
    {
		// Null puts the destination back into POPULATING, which makes complete() false again.
		synchronized (lock)
        {
        destinationLocation.setLocation(location);
        boundingBox = null;
        updateUpdatedFlag(true);
    }
    }

    @Override
    public BoundingBox getBoundingBox()
    {
        synchronized (lock)
        {
            // Computed lazily and cached until a location changes; stays null while the itinerary
            // is incomplete, because updateBoundingBox then leaves the cache empty.
            if (boundingBox == null)
            {
                updateBoundingBox();
            }
        return boundingBox;
    }
    }

    private static void appendLocation(
            final StringBuilder sb,
            final String locDesc,
            final SigLocation2 l)
    {
        // Writes one location as name:h=handle followed by raw=(lat,lon), and mm=(lat,lon) when
        // those coordinates exist; the raw part keeps a trailing comma.
        sb.append(locDesc).append(":h=").append(l.getHandle()).append(",");
        Wgs84Coordinate raw = l.getRawCoordinate();

        if (raw != null)
        {
            sb.append("raw=(").append(raw.getLatitude()).append(",").append(raw.getLongitude()).append("),");
        }
        Wgs84Coordinate mm = l.getMapMatchedCoordinate();
        if (mm != null)
        {
            sb.append("mm=(").append(mm.getLatitude()).append(",").append(mm.getLongitude()).append(")");
        }
    }

    @Override
    public String toString()
    {
        // Vias are numbered in list order and a POPULATING entry prints as via_i:h=null, so a
        // departure plus one unresolved via gives ItineraryImpl[departure:h=...,via_0:h=null].
        final StringBuilder sb = new StringBuilder();
        sb.append("ItineraryImpl[");
        if (departureLocation != null)
        {
            appendLocation(sb, "departure", departureLocation);
        }
        SigLocation2 destination = getDestinationLocation();
        if (destination != null)
        {
            sb.append(",");
            appendLocation(sb, "destination", destination);
        }

        if (viaLocations.isEmpty() == false)
        {
            int i = 0;
            for (ItineraryImpl$ItineraryLocation2 via : viaLocations)
            {
                SigLocation2 loc = via.getLocation();
                if (loc == null)
                {
                    sb.append(",via_").append(i).append(":h=null");
                    ++i;
                    continue;
                }
                sb.append(",");
                appendLocation(sb, "via_" + i, loc);
                ++i;
            }
        }
        return sb.toString() + "]";
    }

    private void updateBoundingBox()
    {
        // Starts the box from the departure and destination coordinates and widens it with each
        // via; both callers hold the lock, and an incomplete itinerary leaves the cache unchanged.
        if (complete())
        {
            boundingBox = new BoundingBox(
                departureLocation.getCoordinate(),
                destinationLocation.getLocation().getCoordinate());

            final BoundingBox mybox = boundingBox;

            for (ItineraryImpl$ItineraryLocation2 ilocation : viaLocations)
            {
                mybox.add(ilocation.getLocation().getCoordinate());
            }
        }
    }

    @Override
    public void setItineraryDescription(final SigItineraryDescription descr)
  {
        setItineraryDescription(descr, false);
    }

    @Override
    public void setItineraryDescription(final SigItineraryDescription descr, final boolean updated)
    {
        // Passing true marks the itinerary changed only when descr is non-null; the one-argument
        // form always clears the flag.
        synchronized (lock)
        {
        this.description = descr;
            updateUpdatedFlag(updated);
        }
    }

    @Override
    public void clearItineraryDescription()
    {
        // Goes through applyStoredDescription, so the update listener is told the itinerary was
        // stored with a null description.
        applyStoredDescription(null);
    }

    @Override
    public SigItineraryDescription getItineraryDescription()
    {
    synchronized (lock)
    {
        return description;
    }
    }

    @Override
    public void storeItinerary(final String identifier, final ItineraryManager$ItineraryStorageListener listener)
    {
        // A stopped or incomplete itinerary is not stored and the listener is never called;
        // otherwise the work is queued on the context's reflection thread, where
        // StoreItineraryTask checks the state again.
        if (stopped == false && complete() == true)
        {
            context.postToReflectionThread(new ItineraryImpl$StoreItineraryTask(this, this, identifier, listener));
        }
    }

    @Override
    public void addViaLocation(final SigLocation2 location)
    {
        synchronized (lock)
    {
        // The copy becomes an ACTIVE entry after all existing ones, arrived or not.
        final ItineraryImpl$ItineraryLocation2 il = new ItineraryImpl$ItineraryLocation2(location);
        viaLocations.add(il);
        boundingBox = null;
        updateUpdatedFlag(true);
    }
    }

    public void addViaLocation(final ItineraryImpl$ItineraryLocation2 il)
    {
        synchronized (lock)
        {
            // Keeps the entry's state, so a copied itinerary still knows which vias were arrived
            // at; the entry must hold a location because the copy constructor copies it.
            viaLocations.add(new ItineraryImpl$ItineraryLocation2(il));
            boundingBox = null;
            updateUpdatedFlag(true);
        }
    }

    @Override
    public void addViaLocation(
            final SigLocation2 location,
            final int index)
    {
        synchronized (lock)
        {
            // index counts only unpassed vias, so the list position is shifted by the arrived
            // count. With vias [A arrived, B, C], passed is 1 and count is 2: index 1 inserts at
            // position 2, before C, and any index of 2 or more appends after C.
            int count = 0;
            int passed = 0;

            for (ItineraryImpl$ItineraryLocation2 il : viaLocations)
            {
                if (il.getState() == ItineraryImpl$ItineraryLocationState.ARRIVED)
                {
                    ++passed;
                }
                else
                {
                    ++count;
                }
            }

            // before the current waypoint
            if (index < count)
            {
                viaLocations.add(passed + index, new ItineraryImpl$ItineraryLocation2(location));
            }
            else
            // after current waypoint
            {
        final ItineraryImpl$ItineraryLocation2 il = new ItineraryImpl$ItineraryLocation2(location);
        viaLocations.add(il);
            }
        boundingBox = null;
        updateUpdatedFlag(true);
    }
    }

    @Override
    public List<SigLocation2> getViaLocations()
    {
        // Returns the vias not yet arrived at, in list order, with null for POPULATING entries;
        // getUnpassedViaLocations applies the same filter.
        List<SigLocation2> locations = new ArrayList<SigLocation2>();

        synchronized (lock)
        {
        for (ItineraryImpl$ItineraryLocation2 pil : viaLocations)
        {
                if (pil.getState() != ItineraryImpl$ItineraryLocationState.ARRIVED)
            {
                locations.add(pil.getLocation());
            }
        }
        }
        return locations;
    }

    @Override
    public List<SigLocation2> getUnpassedViaLocations()
    {
        List<SigLocation2> locations = new ArrayList<SigLocation2>();

        synchronized (lock)
        {
        for (ItineraryImpl$ItineraryLocation2 pil : viaLocations)
        {
                if (pil.getState() != ItineraryImpl$ItineraryLocationState.ARRIVED)
            {
                locations.add(pil.getLocation());
            }
        }
        }
        return locations;
    }

    @Override
    public List<SigLocation2> getAllViaLocations()
    {
        // Keeps arrived vias and drops only unresolved placeholders.
        List<SigLocation2> locations = new ArrayList<SigLocation2>();

        synchronized (lock)
        {
            for (ItineraryImpl$ItineraryLocation2 pil : viaLocations)
            {
                if (pil.getState() != ItineraryImpl$ItineraryLocationState.POPULATING)
                {
                    locations.add(pil.getLocation());
                }
            }
        }
        return locations;
    }

    @Override
    public boolean isArrived()
    {
    synchronized (lock)
    {
        return destinationLocation.getState() == ItineraryImpl$ItineraryLocationState.ARRIVED;
    }
    }

    @Override
    public boolean isAtoA()
    {
        SigLocation2 departureLocation = getDepartureLocation();
        SigLocation2 destinationLocation = getDestinationLocation();
        // A missing departure or destination gives false; otherwise the two coordinates are
        // compared with equals.
        if (departureLocation != null && destinationLocation != null)
    {
        Wgs84Coordinate departLocationCoordinate = departureLocation.getCoordinate();
        Wgs84Coordinate destinationlLocationCoordinate = destinationLocation.getCoordinate();
            return departLocationCoordinate.equals(destinationlLocationCoordinate);
        }
        return false;
    }

    @Override
    public List<SigLocation2> getArrivedLocations()
    {
        // Arrived vias in list order, followed by the destination once it has been reached.
        List<SigLocation2> locations = new ArrayList<SigLocation2>();

        synchronized (lock)
        {
        for (ItineraryImpl$ItineraryLocation2 il : viaLocations)
        {
            if (il.getState() == ItineraryImpl$ItineraryLocationState.ARRIVED)
            {
                    locations.add(il.getLocation());
            }
        }

        if (destinationLocation.getState() == ItineraryImpl$ItineraryLocationState.ARRIVED)
        {
                locations.add(destinationLocation.getLocation());
            }
        }
        return locations;
    }

    @Override
    public void removeViaLocation(final int index)
    {
        synchronized (lock)
        {
            int count = 0;
            int passed = 0;
            for (ItineraryImpl$ItineraryLocation2 it : viaLocations)
            {
                if (it.getState() == ItineraryImpl$ItineraryLocationState.ARRIVED)
                {
                    ++passed;
                }
                else
                {
                    ++count;
                }
            }

            // Uses the same unpassed-relative indexing as the indexed addViaLocation; an index
            // outside 0 to count-1 removes nothing, yet the cache is still cleared and the changed
            // flag still set.
            if (index >= 0 && index < count)
            {
                final ItineraryImpl$ItineraryLocation2 il = viaLocations.remove(passed + index);
                il.getLocation().release();
            }
            boundingBox = null;
            updateUpdatedFlag(true);
        }
    }

    @Override
    public boolean removeViaLocation(final SigLocation2 location)
    {
        boolean result = false;
        synchronized (lock)
        {
            ItineraryImpl$ItineraryLocation2 found = null;
            // Matches with equals rather than by reference and removes only the first match; its
            // copy is released and the result tells whether anything was removed.
            for (ItineraryImpl$ItineraryLocation2 it : viaLocations)
            {
                if (it.getLocation().equals(location))
                {
                    found = it;
                    break;
                }
            }

            if (found != null)
            {
                viaLocations.remove(found);
                found.getLocation().release();
                result = true;
            }
            if (result)
            {
                boundingBox = null;
                updateUpdatedFlag(true);
            }
        }

        return result;
    }

    @Override
    public void passedViaPoints(final int count)
    {
        if (count == 0)
        {
            return;
        }
        List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> passed = new ArrayList<ItineraryPointArrivalListener$ItineraryLocationAndIndex>();
        int index = 0;
        int nPassed = 0;
        synchronized (lock)
        {
        // Marks the first count unpassed vias ARRIVED in list order and reports each with its
        // position in the full list: with [A arrived, B, C, D] and count 2, B and C are reported
        // with indices 1 and 2. Listeners are notified after the lock is released.
        for (ItineraryImpl$ItineraryLocation2 il : viaLocations)
        {
            if (il.getState() != ItineraryImpl$ItineraryLocationState.ARRIVED)
            {
                if (nPassed < count)
                {
                        il.markArrived();
                    nPassed++;
                        passed.add(new ItineraryImpl$SigItineraryAndIndex(il.getLocation(), index));
                }
            }
                index++;
            }
        }
        notifyPointsArrived(passed);
    }

    @Override
    public void clearViaLocations()
    {
    synchronized (lock)
    {
        for (ItineraryImpl$ItineraryLocation2 via : viaLocations)
        {
                // POPULATING entries hold no location, so only resolved entries are released
                // before the list is emptied.
                if (via.getState() != ItineraryImpl$ItineraryLocationState.POPULATING)
            {
                via.getLocation().release();
            }
        }
        viaLocations.clear();
        boundingBox = null;
        updateUpdatedFlag(true);
    }
    }

    private Itinerary copyItinerary(final boolean includeVias)
    {
        synchronized (lock)
        {
            ItineraryImpl result = new ItineraryImpl(context);

            // A stopped itinerary or one without a destination yields an empty copy. Otherwise
            // locations go through the public setters, which take their own copies; the
            // description is set before the changed flag is copied because setting it resets the
            // flag. The copy keeps the default itineraryType.
            if (stopped == false && destinationLocation.getState() != ItineraryImpl$ItineraryLocationState.POPULATING)
            {
                result.setDepartureLocation(departureLocation);
                result.setDestinationLocation(this.destinationLocation.getLocation());

                if (includeVias)
                {
                    for (final ItineraryImpl$ItineraryLocation2 location : viaLocations)
                    {
                        result.addViaLocation(location);
                    }
                }
                result.setItineraryDescription(description);
                result.updateUpdatedFlag(updated);
                result.setTrackName(this.trackName);
            }
            return result;
        }
    }

    @Override
    public Itinerary copy()
    {
        synchronized (lock)
        {
            return copyItinerary(true);
        }
    }

    @Override
    public Itinerary copyWithoutVias()
    {
        synchronized (lock)
        {
            return copyItinerary(false);
        }
    }

    @Override
    public Itinerary copyWithAlgorithm(
            final Itinerary$Algorithm alg,
            final List<SigLocation2> newWaypoints)
    {
        Itinerary result = null;
        switch (alg)
        {

            // The start point is the current position when one is available, otherwise the
            // departure; it is ordered together with the unpassed vias and the new waypoints by
            // Algorithms.computeHamiltonianCycle.
            case HAMILTONIAN_PATH:
                Position currentPosition = null;
                final List<Location2> waypoints = new ArrayList<Location2>();
                if (currentPositionManager != null)
                {
                    currentPosition = currentPositionManager.getCurrentPosition();
                }
                if (currentPosition != null)
                {
                    waypoints.add(new ItineraryImpl$TempStartLocation(currentPosition));
                }
                else
                {
                waypoints.add(getDepartureLocation());
                }

                for (Location2 location : getUnpassedViaLocations())
                {
                    waypoints.add(location);
                }
                for (Location2 newViaPoint : newWaypoints)
                {
                    waypoints.add(newViaPoint);
                }

                final List<Location2> hamiltonianCycle = Algorithms.computeHamiltonianCycle(waypoints);

                final ItineraryImpl newItinerary = new ItineraryImpl(context);

                // The new itinerary keeps this departure and destination; the destination is taken
                // out of the computed order so it is not added again as a via, and every other
                // entry becomes a via in that order.
                newItinerary.setDepartureLocation(getDepartureLocation());

                hamiltonianCycle.remove(getDestinationLocation());
                for (Location2 hamLocation : hamiltonianCycle)
                {
                    newItinerary.addViaLocation((SigLocation2) hamLocation);
                }

                synchronized (lock)
                {
                    newItinerary.setItineraryDescription(this.description);
                }

                newItinerary.setDestinationLocation(getDestinationLocation());

                result = newItinerary;
                break;

            // Keeps the existing order and appends the new waypoints as ACTIVE vias after a full
            // copy.
            case ADD_TO_BACK:

                result = copy();

                for (SigLocation2 newViaPoint : newWaypoints)
                {
                    result.addViaLocation(newViaPoint);
                }

                break;

            // Any other algorithm returns null.
            default:
                break;
        }

        return result;
    }

    /**
     * FROM_CURRENT_POSITION until a populate path with an explicit departure or a stored itinerary
     * sets FROM_A_TO_B, or a route sets EXTERNAL.
     */
    private Itinerary$ItineraryType itineraryType = Itinerary$ItineraryType.FROM_CURRENT_POSITION;

    @Override
    public Itinerary$ItineraryType getItineraryType()
    {
        synchronized (lock)
        {
            return itineraryType;
        }
    }

    @Override
    public void clearLocations()
    {
        synchronized (lock)
        {
            // Goes through the public setters, so locations are released, the cache cleared and
            // the changed flag set when a description exists.
            setDepartureLocation(null);
            setDestinationLocation(null);
            clearViaLocations();
        }
    }

    @Override
    public void clear()
    {
        synchronized (lock)
        {
            // Nothing in this class sets stopped back to false, so later location, plan and
            // storage results are ignored; the builder is stopped, locations released, callbacks
            // and listeners dropped and the locale listener unregistered.
            this.stopped = true;
            stop();
            clearLocations();
            updateUpdatedFlag(true);
            this.populatedCallbacks.clear();
            this.arrivalListeners.clear();
            boundingBox = null;
            this.description = null;
            this.updateListener = null;
            if (settingsManager != null)
            {
                settingsManager.removeLocaleChangeListener(this);
            }
        }
    }

    @Override
    public int getError()
    {
        return error;
    }

    @Override
    public boolean started()
  {
    synchronized (lock)
    {
        // True while a FullPlanBuilder is running: from populateItineraryWithRoute until its
        // result, its failure or stop().
        return planBuilder != null;
    }
    }

    @Override
    public void stop()
    {
        synchronized (lock)
        {
            if (planBuilder != null)
            {
                planBuilder.stop();
                planBuilder = null;
            }
        }
    }

    @Override
    public void addItineraryPopulatedCallback(final Itinerary$ItineraryPopulatedCallback callback)
    {
        populatedCallbacks.add(callback);
    }

    @Override
    public void removeItineraryPopulatedCallback(final Itinerary$ItineraryPopulatedCallback callback)
    {
        populatedCallbacks.remove(callback);
    }

    @Override
    public void onLocationsComplete(
            final ItineraryStorageTask$Result result,
            final SigItineraryDescription metaData,
            final List<SigLocation2> locations)
    {
        if (stopped == false)
        {
            switch (result)
            {
                case DONE:
                {
                    // The stored list is read as departure, vias, destination; a one-element list
                    // makes the same location both departure and destination.
                    int size = locations.size();
                    setDepartureLocation(locations.get(0));
                    setDestinationLocation(locations.get(size - 1));
                    for (int i = 1; i < size - 1; i++)
                    {
                        addViaLocation(locations.get(i));
                    }
                    synchronized (lock)
                    {
                    updateBoundingBox();
                    // The itinerary must lie wholly on the active map: both the bottom-left and
                    // top-right corners of its box must be inside the map's box, and a missing map
                    // or box counts as outside.
                    MapDetails mapDetails = mapSelectionManager.getActiveMapDetails();
                    // Check if the given itinerary is part of the current map
                    if (mapDetails == null
                            || boundingBox == null
                        || (!mapDetails.getBoundingBox().contains(boundingBox.getBottomLeft()) || !mapDetails
                                .getBoundingBox().contains(boundingBox.getTopRight())))
                    {
                        // clear() empties populatedCallbacks, so the pending ones are saved and
                        // restored; because clear and failWithError set stopped,
                        // notifyPopulatedIfComplete then reports error 3 to them.
                        final List<Itinerary$ItineraryPopulatedCallback> pending =
                            new ArrayList<Itinerary$ItineraryPopulatedCallback>(populatedCallbacks);
                        clear();
                        failWithError(3);
                        populatedCallbacks.addAll(pending);
                    }
                    else
                    {
                        setItineraryDescription(metaData);
                        itineraryType = Itinerary$ItineraryType.FROM_A_TO_B;
                    }
                    }
                    break;
                }

                case INVALID_OPERATION:
                case FAILURE:
                {
                    failWithError(3);
                    break;
                }

                default:
                    // Any other result value throws.
                    throw new IllegalStateException("Unknown Result. Got " + result);
            }
            notifyPopulatedIfComplete();
        }
    }

    private void updateUpdatedFlag(final boolean updated)
    {
        synchronized (lock)
        {
            // The flag can only be true while a description exists; without one, every change
            // leaves it false.
            this.updated = description != null && updated;
        }
    }

    @Override
    public String getName()
    {
        // An empty string rather than null when no description is set.
        String result = "";
        synchronized (lock)
        {
        if (description != null)
        {
            result = description.getName();
        }
        }
        return result;
    }

    @Override
    public boolean hasUpdatedItinerary()
    {
        synchronized (lock)
        {
            return updated;
        }
    }

    private void applyStoredDescription(final SigItineraryDescription desc)
{
    // Installs the description and clears the changed flag; the update listener is read under the
    // lock and called outside it.
    setItineraryDescription(desc);

    updateUpdatedFlag(false);

    Itinerary$ItineraryUpdateListener listener;
    synchronized (lock)
    {
        listener = updateListener;
    }
    if (listener != null)
    {
        listener.onItineraryStored(desc);
    }
}

    @Override
    public void itineraryStored(final SigItineraryDescription descr)
{
    applyStoredDescription(descr);
}

    @Override
    public void itineraryUpdated(final SigItineraryDescription descr)
{
    applyStoredDescription(descr);
}

    @Override
    public void addItineraryPointArrivalListener(final ItineraryPointArrivalListener listener)
    {
        arrivalListeners.add(listener);
    }

    @Override
    public void removeItineraryPointArrivalListener(final ItineraryPointArrivalListener listener)
    {
        arrivalListeners.remove(listener);
    }

    @Override
    public void onItineraryPointArrived(final Wgs84Coordinate coordinate)
    {
        int index = 0;
        ItineraryPointArrivalListener$ItineraryLocationAndIndex it = null;

        synchronized (lock)
        {
            // -1 means no arrival has been handled since creation; later calls resume from
            // arrivalIndex.
            if (arrivalIndex == -1)
            {
                arrivalIndex = 0;
            }
            int viaSize = viaLocations.size();

            // Walks forward from arrivalIndex: the first ACTIVE via is marked arrived and
            // reported. A non-active entry whose coordinate differs is skipped; one with the same
            // coordinate ends the search with nothing reported. index counts entries skipped in
            // this call, so with arrivalIndex 0, vias [A arrived, B active] and a coordinate
            // unlike A's, A is skipped and B is reported with index 1.
            while (arrivalIndex < viaSize)
            {
                ItineraryImpl$ItineraryLocation2 il = viaLocations.get(arrivalIndex);

                if (il.getState() == ItineraryImpl$ItineraryLocationState.ACTIVE)
                {
                    // found active point
                    il.markArrived();
                    it = new ItineraryImpl$SigItineraryAndIndex(il.getLocation(), index);

                    if (Log.debugEnabled)
                    {
                        new StringBuilder("onItineraryPointArrived (plan): ").append(il.getLocation());
                    }
                    break;
                }

                if (il.location.getCoordinate().equals(coordinate) == false)
                {
                    // Skip points with different coordinates
                    arrivalIndex++;
                    index++;
                    continue;
                }
                // active point not found
                break;
            }
        }

        if (it != null)
        {
            List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> itins = new ArrayList<ItineraryPointArrivalListener$ItineraryLocationAndIndex>();

            if (it != null)
            {
                itins.add(it);
            }
            notifyPointsArrived(itins);
        }
    }

    @Override
    public void onItineraryPointsArrived(final List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> arrivedPoints)
    {
        List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> passed;
        synchronized (lock)
        {
            if (!complete())
            {
                return;
            }

            passed = new ArrayList<ItineraryPointArrivalListener$ItineraryLocationAndIndex>();

            // Each reported point marks the first via equal to it ARRIVED, logs it when it is a
            // POI and reports it with its position in the full list; points without a match are
            // dropped. Nothing happens until the itinerary is complete.
            for (final ItineraryPointArrivalListener$ItineraryLocationAndIndex info : arrivedPoints)
            {
                final SigLocation2 location = info.getInteraryLocation();
                int idx = 0;

                for (final ItineraryImpl$ItineraryLocation2 curViaLoc : viaLocations)
                {
                    final SigLocation2 toBeArrived = curViaLoc.getLocation();

                    if (location.equals(toBeArrived))
                    {
                        curViaLoc.markArrived();

                        if (Log.debugEnabled)
                        {
                            new StringBuilder("onItineraryPointsArrived (trip): ").append(toBeArrived);
                        }
                        if (toBeArrived instanceof SigPoi2)
                        {
                            logPoiArrival((SigPoi2) toBeArrived);
                        }

                        passed.add(new ItineraryImpl$SigItineraryAndIndex(location, idx));
                        break;
                    }

                    idx++;
                }
            }
        }
        notifyPointsArrived(passed);
    }

    @Override
    public void update(Itinerary descriptors)
    {
        final List<SigLocation2> oldViaPoints = getUnpassedViaLocations();
        final List<SigLocation2> updateViapoints = descriptors.getUnpassedViaLocations();
        if (!oldViaPoints.isEmpty())
        {
            Map<Long, SigLocation2> updates = new HashMap<Long, SigLocation2>();

            for (final SigLocation2 location : updateViapoints)
            {
                updates.put(location.getHandle(), location);
            }

            for (final SigLocation2 oldLocation : oldViaPoints)
            {
                updates.remove(oldLocation.getHandle());
            }
        }
        // The via list is replaced by copies of the other itinerary's unpassed vias, all ACTIVE,
        // so this itinerary's arrived vias are dropped; the departure and destination stay as they
        // are.
        clearViaLocations();
        synchronized (lock)
        {
            for (SigLocation2 location : updateViapoints)
            {
                ItineraryImpl$ItineraryLocation2 ilocation = new ItineraryImpl$ItineraryLocation2(location);
                viaLocations.add(ilocation);
            }
            // The changed flag is taken over only when this itinerary has a description.
            if (description != null)
            {
                updateUpdatedFlag(descriptors.hasUpdatedItinerary());
            }
        }
    }

    @Override
    public void onItineraryArrival(final SigLocation2 coordinate)
    {
        synchronized (lock)
        {
            if (!complete())
            {
                return;
            }
        // Marks the destination arrived and logs every POI among the vias, arrived or not, plus a
        // POI destination, each with the position manager's timestamp and in the POI log.
        destinationLocation.markArrived();
        final SigLocation2 destination = destinationLocation.getLocation();

        if (Log.debugEnabled)
        {
            new StringBuilder("onItineraryArrival (trip): ").append(destination);
        }
        for (final ItineraryImpl$ItineraryLocation2 ilocation : viaLocations)
        {
            final SigLocation2 loc = ilocation.getLocation();

            if ((loc instanceof SigPoi2))
            {
                SigPoi2 poi2 = (SigPoi2) loc;
                logPoiArrival(poi2);
                locationInfoManager.writePoiLog(poi2);
            }
        }
        if (destination instanceof SigPoi2)
        {
            logPoiArrival((SigPoi2) destination);
                locationInfoManager.writePoiLog((SigPoi2) destination);
        }
        }
        // Track recording is stopped only when onTrackRecording has supplied an id; listeners are
        // notified after the lock is released.
        if(trackId != -1)
        {
            trackManager.stopTrackRecording(trackName, null);
        }
        notifyArrival();
    }

    @Override
    public void setArrived()
    {
        // Marks the destination arrived and notifies listeners without the completeness check and
        // POI logging that onItineraryArrival performs.
        destinationLocation.markArrived();

        if (Log.debugEnabled)
        {
            new StringBuilder("setArrived (plan): ").append(destinationLocation.getLocation());
        }
        notifyArrival();
    }

    private void notifyPointsArrived(final List<ItineraryPointArrivalListener$ItineraryLocationAndIndex> passed)
    {
        // Listeners must not keep the reported locations, since each entry's copy is released once
        // the last listener returns.
        if (!passed.isEmpty())
        {
            // One call for all listeners - One call with all positions that arrived
            for (ItineraryPointArrivalListener listener : arrivalListeners)
            {
                listener.onItineraryPointsArrived(passed);
            }
            // after the call to all listeners we can clear the Location that
            // it's no longer needed
            for (ItineraryPointArrivalListener$ItineraryLocationAndIndex entry : passed)
            {
                entry.clear();
            }
        }
    }

    private void notifyArrival()
    {
        SigLocation2 sigLoc;
        synchronized (lock)
        {
        final SigLocation2 destinationTmpLoc = destinationLocation.getLocation();
        // With no destination location there is nothing to report and no listener is called.
        if(destinationTmpLoc == null)
        {
            if (Log.errorEnabled)
            {
                new StringBuilder("Location object is Null in destination object: ")
                .append(destinationLocation);
            }
            return;
        }
        // Listeners receive a copy made under the lock, released after every listener has
        // returned, so a listener that keeps it must copy it.
        sigLoc = (SigLocation2) destinationTmpLoc.copy();
        }
        if(sigLoc == null)
        {
            return;
        }

        for (final ItineraryPointArrivalListener listener : arrivalListeners)
        {
            listener.onItineraryArrival(sigLoc);
        }
        if (Log.debugEnabled)
        {
            final StringBuilder sb = new StringBuilder();
            sb.append("onArrival: ").append(sigLoc);
        }
        locationInfoManager.releaseLocation(sigLoc);
    }

    private void logPoiArrival(final SigPoi2 poi)
    {
        // The arrival is stamped with the current position manager's timestamp.
        long time = currentPositionManager.getTimeStamp();

        locationInfoManager.logPoiArrive(poi, time);
    }

    @Override
    public void updateCoordinates(final List<RouteInfo$RouteObjectInfo> coordinates)
    {
        synchronized (lock)
        {
            // The last coordinate becomes the destination's map-matched point; earlier ones go in
            // order to ACTIVE vias, skipping arrived and unresolved ones. With vias [A arrived, B,
            // C] and three coordinates, B gets the first, C the second and the destination the
            // third; a single coordinate updates only the destination.
            final SigLocation2 destinationTmpLoc = destinationLocation.getLocation();

            final int nCoords = coordinates.size();
            Wgs84Coordinate coord = coordinates.get(nCoords - 1).getCoordinate();

            destinationTmpLoc.updateMapMatchedCoord(coord);

        if (nCoords > 1)
        {
            {
                int index = 0;
                for (ItineraryImpl$ItineraryLocation2 viaLoc : viaLocations)
                {
                    if ((viaLoc.getState() == ItineraryImpl$ItineraryLocationState.ACTIVE) && (index < nCoords))
                    {
                    {
                        final SigLocation2 sigLoc = viaLoc.getLocation();

                            sigLoc.updateMapMatchedCoord(coordinates.get(index).getCoordinate());
                    }
                    ++index;
                }
            }
        }
    }
    }
    }

    @Override
    public void reset()
    {
        synchronized (lock)
        {
        // Restarts progress: the arrival search returns to the first via, and every via and the
        // destination become ACTIVE again, including entries still POPULATING.
        arrivalIndex = 0;
        for (ItineraryImpl$ItineraryLocation2 il : viaLocations)
        {
            il.markActive();
        }
        destinationLocation.markActive();
    }
    }

    @Override
    public void startTrackRecording(final String trackName, final int recordingFlags)
    {
        // The track id arrives later through onTrackRecording; until then trackId keeps its
        // previous value.
        this.trackName = trackName;
        trackManager.startTrackRecording(recordingFlags, this);
    }

    @Override
    public void onTrackRecording(final int errorCode)
    {
        if (Log.debugEnabled)
        {
            new StringBuilder("onTrackRecording() err[").append(errorCode).append("]");
        }
        // The id is taken from the track manager whatever errorCode says.
        trackId = trackManager.getRecordingTrackId();
    }

    @Override
    public int getTrackId()
    {
        return trackId;
    }

    @Override
    public String getTrackName()
    {
        return trackName;
    }

    @Override
    public void setTrackName(String trackName)
    {
        this.trackName = trackName;
    }
}
