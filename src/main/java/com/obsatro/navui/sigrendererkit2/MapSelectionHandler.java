/*
 * Collects the elements the map viewer reports for one selection query, turns them into map items
 * and passes those items to the registered selection listeners. Each OnMapViewer2ElementSelected
 * call copies one native element into a SelectedElement and adds it to pendingElements. The call
 * that marks the batch as complete hands the list to a runnable posted through the system
 * adaptation, which builds the items on the client thread. That runnable then posts one more
 * runnable per listener to deliver them. selectedRoute and the routePlans cache are shared by the
 * route cases in one batch and are reset only after a batch that produced at least one item.
 */
package com.obsatro.navui.sigrendererkit2;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.IMapViewer2SelectionCallback;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectableElementType;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SelectedElement;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.navui.rendererkit.MapInputControl.MapItemSelectionListener;
import com.obsatro.navui.rendererkit.visual.RouteMapMarker$Type;
import com.obsatro.navui.sigrendererkit2.visual.SigCommunityPoiMapMarker;
import com.obsatro.navui.sigrendererkit2.visual.SigCurrentPositionMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigFavoriteMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigGenericLocationMapItem2;
import com.obsatro.navui.sigrendererkit2.visual.SigHomeMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigMarkedLocationMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigRouteMapItem2;
import com.obsatro.navui.sigrendererkit2.visual.SigSafetyLocationMapMarker2;
import com.obsatro.navui.sigrendererkit2.visual.SigTrafficMapItem2;
import com.obsatro.navui.sigrendererkit2.visual.SigWorkMapMarker2;
import com.obsatro.navui.sigrendererutilkit.MapSelectionHandlerUtils;
import com.obsatro.navui.sigrendererutilkit.utils.RendererUtils;
import com.obsatro.navui.sigrendererutilkit.visual.BaseCustomMapMarker;
import com.obsatro.navui.sigrendererutilkit.visual.SigRouteMapMarker;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles map selection.
 */
public class MapSelectionHandler extends IMapViewer2SelectionCallback {

    // CHECKSTYLE:OFF JavadocVariable FIELD_VISIBILITY_REVIEWED - class is friends with SigMapInputControl2
    /** List of listeners to notify. */
    final List<MapItemSelectionListener> selectionListeners;

    /** Custom map markers keyed by handle. */
    final Map<Long, BaseCustomMapMarker> customMarkers;

    /** Cache of RoutePlans keyed by the Route handle. */
    final Map<Long, RoutePlan> routePlans = new HashMap<Long, RoutePlan>(); 

    /** The current SigRendererContext. */
    final SigRendererContext2 rendererContext;

    /** The route of the map element last selected. */
    Route selectedRoute;

    /** 
     * List of selected map elements. An item is added to this list in OnMapViewer2ElementSelected(). When the
     * call contains the last selection of a batch, the list is handed to a posted runnable that creates the
     * MapItems, and this field is reset.
     */
    private List<SelectedElement> pendingElements;

    /**
     * Constructor.
     * 
     * @param rendererContext The current SigRendererContext.
     * @param selectionListeners List of listeners to notify.
     * @param customMarkers Custom map markers keyed by handle.
     */
    public MapSelectionHandler(
            SigRendererContext2 rendererContext,
            List<MapItemSelectionListener> selectionListeners,
            Map<Long, BaseCustomMapMarker> customMarkers) {
        // The listener list and marker map are stored as given rather than copied, so later
        // changes the owner makes to them are seen when a batch is processed.
        this.rendererContext = rendererContext;
        this.selectionListeners = selectionListeners;
        this.customMarkers = customMarkers;
    }
    // CHECKSTYLE:ON JavadocVariable

