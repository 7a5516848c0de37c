/*
 * Abstract search controller that sets the location modifier options for full-city searches. Each
 * option comes from route guidance state, a pub-sub setting, the type of the active map, or
 * inherited state queries. The constructor only forwards its arguments to the base results-list
 * controller.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapDetails$MapType;
import com.obsatro.navui.taskkit.route.Route;

import java.util.EnumSet;

/* package */abstract class BaseFullCitySearchController extends BaseResultsListSearchController {

	/* package */BaseFullCitySearchController(final MasterController controller, final AppContext context, final SearchController.SearchListItemCallback listItemCallback) {
		super(controller, context, listItemCallback);
	}

	/**
	 * Builds the location modifier options from the active route, the settings and the active map.
	 */
	@Override
	protected final EnumSet<LocationModifiers.LocationModifierOptions> getLocationModifierOptions() {
		// Both flags stay false when there is no route guidance task.
		boolean routeExistAndNotEmpty = false;
		boolean departureSet = false;
		if (getRouteGuidanceTask() != null) {
			final Route activeRoute = getRouteGuidanceTask().getActiveRoute();
			// A route counts as present only when it also has a route summary.
			routeExistAndNotEmpty = (activeRoute != null && activeRoute.getRouteSummary() != null);
			departureSet = getRouteGuidanceTask().hasDeparturePoint();
		}

		// Coordinate search is hidden when the pub-sub flag is true (it defaults to false when
		// unset) or when the controller is in filter mode.
		final boolean hideCoordinateSearch = appContext.getSystemPort().getPubSubManager().getBoolean("com.obsatro.navui.pubsub.hide_gps_coordinates", false) || isFilterMode();

		// The set starts empty, and each call below decides one option.
		EnumSet<LocationModifiers.LocationModifierOptions> mode = EnumSet.noneOf(LocationModifiers.LocationModifierOptions.class);
		addOptionIf(isPredefinedSearch(), LocationModifiers.LocationModifierOptions.IS_PREDEFINED_SEARCH, mode);
		addOptionIf(routeExistAndNotEmpty, LocationModifiers.LocationModifierOptions.HAS_ACTIVE_ROUTE, mode);
		addOptionIf(departureSet, LocationModifiers.LocationModifierOptions.ENABLE_DEPARTURE_POINT, mode);
		addOptionIf(isShowPointOnMap(), LocationModifiers.LocationModifierOptions.SHOW_POINT_ON_MAP, mode);
		addOptionIf(!hideCoordinateSearch, LocationModifiers.LocationModifierOptions.ENABLE_COORDINATE_SEARCH, mode);
		MapDetails activeMapDetails = getMapSelectionTask().getActiveMap();
		// SHOW_MAP_AREA depends only on the active map existing and having the NDS map type; a
		// null active map counts as false.
		addOptionIf((activeMapDetails == null || activeMapDetails.getMapType() != MapDetails$MapType.NDS) ? false : true, LocationModifiers.LocationModifierOptions.SHOW_MAP_AREA, mode);
		addOptionIf(hasMultipleAreas(), LocationModifiers.LocationModifierOptions.SHOW_MAP_AREA_CHANGE_BUTTON, mode);
		return mode;
	}
}
