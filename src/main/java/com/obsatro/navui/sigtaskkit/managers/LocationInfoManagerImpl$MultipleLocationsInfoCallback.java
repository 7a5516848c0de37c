/*
 * Receives the result of a lookup across several folders, as a map from folder name to that
 * folder's locations.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;
import java.util.Map;

interface LocationInfoManagerImpl$MultipleLocationsInfoCallback {
	void onLocations(Map<String, List<SigLocation2>> map);
}
