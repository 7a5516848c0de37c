package com.obsatro.navui.sigtaskkit.location;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for location operations.
 */
public final class LocationUtils {

    /**
     * Return a copy of a collection of locations.
     * 
     * @param originalLocations
     *            the original collection of locations.
     * @return a list of copied locations.
     */
    public static List<Location2> copyLocationList(final Collection<? extends Location2> originalLocations) {
        // Each element is copied through Location2.copy() and the originals are left untouched. A
        // null collection throws NullPointerException at size().
        final List<Location2> copiedLocations = new ArrayList<Location2>(originalLocations.size());
        for (final Location2 location : originalLocations) {
            copiedLocations.add(location.copy());
        }
        return copiedLocations;
    }

    /**
     * Release a collection of locations.
     * 
     * @param locations
     *            the collection of locations to release.
     */
    public static void releaseLocations(final Collection<? extends Location2> locations) {
        // Releases every element but leaves the collection itself unchanged.
        for (final Location2 location : locations) {
            location.release();
        }
    }

    /**
     * Returns copies of the locations that have the given name and carry one of the given labels. When no labels are
     * given, copies of all locations with the given name are returned.
     * 
     * @param locations
     *            the locations to look for duplicates in.
     * @param name
     *            the name a duplicate must have.
     * @param labels
     *            a collection of labels within which the duplicate must have one of to be considered a duplicate.
     * @return a list of locations containing location with duplicate name.
     */
    public static List<SigLocation2> getDuplicateLocations(final Collection<SigLocation2> locations, final String name, final List<String> labels) {
        // A location must match the name exactly; name must be non-null. When labels is given, a
        // location with no labels never matches.
        final List<SigLocation2> matchingLabelAndNameLocations = new ArrayList<SigLocation2>();
        for (final SigLocation2 location : locations) {
            if (name.equals(location.getName())) {
                if (!ComparisonUtil.collectionIsEmpty(labels)) {
                    List<String> currLabels = location.getLabels();
                    if (!ComparisonUtil.collectionIsEmpty(currLabels)) {
                        for (String label : labels) {
                            // Stops one location from being added once for each matching label.
                            // contains() uses SigLocation2.equals, which compares handles only.
                            if (currLabels.contains(label) && !matchingLabelAndNameLocations.contains(location)) {
                                matchingLabelAndNameLocations.add((SigLocation2) location.copy());
                                break;
                            }
                        }
                    }
                } else {
                    matchingLabelAndNameLocations.add((SigLocation2) location.copy());
                }
            }
        }
        return matchingLabelAndNameLocations;
    }

    /**
     * Deletes a collection of locations.
     * 
     * @param locations
     *            the collection of locations to delete.
     */
    public static void deleteLocations(final Collection<Location2> locations) {
        for (final Location2 location : locations) {
            location.delete();
        }
    }

    /**
     * Removes and deletes all but the first location of a collection.
     * 
     * @param locations
     *            the locations to remove duplicates from.
     * @param errorCode
     *            the error code (not used).
     */
    public static void deleteDuplicatesForLocation(final Collection<? extends Location2> locations, final String errorCode) {
        // Keeps the first element in iteration order and removes and deletes the rest. If the
        // collection cannot remove elements, the first remove() throws, the exception is
        // swallowed, and nothing is deleted.
        try {
            Iterator<? extends Location2> it = locations.iterator();
            boolean firstEntry = true;
            while (it.hasNext()) {
                Location2 location = it.next();
                if (firstEntry) {
                    firstEntry = false;
                } else {
                    // Removal comes before delete(), so a failed removal never leaves a deleted
                    // location still in the collection.
                    it.remove();
                    location.delete();
                }

            }
        } catch (IllegalStateException exception) {
            // Intentionally empty.
        } catch (UnsupportedOperationException exception) {
            // Intentionally empty.
        }
    }
}
