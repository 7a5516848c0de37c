/*
 * Shows the available route types as a single-choice radio list and plans a route with the type
 * the user taps. onCreateView reads an optional target from the arguments (stored location,
 * coordinate, itinerary name) and fills the list with the standard route types. onCreateTasks
 * picks the reference criteria, closes the screen when there are none, and switches to the truck
 * or bus type set from the criteria's vehicle type. It then refills the list from the available
 * vehicle types and, when no target was given, preselects the current type. Because onCreateTasks
 * uses listView and settings, onCreateView must run first.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.obsatro.navui.appkit.ChangeRouteTypeScreen;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavList.SelectionMode;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.controlport.NavOnListListener.ScrollState;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.RouteTypeResources;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavListView;

import java.util.EnumSet;
import com.obsatro.navui.viewkit.NavListView$Attributes;

/**
 * The user can pick a different route type through this menu.
 */
public class SigChangeRouteTypeScreen extends SigAppScreen implements ChangeRouteTypeScreen,
        NavOnListListener, ActiveRouteListener {

    SigChangeRouteTypeScreen(SigAppContext appContext) {
        super(appContext);
    }
    /**
     * True when a stored location or a coordinate was passed; an itinerary name alone does not
     * count.
     */
    private boolean hasOrigin;
    private RouteGuidanceTask routeGuidanceTask = null;
    private RoutePlanningTask routePlanningTask = null;
    /**
     * Route type matched by name in the last onItemClick; set back to null when the preselected
     * item is clicked again.
     */
    private RoutePlan.Criteria.RouteType selectedRouteType = null;
    /**
     * Position of the preselected item, or -1 when nothing is preselected (always -1 when a target
     * was given).
     */
    private int selectedIndex = -1;
    private NavListView listView = null;
    private RouteTypeResources routeTypeResources = null;
    private SystemSettings settings = null;
    private Location2 location = null;
    private Wgs84Coordinate wgs84Coordinate = null;
    private String itineraryName = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();

        // Cleared first so values from an earlier view do not carry over when the arguments lack a
        // key.
        location = null;
        wgs84Coordinate = null;
        itineraryName = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.size() > 0) {
                // retrieve location if we have an argument with the identifier
                if (arguments.containsKey("navui-appscreen-location")) {
                    // The argument holds a key from which the task kit looks up the stored
                    // location.
                    location = getContext().getTaskKit().retrieveLocation(
                            arguments.getString("navui-appscreen-location"));
                }
                // check if a specific location is given to calculate the route to
                if (arguments.containsKey("navui-appscreen-location-lat-lon")) {
                    wgs84Coordinate =
                            (Wgs84Coordinate)arguments.getSerializable("navui-appscreen-location-lat-lon");
                }

                if (arguments.containsKey("navui-appscreen-itinerary-name")) {
                    itineraryName = arguments.getString("navui-appscreen-itinerary-name");
                }
            }
        }

        hasOrigin = location != null || wgs84Coordinate != null;
        // Standard set until onCreateTasks knows the vehicle type.
        routeTypeResources = RouteTypeResources.STANDARD;

        listView = getContext().getViewKit().newView(NavListView.class, context, null);
        listView.setSelectionMode(SelectionMode.SINGLE);
        // Must be set here because populateRouteTypes reads its feature flags.
        settings = getContext().getSystemPort().getSettings("com.obsatro.navui.settings");

        Model<NavListView$Attributes> modelList = listView.getModel();
        // Registers this screen as the list callback so it receives onItemClick.
        modelList.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);

        // Without a target the screen changes the active route's type; with a target it chooses a
        // type for a new route.
        int title;
        if (!hasOrigin) {
            title = R.string.navui_change_route_type;
        } else {
            title = R.string.navui_choose_route_type;
        }
        CharSequence titleCharSequence = context.getString(title);
        modelList.putCharSequence(NavListView$Attributes.TITLE, titleCharSequence);

        // Set list adapter and fill it.
        NavListAdapter listAdapter = new NavListAdapter(context);
        modelList.putObject(NavListView$Attributes.LIST_ADAPTER, listAdapter);
        // Null flags make the first fill read the pedestrian and bicycle options from settings.
        populateRouteTypes(null, null);

        return listView.getView();
    }

    /**
     * Rebuilds the adapter from routeTypeResources, skipping winding unless its feature setting is
     * on, and skipping walking or bicycle when their flag is false. A null flag is read from
     * settings with a default of true. Types whose name or icon is null get no item.
     */
    private void populateRouteTypes(Boolean pedestrianEnabled, Boolean bicycleEnabled) {
        // Retrieve the list adapter of the view.
        final NavListAdapter listAdapter = (NavListAdapter) listView.getModel().getObject(
                NavListView$Attributes.LIST_ADAPTER);
        final Context context = listAdapter.getContext();

        // Notification is suspended while clearing and adding, so the list refreshes once at the
        // end instead of after each change.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();

        // Retrieve whether we should show the winding routetype.
        boolean windingRouteEnabled = settings.getBoolean(
                "com.obsatro.navui.setting.feature.MenuWindingRouteTypeEnabled", false);

        // Retrieve whether we should show the pedestrian route type.
        if (pedestrianEnabled == null) {
            pedestrianEnabled = settings.getBoolean(
                    "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", true);
        }

        // Retrieve whether we should show the bicycle route type.
        if (bicycleEnabled == null) {
            bicycleEnabled = settings.getBoolean(
                    "com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", true);
        }

        for (RouteType type : routeTypeResources.getRouteTypes()) {
            // Skip unsupported route types
            if ((type == RouteType.WINDING && !windingRouteEnabled) ||
                    (type == RouteType.WALKING_ROUTE && !pedestrianEnabled) ||
                    (type == RouteType.BICYCLE_ROUTE && !bicycleEnabled)) {
                continue;
            }

            final String name = routeTypeResources.getRouteTypeName(context, type);
            final Drawable icon = routeTypeResources.getRouteTypeIcon(context, type);

            // Items need both a name and an icon; name matching elsewhere relies on PRIMARY_TEXT.
            if (name != null && icon != null) {
                SigListAdapterItem item =
                        new SigListAdapterItem(getSigAppContext().getViewKit().getControlContext(),
                                context);
                Model modelItem = item.getModel();
                modelItem.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.RADIO_BUTTON);
                modelItem.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, name);
                modelItem.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, icon);

                listAdapter.add(item);
            }
        }

        listAdapter.notifyDataSetChanged();
        listAdapter.setNotifyOnChange(true);
    }

    @Override
    public void onDestroyView() {
        // Only the view reference is dropped; the target and task fields stay until recreated or
        // released.
        listView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.CHANGE_ROUTE_TYPESCREEN_LOADED);
        }
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
        routePlanningTask = taskContext.newTask(RoutePlanningTask.class);

        // Removed again in onReleaseTasks before the task is released.
        routeGuidanceTask.addActiveRouteListener(this);

        RoutePlan.Criteria selectedCriteria = null;
        // With a target, the defaults are used. Without one, the active route's criteria are used,
        // and no active route leaves the criteria null.
        if (hasOrigin) {
            // Only when the user did not select an origin, the selection is relative to the active
            // route's current route criteria.
            // When the user selects an origin, the selection relative to the default criteria.
            selectedCriteria = routePlanningTask.getDefaultCriteria();
        } else if (routeGuidanceTask.isActive()) {
            selectedCriteria = routeGuidanceTask.getCurrentCriteria();
        }
        // With no reference criteria there is no route type to change, so the screen closes before
        // the list is refilled.
        if (selectedCriteria == null) {
            // Cannot change the route type, go back.
            finish();
            return;
        }

        // Update routeTypeResources based on the current vehicle
        routeTypeResources = RouteTypeResources.STANDARD;
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = selectedCriteria.getVehicleType();
        if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
            routeTypeResources = RouteTypeResources.TRUCK;
        } else if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS) {
            routeTypeResources = RouteTypeResources.BUS;
        }

        // Update the routetype list based on the available vehicle profiles.
        VehicleProfileTask vehicleProfilesTask = taskContext.newTask(VehicleProfileTask.class);
        EnumSet<VehicleProfileTask$VehicleProfile$VehicleType> availableVehicleTypes = vehicleProfilesTask.getAvailableVehicleTypes();
        vehicleProfilesTask.release();
        // These flags override the settings. For example, a set containing PEDESTRIAN but not
        // BICYCLE shows walking and hides bicycle.
        populateRouteTypes(
                availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN),
                availableVehicleTypes.contains(VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE));

        selectedIndex = -1;
        if (!hasOrigin) {
            // Only when the user did not select an origin, the selection is relative to the active
            // route's current route criteria.
            // When the user selects an origin, nothing is selected by default.
            final String selectedRouteName = routeTypeResources.getRouteTypeName(listView.getView().getContext(),
                    selectedCriteria.getRouteType());

            // Retrieve the list adapter of the view.
            final NavListAdapter listAdapter = (NavListAdapter) listView.getModel().getObject(
                    NavListView$Attributes.LIST_ADAPTER);
            // The list items carry no ID, so match on the route type name.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                CharSequence name = ((SigListAdapterItem) listAdapter.getItem(i)).getModel()
                        .getCharSequence(NavListItem.Attributes.PRIMARY_TEXT);
                if ((name != null) && (name.toString().equals(selectedRouteName))) {
                    selectedIndex = i;
                    break;
                }
            }
            // When no name matched, -1 is passed here.
            listView.setItemSelected(selectedIndex, true);
        }
    }

    @Override
    public void onReleaseTasks() {
        if (routeGuidanceTask != null) {
            // The listener is removed before release, so onActiveRoute is not called after the
            // tasks are gone.
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        if (routePlanningTask != null) {
            routePlanningTask.release();
            routePlanningTask = null;
        }
    }

    @Override
    public void onItemClick(View clickedView, Object modelItem, int position) {
        if (Log.entryEnabled) {
            new StringBuilder("onItemClick current index = ").append(selectedIndex).append(", input index ").append(position);
        }

        // only do something if both tasks are ready
        if ((routeGuidanceTask == null) || (routePlanningTask == null)) {
            return;
        }

        // selectedIndex is only set in onCreateTasks, so tapping the preselected item never plans
        // a route.
        if (position != selectedIndex) {
            final CharSequence name = ((SigListAdapterItem) modelItem).getModel().getCharSequence(
                    NavListItem.Attributes.PRIMARY_TEXT);
            if (name != null) {
                // Maps the tapped name back to its type; if no name matches, selectedRouteType
                // keeps its previous value.
                for (RouteType type : routeTypeResources.getRouteTypes()) {
                    if (name.toString().equals(routeTypeResources.getRouteTypeName(clickedView.getContext(),
                            type))) {
                        selectedRouteType = type;
                        break;
                    }
                }
            }

            // The location, coordinate and itinerary name may each be null, depending on the
            // arguments given.
            RoutePlanningUtils.planRouteInHomeScreen(getContext(), location,
                    wgs84Coordinate, itineraryName, selectedRouteType);
        } else {
            // The already selected item was clicked: clear the chosen route type.
            selectedRouteType = null;
        }
    }

    @Override
    public void onItemSelected(View selectedView, Object modelItem, int position) {
        // Nothing to do.
    }
    @Override
    public void onScrollStateChanged(AbsListView view, ScrollState scrollState) {
    }

    @Override
    public void onScroll(NavList listView) {

    }

    @Override
    public void onItemTouch(View touchedView, Object modelItem, int position, MotionEvent event) {
    }

    @Override
    public void onActiveRoute(Route route) {
        // When the route is cancelled, close this screen
        if (route == null && !hasOrigin) {
            finish();
        }
    }
}
