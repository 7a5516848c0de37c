/*
 * Lets the user view and edit the default vehicle profile: type, length, height, width, weight,
 * axle weight, maximum speed and hazardous-material categories, each shown in units picked from
 * the current country and the distance setting. onCreateView builds the view model, wires the
 * child-screen links and, when a destination arrives in the arguments, a plan-route button bar.
 * onCreateTasks obtains the tasks, chooses units, limits and input patterns, and fills the inputs
 * from the stored profile. releaseTasks, run on pause or on the plan-route click, parses the
 * inputs back into millimetres, kilograms and metres per hour and stores the profile if an edited
 * value differs. The shared flags planRouteRequested, navigatingToChild and backPressed decide
 * whether the update callback plans a route and whether pending tasks are cancelled on release.
 */
package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.HazmatScreen;
import com.obsatro.navui.appkit.RoutePlanningUtils;
import com.obsatro.navui.appkit.VehicleProfileScreen;
import com.obsatro.navui.appkit.VehicleTypeListScreen;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.FilterModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants.DistanceSpeedUnits;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileUpdateAndActiveListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.UnitHelper;
import com.obsatro.navui.util.VehicleProfileInputHelper;
import com.obsatro.navui.viewkit.NavButtonBarView;
import com.obsatro.navui.viewkit.NavVehicleProfileView;
import com.obsatro.navui.viewkit.NavVehicleProfileView.Attributes;

import java.util.EnumSet;

import javax.measure.quantity.Length;
import javax.measure.quantity.Mass;
import javax.measure.quantity.Quantity;
import javax.measure.quantity.Velocity;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.measure.Measure;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfileBuilder;
import com.obsatro.navui.viewkit.NavButtonBarView$Attributes;

/**
 * Screen behind the vehicle profile view; the inherited vehicleProfileTask field is set in
 * onCreateTasks and read by releaseTasks and removeUnsupportedHazmat.
 */
public class SigVehicleProfileScreen extends SigBaseVehicleScreen implements VehicleProfileScreen
{
    /**
     * Settings store from the constructor, read for the telematics lock and the distance unit
     * choice.
     */
    private final SystemSettings                                        settings;

    /**
     * Created in onCreateView; its model becomes viewModel and its keyboard is hidden in
     * onDestroyView.
     */
    private NavVehicleProfileView                                       profileView;

    /**
     * Carries all screen state to the view and is also read back, in releaseTasks and
     * readMeasureInput, to get the typed text and the changed-by-user flags.
     */
    Model<NavVehicleProfileView.Attributes>                             viewModel;

    /**
     * Per-region upper limits for each measure; EU until onCreateTasks picks one from the current
     * country.
     */
    private VehicleProfileInputHelper.VehicleMeasuresValues             measuresValues      = VehicleProfileInputHelper.VehicleMeasuresValues.MAX_MEASURES_EU;

    /**
     * Mirrors the lock setting; while true the vehicle type and hazmat links show a
     * feature-disabled notice instead of opening a child screen.
     */
    boolean                                                             telematicsLocked;

    /**
     * Pattern set the typed text must match before it is parsed; EU until onCreateTasks picks it
     * from the distance units.
     */
    private VehicleProfileInputHelper.VehicleMeasureValidationRegExes   validationRegexes   = VehicleProfileInputHelper.VehicleMeasureValidationRegExes.EU;

    /**
     * Exposes the button bar attributes as a view onto viewModel, so the directive adapter writes
     * the profile view's button bar keys.
     */
    private FilterModel<NavButtonBarView$Attributes, Attributes>        buttonBarModel;

    /**
     * Registered in onCreateView and unregistered in onDestroyView.
     */
    private SigButtonBarDataAdapter                                     buttonBarAdapter;

    /**
     * True only when the distance units are MILES_FEET; then lengths are shown and parsed as feet
     * and inches and weights in the US format.
     */
    private boolean                                                     useUsInput;

    /**
     * Set by onBackPressed so onReleaseTasks cancels pending tasks when leaving backwards.
     */
    private boolean                                                     backPressed;

    /**
     * Pushes height and keyboard state into the view; added in onCreateView and removed in
     * onDestroyView.
     */
    private SystemContext$OnVisibleAreaChangeListener                   visibleAreaListener;

    /**
     * True while leaving for the vehicle type or hazmat screen, which keeps onReleaseTasks from
     * cancelling pending tasks; cleared again in onCreateTasks.
     */
    boolean                                                             navigatingToChild;

    /**
     * Last height pushed to the view; starting at 0, the first different report is always pushed.
     */
    int                                                                 availableScreenHeight;

    /**
     * The container's context, used for all string and resource lookups after onCreateView.
     */
    Context                                                             viewContext;

    /**
     * Storage unit of profile dimensions.
     */
    public static final Unit<Length>                                    millimetreMeasure   = SI.MILLIMETER;

    /**
     * One thousandth of a kilometre per hour, that is metres per hour, the unit of the profile's
     * speed restriction; 90000 of it is 90 km/h.
     */
    public static final Unit<Velocity>                                  speedMeasure        = SI.MILLI(NonSI.KILOMETERS_PER_HOUR);

    /**
     * Storage unit of profile weights.
     */
    public static final Unit<Mass>                                      kilogramMeasure     = SI.KILOGRAM;

    /**
     * Created in onCreateTasks and released and nulled in onReleaseTasks; the plan-route click
     * does nothing while it is null.
     */
    RouteGuidanceTask                                                   routeGuidanceTask;

    /* package */ boolean                                               planRouteRequested;

    /**
     * Current country, read in onCreateTasks; it drives units, limits and which hazmat scheme is
     * kept.
     */
    private ISO3166Map.CountryId                                        countryId;

    /* package */ boolean                                               replanActiveRoute   = true;

    /**
     * From the arguments; when true the route destination comes from the nav cloud route proposal
     * instead of a location string.
     */
    boolean                                                             planNavCloudRoute;

    /**
     * From the arguments; compared with the present active route to decide whether the home screen
     * handles the nav cloud response.
     */
    boolean                                                             hadNavCloudActiveRoute;

    // Set the default values to EU
    private Unit<Length>                                                lengthUnit          = SI.METER;

    /**
     * Display unit for speed; onCreateTasks replaces it with UnitHelper's choice.
     */
    private Unit<Velocity>                                              velocityUnit        = NonSI.KILOMETERS_PER_HOUR;

