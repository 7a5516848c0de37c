package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.location.SigLocation2$ReleaseListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stores and manages a list of SigLocation2 objects.
 */
public class LocationReference {
    /**
     * One lock guards holders, stackTraces, name and folder. The release listeners and the deleted
     * flag are kept outside it.
     */
    private final Object lock = new Object();
    /**
     * Volatile so that setDeleted on one thread is seen by isDeleted and notifyRelease on other
     * threads without taking the lock.
     */
    private volatile boolean deleted = false;
    private String name = "";
    private String folder = "";
    private final List<LocationReference$SigLocation2Holder> holders = new ArrayList<LocationReference$SigLocation2Holder>();
    /**
     * A copy-on-write set lets notifyRelease iterate without the lock while listeners are added or
     * removed. Registering the same listener twice stores it once.
     */
    private final Set<SigLocation2$ReleaseListener> releaseListeners = new CopyOnWriteArraySet<SigLocation2$ReleaseListener>();
    /**
     * Keyed by holder, so a trace belongs to one exact location instance rather than to any equal
     * location.
     */
    private final Map<LocationReference$SigLocation2Holder, String> stackTraces = new HashMap<LocationReference$SigLocation2Holder, String>();

    /**
     * Add SigLocation2 to the list.
     *
     * @param location Given 'location'.
     */
    public void add(final SigLocation2 location) {
        synchronized (lock) {
            /* Check if not already added. */
            final LocationReference$SigLocation2Holder newHolder = new LocationReference$SigLocation2Holder(location);
            // Holders compare by reference. Adding the same instance twice throws, but a distinct
            // instance that is equal to a stored one is accepted.
            if (this.holders.contains(newHolder)) {
                throw new IllegalArgumentException("Duplicate Location2 in LocationReference!");
            }
            this.holders.add(newHolder);
        }
    }

    /**
     * Get the name of the location.
     *
     * @return Name of the location.
     */
    public String getName() {
        synchronized (lock) {
            return name;
        }
    }

    /**
     * Get the folder name to which location should be stored.
     *
     * @return Folder name to which location should be stored.
     */
    public String getFolder() {
        synchronized (lock) {
            return folder;
        }
    }

    /**
     * Setter for the location name.
     *
     * @param name Given 'name'.
     */
    public void setName(final String name) {
        synchronized (lock) {
            // Null is stored as an empty string, so getName never returns null.
            this.name = (name == null) ? "" : name;
        }
    }


    /**
     * Setter for the location folder name.
     *
     * @param folder Given folder name.
     */
    public void setFolder(final String folder) {
        synchronized (lock) {
            this.folder = (folder == null) ? "" : folder;
        }
    }

    /**
     * Tells that the list is empty.
     *
     * @return Returns true if locations list is empty.
     */
    public boolean isEmpty() {
        synchronized (lock) {
            return holders.isEmpty();
        }
    }

    /**
     * Remove SigLocation2 with body 'location' from the list.
     *
     * @param location Given 'location' object.
     *
     * @return Returns true if the 'location' is actually removed.
     */
    public boolean remove(final SigLocation2 location) {
        synchronized (lock) {
            final LocationReference$SigLocation2Holder holder = new LocationReference$SigLocation2Holder(location);
            // Matches by instance only. Since add rejects duplicates, at most one holder is
            // removed; an unknown location returns false.
            return this.holders.remove(holder);
        }
    }

    /**
     * Add a release listener.
     *
     * @param listener Given 'listener' object.
     */
    public void addLocationReleaseListener(final SigLocation2$ReleaseListener listener) {
        this.releaseListeners.add(listener);
    }

    /**
     * Remove a release listener.
     *
     * @param listener Given 'listener' object.
     *
     * @return True if removing succeeded, false otherwise.
     */
    public boolean removeLocationReleaseListener(final SigLocation2$ReleaseListener listener) {
        return releaseListeners.remove(listener);
    }

    /**
     * Get all Location2 objects from the SigLocation2List.
     *
     * @return List<SigLocation2> with all elements from that list.
     */
    public List<SigLocation2> getLocations() {
        synchronized (lock) {
            // A new list is returned, so callers may modify it without touching holders. The
            // location objects themselves are shared.
            final List<SigLocation2> expandedLocations = new ArrayList<SigLocation2>(
                    holders.size());
            for (final LocationReference$SigLocation2Holder holder : holders) {
                expandedLocations.add(holder.location);
            }
            return expandedLocations;
        }
    }

    /**
     * Mark 'Map Selection' that is deleted.
     */
    public void setDeleted() {
        deleted = true;
        return;
    }

    /**
     * Check if MS is deleted.
     *
     * @return True if MS is deleted, false otherwise.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Notify all listeners from the list about a Location2 which is released.
     *
     * @param location Given 'location'.
     */
    public void notifyRelease(final SigLocation2 location) {
        // Runs without the lock. Deleted is read once per listener, so a concurrent setDeleted may
        // reach only the later listeners.
        for (final SigLocation2$ReleaseListener listener : releaseListeners) {
            listener.onRelease(location, deleted);
        }
    }

    /**
     * Add stack trace of where location was aquired.
     *
     * @param location loaction to store stackTrace string.
     * @param stackTrace the stack trace to store.
     */
    public void addStackTrace(final SigLocation2 location, final String stackTrace) {
        synchronized (lock) {
            // A trace that fails the non-empty check is rejected before anything is stored.
            if (!ComparisonUtil.isNotEmpty(stackTrace)) {
                throw new IllegalArgumentException("Adding empty stack trace!");
            }
            // A second trace for the same instance replaces the first.
            stackTraces.put(new LocationReference$SigLocation2Holder(location), stackTrace);
        }
    }

    /**
     * Remove saved stack trace.
     *
     * @param location loaction to remove stackTrace string.
     */
    public void removeStackTrace(final SigLocation2 location) {
        synchronized (lock) {
            // Removing a trace that was never added, or removing it twice, throws.
            if (stackTraces.remove(new LocationReference$SigLocation2Holder(location)) == null) {
                /* No stack trace exists */
                throw new IllegalStateException("Removing stack trace that doesn't exist");
            }
        }
    }

    @Override
    public String toString() {
        synchronized (lock) {
            // With two locations A and B this gives "LocationReference(ref_cnt=2,A,B)"; with none
            // it gives "LocationReference(ref_cnt=0,)".
            final StringBuilder sb = new StringBuilder("LocationReference(ref_cnt=").append(
                    this.holders.size()).append(",");
            int cnt = 0;
            for (final LocationReference$SigLocation2Holder holder : this.holders) {
                if (cnt > 0) {
                    sb.append(",");
                }
                cnt += 1;
                sb.append(holder.location);
            }
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Walks the stored allocation stack traces when debug logging is enabled.
     */
    public void logAllocationStackTraces() {
        if (Log.debugEnabled) {
            synchronized (lock) {
                new StringBuilder("leaked location: references cnt: ").append(this.holders.size());
                for (final String trace : stackTraces.values()) {
                }
            }
        }
    }
}
