/*
 * Drives the map's context popup. When map elements are selected, it picks one whose type is
 * enabled in per-type bit masks from the properties and hands it to one of a fixed set of Popup
 * handlers. Static helpers then write label, sub-label and image attributes into the shared screen
 * model. Location text comes from POI address data, a saved name or a two-line address, with
 * formatted coordinates as the last resort. The distance setting and the current country together
 * decide the formatter, units and shield type kept in package fields. setModel and setProperties
 * must run before any selection, onCreateTasks must run before POI details are shown, and
 * closeMapPopup resets every popup attribute.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.net.Uri;
import android.util.Pair;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.CheckSupportedMapCorrectionsAction;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.util.UnitsConversion;
import com.obsatro.navui.sigappkit.util.UnitsConversion.Units;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.PoiIconTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.AddressFormattingUtil;
import com.obsatro.navui.util.AudioUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.ISO3166Map;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.viewkit.NavMapContextPopupView$ImageType;
import com.obsatro.navui.viewkit.NavMapContextPopupView$SubLabelType;
import com.obsatro.navui.viewkit.NavRoadExitView;
import com.obsatro.navui.viewkit.NavRoadInfoView$RoadShieldType;
import com.obsatro.navui.viewkit.NavSpeedLimitView;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import com.obsatro.navui.viewkit.NavSpeedLimitView$ShieldType;

public class MapCtxPopupController extends BaseContextPopupController {
    /**
     * The one settings key this controller listens to; register and unregister both pass this same
     * list, so the two calls always cover identical keys.
     */
    private static final List<String> SETTING_KEYS = Collections.unmodifiableList(Collections.singletonList("com.obsatro.navui.setting.Distance"));
    /**
     * Last value read from the distance setting; it stays null until onSettingChanged first runs
     * and is paired with a country code to derive formatterType and units.
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits;
    /**
     * Null until a country change or a setting change derives it from distanceSpeedUnits and the
     * country code.
     */
    DistanceFormattingUtil.FormatterType formatterType;
    UnitsConversion.Units units;
    /**
     * Derived with AUTOMATIC instead of the user's setting, so it reflects only the country; it is
     * updated on country changes and never on setting changes.
     */
    UnitsConversion.Units automaticUnits;
    /**
     * Comes from the current country's code in onCurrentCountryChanged; onSettingChanged leaves it
     * unchanged.
     */
    NavSpeedLimitView$ShieldType shieldType;
    /**
     * Per-type int masks: bit value 1 enables the popup for an element type, and bit value 2 lets
     * putContextMenuOpen write the menu-open flag. It is read without a null check during
     * selection and in showElementPopup, so setProperties must come first.
     */
    private MapCtxPopupController$MapCtxPopupProperties properties;
    /**
     * Replaced by every corrections dispatch; reportMapCorrections reads whichever action was
     * created last.
     */
    CheckSupportedMapCorrectionsAction checkMapCorrectionsAction;
    MapCtxPopupController$CustomPinPopupListener customPinPopupListener;
    /**
     * Fetched once in the constructor and queried for the flag that hides GPS coordinates when a
     * location has no address.
     */
    final SystemPubSubManager pubSubManager;
    /**
     * Non-null only between onCreateTasks and onReleaseTasks; showLocationDetails needs it for
     * POIs when updateImage is true.
     */
    PoiIconTask poiIconTask;
    /**
     * One handler per element family, built once in the constructor and chosen in
     * onMapElementSelected; locationPopup serves DEPARTURE, ITEM, SDK_ITEM and the default case,
     * and homeWorkPopup serves both HOME and WORK.
     */
    private final BaseContextPopupController.Popup routePopup;
    /**
     * Serves the three TRACK_PREVIEW, TRACK_PART_OF_CURRENT_ROUTE and TRACK_IS_CURRENT_ROUTE types
     * under the track mask.
     */
    private final BaseContextPopupController.Popup trackPopup;
    private final BaseContextPopupController.Popup alternativeRoutePopup;
    private final BaseContextPopupController.Popup trafficPopup;
    private final BaseContextPopupController.Popup favoritePopup;
    private final BaseContextPopupController.Popup safetyLocationPopup;
    private final BaseContextPopupController.Popup highwayExitPopup;
    private final BaseContextPopupController.Popup markedLocationPopup;
    /**
     * Shown for both CURRENT_LOCATION and FROZEN_LOCATION, gated by the frozenLocation mask.
     */
    private final BaseContextPopupController.Popup currentLocationPopup;
    private final BaseContextPopupController.Popup routeSegmentPopup;
    private final BaseContextPopupController.Popup locationPopup;
    private final BaseContextPopupController.Popup customPinPopup;
    private final BaseContextPopupController.Popup homeWorkPopup;
    private final BaseContextPopupController.Popup destinationPopup;
    private final BaseContextPopupController.Popup wayPointPopup;
    private final BaseContextPopupController.Popup recentDestinationPopup;
    /**
     * Anchor for elements without a screen position; it is (0,0) until onViewableAreaChanged
     * rewrites its x and y in place.
     */
    private final Point defaultFocusPoint;

    MapCtxPopupController(BaseContextPopupController.MapCtxPopupUser mapCtxPopupUser, AppContext appContext) {
        // The base constructor must run first: the pubSubManager lookup below reads
        // this.appContext, which this class never assigns itself.
        super(mapCtxPopupUser, appContext);
        this.formatterType = null;
        // Kilometre units and the NORMAL shield apply until a country change or a setting change
        // derives real values.
        this.units = UnitsConversion.Units.KILOMETERS_METERS;
        this.automaticUnits = UnitsConversion.Units.KILOMETERS_METERS;
        this.shieldType = NavSpeedLimitView$ShieldType.NORMAL;
        // The handlers are final and receive this controller, so every selection reuses the same
        // instances.
        this.routePopup = new MapCtxPopupController$1(this);
        this.trackPopup = new MapCtxRoutePopup(this);
        this.alternativeRoutePopup = new MapCtxAlternativeRoutePopup(this);
        this.trafficPopup = new TrafficIncidentPopup(this);
        this.favoritePopup = new FavoritePopup(this);
        this.safetyLocationPopup = new SafetyLocationPopup(this);
        this.highwayExitPopup = new HighwayExitPopup(this);
        this.markedLocationPopup = new MarkedLocationPopup(this);
        this.currentLocationPopup = new PausedLocationPopup(this);
        this.routeSegmentPopup = new MapCtxPopupController$10(this);
        this.locationPopup = new MapCtxPopupController$11(this);
        this.customPinPopup = new MapCtxPopupController$12(this);
        this.homeWorkPopup = new MapCtxPopupController$13(this);
        this.destinationPopup = new MapCtxPopupController$14(this);
        this.wayPointPopup = new MapCtxWaypointPopup(this);
        this.recentDestinationPopup = new MapCtxRecentDestinationPopup(this);
        this.pubSubManager = this.appContext.getSystemPort().getPubSubManager();
        this.defaultFocusPoint = new Point(0, 0);
    }

    /**
     * Maps a route type to its popup icon. SHORTEST_TRUCK_ROUTE and SHORT_TRUCK_ROUTE share the
     * truck-shortest icon, and any type not named falls back to the same icon as FASTEST.
     */
    static NavMapContextPopupView$ImageType getRouteTypeImage(RoutePlan.Criteria.RouteType routeType) {
        NavMapContextPopupView$ImageType imageType;
        switch (routeType) {
            case FASTEST:
                imageType = NavMapContextPopupView$ImageType.ROUTE_FASTEST;
                break;
            case FASTEST_TRUCK_ROUTE:
                imageType = NavMapContextPopupView$ImageType.TRUCK_ROUTE_FASTEST;
                break;
            case SHORTEST:
                imageType = NavMapContextPopupView$ImageType.ROUTE_SHORTEST;
                break;
            case SHORTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
                imageType = NavMapContextPopupView$ImageType.TRUCK_ROUTE_SHORTEST;
                break;
            case MOST_ECONOMICAL:
                imageType = NavMapContextPopupView$ImageType.ROUTE_MOST_ECONOMICAL;
                break;
            case WINDING:
                imageType = NavMapContextPopupView$ImageType.ROUTE_WINDING;
                break;
            case AVOID_MOTORWAYS:
                imageType = NavMapContextPopupView$ImageType.ROUTE_AVOID_MOTORWAYS;
                break;
            case WALKING_ROUTE:
                imageType = NavMapContextPopupView$ImageType.ROUTE_WALKING;
                break;
            case BICYCLE_ROUTE:
                imageType = NavMapContextPopupView$ImageType.ROUTE_BICYCLE;
                break;
            default:
                imageType = NavMapContextPopupView$ImageType.ROUTE_FASTEST;
                break;
        }
        return imageType;
    }

    /**
     * Shows the localized "no information" text as a plain placeholder label, passing false as the
     * marker-hidden state.
     */
    static void showNoInformation(MapCtxPopupController controller, MapElement mapElement) {
        controller.showElementPopup(mapElement, false, controller.context.getString(R.string.navui_no_information_available));
    }

    /**
     * Turns a location into a label and sub-label pair, reports to the selection listener whether
     * one was found, and writes the pair or a coordinate or unknown fallback into the model.
     * updateImage controls whether the popup image is replaced.
     */
    static void showLocationDetails(MapCtxPopupController controller, MapElement mapElement, Location2 location, boolean updateImage) {
        // Starts at 0 and is only overwritten when a coordinate exists, so a missing coordinate
        // yields the east direction label.
        int longitudeSign = 0;
        Pair<String, String> pair;
        // A POI always ends with a non-null pair, so the coordinate fallback below is reached only
        // for non-POI locations.
        if (location instanceof Poi2) {
            Poi2 poi = (Poi2) location;
            String address = AddressFormattingUtil.getAddressFromDetailedData(poi);
            // Fallback order for the second line: detailed address data, then the non-empty
            // localized address, then the first line of the two-line address, then an empty
            // string.
            if (address == null) {
                if (ComparisonUtil.isNotEmpty(poi.getLocalizedAddress())) {
                    address = poi.getLocalizedAddress();
                } else {
                    Pair<String, String> twoLineAddress = getTwoLineAddress(poi);
                    if (twoLineAddress == null) {
                        address = "";
                    } else {
                        address = twoLineAddress.first;
                    }
                }
            }
            pair = new Pair<>(poi.getName(), address);
            if (Log.debugEnabled) {
                new StringBuilder("Poi: ").append(location.getName());
            }
        } else {
            Pair<String, String> twoLineAddress = getTwoLineAddress(location);
            String name;
            // Locations stored in the "/Home/" folder show the localized home label instead of
            // their own name.
            if ("/Home/".equals(location.getFolder())) {
                name = controller.context.getString(R.string.navui_home_location);
            } else {
                name = location.getName();
            }
            // With a non-empty name, the label is the name and the sub-label is the first address
            // line or "". With an empty name, the two address lines become label and sub-label
            // directly, e.g. lines A and B give label A and sub-label B. If no address formats,
            // the pair is null.
            pair = ComparisonUtil.isNotEmpty(name) ? new Pair<>(name, twoLineAddress == null ? "" : twoLineAddress.first)
                    : twoLineAddress;
            if (Log.debugEnabled) {
                new StringBuilder("Address: ").append(location.getAddress());
            }
        }
        if (Log.debugEnabled && pair != null) {
            new StringBuilder("Displayable Address:").append(pair.first).append("/")
                    .append(pair.second);
        }
        // The listener hears resolved as true exactly when a pair exists, before any model writes;
        // every POI counts as resolved.
        controller.selectionListener.mapCtxElementResolved(pair != null);
        if (pair == null) {
            // Without an address the coordinates are shown, unless they are to be hidden
            if (!controller.pubSubManager.getBoolean("com.obsatro.navui.pubsub.hide_gps_coordinates", false)) {
                Wgs84Coordinate coordinate = location.getCoordinate();
                String latitudeText;
                String longitudeText;
                int latitudeSign;
                if (coordinate != null) {
                    // Coordinates are integers in millionths of a degree. For example, a latitude
                    // of -4500000 has sign -1 and is formatted from its absolute value as 4.500000
                    // with the south label. The default locale decides the decimal separator.
                    int latitude = coordinate.getLatitude();
                    int longitude = coordinate.getLongitude();
                    latitudeSign = Integer.signum(latitude);
                    longitudeSign = Integer.signum(longitude);
                    latitudeText = String.format(Locale.getDefault(), "%2.6f", Float.valueOf(Math.abs(latitude) / 1E06F));
                    longitudeText = String.format(Locale.getDefault(), "%2.6f", Float.valueOf(Math.abs(longitude) / 1E06F));
                } else {
                    // No coordinate: both texts become the localized unknown string, and both
                    // signs stay 0, so the labels read unknown north and unknown east.
                    latitudeText = controller.context.getString(R.string.navui_unknown);
                    longitudeText = controller.context.getString(R.string.navui_unknown);
                    latitudeSign = 0;
                }
                // A sign of 0, such as latitude exactly 0, counts as north; likewise a longitude
                // of 0 counts as east.
                String latitudeDirection = latitudeSign >= 0 ? controller.context.getString(R.string.navui_north)
                        : controller.context.getString(R.string.navui_south);
                String longitudeDirection = longitudeSign >= 0 ? controller.context.getString(R.string.navui_east)
                        : controller.context.getString(R.string.navui_west);
                controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE,
                        NavMapContextPopupView$ImageType.LAT_LONG);
                // Latitude goes in the main label, while longitude goes into its own char-sequence
                // attribute with sub-label type LONGITUDE.
                controller.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, latitudeText + " " + latitudeDirection);
                controller.model.putCharSequence(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE,
                        longitudeText + " " + longitudeDirection);
                controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE,
                        NavMapContextPopupView$SubLabelType.LONGITUDE);
            } else {
                // With coordinates hidden, the popup keeps the lat/long image but shows the
                // "destination unknown" label and no sub-label.
                controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE,
                        NavMapContextPopupView$ImageType.LAT_LONG);
                controller.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT,
                        controller.context.getString(R.string.navui_destination_unknown));
                controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE,
                        NavMapContextPopupView$SubLabelType.NONE);
            }
        } else {
            // When updateImage is false, or the element is none of departure, POI or current
            // location, the image attribute keeps whatever was set before.
            if (updateImage) {
                // The departure test comes before the POI test, so a departure element that is a
                // POI gets the departure image rather than a POI icon.
                if (MapElement.Type.DEPARTURE.equals(mapElement.getType())) {
                    controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE,
                            NavMapContextPopupView$ImageType.DEPARTURE);
                } else if (location instanceof Poi2) {
                    Poi2 poi = (Poi2) location;
                    // An icon set id marks the CUSTOM_POI image with that icon; a null id clears
                    // the image to NONE.
                    String iconSetIdForPoi = controller.poiIconTask.getIconSetIdForPoi(poi, null);
                    if (iconSetIdForPoi != null) {
                        NavMapContextPopupView$ImageType imageType = NavMapContextPopupView$ImageType.CUSTOM_POI.setCustomIcon(iconSetIdForPoi);
                        controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, imageType);
                    } else {
                        controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE,
                                NavMapContextPopupView$ImageType.NONE);
                    }
                } else if (MapElement.Type.CURRENT_LOCATION.equals(mapElement.getType())) {
                    controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE,
                            NavMapContextPopupView$ImageType.CURRENT_LOCATION);
                }
            }
            controller.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT,
                    pair.first);
            controller.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT,
                    pair.second);
            controller.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE,
                    NavMapContextPopupView$SubLabelType.TEXT);
            // The context menu is opened only on this resolved path; the coordinate and unknown
            // paths leave the menu state unchanged.
            controller.putContextMenuOpen(true);
        }
    }

    /**
     * Records a profiling timestamp when timing is enabled, then shows the localized loading text;
     * pushPinState is passed on as the marker-hidden flag.
     */
    static void showLoading(MapCtxPopupController controller, MapElement mapElement, boolean pushPinState) {
        if (Prof.timingEnabled) {
            Prof.timestamp("MapCtxPopupController", "KPI:mapPopUpLoading");
        }
        controller.showElementPopup(mapElement, pushPinState, controller.context.getString(R.string.navui_loading));
    }

    /**
     * Static entry point that forwards to the private putContextMenuOpen, which writes only when
     * the selected type's mask has bit value 2.
     */
    static void setContextMenuOpen(MapCtxPopupController controller, boolean open) {
        controller.putContextMenuOpen(open);
    }

    /**
     * Forwards the result of the most recent corrections action to the selection listener, so it
     * must only be called after a dispatch has stored checkMapCorrectionsAction.
     */
    static void reportMapCorrections(MapCtxPopupController controller) {
        EnumSet<MapCorrectionTask.CorrectionType> availableCorrections = controller.checkMapCorrectionsAction.getAvailableCorrections();
        ISO3166Map.CountryId country = controller.checkMapCorrectionsAction.getCountry();
        int currentSpeedLimit = controller.checkMapCorrectionsAction.getCurrentSpeedLimit();
        controller.selectionListener.mapCtxElementMapCorrectionsResolved(availableCorrections, country, currentSpeedLimit);
    }

    /**
     * The screen model as this controller reads it; it is the same model the base class holds as
     * screenModel.
     */
    Model<SigBaseMapScreen$MapScreenAttributes> model;

    @Override
    public void setModel(Model<SigBaseMapScreen$MapScreenAttributes> model) {
        // The base class gets the model first; this class then keeps its own typed reference for
        // the attribute writes below.
        super.setModel(model);
        this.model = model;
    }

    @Override
    public void onCreateTasks(TaskContext taskContext) {
        // Guarded so repeated calls keep the existing task instead of creating a second one.
        if (this.poiIconTask == null) {
            this.poiIconTask = taskContext.newTask(PoiIconTask.class);
        }
    }

    @Override
    public void onReleaseTasks() {
        if (this.poiIconTask != null) {
            // After release the field is nulled, so a later onCreateTasks builds a fresh task
            // rather than reusing a released one.
            this.poiIconTask.release();
            this.poiIconTask = null;
        }
    }

    public void setCustomPinPopupListener(MapCtxPopupController$CustomPinPopupListener customPinPopupListener) {
        this.customPinPopupListener = customPinPopupListener;
    }

    @Override
    public void setProperties(MapCtxPopupController$MapCtxPopupProperties mapCtxPopupProperties) {
        // Replaced wholesale; every later selection and popup step reads the masks from this
        // object.
        this.properties = mapCtxPopupProperties;
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        if (Log.entryEnabled) {
            new StringBuilder("onCurrentCountryStateChanged(), country: ").append(country);
        }
        // The base class handles the change first; shieldType below reads this.currentCountry,
        // while the other three values use the argument.
        super.onCurrentCountryChanged(country);
        // A null country leaves formatterType, units, automaticUnits and shieldType at their
        // previous values.
        if (country != null) {
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, country.getCountryCode());
            this.units = UnitsConversion.getUnits(this.distanceSpeedUnits, country.getCountryCode());
            this.automaticUnits = UnitsConversion.getUnits(SystemSettingsConstants.DistanceSpeedUnits.AUTOMATIC, country.getCountryCode());
            this.shieldType = CountryUtils.getShieldType(this.currentCountry.getCountryCode());
        }
    }

    @Override
    public void closeMapPopup(boolean animate) {
        super.closeMapPopup(animate);
        // Skipped when no model has been set yet. Otherwise every popup attribute goes back to an
        // empty string, UNKNOWN, NONE, EXIT_TEXT or null, so the next popup starts without stale
        // text, shields, listeners or menu adapter.
        if (this.model != null) {
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, "");
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TYPE, NavRoadInfoView$RoadShieldType.UNKNOWN);
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ROAD_SHIELD_TEXT, "");
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TYPE, NavRoadInfoView$RoadShieldType.UNKNOWN);
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SECONDARY_ROAD_SHIELD_TEXT, "");
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_EXIT_NUMBER, "");
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_EXIT_TEXT, "");
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_EXIT_DRAWABLE_TYPE, NavRoadExitView.ExitType.EXIT_TEXT);
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TEXT, "");
            this.model.putCharSequence(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_LONGITUDE, "");
            this.model.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SIZE_UPDATE_LISTENER, null);
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.NONE);
            this.model.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, null);
            this.model.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, null);
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SPEEDLIMIT_VALUE, "");
        }
        // The close event is logged whether or not a model was present.
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_CTX_POPUP_CLOSED);
        }
    }

    /**
     * Shows a placeholder label with no sub label and no image, and passes mapMarkerHidden on to
     * updatePushPinState. An element without a screen position is anchored at defaultFocusPoint.
     */
    final void showElementPopup(MapElement mapElement, boolean mapMarkerHidden, String label) {
        // Elements with no screen position are anchored at defaultFocusPoint instead.
        if (mapElement.getScreenPosition() == null) {
            setFocusPoint(this.defaultFocusPoint);
        } else {
            setFocusPoint(mapElement.getScreenPosition());
        }
        // Label, sub-label, image and push-pin updates happen only if the model holds a focus
        // point after setFocusPoint; otherwise nothing more is written.
        if (this.model.getObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_FOCUS_POINT) != null) {
            this.model.putString(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_LABEL_TEXT, label);
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_SUB_LABEL_TYPE, NavMapContextPopupView$SubLabelType.NONE);
            this.model.putEnum(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_IMAGE_TYPE, NavMapContextPopupView$ImageType.NONE);
            // The click listener is added only when popupTimeoutProperties has bit value 1.
            if (isFlagOneSet(this.properties.popupTimeoutProperties)) {
                this.model.addModelCallback(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER, this.clickedListener);
            }
            updatePushPinState(mapMarkerHidden);
        }
    }

    /**
     * Returns null when the location has no address or the formatter yields null; otherwise it
     * reads entries 0 and 1, so the formatted list must hold at least two lines.
     */
    private static Pair<String, String> getTwoLineAddress(Location2 location) {
        Pair<String, String> pair = null;
        Address2 address = location.getAddress();
        if (address != null) {
            List<String> formatTwoLineAddress = AddressFormattingUtil.formatTwoLineAddress(address);
            if (formatTwoLineAddress != null) {
                pair = new Pair<>(formatTwoLineAddress.get(0), formatTwoLineAddress.get(1));
            }
        }
        return pair;
    }

    /**
     * Tests bit value 1, the popup-enabled flag of a per-type mask; for example, mask 3 gives true
     * and mask 2 gives false.
     */
    private static boolean isFlagOneSet(int flags) {
        return (flags & 1) != 0;
    }

    /**
     * Tests bit value 2, the context-menu flag; for example, mask 2 gives true while mask 1 gives
     * false.
     */
    private static boolean isFlagTwoSet(int flags) {
        return (flags & 2) != 0;
    }

    // Picks the first element whose type has its popup enabled, otherwise the first element of the list
    @Override
    protected final MapElement selectElement(List<MapElement> list) {
        // Example: for the list [AVOIDABLE_TRAFFIC_SEGMENT, FAVORITE] with favorite mask 1, the
        // first element is skipped because its type is not named below, and FAVORITE is returned.
        // If nothing matches, index 0 is returned even if it is disabled, so the list must not be
        // empty.
        Iterator<MapElement> it = list.iterator();
        while (true) {
            MapElement mapElement;
            if (it.hasNext()) {
                mapElement = it.next();
                MapElement.Type type = mapElement.getType();
                // Several types share a mask: LOCATION, POI, CURRENT_LOCATION and CUSTOM_PUSH_PIN
                // use location; TRACK_START and TRACK_DESTINATION use destination; all three track
                // types use track.
                if ((!MapElement.Type.ROUTE.equals(type) || !isFlagOneSet(this.properties.route))
                        && (!MapElement.Type.ALTERNATIVE_ROUTE.equals(type) || !isFlagOneSet(this.properties.alternativeRoute))
                        && (!MapElement.Type.TRACK_PREVIEW.equals(type) || !isFlagOneSet(this.properties.track))
                        && (!MapElement.Type.TRACK_PART_OF_CURRENT_ROUTE.equals(type) || !isFlagOneSet(this.properties.track))
                        && (!MapElement.Type.TRACK_IS_CURRENT_ROUTE.equals(type) || !isFlagOneSet(this.properties.track))
                        && (!MapElement.Type.TRAFFIC.equals(type) || !isFlagOneSet(this.properties.traffic))
                        && (!MapElement.Type.FAVORITE.equals(type) || !isFlagOneSet(this.properties.favorite))
                        && (!MapElement.Type.DEPARTURE.equals(type) || !isFlagOneSet(this.properties.departure))
                        && (!MapElement.Type.DESTINATION.equals(type) || !isFlagOneSet(this.properties.destination))
                        && (!MapElement.Type.TRACK_START.equals(type) || !isFlagOneSet(this.properties.destination))
                        && (!MapElement.Type.TRACK_DESTINATION.equals(type) || !isFlagOneSet(this.properties.destination))
                        && (!MapElement.Type.ITEM.equals(type) || !isFlagOneSet(this.properties.item))
                        && (!MapElement.Type.SDK_ITEM.equals(type) || !isFlagOneSet(this.properties.sdkItem))
                        && (!MapElement.Type.HOME.equals(type) || !isFlagOneSet(this.properties.home))
                        && (!MapElement.Type.RECENT_DESTINATION.equals(type) || !isFlagOneSet(this.properties.recentDestination))
                        && (!MapElement.Type.ROUTE_VIA.equals(type) || !isFlagOneSet(this.properties.wayPoint))
                        && (!MapElement.Type.LOCATION.equals(type) || !isFlagOneSet(this.properties.location))
                        && (!MapElement.Type.POI.equals(type) || !isFlagOneSet(this.properties.location))
                        && (!MapElement.Type.CURRENT_LOCATION.equals(type) || !isFlagOneSet(this.properties.location))
                        && (!MapElement.Type.CUSTOM_PUSH_PIN.equals(type) || !isFlagOneSet(this.properties.location))
                        && (!MapElement.Type.SAFETY_LOCATION.equals(type) || !isFlagOneSet(this.properties.safetyLocation))
                        && (!MapElement.Type.HIGHWAY_EXIT_INFO.equals(type) || !isFlagOneSet(this.properties.highwayExitInfo))
                        && (!MapElement.Type.MARKED_LOCATION.equals(type) || !isFlagOneSet(this.properties.markedLocation))
                        && (!MapElement.Type.FROZEN_LOCATION.equals(type) || !isFlagOneSet(this.properties.frozenLocation))
                        && (!MapElement.Type.WORK.equals(type) || !isFlagOneSet(this.properties.work))
                        && (!MapElement.Type.ROUTE_SEGMENT.equals(type) || !isFlagOneSet(this.properties.routeSegment))) {
                    continue;
                }
            } else {
                mapElement = null;
            }
            return mapElement == null ? list.get(0) : mapElement;
        }
    }

    /**
     * Re-runs selectElement and reports whether the chosen element's type is enabled. Example: a
     * list holding one ROUTE with route mask 0 comes back as the fallback, this returns false, and
     * onMapElementSelected then does nothing. Here CURRENT_LOCATION is gated by the frozenLocation
     * mask.
     */
    private boolean isSelectedElementEnabled(List<MapElement> list) {
        boolean enabled;
        MapElement selectElement = selectElement(list);
        switch (selectElement.getType()) {
            case ROUTE:
                enabled = isFlagOneSet(this.properties.route);
                break;
            case ALTERNATIVE_ROUTE:
                enabled = isFlagOneSet(this.properties.alternativeRoute);
                break;
            case TRACK_PREVIEW:
            case TRACK_PART_OF_CURRENT_ROUTE:
            case TRACK_IS_CURRENT_ROUTE:
                enabled = isFlagOneSet(this.properties.track);
                break;
            case TRAFFIC:
                enabled = isFlagOneSet(this.properties.traffic);
                break;
            case FAVORITE:
                enabled = isFlagOneSet(this.properties.favorite);
                break;
            case DEPARTURE:
                enabled = isFlagOneSet(this.properties.departure);
                break;
            case TRACK_START:
            case TRACK_DESTINATION:
            case DESTINATION:
                enabled = isFlagOneSet(this.properties.destination);
                break;
            case ITEM:
                enabled = isFlagOneSet(this.properties.item);
                break;
            case SDK_ITEM:
                enabled = isFlagOneSet(this.properties.sdkItem);
                break;
            case HOME:
                enabled = isFlagOneSet(this.properties.home);
                break;
            case WORK:
                enabled = isFlagOneSet(this.properties.work);
                break;
            case RECENT_DESTINATION:
                enabled = isFlagOneSet(this.properties.recentDestination);
                break;
            case ROUTE_VIA:
                enabled = isFlagOneSet(this.properties.wayPoint);
                break;
            case SAFETY_LOCATION:
                enabled = isFlagOneSet(this.properties.safetyLocation);
                break;
            case HIGHWAY_EXIT_INFO:
                enabled = isFlagOneSet(this.properties.highwayExitInfo);
                break;
            case MARKED_LOCATION:
                enabled = isFlagOneSet(this.properties.markedLocation);
                break;
            case CURRENT_LOCATION:
            case FROZEN_LOCATION:
                enabled = isFlagOneSet(this.properties.frozenLocation);
                break;
            case CUSTOM_PUSH_PIN:
                enabled = isFlagOneSet(this.properties.location);
                break;
            case ROUTE_SEGMENT:
                enabled = isFlagOneSet(this.properties.routeSegment);
                break;
            // Types not named above, such as LOCATION, POI and AVOIDABLE_TRAFFIC_SEGMENT, fall
            // back to the location mask.
            default:
                enabled = isFlagOneSet(this.properties.location);
                break;
        }
        return enabled;
    }

    @Override
    public void onMapElementSelected(List<MapElement> list) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapElementSelected(), mapElementList: ").append(list);
        }
        // Everything after this reads selectedElement and interactionOccurred, which this class
        // never assigns; they are read only after the base class has handled the selection.
        if (isSelectedElementEnabled(list)) {
            super.onMapElementSelected(list);
            if (isReadyToShowPopup2()) {
                // The click sound plays only after a user interaction, and never for
                // CUSTOM_PUSH_PIN or LOCATION elements.
                if (this.interactionOccurred) {
                    MapElement mapElement = this.selectedElement;
                    switch (mapElement.getType()) {
                        case CUSTOM_PUSH_PIN:
                        case LOCATION:
                            break;
                        default:
                            if (mapElement.getType() != MapElement.Type.LOCATION) {
                                AudioUtils.playClickSound(this.context);
                            }
                            break;
                    }
                }
                // Re-added for each selection that reaches this point, when the timeout mask has
                // bit value 1.
                if (isFlagOneSet(this.properties.popupTimeoutProperties)) {
                    this.model.addModelCallback(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_VIEW_CLICK_LISTENER, this.clickedListener);
                }
                // Each case re-checks its own mask before showing a handler; when the bit is
                // clear, the method returns with no popup.
                switch (this.selectedElement.getType()) {
                    case ROUTE:
                        if (isFlagOneSet(this.properties.route)) {
                            showPopup(this.routePopup, this.selectedElement);
                            return;
                        }
                        return;
                    case ALTERNATIVE_ROUTE:
                        if (isFlagOneSet(this.properties.alternativeRoute)) {
                            showPopup(this.alternativeRoutePopup, this.selectedElement);
                            return;
                        }
                        return;
                    case TRACK_PREVIEW:
                    case TRACK_PART_OF_CURRENT_ROUTE:
                    case TRACK_IS_CURRENT_ROUTE:
                        if (isFlagOneSet(this.properties.track)) {
                            showPopup(this.trackPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case TRAFFIC:
                    // AVOIDABLE_TRAFFIC_SEGMENT shares the traffic popup and the traffic mask
                    // here.
                    case AVOIDABLE_TRAFFIC_SEGMENT:
                        if (isFlagOneSet(this.properties.traffic)) {
                            showPopup(this.trafficPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case FAVORITE:
                        if (isFlagOneSet(this.properties.favorite)) {
                            showPopup(this.favoritePopup, this.selectedElement);
                            return;
                        }
                        return;
                    case DEPARTURE:
                        if (isFlagOneSet(this.properties.departure)) {
                            // Departure points use the generic location popup, under the departure
                            // mask.
                            showPopup(this.locationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case TRACK_START:
                    case TRACK_DESTINATION:
                    case DESTINATION:
                        if (isFlagOneSet(this.properties.destination)) {
                            showPopup(this.destinationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case ITEM:
                        if (isFlagOneSet(this.properties.item)) {
                            showPopup(this.locationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case SDK_ITEM:
                        if (isFlagOneSet(this.properties.sdkItem)) {
                            showPopup(this.locationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case HOME:
                        if (isFlagOneSet(this.properties.home)) {
                            showPopup(this.homeWorkPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case WORK:
                        if (isFlagOneSet(this.properties.work)) {
                            showPopup(this.homeWorkPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case RECENT_DESTINATION:
                        if (isFlagOneSet(this.properties.recentDestination)) {
                            showPopup(this.recentDestinationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case ROUTE_VIA:
                        if (isFlagOneSet(this.properties.wayPoint)) {
                            showPopup(this.wayPointPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case SAFETY_LOCATION:
                        if (isFlagOneSet(this.properties.safetyLocation)) {
                            showPopup(this.safetyLocationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case HIGHWAY_EXIT_INFO:
                        if (isFlagOneSet(this.properties.highwayExitInfo)) {
                            showPopup(this.highwayExitPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case MARKED_LOCATION:
                        // The && short-circuits, so the corrections action is dispatched only when
                        // the marked-location bit is set. The popup appears only if the dispatch
                        // returns true.
                        if (isFlagOneSet(this.properties.markedLocation) && dispatchMapCorrectionsCheck()) {
                            showPopup(this.markedLocationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case CURRENT_LOCATION:
                    case FROZEN_LOCATION:
                        // Unlike the marked-location and custom-pin cases, the corrections action
                        // is created and dispatched before the mask is tested, so it runs for
                        // every current or frozen location selection.
                        this.checkMapCorrectionsAction = (CheckSupportedMapCorrectionsAction) this.appContext.newAction(Uri.parse("action://CheckSupportedMapCorrections"));
                        this.checkMapCorrectionsAction.addParameter(this.selectedElement);
                        setWaitForActionComplete(this.checkMapCorrectionsAction);
                        if (this.checkMapCorrectionsAction.dispatchAction() && isFlagOneSet(this.properties.frozenLocation)) {
                            showPopup(this.currentLocationPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case CUSTOM_PUSH_PIN:
                        if (isFlagOneSet(this.properties.location) && dispatchMapCorrectionsCheck()) {
                            showPopup(this.customPinPopup, this.selectedElement);
                            return;
                        }
                        return;
                    case ROUTE_SEGMENT:
                        if (isFlagOneSet(this.properties.routeSegment)) {
                            showPopup(this.routeSegmentPopup, this.selectedElement);
                            return;
                        }
                        return;
                    // Plain LOCATION elements return here without showing any popup.
                    case LOCATION:
                        return;
                    // Every other type, for example POI, uses the generic location popup under the
                    // location mask.
                    default:
                        if (isFlagOneSet(this.properties.location)) {
                            showPopup(this.locationPopup, this.selectedElement);
                            return;
                        }
                        return;
                }
            }
        }
    }

    @Override
    public void registerSettingsListeners() {
        // Registers the same list that unregisterSettingsListeners removes.
        registerSettingKeys(SETTING_KEYS);
    }

    @Override
    public void unregisterSettingsListeners() {
        unregisterSettingKeys(SETTING_KEYS);
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        // The changed key is ignored. The distance setting is reread on every call, because
        // it is the only registered key.
        this.distanceSpeedUnits = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        // With a known country, its code refines the formatter and units. Without one, null is
        // passed as the country code. Neither path updates automaticUnits or shieldType.
        if (this.currentCountry != null) {
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, this.currentCountry.getCountryCode());
            this.units = UnitsConversion.getUnits(this.distanceSpeedUnits, this.currentCountry.getCountryCode());
            return;
        }
        this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, null);
        this.units = UnitsConversion.getUnits(this.distanceSpeedUnits, null);
    }

    private void putContextMenuOpen(boolean open) {
        // With no selected element, open and close requests are ignored.
        if (this.selectedElement != null) {
            switch (this.selectedElement.getType()) {
                // The menu-open flag is written only when the selected type's mask has bit value
                // 2; otherwise the request is dropped. CURRENT_LOCATION is not listed and falls to
                // the default location mask.
                case ROUTE:
                    if (isFlagTwoSet(this.properties.route)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case ALTERNATIVE_ROUTE:
                    if (isFlagTwoSet(this.properties.alternativeRoute)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case TRACK_PREVIEW:
                case TRACK_PART_OF_CURRENT_ROUTE:
                case TRACK_IS_CURRENT_ROUTE:
                    if (isFlagTwoSet(this.properties.track)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case TRAFFIC:
                case AVOIDABLE_TRAFFIC_SEGMENT:
                    if (isFlagTwoSet(this.properties.traffic)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case FAVORITE:
                    if (isFlagTwoSet(this.properties.favorite)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case DEPARTURE:
                    if (isFlagTwoSet(this.properties.departure)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case TRACK_START:
                case TRACK_DESTINATION:
                case DESTINATION:
                    if (isFlagTwoSet(this.properties.destination)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case ITEM:
                    if (isFlagTwoSet(this.properties.item)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case SDK_ITEM:
                    if (isFlagTwoSet(this.properties.sdkItem)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case HOME:
                    if (isFlagTwoSet(this.properties.home)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case WORK:
                    if (isFlagTwoSet(this.properties.work)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case RECENT_DESTINATION:
                    if (isFlagTwoSet(this.properties.recentDestination)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case ROUTE_VIA:
                    if (isFlagTwoSet(this.properties.wayPoint)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case SAFETY_LOCATION:
                    if (isFlagTwoSet(this.properties.safetyLocation)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case HIGHWAY_EXIT_INFO:
                    if (isFlagTwoSet(this.properties.highwayExitInfo)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case MARKED_LOCATION:
                    if (isFlagTwoSet(this.properties.markedLocation)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case FROZEN_LOCATION:
                    if (isFlagTwoSet(this.properties.frozenLocation)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                case ROUTE_SEGMENT:
                    if (isFlagTwoSet(this.properties.routeSegment)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
                default:
                    if (isFlagTwoSet(this.properties.location)) {
                        this.model.putBoolean(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_OPEN, open);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Creates a new corrections action each time, replacing the stored one, and passes the
     * selected element as its parameter. The wait is registered before dispatching, so it is in
     * place when the action runs. Returns the dispatch result.
     */
    private boolean dispatchMapCorrectionsCheck() {
        this.checkMapCorrectionsAction = (CheckSupportedMapCorrectionsAction) this.appContext.newAction(Uri.parse("action://CheckSupportedMapCorrections"));
        this.checkMapCorrectionsAction.addParameter(this.selectedElement);
        setWaitForActionComplete(this.checkMapCorrectionsAction);
        return this.checkMapCorrectionsAction.dispatchAction();
    }

    // Fallback focus point: centred horizontally, 90% of the way across the vertical extent
    @Override
    public void onViewableAreaChanged(int left, int top, int right, int bottom) {
        // Example: left 0, right 801, top 0, bottom 999 gives x = 400 after integer division, and
        // y = (int)(-899.1) + 999 = -899 + 999 = 100.
        this.defaultFocusPoint.x = ((right - left) / 2) + left;
        this.defaultFocusPoint.y = ((int) (((double) (top - bottom)) * 0.9d)) + bottom;
    }
}