    // CHECKSTYLE:OFF MethodName - native method name
    /*
     * Documentation copied from base class.
     * 
     * @see IMapViewer2SelectionCallback#OnMapViewer2ElementSelected(CMapViewer2, boolean,
     * TiMapViewer2SelectedElement)
     */
    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public synchronized boolean OnMapViewer2ElementSelected(CMapViewer2 mapViewer2, boolean allElementsSelected,
            TiMapViewer2SelectedElement selectedElement) {
        if (Log.ENTRY) {
            new StringBuilder("OnMapViewer2ElementSelected(), lastElement? ").append(allElementsSelected).append(
                ", type: ").append(selectedElement.getElementType());
        }

        // The list is created lazily for each batch and set back to null after every handoff, so
        // the first callback of the next query always starts an empty list.
        if (pendingElements == null) {
            pendingElements = new ArrayList<SelectedElement>(1);
        }

        // Every value needed later is copied out of the native element here, because
        // selectedElement is deleted before this method returns, while the posted runnable may run
        // later.
        SelectedElement se = new SelectedElement();
        se.elementType = selectedElement.getElementType();

        TiMapViewer2WorldCoordinates location = selectedElement.getLocation();

        // Latitude and longitude are passed on in the micro-degree values that the viewer reports.
        se.coordinate = new Wgs84CoordinateImpl(location.getLatitudeMicroDegrees(),
                location.getLongitudeMicroDegrees());

        se.locationHandle = selectedElement.getLocationHandle();
        se.routeHandle = selectedElement.getRouteHandle();
        se.waypointIndex = selectedElement.getWaypointIndex();
        se.customElementHandle = selectedElement.getCustomElementHandle();
        se.trafficId = selectedElement.getTrafficId();

        pendingElements.add(se);

        // Only the callback flagged as the last of the batch posts work. The list is moved into a
        // local and the field is nulled, so callbacks for a later query cannot add to a list the
        // runnable is still reading.
        if (allElementsSelected) {
            // Hand the pending list over to the runnable
            final List<SelectedElement> postedElements = pendingElements;

            // Reset for next selection
            pendingElements = null;

            // Post runnable that builds the map items
            rendererContext.getSystemAdaptation().postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The builder runs from postRunnable. In debug builds this checks that it is
                    // on the client thread, where selectedRoute and routePlans are touched without
                    // the method's lock.
                    if (Log.DEBUG) {
                        RendererUtils.assertClientThread();
                    }

                    // The list is sized to the element count, because at most one item is added
                    // per element.
                    List mapItems = new ArrayList(postedElements.size());

                    if (Log.DEBUG) {
                        new StringBuilder("Building list of MapItem's from map elements, count: ").append(
                            postedElements.size());
                    }

                    // rmi and tmi keep the latest route and traffic items of this batch so that a
                    // later generic-location element can attach its coordinate to them.
                    SigRouteMapItem2 rmi = null;
                    SigTrafficMapItem2 tmi = null;
                    // Elements are handled in the order the viewer reported them, so the
                    // generic-location case only sees route or traffic items that came earlier in
                    // the list.
                    for (SelectedElement element : postedElements) {
                        if (Log.DEBUG) {
                            new StringBuilder("... ").append(element);
                        }

                        switch (element.elementType) {
                            case EiMapViewer2SelectableRoute:
                                // The lookup is given the previously selected route and the item
                                // resolver. If it gives null, no item is added and selectedRoute
                                // keeps its old value.
                                Route route =
                                        MapSelectionHandlerUtils.getRouteFromHandle(element.routeHandle,
                                            selectedRoute, rendererContext.getMapItemResolver());
                                if (route != null) {
                                    selectedRoute = route;
                                    rmi = new SigRouteMapItem2(rendererContext, route);
                                    mapItems.add(rmi);
                                }
                                break;

                            case EiMapViewer2SelectableRouteDeparture:
                                route =
                                        MapSelectionHandlerUtils.getRouteFromHandle(element.routeHandle,
                                            selectedRoute, rendererContext.getMapItemResolver());
                                if (route != null) {
                                    selectedRoute = route;
                                    // The plan is looked up through routePlans, the cache whose
                                    // plans are released once this batch's items have been
                                    // delivered.
                                    RoutePlan routePlan =
                                            MapSelectionHandlerUtils.getRoutePlanForRoute(selectedRoute, routePlans);
                                    mapItems.add(new SigRouteMapMarker(RouteMapMarker$Type.DEPARTURE, selectedRoute,
                                        routePlan.getStartLocation(), element.coordinate));
                                }
                                break;

                            case EiMapViewer2SelectableRouteWaypoint:
                                route =
                                        MapSelectionHandlerUtils.getRouteFromHandle(element.routeHandle,
                                            selectedRoute, rendererContext.getMapItemResolver());
                                if (route != null) {
                                    selectedRoute = route;
                                    RoutePlan routePlan =
                                            MapSelectionHandlerUtils.getRoutePlanForRoute(selectedRoute, routePlans);
                                    // The route summary's via-point offsets give the number of
                                    // waypoints that the computed route still counts.
                                    int calculatedWaypointCount =
                                            selectedRoute.getRouteSummary().getViaPointRouteOffsets().size();

                                    // If the plan lists more via locations than the route counts,
                                    // the index is taken against the unpassed via locations
                                    // instead. For example, with 3 planned via points and 2 route
                                    // offsets, waypointIndex 0 selects the first unpassed via
                                    // location rather than the first planned one.
                                    List<Location2> waypoints =
                                            (routePlan.getViaLocations().size() > calculatedWaypointCount) ? routePlan
                                                    .getUnpassedViaLocations() : routePlan.getViaLocations();
                                    // The long index from the viewer is narrowed to int to index
                                    // the chosen list.
                                    Location2 passedWaypoint =
                                            waypoints.get((int) element.waypointIndex);
                                    mapItems.add(new SigRouteMapMarker(RouteMapMarker$Type.WAYPOINT, selectedRoute,
                                        passedWaypoint, element.coordinate));
                                }
                                break;

                            case EiMapViewer2SelectableRouteDestination:
                                route =
                                        MapSelectionHandlerUtils.getRouteFromHandle(element.routeHandle,
                                            selectedRoute, rendererContext.getMapItemResolver());
                                if (route != null) {
                                    selectedRoute = route;
                                    RoutePlan routePlan =
                                            MapSelectionHandlerUtils.getRoutePlanForRoute(selectedRoute, routePlans);
                                    mapItems.add(new SigRouteMapMarker(RouteMapMarker$Type.DESTINATION, selectedRoute,
                                        routePlan.getEndLocation(), element.coordinate));
                                }
                                break;

                            // The favorite, marked location, home, work, POI and current position
                            // cases need no lookup here. Each wraps the stored handle and/or
                            // coordinate in a new marker.
                            case EiMapViewer2SelectableFavorite:
                                mapItems.add(new SigFavoriteMapMarker2(rendererContext, element.locationHandle,
                                    element.coordinate));
                                break;

                            case EiMapViewer2SelectableMarkedLocation:
                                mapItems.add(new SigMarkedLocationMapMarker2(rendererContext, element.locationHandle,
                                    element.coordinate));
                                break;

                            case EiMapViewer2SelectableHome:
                                mapItems.add(new SigHomeMapMarker2(rendererContext, element.locationHandle,
                                    element.coordinate));
                                break;

                            case EiMapViewer2SelectableWork:
                                mapItems.add(new SigWorkMapMarker2(rendererContext, element.locationHandle,
                                    element.coordinate));
                                break;

                            case EiMapViewer2SelectableCurrentPositionSymbol:
                                mapItems.add(new SigCurrentPositionMapMarker2(rendererContext, element.coordinate));
                                break;

                            case EiMapViewer2SelectablePoi:
                                mapItems.add(new SigCommunityPoiMapMarker(rendererContext, element.locationHandle,
                                    element.coordinate));
                                break;

                            case EiMapViewer2SelectableCustomElement:
                                // Custom markers are found by the handle the viewer reports. A
                                // marker that exists but is not selectable is skipped without a
                                // log entry, and only a missing handle is reported.
                                BaseCustomMapMarker marker = customMarkers.get(element.customElementHandle);
                                if (marker != null) {
                                    if (marker.isSelectable()) {
                                        mapItems.add(marker);
                                    }
                                } else if (Log.ERROR) {
                                    new StringBuilder("CustomMapMarker not found with handle: ").append(
                                        element.customElementHandle);
                                }
                                break;

                            case EiMapViewer2SelectableTraffic:
                                // Each traffic element replaces tmi, so a later generic location
                                // updates only the most recent traffic item.
                                tmi = new SigTrafficMapItem2(element.trafficId);
                                mapItems.add(tmi);
                                break;
                            
                            case EiMapViewer2SelectableSafetyLocation:
                                mapItems.add(new SigSafetyLocationMapMarker2(rendererContext, element.coordinate));
                                break;
                                
                            case EiMapViewer2SelectableGenericLocation:
                                // The generic item is always added. In addition, its coordinate is
                                // copied onto the latest route and traffic items built earlier in
                                // this batch, if there are any.
                                mapItems.add(new SigGenericLocationMapItem2(rendererContext, element.coordinate));
                                // if route or traffic is selected, set coordinate
                                if (rmi != null) {
                                    rmi.setCoordinate(element.coordinate);
                                }
                                if (tmi != null) {
                                    tmi.setCoordinate(element.coordinate);
                                }
                                break;
                                
                            // Types with no case here produce no item, so an empty result means no
                            // listener is notified.
                            default:
                                if (Log.ERROR) {
                                    new StringBuilder("Unknown map element with type: ").append(element.elementType);
                                }
                                break;
                        }
                    }

                    // Clear the processed elements
                    postedElements.clear();

                    // Notify listeners if we have map items
                    if (!mapItems.isEmpty()) {
                        // Notify listeners
                        for (final MapItemSelectionListener listener : selectionListeners) {
                            // Each listener gets its own posted runnable, and all of them share
                            // the same mapItems list. The check at run time means a listener
                            // removed after posting is not called.
                            rendererContext.getSystemAdaptation().postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    if (selectionListeners.contains(listener)) {
                                        listener.onMapItemSelected(mapItems);
                                    } else if (Log.WARN) {
                                        new StringBuilder("Attempting to call unregistered MapItemSelectionListener: ")
                                                .append(listener);
                                    }
                                }
                            });
                        }