    /**
     * Display unit for total and axle weight; onCreateTasks replaces it with UnitHelper's choice.
     */
    private Unit<Mass>                                                  massUnit            = NonSI.METRIC_TON;

    /**
     * Unit family chosen in onCreateTasks; it selects the validation patterns and useUsInput.
     */
    private Units                                                       distanceUnits       = Units.KILOMETERS_METERS;

    /**
     * EU hazmat categories, removed from profiles in the USA and Canada.
     */
    private static final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> euHazmatCategories  = EnumSet.noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class);

    /**
     * US hazmat classes, removed from profiles in every other country.
     */
    private static final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> usHazmatCategories  = EnumSet.noneOf(VehicleProfileTask$VehicleProfile$HazmatCategory.class);
    static {
        // Fills the two region sets once at class load; unsupportedHazmatCategories returns one of
        // them by country.
        euHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL);
        euHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_EXPLOSIVE);
        euHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER);

        // All nine US classes form the second set.
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_1_EXPLOSIVES);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_2_GASES);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_3_FLAMMABLE_LIQUIDS);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_4_FLAMMABLE_SOLIDS);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_5_OXIDIZER);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_6_POISON);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_7_RADIOACTIVE);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_8_CORROSIVE);
        usHazmatCategories.add(VehicleProfileTask$VehicleProfile$HazmatCategory.US_CLASS_9_MISCELLANEOUS);
    }

    /**
     * Builds the screen and fetches the settings store used for the lock and distance unit.
     */
    public SigVehicleProfileScreen(SigAppContext context)
    {
        super(context);
        // The settings namespace that holds both the lock key and the distance key.
        settings = context.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /**
     * Builds the view and wires its listeners; units, limits and profile values are filled later
     * by onCreateTasks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept for resources because onCreateTasks and the listeners need a context after this
        // method returns.
        viewContext = container.getContext();

        // Obtains the view through the view kit rather than inflating a layout with the given
        // inflater.
        profileView = getContext().getViewKit().newView(NavVehicleProfileView.class,
                                                        viewContext,
                                                        null);

        // Registered here and unregistered in onDestroyView, so lock changes reach the view only
        // while it exists.
        settings.registerOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.LockTelematicsUI");
        viewModel = profileView.getModel();
        telematicsLocked = settings.getBoolean("com.obsatro.navui.setting.LockTelematicsUI", false);
        // The view receives the current lock state so it can show the inputs as locked.
        viewModel.putBoolean(NavVehicleProfileView.Attributes.UI_LOCKED, telematicsLocked);

        // These labels are set without units here; onCreateTasks replaces the dimension, weight
        // and speed labels with unit-formatted versions.
        Resources res = viewContext.getResources();
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.VEHICLE_TYPE_SETTING_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_vehicle_type));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.LENGTH_WIDTH_HEIGHT_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_length_width_height));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.WEIGHT_AXLE_WEIGHT_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_weight_max_axle_weight));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.MAX_SPEED_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_max_speed));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.HAZMAT_SETTING_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_hazmat));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.NO_HAZMAT_LABEL_TEXT,
                                  res.getString(R.string.navui_vehicle_profile_no_hazmat));
        // Opens the vehicle type list unless the telematics UI is locked.
        viewModel.addModelCallback(NavVehicleProfileView.Attributes.VEHICLE_TYPE_CLICK_LISTENER,
                                   new NavOnClickListener() {
                                       @Override
                                       public void onClick(View v)
                                       {
                                           // Marks the departure as going to a child screen so
                                           // onReleaseTasks keeps pending tasks. It is set only
                                           // when the lock lets the navigation happen.
                                           String action = VehicleTypeListScreen.class.getSimpleName();
                                           // Sets navigatingToChild only on the path that really
                                           // opens the child screen.
                                           if (!telematicsLocked) {
                                               navigatingToChild = true;
                                               Intent intent = new Intent(action);
                                               Bundle args = getArguments();
                                               // Forwards the location argument, when present, so
                                               // the child screen receives the same destination.
                                               if (args != null && !args.isEmpty()
                                                       && args.containsKey("navui-appscreen-location")) {
                                                   intent.putExtra("navui-appscreen-location",
                                                                   args.getString("navui-appscreen-location"));
                                               }
                                               // Passes on whether saving the profile should replan
                                               // the active route.
                                               intent.putExtra("navui-vehicleprofilescreen-replanactiveroute", replanActiveRoute);
                                               startIntent(intent);
                                           } else {
                                               // Locked: a short notification replaces the
                                               // navigation.
                                               String message = viewContext.getString(R.string.navui_error_feature_disabled);
                                               getContext().getSystemPort().getNotificationMgr().makeText(message).show();
                                           }
                                       }
                                   });
        // Opens the hazmat screen under the same lock rule and with the same forwarded extras as
        // the vehicle type link.
        viewModel.addModelCallback(NavVehicleProfileView.Attributes.HAZMAT_CLICK_LISTENER,
                                   new NavOnClickListener() {
                                       @Override
                                       public void onClick(View v)
                                       {
                                           String action = HazmatScreen.class.getSimpleName();
                                           if (!telematicsLocked) {
                                               navigatingToChild = true;
                                               Intent intent = new Intent(action);
                                               Bundle args = getArguments();
                                               if (args != null && !args.isEmpty()
                                                       && args.containsKey("navui-appscreen-location")) {
                                                   intent.putExtra("navui-appscreen-location",
                                                                   args.getString("navui-appscreen-location"));
                                               }
                                               intent.putExtra("navui-vehicleprofilescreen-replanactiveroute", replanActiveRoute);
                                               startIntent(intent);
                                           } else {
                                               String message = viewContext.getString(R.string.navui_error_feature_disabled);
                                               getContext().getSystemPort().getNotificationMgr().makeText(message).show();
                                           }
                                       }
                                   });

        // Create ButtonBarView stuff
        buttonBarModel = new FilterModel<NavButtonBarView$Attributes, NavVehicleProfileView.Attributes>(
                                                                                                        viewModel,
                                                                                                        NavButtonBarView$Attributes.class);
        // Button bar clicks land in BUTTON_BAR_CLICK_LISTENER, where the plan-route listener is
        // attached further down.
        buttonBarModel.addFilter(NavButtonBarView$Attributes.CLICK_LISTENER,
                                 NavVehicleProfileView.Attributes.BUTTON_BAR_CLICK_LISTENER);
        // The bar's filtered directives are written into BUTTON_BAR_DIRECTIVE_LIST of the profile
        // view.
        buttonBarModel.addFilter(NavButtonBarView$Attributes.FILTERED_DIRECTIVE_LIST,
                                 NavVehicleProfileView.Attributes.BUTTON_BAR_DIRECTIVE_LIST);
        // The adapter fills the button bar model from this screen's directives, which
        // onCreateDirectives inflates.
        buttonBarAdapter = new SigButtonBarDataAdapter(buttonBarModel);
        registerDirectiveAdapter(buttonBarAdapter);
        // Tracks the visible area so the view can lay out around the on-screen keyboard.
        visibleAreaListener = new SystemContext$OnVisibleAreaChangeListener() {
            @Override
            public void onHeightChanged(int height, boolean isSlackVisible)
            {
                // Pushes only height changes; a keyboard change at the same height leaves
                // KEYBOARD_VISIBLE unchanged.
                if (availableScreenHeight != height) {
                    availableScreenHeight = height;
                    viewModel.putInt(NavVehicleProfileView.Attributes.AVAILABLE_SCREEN_HEIGHT, height);
                    viewModel.putBoolean(NavVehicleProfileView.Attributes.KEYBOARD_VISIBLE, isSlackVisible);
                }
            }
        };
        // Removed in onDestroyView.
        getContext().getSystemPort().addOnVisibleAreaChangeListener(visibleAreaListener);

        // Final so the plan-route listener can read the same bundle when clicked.
        final Bundle args = getArguments();
        // With null or empty arguments neither flag is read and replanActiveRoute keeps its
        // default of true.
        if (args != null && args.size() > 0) {
            planNavCloudRoute = args.getBoolean("navui-vehicleprofilescreen-plannavcloudroute", false);
            hadNavCloudActiveRoute = args.getBoolean("navui-vehicleprofilescreen-navcloudactiveroute", false);
            // Any of a location string, a lat-lon coordinate, an itinerary name or a nav cloud
            // plan counts as a destination.
            if (args.containsKey("navui-appscreen-location")
                    || args.containsKey("navui-appscreen-location-lat-lon") || args.containsKey(
                                                                                                "navui-appscreen-itinerary-name")
                    || planNavCloudRoute) {
                // A destination is given: offer the button bar to plan a route to it
                replanActiveRoute = false;
                // The button bar only appears when a destination exists, so the plan-route
                // directive is only reachable then.
                viewModel.putBoolean(NavVehicleProfileView.Attributes.BUTTON_BAR_VISIBLE, true);
                // Only the destination branch attaches this listener.
                viewModel.addModelCallback(NavVehicleProfileView.Attributes.BUTTON_BAR_CLICK_LISTENER,
                                           new NavOnDirectiveClickedListener() {
                                               @Override
                                               public void onDirectiveClicked(int directiveId)
                                               {
                                                   // Other directives are ignored here.
                                                   if (directiveId == R.id.navui_vehicle_profile_plan_route) {
                                                       // Set before releaseTasks so the profile update
                                                       // callback plans the route and onPause skips a
                                                       // second release.
                                                       planRouteRequested = true;
                                                       // True means a changed profile was sent and
                                                       // profileUpdateListener will plan the route; false
                                                       // means nothing changed, so the route is planned
                                                       // here directly.
                                                       if (!releaseTasks()) {
                                                           // Route planning needs the guidance task from
                                                           // onCreateTasks; without it the click only sets the
                                                           // flag.
                                                           if (routeGuidanceTask != null) {
                                                               boolean isActiveRoute = routeGuidanceTask.getActiveRoute() != null;
                                                               if (Log.verboseEnabled) {
                                                                   new StringBuilder("mPlanNavCloudRoute[")
                                                                           .append(planNavCloudRoute)
                                                                           .append("] mHadActiveRoute[")
                                                                           .append(hadNavCloudActiveRoute)
                                                                           .append("] isActiveRoute[")
                                                                           .append(isActiveRoute).append("]");
                                                               }
                                                               // True when the active route exists now exactly as
                                                               // it did when this screen was opened.
                                                               boolean noRouteOperationChanges = hadNavCloudActiveRoute == isActiveRoute;

                                                               // Example: nav cloud plan, route active before and
                                                               // now: the home screen is started with the nav cloud
                                                               // response action; route active before but not now:
                                                               // falls to the else branch and plans again.
                                                               if (planNavCloudRoute && noRouteOperationChanges) {
                                                                   // Let the home screen handle the nav cloud route
                                                                   // while the active route state is unchanged
                                                                   VehicleProfileUtil
                                                                           .startHomeScreenWithNavCloudResponseAction(getContext(),
                                                                                                                      true);
                                                               } else {
                                                                   if (Log.verboseEnabled) {
                                                                       new StringBuilder("Planning a route in the HomeScreen mPlanNavCloudRoute[")
                                                                               .append(planNavCloudRoute).append("]");
                                                                   }
                                                                   // Both values are null when their keys are absent
                                                                   // from the arguments.
                                                                   Wgs84Coordinate coord = (Wgs84Coordinate) args.getSerializable("navui-appscreen-location-lat-lon");
                                                                   String itineraryName = args.getString("navui-appscreen-itinerary-name");
                                                                   Location2 location;
                                                                   // A nav cloud plan takes its end location from the
                                                                   // current proposal; otherwise the location string is
                                                                   // resolved through the task kit.
                                                                   if (planNavCloudRoute) {
                                                                       location = getSigAppContext().getNavCloudRoutePlanProposalController()
                                                                               .getRoutePlanProposal()
                                                                               .getEndLocation();
                                                                   } else {
                                                                       String locationString = args.getString("navui-appscreen-location");
                                                                       // Without a location string the location is null and
                                                                       // only the coordinate or itinerary name can define
                                                                       // the destination.
                                                                       location = locationString == null ? null
                                                                               : getContext().getTaskKit()
                                                                                       .retrieveLocation(locationString);
                                                                   }
                                                                   // The last argument is passed as null.
                                                                   RoutePlanningUtils
                                                                           .planRouteInHomeScreen(getContext(),
                                                                                                  location,
                                                                                                  coord,
                                                                                                  itineraryName,
                                                                                                  null);
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
                                           });
            } else {
                // No destination given: saving the profile replans the active route.
                replanActiveRoute = true;
            }
        }

        // The view root returned for display.
        return profileView.getView();
    }

    /**
     * Runs once the tasks are available: picks units, limits and patterns for the country, then
     * shows the stored default profile.
     */
    @Override
    public void onCreateTasks(final TaskContext ctx)
    {
        // Returning from a child screen ends the child-navigation state.
        navigatingToChild = false;
        routeGuidanceTask = getContext().getTaskKit().newTask(RouteGuidanceTask.class);
        vehicleProfileTask = getContext().getTaskKit().newTask(VehicleProfileTask.class);

        // The country decides the unit defaults, limits and which hazmat scheme is kept.
        countryId = routeGuidanceTask.getCurrentCountry().getCountryCode();
        DistanceSpeedUnits distanceSpeedUnits = SettingsUtils.getListSetting(settings,
                                                                             "com.obsatro.navui.setting.Distance",
                                                                             DistanceSpeedUnits.class);
        // The distance setting combined with the country yields the display units for length,
        // speed and mass.
        UnitHelper helper = new UnitHelper(countryId, distanceSpeedUnits);
        lengthUnit = helper.getVehicleLengthUnit();
        velocityUnit = helper.getVelocityUnit();
        massUnit = helper.getVehicleMassUnit();

        // Unit family from the same two inputs; it selects the patterns below and useUsInput.
        distanceUnits = UnitsConversion.getUnits(distanceSpeedUnits, countryId);

        // KILOMETERS_METERS shares the default branch, so any other unit family also gets the EU
        // patterns.
        switch (distanceUnits) {
            case KILOMETERS_METERS:
            default:
                validationRegexes = VehicleProfileInputHelper.VehicleMeasureValidationRegExes.EU;
                break;
            case MILES_FEET:
                validationRegexes = VehicleProfileInputHelper.VehicleMeasureValidationRegExes.US;
                break;
            case MILES_YARDS:
                validationRegexes = VehicleProfileInputHelper.VehicleMeasureValidationRegExes.UK;
                break;
        }
        // Written only when a view model exists.
        if (viewModel != null) {
            viewModel.putEnum(NavVehicleProfileView.Attributes.VEHICLE_MEASURE_VALIDATION_REGEXES,
                              validationRegexes);
        }

        // USA, Canada and the UK have their own limits; every other country uses the EU limits.
        switch (countryId) {
            case COUNTRY_USA:
                measuresValues = VehicleProfileInputHelper.VehicleMeasuresValues.MAX_MEASURES_US;
                break;
            case COUNTRY_CAN:
                measuresValues = VehicleProfileInputHelper.VehicleMeasuresValues.MAX_MEASURES_CA;
                break;
            case COUNTRY_GBR:
                measuresValues = VehicleProfileInputHelper.VehicleMeasuresValues.MAX_MEASURES_UK;
                break;
            default:
                measuresValues = VehicleProfileInputHelper.VehicleMeasuresValues.MAX_MEASURES_EU;
                break;
        }

        // Each limit is read in the unit the helper names as its codec and converted to the
        // current display unit, so the view compares typed values in the same unit.
        if (viewModel != null) {
            Measure temp = Measure.valueOf(measuresValues.maxLength,
                             VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_LENGTH, (float) temp.doubleValue(lengthUnit));

            temp = Measure.valueOf(measuresValues.maxHeight,
                         VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_HEIGHT, (float) temp.doubleValue(lengthUnit));

            temp = Measure.valueOf(measuresValues.maxWidth,
                         VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_WIDTH, (float) temp.doubleValue(lengthUnit));

            temp = Measure.valueOf(measuresValues.maxWeight,
                         VehicleProfileInputHelper.VehicleMeasuresValues.NUMERIC_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_WEIGHT, (float) temp.doubleValue(massUnit));

            temp = Measure.valueOf(measuresValues.maxAxleWeight,
                         VehicleProfileInputHelper.VehicleMeasuresValues.NUMERIC_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_AXLE_WEIGHT, (float) temp.doubleValue(massUnit));

            temp = Measure.valueOf(measuresValues.maxSpeed,
                         VehicleProfileInputHelper.VehicleMeasuresValues.LIST_CODEC);
            viewModel.putFloat(NavVehicleProfileView.Attributes.MAX_MAX_SPEED, (float) temp.doubleValue(velocityUnit));
        }
        // Only the feet-based family uses US input formatting.
        useUsInput = distanceUnits == Units.MILES_FEET;
        if (viewModel != null) {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.USE_US_INPUT, useUsInput);
        }
        // The mass unit's text is the label suffix; US and UK tons both appear as t.
        String weightUnitLabel = massUnit.toString();

        if (weightUnitLabel.matches("ton_(us|uk)")) {
            weightUnitLabel = "t";
        }
        // Label text gains the display unit as a format argument.
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.LENGTH_WIDTH_HEIGHT_LABEL_TEXT,
                                  viewContext.getResources()
                                          .getString(R.string.navui_vehicle_profile_length_width_height,
                                                     lengthUnit));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.WEIGHT_AXLE_WEIGHT_LABEL_TEXT,
                                  viewContext.getResources()
                                          .getString(R.string.navui_vehicle_profile_weight_max_axle_weight,
                                                     weightUnitLabel));
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.MAX_SPEED_LABEL_TEXT,
                                  viewContext.getResources()
                                          .getString(R.string.navui_vehicle_profile_max_speed, velocityUnit));

        // The stored default profile whose values fill the form.
        VehicleProfileTask$VehicleProfile profile = vehicleProfileTask.getDefaultVehicleProfile();
        if (Log.debugEnabled) {
            new StringBuilder("showVehicleProfile() - using profile [").append(profile).append("]");
        }
        // Drops hazmat categories of the other region first; this may send an update with the
        // profile update listener.
        removeUnsupportedHazmat(countryId, profile);

        // Vehicle type decides which sections are visible further down.
        VehicleProfileTask$VehicleProfile$VehicleType vehicleType = profile.getVehicleType();
        viewModel.putCharSequence(NavVehicleProfileView.Attributes.VEHICLE_TYPE_LABEL_TEXT,
                                  VehicleProfileUtil.textForVehicleType(viewContext, vehicleType));

        // Show the stored profile values converted to the display units
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.LENGTH,
                         convertMeasure(profile.getLengthInMillimeters(), millimetreMeasure, lengthUnit));
        // Example: a stored height of 4000 mm shown in metres becomes 4.0, then formatted as text
        // by showMeasureInput.
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.HEIGHT,
                         convertMeasure(profile.getHeightInMillimeters(), millimetreMeasure, lengthUnit));
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.WIDTH,
                         convertMeasure(profile.getWidthInMillimeters(), millimetreMeasure, lengthUnit));
        // Stored kilograms are converted to the display mass unit.
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.WEIGHT,
                         convertMeasure(profile.getWeightInKilograms(), kilogramMeasure, massUnit));
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.AXLE_WEIGHT,
                         convertMeasure(profile.getAxleWeightInKilograms(),
                                        kilogramMeasure,
                                        massUnit));
        // Example: 90000 metres per hour becomes 90.0 when the display unit is km/h.
        showMeasureInput(VehicleProfileInputHelper.VehicleMeasure.MAX_SPEED,
                         convertMeasure(profile.getSpeedRestrictionInMetersPerHour(),
                                        speedMeasure,
                                        velocityUnit));

        // Hazmat section and its category icons follow the profile.
        updateHazmatVisibility(profile);

        // Dimensions show only for a truck, bus or van.
        if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.TRUCK || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BUS
                || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.VAN) {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.DIMENSIONS_VISIBLE, true);
        } else {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.DIMENSIONS_VISIBLE, false);
        }
        // Pedestrians and bicycles get no maximum speed field.
        if (vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.PEDESTRIAN || vehicleType == VehicleProfileTask$VehicleProfile$VehicleType.BICYCLE) {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.MAX_SPEED_VISIBLE, false);
        } else {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.MAX_SPEED_VISIBLE, true);
        }

        String registrationText = profile.getRegistration();
        // Example: registration AB gives the title format argument ": AB"; otherwise the
        // registration is passed on unchanged.
        if (!TextUtils.isEmpty(registrationText)) {
            String registrationTextAfterColon = ": " + registrationText;
            viewModel.putCharSequence(NavVehicleProfileView.Attributes.TITLE,
                                      viewContext.getResources()
                                              .getString(R.string.navui_vehicle_profile_title,
                                                         registrationTextAfterColon));
        } else {
            viewModel.putCharSequence(NavVehicleProfileView.Attributes.TITLE,
                                      viewContext.getResources()
                                              .getString(R.string.navui_vehicle_profile_title, registrationText));
        }
    }

    /**
     * Adds this screen's directives, which include the plan-route entry shown in the button bar.
     */
    @Override
    protected void onCreateDirectives(DirectiveSet parentDirectives)
    {
        super.onCreateDirectives(parentDirectives);
        // Inflated into the parent set after the base class has added its own.
        getContext().inflateDirectiveSet(R.xml.navui_vehicle_profile_directives, parentDirectives);
    }

    /**
     * Called when tasks are released; cancels pending work only when leaving this screen for good
     * and always drops the guidance task.
     */
    @Override
    public void onReleaseTasks()
    {
        // Cancels only when no route is being planned, no child screen is opening, and either a
        // new screen is pending or back was pressed.
        if (!planRouteRequested && !navigatingToChild && (isNewScreenPending() || backPressed)) {
            cancelPendingTasks();
        }

        // Nulled after release so a later plan-route click does not use a released task.
        if (routeGuidanceTask != null) {
            routeGuidanceTask.release();
            routeGuidanceTask = null;
        }
        // Refreshes which directive set is active once the guidance task is gone.
        updateDirectiveSetActive();
    }

    /**
     * Records the back press before the base class handles it, so onReleaseTasks sees it.
     */
    @Override
    public boolean onBackPressed()
    {
        backPressed = true;
        return super.onBackPressed();
    }

    /**
     * Logs the screen load when event logging is on.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.VEHICLEPROFILESCREEN_LOADED);
        }
    }

    /**
     * Undoes everything onCreateView registered, then hides the keyboard before the view goes
     * away.
     */
    @Override
    public void onDestroyView()
    {
        // The button bar model is dropped with its adapter.
        unregisterDirectiveAdapter(buttonBarAdapter);
        buttonBarModel = null;
        getContext().getSystemPort().removeOnVisibleAreaChangeListener(visibleAreaListener);
        profileView.hideKeyboard();

        // Pairs with the registration in onCreateView.
        settings.unregisterOnSettingChangeListener(settingChangeListener, "com.obsatro.navui.setting.LockTelematicsUI");
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.VEHICLEPROFILESCREEN_HIDDEN);
        }
        super.onDestroyView();
    }

    /**
     * Stores any edited profile on pause unless the plan-route click has already done so.
     */
    @Override
    public void onPause()
    {
        // After a plan-route click releaseTasks has already run, so running it again here would
        // send a second update.
        if (!planRouteRequested) {
            releaseTasks();
        }
        super.onPause();
    }

    /**
     * Converts a stored integer into the display unit; for example 12000 mm to metres gives 12.0.
     */
    private static <T extends Quantity> Float convertMeasure(int rawValue, Unit<T> sourceMeasure,
                                                           Unit<T> targetMeasure)
    {
        return Float.valueOf((float) Measure.valueOf(rawValue, sourceMeasure).doubleValue(targetMeasure));
    }

    /**
     * Shows the hazmat section only for trucks and sets each category icon from the profile.
     */
    private void updateHazmatVisibility(VehicleProfileTask$VehicleProfile profile)
    {
        if (profile.getVehicleType() != VehicleProfileTask$VehicleProfile$VehicleType.TRUCK) {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_VISIBLE, false);
        } else {
            viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_VISIBLE, true);
            // Works on a clone, so removing the other region's categories leaves the set from the
            // profile untouched.
            EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories = profile.getHazmat().clone();
            // Categories of the other region's scheme are left out, as removeUnsupportedHazmat drops them.
            hazmatCategories.removeAll(unsupportedHazmatCategories(countryId));
            // Every category gets an explicit visibility, so a category absent from the profile is
            // hidden rather than left from earlier.
            for (VehicleProfileTask$VehicleProfile$HazmatCategory category : VehicleProfileTask$VehicleProfile$HazmatCategory.values()) {
                switch (category) {
                    case US_CLASS_1_EXPLOSIVES:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_1_EXPLOSIVES_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_2_GASES:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_2_GASES_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_3_FLAMMABLE_LIQUIDS:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_3_FLAMMABLE_LIQUIDS_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_4_FLAMMABLE_SOLIDS:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_4_FLAMMABLE_SOLIDS_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_5_OXIDIZER:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_5_OXIDIZER_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_6_POISON:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_6_POISON_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_7_RADIOACTIVE:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_7_RADIOACTIVE_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_8_CORROSIVE:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_8_CORROSIVE_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case US_CLASS_9_MISCELLANEOUS:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_US_CLASS_9_MISCELLANEOUS_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case EU_EXPLOSIVE:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_EU_EXPLOSIVE_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case EU_GENERAL:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_EU_GENERAL_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    case EU_HARM_WATER:
                        viewModel.putBoolean(NavVehicleProfileView.Attributes.HAZMAT_EU_HARM_WATER_VISIBLE,
                                             hazmatCategories.contains(category));
                        break;
                    default:
                        break;
                }
            }
            // The no-hazmat label shows when no supported category remains; for a truck in the USA
            // with only EU categories it is shown.
            viewModel.putBoolean(NavVehicleProfileView.Attributes.NO_HAZMAT_LABEL_VISIBLE, hazmatCategories.isEmpty());

        }
    }

    /**
     * Formats one value for its input field and writes it as both the input text and the initial
     * value.
     */
    private void showMeasureInput(VehicleProfileInputHelper.VehicleMeasure measure, float value)
    {
        Attributes inputTextAttribute = null;
        Attributes initialValueAttribute = null;
        String text = null;
        switch (measure) {
            case AXLE_WEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.AXLE_WEIGHT_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_AXLE_WEIGHT;
                // US input renders weights with the US helper; other regions use plain decimal
                // text.
                if (useUsInput) {
                    text = VehicleProfileInputHelper.getUsFormattedWeight(value);
                } else {
                    text = VehicleProfileInputHelper.getFormattedDecimalValue(value);
                }
                break;
            case HEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.HEIGHT_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_HEIGHT;
                // US input renders lengths as feet and inches.
                if (useUsInput) {
                    text = VehicleProfileInputHelper.getUsFormattedFeetAndInches(value);
                } else {
                    text = VehicleProfileInputHelper.getFormattedDecimalValue(value);
                }
                break;
            case LENGTH:
                inputTextAttribute = NavVehicleProfileView.Attributes.LENGTH_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_LENGTH;
                if (useUsInput) {
                    text = VehicleProfileInputHelper.getUsFormattedFeetAndInches(value);
                } else {
                    text = VehicleProfileInputHelper.getFormattedDecimalValue(value);
                }
                break;
            case MAX_SPEED:
                inputTextAttribute = NavVehicleProfileView.Attributes.MAX_SPEED_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_MAX_SPEED;
                // Speed uses one format in every region.
                text = VehicleProfileInputHelper.getFormattedMaxSpeed(value);
                break;
            case WEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.WEIGHT_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_WEIGHT;
                if (useUsInput) {
                    text = VehicleProfileInputHelper.getUsFormattedWeight(value);
                } else {
                    text = VehicleProfileInputHelper.getFormattedDecimalValue(value);
                }
                break;
            case WIDTH:
                inputTextAttribute = NavVehicleProfileView.Attributes.WIDTH_INPUT_TEXT;
                initialValueAttribute = NavVehicleProfileView.Attributes.INITIAL_WIDTH;
                if (useUsInput) {
                    text = VehicleProfileInputHelper.getUsFormattedFeetAndInches(value);
                } else {
                    text = VehicleProfileInputHelper.getFormattedDecimalValue(value);
                }
                break;
            default:
                break;
        }
        // Text stays null only for a measure not listed in the switch, and then nothing is
        // written.
        if (text != null) {
            // Input text and initial value receive the same string.
            viewModel.putObject(inputTextAttribute, text);
            viewModel.putObject(initialValueAttribute, text);
        }
    }

    /**
     * Checks two integer values for changes. This is used to check if the profile has been
     * changed.
     * 
     * @param value1
     *            First value for the comparison. This value will NOT be changed after the method returns.
     * @param value2
     *            Second value for the comparison. This value will NOT be changed after the method returns.
     * @return TRUE if the values differ from each other; otherwise FALSE.
     */
    private static boolean valuesDiffer(final int value1, final int value2)
    {
        // Plain integer inequality; 4000 against 4000 yields false, 4000 against 4001 true.
        return value1 != value2;
    }

    /* package */final boolean releaseTasks()
    {// check if any values changed by user input and store those series

        // Returns true only when a user-edited field differs from the stored profile; then a full
        // profile is built from all six inputs and sent.
        boolean retVal = false;

        // Local copy of the inherited task field; without a task nothing is read and false is
        // returned.
        VehicleProfileTask task = vehicleProfileTask;
        if (task != null) {

            // The stored profile the inputs are compared against and copied from.
            VehicleProfileTask$VehicleProfile oldProfile = task.getDefaultVehicleProfile();
            // Reads text in the display unit, checks it against the limit in its codec unit, and
            // returns millimetres.
            int prfLength = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.LENGTH,
                                             lengthUnit,
                                             VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC,
                                             millimetreMeasure);
            // Only fields the view flags as edited count; a missing flag is treated as not edited.
            boolean isLengthChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_LENGTH_CHANGED_BY_USER));
            // Example: input 12.5 m gives 12500 mm; against a stored 12000 mm this counts as a
            // change.
            if (isLengthChanged && valuesDiffer(prfLength, oldProfile.getLengthInMillimeters())) {
                retVal = true;
                if (Log.verboseEnabled) {
                    new StringBuilder("updateProfileFromViewData: length=").append(prfLength).append(" old=")
                            .append(oldProfile.getLengthInMillimeters());
                }
            }
            int prfHeight = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.HEIGHT,
                                             lengthUnit,
                                             VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC,
                                             millimetreMeasure);
            boolean isHeightChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_HEIGHT_CHANGED_BY_USER));

            if (isHeightChanged && valuesDiffer(prfHeight, oldProfile.getHeightInMillimeters())) {
                retVal = true;
                if (Log.verboseEnabled) {
                    new StringBuilder("updateProfileFromViewData: height=").append(prfHeight).append(" old=")
                            .append(oldProfile.getHeightInMillimeters());
                }
            }
            int prfWidth = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.WIDTH,
                                            lengthUnit,
                                            VehicleProfileInputHelper.VehicleMeasuresValues.DEFAULT_VALUE_CODEC,
                                            millimetreMeasure);
            boolean isWidthChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_WIDTH_CHANGED_BY_USER));

            if (isWidthChanged && valuesDiffer(prfWidth, oldProfile.getWidthInMillimeters())) {
                if (Log.verboseEnabled) {
                    new StringBuilder("updateProfileFromViewData: width=").append(prfWidth).append(" old=")
                            .append(oldProfile.getWidthInMillimeters());
                }
                retVal = true;
            }
            // Weights go from the display mass unit to kilograms.
            int prfWeight = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.WEIGHT,
                                             massUnit,
                                             VehicleProfileInputHelper.VehicleMeasuresValues.NUMERIC_CODEC,
                                             kilogramMeasure);
            boolean isWeightChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_WEIGHT_CHANGED_BY_USER));

            if (isWeightChanged && valuesDiffer(prfWeight, oldProfile.getWeightInKilograms())) {
                retVal = true;
                if (Log.verboseEnabled) {
                    new StringBuilder("updateProfileFromViewData: totalWeight=").append(prfWeight).append(" old=")
                            .append(oldProfile.getWeightInKilograms());
                }
            }
            int prfAxleWeight = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.AXLE_WEIGHT,
                                                 massUnit,
                                                 VehicleProfileInputHelper.VehicleMeasuresValues.NUMERIC_CODEC,
                                                 kilogramMeasure);
            boolean isAxleWeightChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_AXLE_WEIGHT_CHANGED_BY_USER));
            if (isAxleWeightChanged && valuesDiffer(prfAxleWeight, oldProfile.getAxleWeightInKilograms())) {
                retVal = true;
                if (Log.verboseEnabled) {
                    new StringBuilder("updateProfileFromViewData: axle weight=").append(prfAxleWeight).append(" old=")
                            .append(oldProfile.getAxleWeightInKilograms());
                }
            }
            // Speed is read into metres per hour.
            int prfMaxSpeed = readMeasureInput(VehicleProfileInputHelper.VehicleMeasure.MAX_SPEED,
                                               velocityUnit,
                                               VehicleProfileInputHelper.VehicleMeasuresValues.LIST_CODEC,
                                               speedMeasure);
            boolean isSpeedChanged = Boolean.TRUE.equals(viewModel.getBoolean(NavVehicleProfileView.Attributes.VEHICLE_PROFILE_MAX_SPEED_CHANGED_BY_USER));
            // Speed alone is compared after conversion to the display unit.
            if (isSpeedChanged) {
                Unit<Velocity> unit = velocityUnit;

                // Compare both speeds as whole numbers in the displayed unit.
                int prfSpeedRestriction = oldProfile.getSpeedRestrictionInMetersPerHour();
                // Both speeds become whole numbers of the display unit before comparing, so raw
                // differences that vanish in that conversion are no change.
                if (Measure.valueOf(prfMaxSpeed, speedMeasure).longValue(unit) != Measure.valueOf(prfSpeedRestriction, speedMeasure).longValue(unit)) {
                    retVal = true;
                    if (Log.verboseEnabled) {
                        new StringBuilder("updateProfileFromViewData: max speed=").append(prfMaxSpeed).append(" old=")
                                .append(oldProfile.getSpeedRestrictionInMetersPerHour());
                    }
                }
            }
            // The builder starts from the stored profile, so type, hazmat and other attributes
            // carry over; all six measures come from the inputs, edited or not.
            if (retVal) {
                VehicleProfileTask$VehicleProfileBuilder vpb = task.getVehicleProfileBuilder();
                vpb.populate(oldProfile);
                vpb.setName("__SystemProfile");
                vpb.setLengthInMillimeters(prfLength);
                vpb.setHeightInMillimeters(prfHeight);
                vpb.setWidthInMillimeters(prfWidth);
                vpb.setWeightInKilograms(prfWeight);
                vpb.setAxleWeightInKilograms(prfAxleWeight);
                vpb.setSpeedLimitInMetersPerHour(prfMaxSpeed);
                // Stores the values as the user defaults, then updates the profile and makes it
                // active; the listener runs on completion.
                task.storeUserDefaultProfileValues(vpb);
                task.updateVehicleProfileAndSetActive(oldProfile,
                                                      vpb,
                                                      replanActiveRoute,
                                                      profileUpdateListener);
            }
        }
        // The plan-route listener branches on this result.
        return retVal;
    }

    /**
     * Parses one input field; sourceMeasure is the display unit, targetMeasure the codec unit of
     * the limit, and targetMeasureCode the storage unit of the result.
     */
    private <T extends Quantity> int readMeasureInput(VehicleProfileInputHelper.VehicleMeasure measure,
                                                    Unit<T> sourceMeasure, Unit<T> targetMeasure,
                                                    Unit<T> targetMeasureCode)
    {
        Attributes inputTextAttribute = null;
        switch (measure) {
            case AXLE_WEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.AXLE_WEIGHT_INPUT_TEXT;
                break;
            case HEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.HEIGHT_INPUT_TEXT;
                break;
            case LENGTH:
                inputTextAttribute = NavVehicleProfileView.Attributes.LENGTH_INPUT_TEXT;
                break;
            case MAX_SPEED:
                inputTextAttribute = NavVehicleProfileView.Attributes.MAX_SPEED_INPUT_TEXT;
                break;
            case WEIGHT:
                inputTextAttribute = NavVehicleProfileView.Attributes.WEIGHT_INPUT_TEXT;
                break;
            case WIDTH:
                inputTextAttribute = NavVehicleProfileView.Attributes.WIDTH_INPUT_TEXT;
                break;
            default:
                break;
        }
        // The text currently in the view for this measure.
        CharSequence inputText = viewModel.getCharSequence(inputTextAttribute);
        if (Log.verboseEnabled) {
            new StringBuilder("inputText[").append(inputText).append("]");
        }
        // Returned unchanged when the text is null or fails the region's pattern.
        int result = 0;
        // The pattern comes from the measure and the region set chosen in onCreateTasks.
        if (inputText != null && inputText.toString().matches(measure.getValidationRegex(validationRegexes))) {
            // The region limit is converted into the display unit; the helper returns text for the
            // value to use against that limit.
            String maxValue = VehicleProfileInputHelper.checkForVehicleMeasureMaxValue(measure,
                                                                                       inputText.toString(),
                                                                                       (float) Measure.valueOf(measure.getMaxValue(measuresValues),
                                                                                                     targetMeasure).doubleValue(sourceMeasure),
                                                                                       useUsInput);
            if (Log.verboseEnabled) {
                new StringBuilder("maxValue[").append(maxValue).append("]");
            }
            // When the helper returns the typed text unchanged it is used as is; otherwise the
            // helper's text replaces it.
            CharSequence valueToApply = inputText.toString().equals(maxValue) ? inputText : maxValue;
            // Converted from the display unit to the storage unit; the measure's value is a Long
            // and is narrowed to int.
            result = ((Long) VehicleProfileInputHelper.toMeasure(valueToApply,
                                                                 sourceMeasure,
                                                                 targetMeasureCode,
                                                                 measure,
                                                                 useUsInput).getValue()).intValue();
        }
        return result;
    }

    /**
     * The categories of the other region's scheme: the EU set in the USA and Canada, the US set
     * elsewhere.
     */
    private static EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> unsupportedHazmatCategories(ISO3166Map.CountryId id)
    {
        // Canada shares the US scheme, so both drop the EU categories.
        return id == ISO3166Map.CountryId.COUNTRY_USA || id == ISO3166Map.CountryId.COUNTRY_CAN ? euHazmatCategories
                : usHazmatCategories;
    }

    /**
     * Removes the other region's hazmat categories from the stored profile and sends an update
     * only when something was removed.
     */
    private void removeUnsupportedHazmat(ISO3166Map.CountryId id, VehicleProfileTask$VehicleProfile profile)
    {
        // Nothing changes for a profile without hazmat.
        EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> hazmatCategories = profile.getHazmat();
        EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> adjustedHazmatCategories = hazmatCategories.clone();
        if (!hazmatCategories.isEmpty()) {
            adjustedHazmatCategories.removeAll(unsupportedHazmatCategories(id));
            // Example: in the USA, a profile with EU_GENERAL and US_CLASS_3 keeps only US_CLASS_3
            // and is updated; one with only US classes is left alone.
            if (!adjustedHazmatCategories.equals(hazmatCategories)) {
                VehicleProfileTask$VehicleProfileBuilder vpb = vehicleProfileTask.getVehicleProfileBuilder();
                // Builder keeps every other attribute and replaces just the hazmat set.
                vpb.populate(profile);
                vpb.clearHazmatCategories();
                vpb.addHazmatCategories(adjustedHazmatCategories);
                vehicleProfileTask.updateVehicleProfileAndSetActive(profile,
                                                                    vpb,
                                                                    replanActiveRoute,
                                                                    profileUpdateListener);
            }
        }
    }

    /**
     * Keeps telematicsLocked and the view's lock flag in step with the setting while the view
     * exists.
     */
    private final SystemSettings.OnSettingChangeListener settingChangeListener     = new SystemSettings.OnSettingChangeListener() {
                                                                                       @Override
                                                                                       public void onSettingChanged(SystemSettings settings,
                                                                                                                    String key)
                                                                                       {
                                                                                           // Other keys are ignored.
                                                                                           if ("com.obsatro.navui.setting.LockTelematicsUI".equals(key)) {
                                                                                               telematicsLocked = settings.getBoolean(key,
                                                                                                                                      false);
                                                                                               viewModel.putBoolean(NavVehicleProfileView.Attributes.UI_LOCKED,
                                                                                                                    telematicsLocked);
                                                                                           }
                                                                                       }
                                                                                   };

    /**
     * Completion callback for profile updates; plans the route in the home screen when the
     * plan-route click started the update.
     */
    private final VehicleProfileTask$VehicleProfileUpdateAndActiveListener profileUpdateListener = new VehicleProfileTask$VehicleProfileUpdateAndActiveListener() {
                                                                                   @Override
                                                                                   public void onVehicleProfileUpdatedAndActive(VehicleProfileTask$VehicleProfile activeProfile,
                                                                                                                                int errorCode)
                                                                                   {
                                                                                       if (Log.debugEnabled) {
                                                                                           new StringBuilder("onVehicleProfileUpdatedAndActive errorCode[")
                                                                                                   .append(errorCode)
                                                                                                   .append("] profile[")
                                                                                                   .append(activeProfile)
                                                                                                   .append("]");
                                                                                       }

                                                                                       // A plain profile save, from onPause or the hazmat
                                                                                       // cleanup, ends here without planning.
                                                                                       if (planRouteRequested) {
                                                                                           if (Log.verboseEnabled) {
                                                                                               new StringBuilder("Planning a route in the HomeScreen mPlanNavCloudRoute[")
                                                                                                       .append(planNavCloudRoute).append("]");
                                                                                           }
                                                                                           // Arguments exist here because the plan-route button
                                                                                           // is only offered when destination arguments were
                                                                                           // given.
                                                                                           Bundle args = getArguments();
                                                                                           Wgs84Coordinate coord = (Wgs84Coordinate) args.getSerializable("navui-appscreen-location-lat-lon");
                                                                                           String itineraryName = args.getString("navui-appscreen-itinerary-name");
                                                                                           Location2 location1;
                                                                                           // Destination is found the same way as in the click
                                                                                           // handler.
                                                                                           if (planNavCloudRoute) {
                                                                                               location1 = getSigAppContext().getNavCloudRoutePlanProposalController()
                                                                                                       .getRoutePlanProposal()
                                                                                                       .getEndLocation();
                                                                                           } else {
                                                                                               String locationString = args.getString("navui-appscreen-location");
                                                                                               location1 = locationString == null ? null
                                                                                                       : getContext().getTaskKit()
                                                                                                               .retrieveLocation(locationString);
                                                                                           }
                                                                                           RoutePlanningUtils.planRouteInHomeScreen(getContext(),
                                                                                                                                    location1,
                                                                                                                                    coord,
                                                                                                                                    itineraryName,
                                                                                                                                    null);
                                                                                       }
                                                                                   }
                                                                               };
}
