/*
 * Lets the user choose a new order for the active route's stops by tapping their map markers one
 * after another, and hands that order on as a result action. When tasks are created, the active
 * route's plan is read into an unmodifiable list of original locations: an optional start, the
 * unpassed vias, then an optional destination. One pending marker per location is drawn on a
 * dedicated map layer. Each tap on a stop marker asks for its location, which comes back through
 * onMapItemLocation. That method appends a copy to the selection or removes the most recent one.
 * Once every stop is selected, both lists are persisted as action parameters and the screen
 * finishes, and the selection is saved across recreation as persisted keys.
 */
package com.obsatro.navui.sigappkit;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.WaypointReorderingScreen;
import com.obsatro.navui.appkit.action.ReorderStopsAction;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.rendererkit.MapCameraControl;
import com.obsatro.navui.rendererkit.MapInputControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.rendererkit.visual.MapLayer;
import com.obsatro.navui.sigappkit.controllers.MapCtxPopupController$MapCtxPopupProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController$MapInteractionProperties;
import com.obsatro.navui.sigappkit.controllers.MapInteractionPropertiesEditor;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavWaypointReorderingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SigWaypointReorderingScreen extends SigBaseMapScreen implements WaypointReorderingScreen, MapInputControl.MapItemSelectionListener,
        MapItem$MapItemLocationListener, RouteGuidanceTask.ActiveRouteListener {

    /**
     * Built once and shared by every instance; these and mapCtxPopupProperties are handed to the
     * base screen by the constructor.
     */
    private static final MapInteractionController$MapInteractionProperties mapInteractionProperties = MapInteractionPropertiesEditor.build().setTap(
            3).setDoubleTap(5);
    private static final MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties = MapCtxPopupController$MapCtxPopupProperties.build();

    private NavWaypointReorderingView waypointReorderingView = null;
    private Model<NavWaypointReorderingView.Attributes> attributesModel = null;
    /**
     * Maps the base map screen's attribute keys onto the reordering view's model, so the base
     * class drives this view's pan controls, pan visibility and zoom.
     */
    private FilterModel<SigBaseMapScreen$MapScreenAttributes, NavWaypointReorderingView.Attributes> filteredModel = null;
    private RoutePlanningTask routePlanningTask = null;
    private RouteGuidanceTask routeGuidanceTask = null;

    /**
     * Separate copy of the active route's plan, owned here and released in onReleaseTasks.
     */
    private RoutePlan routePlan = null;
    /**
     * Stops in plan order as built by getRouteLocations; an index here is also the index of that
     * stop's marker in markers.
     */
    private List<Location2> originalLocations = null;
    private List<CustomMapMarker> markers = null;
    private MapLayer mapLayer = null;
    /**
     * Copies of the tapped stops in tap order; a location's position in this list is its place in
     * the new stop order.
     */
    private List<Location2> selectedLocations = null;
    /**
     * Persisted keys of selectedLocations, held from onCreate until reapplyViewableArea can turn
     * them back into locations.
     */
    private String[] savedLocationKeys = null;
    /**
     * When true, the start location is the first entry of originalLocations and gets the start
     * icon.
     */
    private boolean abRoute;
    private Route activeRoute = null;
    private String startLocationTitle = null;
    private String setStopsTitle = null;
    private String currentTitle = null;
    /**
     * Set once a result action is given, so onPrepareNewScreen does not dispatch the
     * plan-destroying action.
     */
    private boolean resultsSet;
    /**
     * Cleared when the chosen order differs from the original; onReleaseTasks then leaves route
     * visibility alone.
     */
    private boolean restoreRouteVisibility = true;
    private boolean clearRouteOnMapButtonClick;
    private boolean treatRouteAsActiveRoute = false;
    /**
     * When true, the destination is left out of the stop list and no index gets the destination
     * icon; onCreateTasks overwrites the argument value from the route's plan type.
     */
    private boolean doNotIncludeDestination = false;
    private final Rect mapPopupRect = new Rect();

    protected SigWaypointReorderingScreen(final SigAppContext appContext) {
        super(appContext, false, mapInteractionProperties, mapCtxPopupProperties);
    }

    /**
     * Rebuilds selectedLocations from savedLocationKeys and switches their markers to selected
     * icons. It does nothing until both the keys and the planning task exist, and it clears the
     * keys once used, so only one of the calls from onCreate and onCreateTasks does the work.
     */
    private void reapplyViewableArea() {
        if (this.savedLocationKeys != null && routePlanningTask != null) {
            selectedLocations = new ArrayList<Location2>(this.savedLocationKeys.length);
            final TaskContext taskContext = getContext().getTaskKit();
            for (final String key : this.savedLocationKeys) {
                selectedLocations.add(taskContext.retrieveLocation(key));
            }
            this.savedLocationKeys = null;
            // check (old) location list
            for (final Location2 loc : selectedLocations) {
                // If any restored location is no longer among the route's stops, the whole
                // restored selection is dropped and onCreateTasks starts from an empty one.
                if (!originalLocations.contains(loc)) {
                    selectedLocations = null;
                    break;
                }
            }
            if (selectedLocations != null) {
                for (int i = 0; i < selectedLocations.size(); i++) {
                    final int origIndex = originalLocations.indexOf(selectedLocations.get(i));
                    // The icon is chosen by selection position i, not plan position: on an A-to-B
                    // route the first restored stop gets the start icon. In onCreateTasks the map
                    // layer is built afterwards from markers, so replacing the list entry is
                    // enough.
                    final CustomMapMarker marker = createMarker(i, true, originalLocations.get(origIndex));
                    markers.set(origIndex, marker);
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            this.savedLocationKeys = (String[]) savedInstanceState.getSerializable("SelectedLocations");
            reapplyViewableArea();
        }
        Bundle args = getArguments();
        if (args != null) {
            // Arguments arrive as strings, and Boolean.parseBoolean yields false for a missing key
            // or any text other than "true" (case ignored).
            clearRouteOnMapButtonClick = Boolean.parseBoolean(args.getString("clear_route_on_map_button_click"));
            treatRouteAsActiveRoute = Boolean.parseBoolean(args.getString("treat_route_as_active_route"));
            doNotIncludeDestination = Boolean.parseBoolean(args.getString("do_not_include_destination"));
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        attachContext(container.getContext(), savedInstanceState);
        this.waypointReorderingView = getContext().getViewKit().newView(NavWaypointReorderingView.class, container.getContext(), null);
        this.attributesModel = this.waypointReorderingView.getModel();
        // Viewable-area changes arrive in onViewableAreaChanged, which sizes mapPopupRect.
        this.attributesModel.addModelCallback(NavWaypointReorderingView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
        this.attributesModel.putBoolean(NavWaypointReorderingView.Attributes.BANNER, true);
        // On first creation currentTitle is still null; isJunctionsViewActive sets the real title
        // once tasks exist.
        this.attributesModel.putString(NavWaypointReorderingView.Attributes.TITLE_TEXT, this.currentTitle);
        this.startLocationTitle = viewContext.getString(R.string.navui_waypointreordering_startlocation_title);
        this.setStopsTitle = viewContext.getString(R.string.navui_waypointreordering_setstops_title);

        this.filteredModel = new FilterModel<SigBaseMapScreen$MapScreenAttributes, NavWaypointReorderingView.Attributes>(this.attributesModel,
                SigBaseMapScreen$MapScreenAttributes.class);
        this.filteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_INTERACTION_LISTENER,
                NavWaypointReorderingView.Attributes.PAN_CONTROLS_INTERACTION_LISTENER);
        this.filteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.PAN_CONTROLS_VISIBILITY, NavWaypointReorderingView.Attributes.PAN_CONTROLS_VISIBILITY);
        this.filteredModel.addFilter(SigBaseMapScreen$MapScreenAttributes.ZOOM_LISTENER, NavWaypointReorderingView.Attributes.ZOOM_LISTENER);

        // The base screen works through filteredModel, so all filters must be added before this
        // call.
        super.onCreateViewBase(this.filteredModel);

        return this.waypointReorderingView.getView();
    }

    @Override
    public void onDestroyView() {
        if (this.attributesModel != null) {
            this.attributesModel.removeModelCallback(NavWaypointReorderingView.Attributes.MAP_VIEWABLE_AREA_LISTENER, this);
            this.attributesModel = null;
        }

        this.filteredModel = null;
        this.waypointReorderingView = null;
        // Tasks are released before the base view teardown, while the renderer is still reachable
        // for removing listeners and the layer.
        releaseTasks();
        super.onDestroyViewBase();
    }

    /**
     * Saves the current activity state.
     * 
     * @param outState
     *            Bundle in which to store activity state.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty selection is saved; each key comes from Location2.persist and is read
        // back with TaskContext.retrieveLocation.
        if (!(ComparisonUtil.collectionIsEmpty(selectedLocations))) {
            this.savedLocationKeys = new String[this.selectedLocations.size()];
            for (int i = 0; i < this.selectedLocations.size(); i++) {
                this.savedLocationKeys[i] = this.selectedLocations.get(i).persist();
            }
            outState.putSerializable("SelectedLocations", this.savedLocationKeys);
        }
        // The location lists and markers are released and nulled right after saving, so a later
        // restore depends on the saved keys and on onCreateTasks rebuilding everything.
        clearJunctionsView2();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.WAYPOINT_REORDERINGSCREEN_LOADED);
        }
    }

    @Override
    public void onViewableAreaChanged(final int left, final int bottom, final int right, final int top) {
        super.onViewableAreaChanged(left, bottom, right, top);
        if (Log.entryEnabled) {
            new StringBuilder("onViewableAreaChanged(), left: ").append(left).append(", bottom: ").append(bottom)
                    .append(", right: ").append(right).append(", top: ").append(top);
        }
        // Rect.set expects left, top, right, bottom, so top and bottom are passed in that order
        // rather than the callback's.
        mapPopupRect.set(left, top, right, bottom);
    }

    @Override
    public Rect getMapPopupRect() {
        return mapPopupRect;
    }

    @Override
    protected final SigBaseMapScreen$MapScreenMode getScreenMode() {
        return SigBaseMapScreen$MapScreenMode.SECONDARY_NO_CONTEXT;
    }

    @Override
    public void onCreateTasks(final TaskContext taskContext) {
        // The renderer and the guidance task must be ready before the active route is read,
        // because everything below builds on that route.
        final RendererContext.MapRenderer mapRenderer = updateDirectiveSetActive().getMapRenderer();
        this.routePlanningTask = getSigAppContext().getTaskKit().newTask(RoutePlanningTask.class);

        this.routeGuidanceTask = getSigAppContext().getTaskKit().newTask(RouteGuidanceTask.class);

        this.routeGuidanceTask.addActiveRouteListener(this);

        this.activeRoute = this.routeGuidanceTask.getActiveRoute();
        mapRenderer.getMapInputControl().addMapItemSelectionListener(this);

        if (this.activeRoute != null) {
            this.routePlan = this.activeRoute.getRoutePlanCopy();
            if (this.routePlan == null) {
                /*
                 * No plan to edit, give up.
                 */
                clearForwardsToArgument();
                finish();
            } else {
                // Forces a start-less list even when the route itself is A-to-B.
                if (treatRouteAsActiveRoute) {
                    abRoute = false;
                } else {
                    abRoute = activeRoute.isABRoute();
                }
                // Must be set before getRouteLocations and createMarker, which both read it
                // together with abRoute; this overrides the argument value.
                doNotIncludeDestination = activeRoute.getPlanType() == RoutePlan.PlanType.FROM_CURRENT_LOCATION_TO_TRACK;

                originalLocations = getRouteLocations(activeRoute);
                int markerListsize = originalLocations.size();
                initMapControllers(this.routeGuidanceTask, null);
                MapCameraControl mapCameraControl = mapRenderer.getMapCameraControl();
                if (mapCameraControl.getCameraMode() != MapCameraControl.CameraMode.FREE) {
                    mapCameraControl.setCameraMode(MapCameraControl.CameraMode.FREE);
                }
                // The track is hidden while stops are chosen; onReleaseTasks restores route
                // visibility only if restoreRouteVisibility is still set.
                updateDirectiveSetActive().setTrackVisibility(false);
                // Each stop starts with a pending marker at its plan index. Example: an A-to-B
                // route with two vias and a destination gives index 0 start, 1 and 2 waypoints, 3
                // destination.
                this.markers = new ArrayList<CustomMapMarker>(markerListsize);
                for (int i = 0; i < markerListsize; i++) {
                    this.markers.add(createMarker(i, false, originalLocations.get(i)));
                }

                // A restored selection swaps in selected markers before the layer is built, so the
                // map shows them straight away.
                reapplyViewableArea();

                if (this.selectedLocations == null) {
                    this.selectedLocations = new ArrayList<Location2>(markerListsize);
                }

                createLocationLayer();
                // Frames the camera on the layer holding all stop markers.
                updateDirectiveSetActive().getMapRenderer().getMapCameraControl().focusCameraOnMapLayer(this.mapLayer, null);

                // Sets the first title, the start prompt or the set-stops prompt.
                isJunctionsViewActive();
            }
        } else {
            /*
             * No plan to edit, give up.
             */
            clearForwardsToArgument();
            finish();
        }
    }

    @Override
    public void onReleaseTasks() {
        // Order of teardown: layer and listener first, then visibility and map controllers, then
        // the plan and tasks they relied on.
        if (this.mapLayer != null) {
            this.mapLayer.finish();
            this.mapLayer = null;
        }
        final RendererContext.MapRenderer mapRenderer = updateDirectiveSetActive().getMapRenderer();
        mapRenderer.getMapInputControl().removeMapItemSelectionListener(this);
        if (restoreRouteVisibility) {
            mapRenderer.getMapVisualControl().setRouteVisibility(this.activeRoute, true);
        }
        releaseMapControllers(this.routeGuidanceTask);

        if (this.routePlan != null) {
            this.routePlan.release();
            this.routePlan = null;
        }

        if (this.routeGuidanceTask != null) {
            this.routeGuidanceTask.release();
            this.routeGuidanceTask = null;
        }

        if (this.routePlanningTask != null) {
            this.routePlanningTask.release();
            this.routePlanningTask = null;
        }
    }

    /**
     * Releases both location lists and every marker. Each field is checked and nulled, so calls
     * from both onSaveInstanceState and onDestroy do nothing the second time.
     */
    private void clearJunctionsView2() {
        if (this.originalLocations != null) {
            LocationUtils.releaseLocations(this.originalLocations);
            this.originalLocations = null;
        }
        if (this.selectedLocations != null) {
            LocationUtils.releaseLocations(this.selectedLocations);
            this.selectedLocations = null;
        }
        if (this.markers != null) {
            for (final CustomMapMarker marker : this.markers) {
                marker.release();
            }
            this.markers = null;
        }
    }

    @Override
    public void onDestroy() {
        clearJunctionsView2();
        super.onDestroy();
    }

    @Override
    public void onActiveRoute(final Route t) {
        if (Log.entryEnabled) {
            new StringBuilder("onActiveRoute(), activeRoute: ").append(t);
        }
        List<Location2> routeLocations = getRouteLocations(t);
        if (routeLocations.equals(originalLocations)) {
            this.activeRoute = t;
        } else {
            /*
             * Route has been changed, give up.
             */
            clearForwardsToArgument();
            finish();
        }
        LocationUtils.releaseLocations(routeLocations);
    }

    @Override
    public void onMapItemSelected(final List<MapItem> mapItemList) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapItemSelected(), mapItemList: ").append(mapItemList);
        }

        for (final MapItem mapItem : mapItemList) {
            if (mapItem instanceof CustomMapMarker) {
                final CustomMapMarker marker = (CustomMapMarker) mapItem;
                final CustomMapMarker$Icon icon = marker.getIcon();
                if (icon.equals(CustomMapMarker$Icon.SELECTED_STARTPOINT) || icon.equals(CustomMapMarker$Icon.PENDING_STARTPOINT)
                        || icon.equals(CustomMapMarker$Icon.SELECTED_WAYPOINT) || icon.equals(CustomMapMarker$Icon.PENDING_WAYPOINT)
                        || icon.equals(CustomMapMarker$Icon.SELECTED_DESTINATIONPOINT) || icon.equals(CustomMapMarker$Icon.PENDING_DESTINATIONPOINT)) {
                    AudioUtils.playClickSound(viewContext);
                    mapItem.getLocation(this);
                    break;
                }
            }
        }
    }

    @Override
    public void onMapItemLocation(final MapItem mapItem, final Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapItemLocation(), mapItem: ").append(mapItem).append(", location: ").append(location);
        }

        final int origInd = this.originalLocations.indexOf(location);
        // A null location, or one that is not among the original stops, is ignored.
        if (origInd == -1 || location == null) {
            // Oops, the location is not in the list
        } else {
            int currInd;
            CustomMapMarker marker, oldMarker;
            // A new tap appends a copy, and the marker icon follows the new selection position. On
            // an A-to-B route, the first stop tapped shows the start icon whichever stop it is.
            if (!this.selectedLocations.contains(location)) {
                this.selectedLocations.add(location.copy());
                marker = createMarker(this.selectedLocations.size() - 1, true, location);
                oldMarker = this.markers.set(origInd, marker);
                // The new marker is added before the old one is removed and released, so the stop
                // never disappears from the layer.
                this.mapLayer.add(location.getCoordinate(), marker, false);
                this.mapLayer.remove(oldMarker);
                oldMarker.release();
            } else {
                currInd = this.selectedLocations.indexOf(location);
                // Tapping a selected stop undoes it only when it was the most recent selection;
                // taps on earlier selected stops change nothing, so the order can only be unwound
                // from the end.
                if (currInd == this.selectedLocations.size() - 1) {
                    // deselect only the last one
                    final Location2 removedLoc = this.selectedLocations.remove(currInd);
                    final int removedLocOrigInd = this.originalLocations.indexOf(removedLoc);
                    // The pending marker goes back at the stop's plan index, so its icon returns
                    // to its plan role; removedLoc is the list's own copy and is released.
                    marker = createMarker(removedLocOrigInd, false, location);
                    oldMarker = this.markers.set(removedLocOrigInd, marker);
                    this.mapLayer.add(location.getCoordinate(), marker, false);
                    this.mapLayer.remove(oldMarker);
                    oldMarker.release();
                    removedLoc.release();
                }
            }
            isJunctionsViewActive();
            // Each tap adds a distinct stop, so equal sizes mean every stop is chosen. Example:
            // stops A, B, C tapped as C, A, B differ from the original, and the route is then left
            // hidden on release.
            if (this.selectedLocations.size() == this.originalLocations.size()) {
                if (!this.selectedLocations.equals(this.originalLocations)) {
                    restoreRouteVisibility = false;
                }
                // The parameters hold n selected keys in the new order followed by n original keys
                // in plan order, so a reader can split the list in half.
                final SimpleAutoActionParameters autoActionParameters = new SimpleAutoActionParameters();
                for (final Location2 selectedLocation : this.selectedLocations) {
                    autoActionParameters.addParameter(selectedLocation.persist());
                }
                for (final Location2 originalLocation : this.originalLocations) {
                    autoActionParameters.addParameter(originalLocation.persist());
                }
                // The query flags carry abRoute and doNotIncludeDestination for the reorder
                // action.
                final Uri.Builder ub = getContext().getActionUriUtils().initializeActionUriBuilder(ReorderStopsAction.class);
                ub.appendQueryParameter("is_atob", String.valueOf(abRoute));
                ub.appendQueryParameter("use_original_destination=", String.valueOf(doNotIncludeDestination));
                setResultsAction(ub.build(), autoActionParameters);
                resultsSet = true;
                finish();
            }
        }
    }

    /**
     * Picks the start prompt only for an A-to-B route with nothing selected yet, otherwise the
     * set-stops prompt. The model is written only when the title changes, so after the first tap
     * on an A-to-B route it switches once.
     */
    private void isJunctionsViewActive() {
        String newTitle;
        if (abRoute && ComparisonUtil.collectionIsEmpty(this.selectedLocations)) {
            newTitle = this.startLocationTitle;
        } else {
            newTitle = this.setStopsTitle;
        }
        if (!newTitle.equals(currentTitle)) {
            currentTitle = newTitle;
            attributesModel.putString(NavWaypointReorderingView.Attributes.TITLE_TEXT, currentTitle);
        }
    }

    /**
     * Builds the stop list as start (A-to-B only), unpassed vias, then destination (unless
     * excluded), each entry a copy the caller must release. Example: an A-to-B route with two vias
     * and a destination gives capacity 1 + 2 + 1 = 4. A null route yields an empty immutable list.
     */
    private List<Location2> getRouteLocations(final Route route) {
        final List<Location2> locationList;
        if (route == null) {
            locationList = Collections.emptyList();
        } else {
            final RoutePlan routePlan = route.getRoutePlanCopy();
            final List<Location2> viaLocations = routePlan.getUnpassedViaLocations();
            final int viaSize = viaLocations != null ? viaLocations.size() : 0;
            final int capacity = (abRoute ? 1 : 0) + viaSize + (doNotIncludeDestination ? 0 : 1);
            locationList = new ArrayList<Location2>(capacity);
            if (abRoute) {
                locationList.add(routePlan.getStartLocation().copy());
            }
            for (int i = 0; i < viaSize; i++) {
                locationList.add(viaLocations.get(i).copy());
            }
            if (!doNotIncludeDestination) {
                locationList.add(routePlan.getEndLocation().copy());
            }
            // The plan copy is released once its locations are copied out; the returned list
            // cannot be modified, though its entries can still be released.
            routePlan.release();
            final List<Location2> locationListCopy = Collections.unmodifiableList(locationList);
            return locationListCopy;
        }
        return locationList;
    }

    /**
     * Picks the icon from index i: 0 on an A-to-B route gives the start, below size gives a
     * waypoint, otherwise a destination. With the destination included, size is the count minus
     * one, so only the last index is the destination. Example: with the destination excluded and
     * three stops, size is 3, so indices 0 to 2 all get waypoint icons.
     */
    private CustomMapMarker createMarker(final int i, final boolean selected, final Location2 location) {
        final int size = doNotIncludeDestination ? originalLocations.size() : originalLocations.size() - 1;
        final CustomMapMarker marker;
        final RendererContext.MapRenderer rendererContext = updateDirectiveSetActive().getMapRenderer();
        if (i == 0 && abRoute) {
            if (selected) {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.SELECTED_STARTPOINT);
            } else {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.PENDING_STARTPOINT);
            }
        } else if (i < size) {
            if (selected) {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.SELECTED_WAYPOINT);
            } else {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.PENDING_WAYPOINT);
            }
        } else {
            if (selected) {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.SELECTED_DESTINATIONPOINT);
            } else {
                marker = rendererContext.getMapVisualControl().newCustomMapMarker(CustomMapMarker$Icon.PENDING_DESTINATIONPOINT);
            }
        }
        marker.setLocation(location);
        return marker;
    }

    private void clearForwardsToArgument() {
        final Bundle arguments = getArguments();
        // Writes the arguments back only when the forwardsTo key was present and removed.
        if (arguments != null && arguments.containsKey("forwardsTo")) {
            arguments.remove("forwardsTo");
            updateArguments(arguments);
        }
    }

    @Override
    public void onPrepareNewScreen() {
        super.onPrepareNewScreen();
        // If no result was set and the clear_route_on_map_button_click argument was true,
        // preparing a new screen dispatches the action that destroys the current plan.
        if (clearRouteOnMapButtonClick && !resultsSet) {
            getContext().newAction(Uri.parse("action://DestroyCurrentPlan")).dispatchAction();
        }
    }

    private void createLocationLayer() {
        this.mapLayer = updateDirectiveSetActive().getMapRenderer().getMapVisualControl().newMapLayer(false);
        // Marker i sits at original location i, keeping the layer aligned with the shared index of
        // originalLocations and markers.
        for (int i = 0, markersSize = this.originalLocations.size(); i < markersSize; i++) {
            this.mapLayer.add(this.originalLocations.get(i).getCoordinate(), this.markers.get(i), false);
        }
    }
}