                        // Clear cache
                        if (!routePlans.isEmpty()) {
                            // Each cached plan is released before the map is cleared, so that no
                            // plan is dropped unreleased. This happens only when items were
                            // delivered.
                            for (RoutePlan routePlan : routePlans.values()) {
                                routePlan.release();
                            }
                            routePlans.clear();
                        }

                        // Reset selection cache
                        selectedRoute = null;
                    }
                }

            });
        }

        // The native element is released on every call, including calls that end a batch, since
        // its data now lives in se.
        selectedElement.delete();

        // The result is true for every element, whatever its type.
        return true;
    }
    // CHECKSTYLE:ON MethodName

    /**
     * Contains data for one map element while OnMapViewer2ElementSelected() is being invoked multiple times.
     */
    // CHECKSTYLE:OFF JavadocVariable OPT_WITHIN_TYPE - private data holder
    private static class SelectedElement {
        TiMapViewer2SelectableElementType elementType;

        /**
         * The coordinate is built from the viewer's micro-degree location when the element is
         * captured.
         */
        Wgs84Coordinate coordinate;

        long locationHandle;

        long routeHandle;

        long waypointIndex;

        long customElementHandle;

        int trafficId;
        
        @Override
        public String toString() {
            // This is the text printed by the debug trace in the item-building loop.
            return "type: " + elementType + ", coord: " + coordinate
                + ", locationHandle: " + locationHandle
                + ", routeHandle: " + routeHandle
                + ", waypointIndex: " + waypointIndex
                + ", customElementHandle: " + customElementHandle
                + ", trafficId: " + trafficId
                + ")";
        }
    }
    // CHECKSTYLE:ON
}
