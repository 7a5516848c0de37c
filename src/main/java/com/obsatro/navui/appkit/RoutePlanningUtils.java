/*
 * Static helpers that start the screen for route planning and publish UI visibility state based on
 * the default vehicle profile and the active map. Each planning overload sends its destination, as
 * a Location2, a Wgs84Coordinate or a String, through the five-argument planRouteInHomeScreen and
 * then into startScreen, which builds an Intent and passes it to SystemContext.startScreen. Before
 * choosing a screen, the vehicle type is read from a short-lived VehicleProfileTask. A truck or
 * bus usually goes to VehicleProfileScreen, and any other type goes to HomeScreen. Two other entry
 * points send sticky broadcasts on a vehicle type change, or write a pubsub boolean on an active
 * map change.
 */
package com.obsatro.navui.appkit;

import android.content.Context;
import android.content.Intent;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class RoutePlanningUtils {

    /**
     * Passes a null route type, so HomeScreen gets only the location extra.
     */
    public static void planRouteInHomeScreen(AppContext appContext, Location2 routeDestination) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, routeDestination, null);
    }

    /**
     * Fills the coordinate slot of the five-argument overload; the location, name and route type
     * stay null.
     */
    public static void planRouteInHomeScreen(AppContext appContext, Wgs84Coordinate routeDestination) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, null, routeDestination, null, null);
    }

    /**
     * Keeps the route type, but it reaches only HomeScreen, because the VehicleProfileScreen
     * branch always passes a null type.
     */
    public static void planRouteInHomeScreen(AppContext appContext, Location2 routeDestination, RoutePlan.Criteria.RouteType type) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, routeDestination, null, null, type);
    }

    public static void planRouteInHomeScreen(AppContext appContext, Wgs84Coordinate routeDestination, RoutePlan.Criteria.RouteType type) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, null, routeDestination, null, type);
    }

    /**
     * Sends the String as the itinerary name extra, not as a location.
     */
    public static void planRouteInHomeScreen(AppContext appContext, String routeDestination) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, null, null, routeDestination, null);
    }

    public static void planRouteInHomeScreen(AppContext appContext, String routeDestination, RoutePlan.Criteria.RouteType type) {
        RoutePlanningUtils.planRouteInHomeScreen(appContext, null, null, routeDestination, type);
    }

    /**
     * Nothing checks that only one destination form is set; every non-null one becomes its own
     * extra. For example, with a TRUCK default profile and HomeScreen showing,
     * VehicleProfileScreen is started with the destinations and no route type, and HomeScreen is
     * skipped. If VehicleProfileScreen or ChangeRouteTypeScreen is already current, the code falls
     * through and starts HomeScreen with the route type.
     */
    public static void planRouteInHomeScreen(AppContext appContext, Location2 routeDestination, Wgs84Coordinate routeDestinationLatLon, String routeDestinationStr, RoutePlan.Criteria.RouteType type) {
        boolean startHomeScreen = true;
        SystemContext systemContext = appContext.getSystemPort();

        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = RoutePlanningUtils.getDefaultVehicleType(appContext);

        if (RoutePlanningUtils.isTruckOrBus(vehicleType)) {
            AppScreen currentScreen = systemContext.getCurrentScreen();
            // Keeps the vehicle profile screen from being started again while it, or the route
            // type screen, is already showing.
            boolean startVehicleProfileScreen = (!(currentScreen instanceof VehicleProfileScreen));
            startVehicleProfileScreen = startVehicleProfileScreen && (!(currentScreen instanceof ChangeRouteTypeScreen));
            if (startVehicleProfileScreen) {
                RoutePlanningUtils.startScreen(VehicleProfileScreen.class.getSimpleName(), systemContext, routeDestination, routeDestinationLatLon, routeDestinationStr, null, false, false);
                // don't show HomeScreen once the VehicleProfileScreen has been started
                startHomeScreen = false;
            }
        }
        // Also reached when there is no default profile, because a null type is neither truck nor
        // bus.
        if (startHomeScreen) {
            RoutePlanningUtils.startScreen(HomeScreen.class.getSimpleName(), systemContext, routeDestination, routeDestinationLatLon, routeDestinationStr, type, false, false);
        }
    }

    /**
     * Returns true only after it has started VehicleProfileScreen for a truck or bus. False means
     * no screen was started. Only the Location2 destination is forwarded, with the cloud planning
     * extra always set and the toll extra set only when switchOffAllTollRoads is true.
     */
    public static boolean showVehicleProfileScreenForNavCloudPlanning(AppContext appContext, Location2 routeDestination, boolean switchOffAllTollRoads) {
        boolean showVehicleProfileScreen = true;

        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = RoutePlanningUtils.getDefaultVehicleType(appContext);

        if (RoutePlanningUtils.isTruckOrBus(vehicleType)) {
            SystemContext systemContext = appContext.getSystemPort();
            RoutePlanningUtils.startScreen(VehicleProfileScreen.class.getSimpleName(), systemContext, routeDestination, null, null, null, true, switchOffAllTollRoads);
        } else {
            showVehicleProfileScreen = false;
        }
        return showVehicleProfileScreen;
    }

    /**
     * A null appContext or a missing default profile sends nothing. Otherwise it sends two sticky
     * broadcasts with opposite VISIBLE values: a CAR type gives true for the general options and
     * false for the truck options, and a BUS type gives the reverse. Because the broadcasts are
     * sticky, receivers that register later still get the last values. A TaskNotReadyException is
     * swallowed, so the previously sent values stay in place.
     */
    public static void updateVisibilityOnVehicleTypeChange(AppContext appContext) {
        if (appContext != null) {
            try {
                VehicleProfileTask$VehicleProfile$VehicleType vehicleType = RoutePlanningUtils.getDefaultVehicleType(appContext);
                if (vehicleType != null) {
                    boolean truckOrBus = RoutePlanningUtils.isTruckOrBus(vehicleType);
                    Context context = appContext.getSystemPort().getApplicationContext();

                    final Intent showAlwaysOptionsIntent = new Intent();
                    showAlwaysOptionsIntent.setAction("com.obsatro.navui.setting.planning.always.options.SET_VISIBILITY");
                    showAlwaysOptionsIntent.putExtra("VISIBLE", !truckOrBus);
                    context.sendStickyBroadcast(showAlwaysOptionsIntent);

                    final Intent showBusTruckOptionsIntent = new Intent();
                    showBusTruckOptionsIntent.setAction("com.obsatro.navui.setting.planning.always.options.truck.SET_VISIBILITY");
                    showBusTruckOptionsIntent.putExtra("VISIBLE", truckOrBus);
                    context.sendStickyBroadcast(showBusTruckOptionsIntent);
                }
            } catch (TaskNotReadyException e) {
                // Can safely ignore
            }
        }
    }

    /**
     * Creates a new task on each call and releases it before returning. Returns null when there is
     * no default profile.
     */
    private static VehicleProfileTask$VehicleProfile$VehicleType getDefaultVehicleType(AppContext appContext) {
        VehicleProfileTask vehicleProfileTask = appContext.getTaskKit().newTask(VehicleProfileTask.class);
        VehicleProfileTask$VehicleProfile defaultProfile = vehicleProfileTask.getDefaultVehicleProfile();
        vehicleProfileTask.release();
        return defaultProfile != null ? defaultProfile.getVehicleType() : null;
    }

    /**
     * Null and every other type give false.
     */
    private static boolean isTruckOrBus(VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        return (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) || (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS);
    }

    /**
     * Publishes true only when the map has truck restrictions and at least one of the eight
     * vehicle profile features is enabled. Each setting defaults to true when it is absent, so a
     * truck map publishes false only if all eight are explicitly false. A null map or a map
     * without truck restrictions always publishes false, and the settings are not read.
     */
    public static void updateVisibilityOnActiveMapChange(SystemContext context, MapDetails activeMap) {
        final SystemPubSubManager pubSubManager = context.getPubSubManager();

        if (activeMap != null && activeMap.isVehicleRestrictionsTruck()) {
            final SystemSettings settings = context.getSettings("com.obsatro.navui.settings");
            final boolean hasCar = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.car", true);
            final boolean hasTaxi = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.taxi", true);
            final boolean hasVan = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.van", true);
            final boolean hasBus = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bus", true);
            final boolean hasTruck = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.truck", true);
            final boolean hasBicycle = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.bicycle", true);
            final boolean hasPedestrian = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.pedestrian", true);
            final boolean hasMotorcycle = settings.getBoolean("com.obsatro.navui.setting.feature.enable.vehicle.profile.for.motorcycle", true);

            if (hasCar || hasTaxi || hasVan || hasBus || hasTruck || hasBicycle || hasPedestrian || hasMotorcycle) {
                pubSubManager.putBoolean("com.obsatro.navui.pubsub.show_my_vehicle_settings", true);
            } else {
                pubSubManager.putBoolean("com.obsatro.navui.pubsub.show_my_vehicle_settings", false);
            }
        } else {
            pubSubManager.putBoolean("com.obsatro.navui.pubsub.show_my_vehicle_settings", false);
        }
    }

    /**
     * The Intent action is the simple class name of the target screen. Every extra is added only
     * when its value is non-null or true, so receivers see an absent boolean extra as not set.
     */
    private static void startScreen(String screen, SystemContext systemContext, Location2 routeDestination, Wgs84Coordinate routeDestinationLatLon, String itineraryName, RoutePlan.Criteria.RouteType routeType, boolean planNavCloudRoute, boolean switchOffAllTollRoads) {
        Intent intent = new Intent(screen);
        // HomeScreen gets FLAG_ACTIVITY_NO_HISTORY, and every other screen gets
        // FLAG_ACTIVITY_SINGLE_TOP.
        intent.setFlags((screen.equals(HomeScreen.class.getSimpleName())) ? Intent.FLAG_ACTIVITY_NO_HISTORY : Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (routeDestination != null) {
            // Stores the location in its persisted form, not the Location2 object itself.
            intent.putExtra("navui-appscreen-location", routeDestination.persist());
        }
        if (routeDestinationLatLon != null) {
            intent.putExtra("navui-appscreen-location-lat-lon", routeDestinationLatLon);
        }
        if (itineraryName != null) {
            intent.putExtra("navui-appscreen-itinerary-name", itineraryName);
        }
        if (routeType != null) {
            intent.putExtra("navui-changeroutetypescreen-routetype", routeType);
        }
        if (planNavCloudRoute) {
            intent.putExtra("navui-vehicleprofilescreen-plannavcloudroute", true);
        }
        if (switchOffAllTollRoads) {
            intent.putExtra("navui-vehicleprofilescreen-navcloudactiveroute", true);
        }
        systemContext.startScreen(intent);
    }
}
