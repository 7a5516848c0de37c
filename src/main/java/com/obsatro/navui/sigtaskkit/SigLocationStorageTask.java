/*
 * Implements LocationStorageTask on top of LocationInfoManager. Each operation sends an
 * asynchronous request with a callback that copies the results it keeps and hands them to the
 * caller's listener through a posted notification object. Notifications go either through the
 * system adaptation's postRunnable or through postRunnable2 with releaseLock. The shared released
 * flag is checked before posting and is also passed into each notification. release sets the flag
 * and initialize clears it, so late callbacks after a release drop their results instead of
 * reaching listeners.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationAddedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoManagerCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationPopulatedCallback;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationUpdatedCallback;
import com.obsatro.navui.sigtaskkit.reflection.handlers.LocationInfoQueryCreator$LocationFolders;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationPopulatedListener;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationRenameListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/** Location storage task backed by the {@link LocationInfoManager}. */
public class SigLocationStorageTask extends SigTask implements LocationStorageTask {
    final SigTaskContext context;
    final LocationInfoManager locationInfoManager;

    final AtomicBoolean released = new AtomicBoolean();
    /**
     * The released flag doubles as the lock object handed to postRunnable2, so the flag and the
     * lock are the same instance.
     */
    final Object releaseLock = released;

