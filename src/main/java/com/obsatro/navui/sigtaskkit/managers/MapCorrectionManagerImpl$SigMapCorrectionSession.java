/*
 * Holds the correction locations created during one map correction session. The manager adds a
 * location for every availability request and looks locations up again for later select and apply
 * calls. release frees each location and empties the list.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;

import java.util.ArrayList;
import java.util.List;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;

final class MapCorrectionManagerImpl$SigMapCorrectionSession implements MapCorrectionManager$MapCorrectionSession {

    private final List<MapCorrectionManagerImpl$CorrectionLocation> correctionLocations;

    final MapCorrectionManagerImpl manager;

    MapCorrectionManagerImpl$SigMapCorrectionSession(final MapCorrectionManagerImpl manager) {
        this.manager = manager;
        this.correctionLocations = new ArrayList<MapCorrectionManagerImpl$CorrectionLocation>();
    }

    public final MapCorrectionManagerImpl$CorrectionLocation addCorrectionLocation(final Location2 location,
            final MapCorrectionTask.MapCorrectionAvailabilityListener availabilityListener) {
        // The vehicle type is read from the active profile when the location is added, not when
        // later corrections run.
        final VehicleProfileTask$VehicleProfile$VehicleType vehicleType = manager.vehicleProfileManager.getActiveVehicleProfile().getVehicleType();
        final MapCorrectionManagerImpl$CorrectionLocation correctionLocation = new MapCorrectionManagerImpl$CorrectionLocation(location,
                vehicleType, availabilityListener);
        // Every call adds a new entry, even for a location already present.
        correctionLocations.add(correctionLocation);
        return correctionLocation;
    }

    public final void release() {
        for (final MapCorrectionManagerImpl$CorrectionLocation correctionLocation : correctionLocations) {
            // Frees each location's copied Location2 before the list is cleared.
            correctionLocation.release();
        }
        correctionLocations.clear();
    }

    public final MapCorrectionManagerImpl$CorrectionLocation getCorrectionLocation(final Location2 location) {

        MapCorrectionManagerImpl$CorrectionLocation searchResult = null;

        // The last matching entry wins
        for (final MapCorrectionManagerImpl$CorrectionLocation correctionLocation : correctionLocations) {
            // Matching uses equals on the stored copy, so a caller's separate but equal Location2
            // still finds it.
            searchResult = correctionLocation.getLocation().equals(location) ? correctionLocation : searchResult;
        }
        return searchResult;
    }
}
