/*
 * Narrows a location lookup to the single location nearest a centre point within a radius, and
 * passes that location to the caller's callback.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

class LocationInfoManagerImpl$2 implements LocationInfoManager$LocationInfoCallback {
	final int radius;
	final LocationInfoManagerImpl manager;
	final Wgs84Coordinate center;
	final LocationInfoManager$LocationInfoManagerCallback callback;

	LocationInfoManagerImpl$2(LocationInfoManagerImpl locationinfomanagerimpl, int i, Wgs84Coordinate wgs84coordinate, LocationInfoManager$LocationInfoManagerCallback locationinfomanagercallback) {
		this.manager = locationinfomanagerimpl;
		this.radius = i;
		this.center = wgs84coordinate;
		this.callback = locationinfomanagercallback;
	}

	@Override
	public void onLocation(int id, List<SigLocation2> locations) {
		List<SigLocation2> closeLocations = new ArrayList();
        // The best distance starts at the radius, so farther locations are skipped, and each match
        // narrows it further. With radius 100 and distances 80, 120 and 50, the loop keeps 80 and
        // then 50.
        float distance = this.radius;
		SigLocation2 closestLocation = null;
		for (SigLocation2 location : locations) {
			float locationDistance = DistanceUtils.computeDistance(this.center, location.getCoordinate());
			// Because of <=, a later location at the same distance replaces the current best.
			if (locationDistance <= distance) {
                distance = locationDistance;
				if (closestLocation != null) {
					closestLocation.release();
				}
				// The previous copy is released before the new one is kept, so at most one copy is
				// held at a time.
				closestLocation = (SigLocation2) location.copy();
			}
		}
		if (closestLocation != null) {
			closeLocations.add(closestLocation);
		}
        // The callback gets an empty list when nothing lies within the radius. The kept copy is
        // released as soon as the callback returns.
        this.callback.onLocation(closeLocations);
        for (Location2 location2 : closeLocations) {
            location2.release();
        }
	}
}