    /** {@inheritDoc} */
    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.LocationStorageTask";
    }

    /**
     * Construct SigLocationStorageTask.
     *
     * @param taskContext The task context.
     */
    public SigLocationStorageTask(SigTaskContext taskContext) {
        super(taskContext);
        context = taskContext;
        // The manager is looked up once, and every request below goes through this reference.
        locationInfoManager = context.getManager(LocationInfoManager.class);
    }

    @Override
    public void release() {
        super.release();
        // Set after the superclass release, so callbacks that arrive afterwards see released and
        // skip posting.
        released.set(true);
    }

    @Override
    void initialize() {
        // Clears the flag so a reinitialised task delivers notifications again.
        released.set(false);
    }

    @Override
    public void addLocation(Location2 location, final String folder, String name, List<String> tags, final LocationStorageTask$LocationListener listener) {
        // Only location and name are checked. Folder and tags are passed through unchecked, and
        // the listener may be null, in which case nothing is posted.
        if (location == null) {
            throw new IllegalArgumentException("location");
        } else if (name == null) {
            throw new IllegalArgumentException("name");
        }

        // copy kept until the add has completed
        final Location2 locationCopy = location.copy();

        final LocationInfoManager$LocationAddedCallback callback = new LocationInfoManager$LocationAddedCallback() {
            @Override
            public void onLocationAdded(int rid, Long handle) {
                // A null handle means the add failed, and in that case no stored location exists
                // to release.
                boolean success = (handle != null);
                if (success) {
                    // This checks the folder argument, not the location's own folder. On this path
                    // the stored entry is fetched back by handle so the listener receives it.
                    if ("/Marked/".equals(folder)) {
                        // fetch the stored marked location so the listener receives it
                        LocationInfoManager$LocationInfoCallback callback = new LocationInfoManager$LocationInfoCallback() {
                            // Shadows the outer success, since this path runs only after a
                            // successful add.
                            private final boolean success = true;

                            @Override
                            public void onLocation(int rid, List<SigLocation2> locations) {
                                if (!locations.isEmpty()) {
                                    if (listener != null && !released.get()) {
                                        // Only the first fetched entry is reported. It is copied
                                        // so the notification owns a copy independent of the
                                        // manager's list.
                                        final SigLocation2 location = (SigLocation2)locations.get(0).copy();
                                        postRunnable2(new SigLocationStorageTask$LocationAddedNotification(success, location, listener, released), releaseLock);
                                    }
                                } else {
                                    // empty result, report a failure without location
                                    if (listener != null && !released.get()) {
                                        postRunnable2(new SigLocationStorageTask$LocationAddedNotification(false, null, listener, released), releaseLock);
                                    }
                                }
                            }
                        };

                        // On this branch the handle is not released here, unlike the other
                        // folders.
                        locationInfoManager.getLocationByFolder(handle, folder, callback, 0);
                    } else {
                        // For the home folder, existing home references are cleared using the
                        // caller's location copy, which is still held at this point.
                        if ("/Home/".equals(folder)) {
                            // clear the existing home folder references
                            locationInfoManager.clearHomeFolderReferences(locationCopy);
                        }
                        // immediately release the added location
                        locationInfoManager.releaseLocation(handle, false);

                        if (listener != null && !released.get()) {
                            // Success is always true here, but no location is passed, because the
                            // stored entry was just released.
                            postRunnable2(new SigLocationStorageTask$LocationAddedNotification(success, null, listener, released), releaseLock);
                        }
                    }
                } else {
                    // failure
                    if (listener != null && !released.get()) {
                        postRunnable2(new SigLocationStorageTask$LocationAddedNotification(success, null, listener, released), releaseLock);
                    }
                }
                // release the copy of the location
                locationCopy.release();
            }
        };

        // The location must be a SigLocation2, or the cast throws. The marked argument is true for
        // every folder here.
        locationInfoManager.addLocation((SigLocation2) location, folder, name, tags, true, callback, 1);
    }

    @Override
    public void getLocations(final LocationStorageTask$LocationListener listener) {
        // Results from all folders collect in one list, and the queue drives one folder query at a
        // time.
        final List<Location2> results = new ArrayList<Location2>();
        final Queue<SigLocationStorageTask$GetLocationHelper> getLocationsQueue = new LinkedList<SigLocationStorageTask$GetLocationHelper>();
        final LocationInfoManager$LocationInfoCallback locationsCallback = new LocationInfoManager$LocationInfoCallback() {

            @Override
            public void onLocation(int rid, List<SigLocation2> locations) {
                for (SigLocation2 location : locations) {
                    // keep copies of the retrieved locations
                    results.add(location.copy());
                }
                // query the next folder, or notify once all folders are done
                SigLocationStorageTask$GetLocationHelper getNext = getLocationsQueue.poll();
                // Each callback starts the next folder's query, so the queries run one after
                // another. Example: with four folder values, one of them POIS, three queries are
                // chained and a single notification is posted after the third returns.
                if (getNext != null) {
                    getNext.query(locationInfoManager);
                } else {
                    // This callback does not check released before copying or posting. The
                    // notification is given the flag instead.
                    context.getSystemAdaptation().postRunnable(new SigLocationStorageTask$LocationNotification(results, listener, released));
                }
            }
        };

        final EnumSet<LocationInfoQueryCreator$LocationFolders> allFolders = EnumSet.allOf(LocationInfoQueryCreator$LocationFolders.class);
        for (LocationInfoQueryCreator$LocationFolders folder : allFolders) {
            // POIS is left out, so the folders collected here are every enum value except POIS.
            if (!folder.equals(LocationInfoQueryCreator$LocationFolders.POIS)) {
                String folderName = folder.getFolder();
                getLocationsQueue.add(new SigLocationStorageTask$GetLocationHelper(folderName, locationsCallback));
            }
        }
        // Kicks off the chain with the first queued folder, and the callbacks poll the rest.
        getLocationsQueue.poll().query(locationInfoManager);
    }

    @Override
    public void getLocationsByFolder(String folder, final LocationStorageTask$LocationListener listener) {

        boolean found = false;
        EnumSet<LocationInfoQueryCreator$LocationFolders> locationFolders = EnumSet.allOf(LocationInfoQueryCreator$LocationFolders.class);
        for (LocationInfoQueryCreator$LocationFolders locationFolder : locationFolders) {
            // The folder must be non-null and must exactly match one enum folder string, because
            // compareTo is case-sensitive.
            if (folder.compareTo(locationFolder.getFolder()) == 0) {
                found = true;
                break;
            }
        }

        if (!found) {
            if (!released.get()) {
                // An unknown folder gets an empty list through the released-lock post, and no
                // manager query is made.
                postRunnable2(new SigLocationStorageTask$LocationNotification(Collections.<Location2> emptyList(), listener, released), releaseLock);
            }
            return;
        }

        final List<Location2> results = new ArrayList<Location2>();
        final LocationInfoManager$LocationInfoCallback locationsCallback = new LocationInfoManager$LocationInfoCallback() {

            @Override
            public void onLocation(int rid, List<SigLocation2> locations) {
                // Once released, the fetched entries are neither copied nor posted.
                if (!released.get()) {
                    for (SigLocation2 location : locations) {
                        results.add(location.copy());
                    }

                    context.getSystemAdaptation().postRunnable(new SigLocationStorageTask$LocationNotification(results, listener, released));
                }
            }
        };

        new SigLocationStorageTask$GetLocationHelper(folder, locationsCallback).query(locationInfoManager);
    }

    @Override
    public void populateLocation(Location2 location, final LocationStorageTask$LocationPopulatedListener listener) {
        LocationInfoManager$LocationPopulatedCallback callback = new LocationInfoManager$LocationPopulatedCallback() {

            @Override
            public void onPopulatedLocation(int rid, SigLocation2 location) {
                // Ownership of the populated location passes to the notification when posted.
                // Otherwise it is released here so it is not left unreleased.
                if (!released.get()) {
                    context.getSystemAdaptation().postRunnable(new SigLocationStorageTask$LocationPopulatedNotification(location, listener, released));
                } else {
                    // task released, nobody takes the populated location
                    location.release();
                }
            }
        };

        // The manager works on a copy, so the caller's location is not modified or consumed.
        locationInfoManager.populateLocation((SigLocation2) location.copy(), callback, 0);
    }

    @Override
    public void removeLocations() {
        // Fetches every non-POI location through getLocations and hands the list to a
        // LocationReleaser listener.
        getLocations(new SigLocationStorageTask$LocationReleaser());
    }

    @Override
    public void renameLocation(Location2 location, String name, final LocationStorageTask$LocationRenameListener listener) {
        // Unlike addLocation, a listener is required here because the result is always posted.
        if (location == null) {
            throw new IllegalArgumentException("location");
        } else if (name == null) {
            throw new IllegalArgumentException("name");
        } else if (listener == null) {
            throw new IllegalArgumentException("listener");
        }

        // used to look up the renamed location afterwards
        final String uuid = ((SigLocation2) location).getUUID();
        final String folder = location.getFolder();

        LocationInfoManager$LocationUpdatedCallback callback = new LocationInfoManager$LocationUpdatedCallback() {
            @Override
            public void onLocationUpdated(int rid, boolean success) {
                if (success) {
                    LocationInfoManager$LocationInfoManagerCallback callback = new LocationInfoManager$LocationInfoManagerCallback() {

                        @Override
                        public void onLocation(List<SigLocation2> locations) {
                            if (!locations.isEmpty()) {
                                // The first match is copied for the notification. An empty lookup
                                // is reported as a failed rename even though the update succeeded.
                                final SigLocation2 location = (SigLocation2)locations.get(0).copy();
                                postRunnable2(new SigLocationStorageTask$LocationRenamedNotification(true, location, listener, released), releaseLock);
                            } else {
                                postRunnable2(new SigLocationStorageTask$LocationRenamedNotification(false, null, listener, released), releaseLock);
                            }
                        }
                    };
                    locationInfoManager.getLocationByUUID(uuid, folder, callback);
                } else {
                    postRunnable2(new SigLocationStorageTask$LocationRenamedNotification(false, null, listener, released), releaseLock);
                }
            }
        };

        locationInfoManager.renameLocation((SigLocation2) location, name, callback, 1);
    }

    @Override
    public void getLocationByCoordinate(Wgs84Coordinate coord, final LocationStorageTask$LocationListener listener) {
        // The lookup object receives the results and is given the released flag, which it can
        // check before notifying the listener.
        locationInfoManager.getLocationByCoordinate(coord, new SigLocationStorageTask$LocationByCoordinateLookup(context, listener, released));
    }

    @Override
    public void addRecentDestinations(RoutePlan route, final LocationStorageTask$LocationListener listener) {
        // The list is shared with the notifier below, and the synchronized wrapper makes each list
        // call hold the list's lock.
        final List<SigLocationStorageTask$AddDestinationHelper> adds = Collections.synchronizedList(new LinkedList<SigLocationStorageTask$AddDestinationHelper>());
        final LocationInfoManager$LocationAddedCallback waitAddCallback = new SigLocationStorageTask$LocationAddedNotifier(this, listener, adds);

        for (Location2 loc : route.getViaLocations()) {
            // add each via-point
            if (loc != null) {
                // Via points without a one-line display name are skipped, and they get no add
                // helper.
                String name = AddressFormattingUtil.formatOneLineDisplayName(loc);
                if (name != null) {
                    // delegate the addition of the location to its helper's implementation.
                    adds.add(new SigLocationStorageTask$AddDestinationHelper(this, loc, name, "/Recent/", waitAddCallback));
                } else if (Log.errorEnabled) {

                }
            }
        }

        // add the destination
        Location2 loc = route.getEndLocation();
        // The end location is added after the via points. Example: two named vias and a named end
        // give three helpers in route order.
        if (loc != null) {
            String name = AddressFormattingUtil.formatOneLineDisplayName(loc);
            if (name != null) {
                // delegate the addition of the location to its helper's implementation.
                adds.add(new SigLocationStorageTask$AddDestinationHelper(this, loc, name, "/Recent/", waitAddCallback));
            }
        }

        // Only the first helper runs here, and the remaining helpers stay in the list shared with
        // the LocationAddedNotifier. With no usable locations, nothing is sent and the listener is
        // not called here.
        if (!adds.isEmpty()) {
            SigLocationStorageTask$AddDestinationHelper addNext = adds.remove(0);
            addNext.execute();
        }
    }

    @Override
    public void getCurrentLocation(final LocationStorageTask$LocationListener listener) {
        // The lookup copies the returned locations, posts itself, and releases its copies after
        // the listener has run.
        SigLocationStorageTask$CurrentLocationLookup locationLookup = new SigLocationStorageTask$CurrentLocationLookup(context, listener, released);
        locationInfoManager.getCurrentLocation(locationLookup);
    }

    @Override
    public void addMarkedLocation(final Location2 location, final Wgs84Coordinate rawCoordinate, LocationStorageFolders$MarkReason reason, final LocationStorageTask$LocationListener listener) {
        // The raw coordinate is required here, while the listener may be null.
        if (location == null) {
            throw new IllegalArgumentException("location");
        } else if (rawCoordinate == null) {
            throw new IllegalArgumentException("rawCoordinates");
        }

        // copy kept until the add has completed
        final Location2 locationCopy = location.copy();

        final LocationInfoManager$LocationAddedCallback callback = new LocationInfoManager$LocationAddedCallback() {

            @Override
            public void onLocationAdded(int rid, Long handle) {
                boolean success = (handle != null);
                if (listener != null && !released.get()) {
                    // The listener is posted before the handle is released, and it never receives
                    // the stored location, only success or failure.
                    postRunnable2(new SigLocationStorageTask$LocationAddedNotification(success, null, listener, released), releaseLock);
                }

                if (success) { // release the added location
                    // Every stored marked entry is released straight away, so this method keeps no
                    // handle.
                    locationInfoManager.releaseLocation(handle, false);
                }
                // release the copy of the location
                locationCopy.release();
            }
        };

        // The location must be a SigLocation2, or the cast throws.
        locationInfoManager.addMarkedLocation((SigLocation2) location, rawCoordinate, reason, callback, 1);
    }

    @Override
    public void getFavouritesWithDetailedData(final LocationStorageTask$LocationListener listener) {
        final List<Location2> results = new ArrayList<Location2>();
        LocationInfoManager$LocationInfoCallback callback = new LocationInfoManager$LocationInfoCallback() {
            @Override
            public void onLocation(int rid, List<SigLocation2> locations) {
                // Once released, the favourites are dropped without copying, and no notification
                // is posted.
                if (!released.get()) {
                    for (SigLocation2 location : locations) {
                        results.add(location.copy());
                    }

                    context.getSystemAdaptation().postRunnable(new SigLocationStorageTask$LocationNotification(results, listener, released));
                }
            }
        };

        new SigLocationStorageTask$GetFavouritesWithDetailsHelper(callback).query(locationInfoManager);
    }
}
