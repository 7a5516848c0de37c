/*
 * Draws start and end markers for a track route and manages the track route's map styling while
 * route guidance runs. The constructor subscribes to guidance progress and active-route events. An
 * active-route change clears the markers and restores the default destination icon. For a track
 * route or a multi-mode route it then places fresh markers and hides that icon again. The first
 * progress update with a positive distance may remove the start marker. release unsubscribes both
 * listeners and frees the track task and layer.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.rendererkit.MapVisualControl;
import com.obsatro.navui.rendererkit.MapVisualControl.MapVisualState.Detail;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.maprenderer.MapColorSchemeHandler$RouteColorType;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteModeSegment;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.TrackTask;
import com.obsatro.navui.util.Log;

import java.util.List;

class TrackHandler {

    final RouteGuidanceTask routeGuidanceTask;
    private final TrackTask trackTask;

    final SigDefaultMap defaultMap;
    final CustomMapMarker destinationMarker;
    final CustomMapMarker startPointMarker;
    /**
     * Null when the renderer draws track markers itself. The two markers are null exactly when
     * this is, so each marker use is guarded by a check on this layer.
     */
    final MapLayer trackMapLayer;
    /**
     * Reset on each active-route change, so the start marker is removed at most once per route, on
     * the first update with a positive distance.
     */
    boolean initialProgressReceived;

    private final RouteGuidanceTask$RouteProgressListener routeProgressListener = new RouteGuidanceTask$RouteProgressListener() {

        @Override
        public void onRouteProgress(final Route activeRoute, final int segmentNumber,
            final int segmentCount, final RouteGuidanceTask$RouteProgressListener$ETA destination, final int distance, final int time,
            final List<RouteGuidanceTask$RouteProgressListener$ETA> waypoints) {
            // remove start marker at first time progress
            if (!initialProgressReceived && distance > 0) {
                // Only a positive distance counts as first progress, so a zero-distance update
                // leaves the flag unset and the next update is checked again.
                final boolean isTrackRoute = activeRoute.isTrackRoute();
                final int numRouteModes = routeGuidanceTask.getRouteModes().size();
                final boolean showTrackRouteAsPrimary = numRouteModes > 1;
                // The start marker is removed for a track route, or when there is at most one
                // route mode. With two modes and a non-track active route, the secondary track's
                // start marker stays on the map.
                if (isTrackRoute || !showTrackRouteAsPrimary) {
                    removeStartMarker();
                }
                initialProgressReceived = true;
            }
        }

    };

    private final ActiveRouteListener activeRouteListener = new ActiveRouteListener() {

        @Override
        public void onActiveRoute(final Route activeRoute) {

            if (Log.entryEnabled) {
                new StringBuilder("onActiveRoute(), activeRoute: ").append(activeRoute);
            }
            // Clearing the flag lets the next positive-distance progress remove the new route's
            // start marker.
            initialProgressReceived = false;

            removeStartMarker();
            if (trackMapLayer != null) {
                // destinationMarker is non-null whenever the layer is, so only its membership
                // needs checking before removal.
                if (destinationMarker.isInMapLayer()) {
                    trackMapLayer.remove(destinationMarker);
                }
            }
            // The default destination icon is shown again. configureTrackVisualState hides it only
            // when it finds a route plan.
            defaultMap.updateAllVisualStates2(Detail.DESTINATION_ICON, true);

            // A null route leaves the markers cleared and the default icon visible.
            if (activeRoute != null) {
                configureTrackVisualState(activeRoute);
            }
        }
    };

    TrackHandler(final AppContext appContext, final RouteGuidanceTask routeGuidanceTask) {
        defaultMap = (SigDefaultMap) appContext.getDefaultMap();
        this.routeGuidanceTask = routeGuidanceTask;
        routeGuidanceTask.addRouteProgressListener(routeProgressListener);
        routeGuidanceTask.addActiveRouteListener(activeRouteListener);
        this.trackTask = appContext.getTaskKit().newTask(TrackTask.class);
        // The flag is inverted: this handler creates its own layer and markers only when the
        // renderer does not already show track markers.
        final boolean showTrackIcons = !defaultMap.getMapRenderer().getBehaviorInfo().trackMapMarkersShown();
        if (showTrackIcons) {
            MapVisualControl mapVisualControl = defaultMap.getMapRenderer().getMapVisualControl();
            trackMapLayer = mapVisualControl.newMapLayer("TRACK", false);
            startPointMarker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.SELECTED_TRACKSTARTPOINT);
            destinationMarker = mapVisualControl.newCustomMapMarker(CustomMapMarker$Icon.SELECTED_TRACKSDESTINATIONPOINT);
        }
        else {
            trackMapLayer = null;
            startPointMarker = null;
            destinationMarker = null;
        }
    }

    void release() {
        routeGuidanceTask.removeRouteProgressListener(routeProgressListener);
        routeGuidanceTask.removeActiveRouteListener(activeRouteListener);
        if (trackTask != null) {
            trackTask.release();
        }

        if (trackMapLayer != null) {
            trackMapLayer.finish();
        }
    }

    /**
     * The handler's marker layer and the route held by the track task are toggled together. Either
     * part is skipped when it is absent.
     */
    void setTrackVisibility(final boolean visible) {
        if (trackMapLayer != null) {
            if (visible) {
                trackMapLayer.show();
            }
            else {
                trackMapLayer.hide();
            }
        }
        final Route route = trackTask.getTrackRoute();
        if (route != null) {
            defaultMap.setRouteVisibility(route, visible);
        }
    }

    void removeStartMarker() {
        // The layer check also covers startPointMarker, which is null whenever the layer is.
        if (trackMapLayer != null && startPointMarker.isInMapLayer()) {
            trackMapLayer.remove(startPointMarker);
        }
    }

    private void configureTrackVisualState(final Route activeRoute) {

        if (Log.entryEnabled) {
            new StringBuilder("configureTrackVisualState(), activeRoute: ").append(activeRoute);
        }

        // The caller already filters out null routes. This throw makes a violated precondition
        // fail with a clear message instead of a later null dereference.
        if (activeRoute == null) {
            throw new NullPointerException("null Route");
        }

        final List<RouteModeSegment> routeModes = routeGuidanceTask.getRouteModes();

        final int numRouteModes = routeModes.size();
        // More than one route mode means the track is shown alongside the active route, and its
        // route id sits in the second mode segment.
        final boolean showTrackRouteAsPrimary = numRouteModes > 1;
        final boolean isTrackRoute = activeRoute.isTrackRoute();

        if (isTrackRoute || showTrackRouteAsPrimary) {

            RoutePlan routePlan = null;
            if (showTrackRouteAsPrimary) {
                // The second route mode segment holds the routeId of the track.
                final Route track = routeGuidanceTask.getRouteById(routeModes.get(1).getRouteId());

                // A multi-mode route whose second segment does not resolve to a route is treated
                // as an inconsistent state and fails fast.
                if (track == null) {
                    throw new IllegalStateException("Null track route. PlanType["
                        + activeRoute.getPlanType() + "] isTrackRoute()[" + isTrackRoute + "]");
                }
                routePlan = track.getRoutePlanCopy();

                defaultMap.setRouteColors(track, MapColorSchemeHandler$RouteColorType.TRACK);
                final boolean isActiveRouteVisible =
                    defaultMap.getMapRenderer().getMapVisualControl().getVisualState()
                        .getDetailVisibility(Detail.ACTIVE_ROUTE);
                // The track is made visible only if the active-route detail is currently visible,
                // so it follows that setting instead of forcing itself on.
                if (isActiveRouteVisible) {
                    defaultMap.setRouteVisibility(track, true);
                }
            }
            else {
                routePlan = activeRoute.getRoutePlanCopy();
            }

            if (routePlan != null) {
                if (trackMapLayer != null) {
                    final Location2 startPoint = routePlan.getStartLocation();
                    final Location2 destinationPoint = routePlan.getEndLocation();
                    startPointMarker.setLocation(startPoint);
                    destinationMarker.setLocation(destinationPoint);
                    trackMapLayer.add(startPoint.getCoordinate(), startPointMarker, false);
                    trackMapLayer.add(destinationPoint.getCoordinate(), destinationMarker, false);
                }

                // The plan is released only after its start and end locations have been read and
                // placed.
                routePlan.release();

                // The default destination icon is hidden whenever a plan was found, even when the
                // layer is null and this handler placed no markers.
                defaultMap.updateAllVisualStates2(Detail.DESTINATION_ICON, false);
            }
        }
    }

}
