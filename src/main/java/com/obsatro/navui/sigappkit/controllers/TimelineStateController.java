/*
 * Drives the time-line view of the route bar during guidance. It turns the upcoming route elements
 * into filtered timeline entries, publishes them to the shared home-view model, and keeps three
 * derived values current: the distance to the next element ahead, the summed traffic delay, and
 * the route offset. setUp registers the controller with the distance setting, the route element,
 * guidance and planning tasks, and the model's click and scroll callbacks, and tearDown removes
 * these registrations. The inherited routeTask and model come from setup, so showView and onClick
 * rely on setUp having run first. A click on an entry is matched by its id and, depending on its
 * type, opens a preview, search, route decision or avoid screen.
 */
package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.InstructionPreviewScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.RouteDecisionScreen;
import com.obsatro.navui.appkit.SearchScreen$ScreenMode;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.search.providers.SigPoiSearchProvider;
import com.obsatro.navui.sigappkit.util.AlternativeRouteUtil;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigappkit.util.LocationUtils;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettingsConstants;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteElementsTask$AvoidableRouteSegmentProvider;
import com.obsatro.navui.taskkit.route.RouteElementsTask.RouteElement;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.SettingsUtils;
import com.obsatro.navui.util.TrafficUtil;
import com.obsatro.navui.viewkit.NavEtaPanelView;
import com.obsatro.navui.viewkit.NavHomeView;
import com.obsatro.navui.viewkit.NavOnElementClickListener;
import com.obsatro.navui.viewkit.NavOnTimelineScrollListener;
import com.obsatro.navui.viewkit.NavRouteBarView;
import com.obsatro.navui.viewkit.NavRouteType;
import com.obsatro.navui.viewkit.NavTimelineView;
import com.obsatro.navui.viewkit.Visibility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.viewkit.NavEtaPanelView$DividerState;
import com.obsatro.navui.viewkit.NavRouteBarView$RouteBarState;

/**
 * Element, country, progress and setting callbacks all write into the same fields. The
 * next-element distance and the formatter are therefore recomputed from whatever state the latest
 * callback left.
 */
public class TimelineStateController extends RouteBarStateBaseController implements SystemSettings.OnSettingChangeListener, RouteElementsTask.UpcomingRouteElementsChangeListener, RouteGuidanceTask.ActiveRouteListener, RouteGuidanceTask$CurrentCountryListener, RouteGuidanceTask$RouteProgressListener, RoutePlanningTask.RoutePlanningProposalListener, NavOnElementClickListener, NavOnTimelineScrollListener {
    /**
     * Distance formatter for new adapters and for the next-element label. It starts as a kilometre
     * formatter with no country, is rebuilt from the distance setting and the current country, and
     * a null value stops updateNextElementDistance.
     */
    private DistanceFormattingUtil.FormatterType formatterType = null;
    /**
     * Last units read from the distance setting. It stays null if the setting yields nothing, and
     * the formatter is then left as it was.
     */
    private SystemSettingsConstants.DistanceSpeedUnits distanceSpeedUnits;
    /**
     * Both settings stores are passed to the adapter's visibility check, so filtering can depend
     * on private and public settings.
     */
    private final SystemSettings settings;
    private final SystemSettings publicSettings;
    /**
     * Last filtered list published to the view. It is null until the first element change and is
     * reused by click lookup, next-distance search and country reformatting.
     */
    private Collection<NavTimelineView.TimelineElementData> timelineElements;
    /**
     * Last non-null country reported by guidance. Its code selects a country-specific formatter.
     */
    private Country currentCountry;
    /**
     * Whether the active route is an A-to-B route. It chooses the route type shown, and a change
     * makes onActiveRoute leave and re-request the state.
     */
    private boolean abRoute;
    /**
     * Set while the timeline is being scrolled. The view then supplies the next-element distance
     * itself, so progress updates must not overwrite it.
     */
    private boolean isScrolling = false;
    /**
     * Offset along the route from the latest progress callback, reset to 0 for each new route. It
     * is subtracted from element distances to find what still lies ahead.
     */
    private int routeOffset;

    public TimelineStateController(AppContext appContext) {
        super(appContext);
        // A kilometre formatter is used by default, so distances can be formatted before the
        // distance setting or a country is known.
        this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(SystemSettingsConstants.DistanceSpeedUnits.KILOMETERS, null);
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.publicSettings = appContext.getSystemPort().getSettings("com.obsatro.navui.public.settings");
    }

    @Override
    public NavRouteBarView$RouteBarState getState() {
        return NavRouteBarView$RouteBarState.TIME_LINE;
    }

    @Override
    public void setUp(Context context, RouteController$RouteTaskInterface routeTaskInterface, Model<NavHomeView.Attributes> model) {
        // The base setup runs first because the rest of this method and tearDown use the inherited
        // model and routeTask.
        super.setUp(context, routeTaskInterface, model);
        // Applying the current setting before registering makes the formatter match the stored
        // units now, instead of only after the next change.
        onSettingChanged(this.settings, "com.obsatro.navui.setting.Distance");
        this.settings.registerOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        routeTaskInterface.getRouteElementsTask().addUpcomingRouteElementsChangeListener(this);
        RouteGuidanceTask routeGuidanceTask = routeTaskInterface.getRouteGuidanceTask();
        routeGuidanceTask.addCurrentCountryListener(this);
        routeGuidanceTask.addActiveRouteListener(this);
        routeGuidanceTask.addRouteProgressListener(this);
        routeTaskInterface.getRoutePlanningTask().addRoutePlanningProposalListener(this);
        this.model.addModelCallback(NavHomeView.Attributes.TIMELINE_ELEMENT_CLICK_LISTENER, this);
        this.model.addModelCallback(NavHomeView.Attributes.TIMELINE_SCROLL_LISTENER, this);
        // The view gets its localized minutes label here, once per setup.
        this.model.putString(NavHomeView.Attributes.TIMELINE_MINUTES_TEXT, context.getString(R.string.navui_time_unit_minutes));
        Route activeRoute = routeGuidanceTask.getActiveRoute();
        // If a route is already active, the state is requested right away. Otherwise onActiveRoute
        // requests it when a route appears.
        if (activeRoute != null) {
            this.abRoute = activeRoute.isABRoute();
            requestState();
        }
    }

    @Override
    public void tearDown() {
        // routeTask is null if setUp never ran; route listeners are then skipped, but settings
        // and model callbacks are still removed.
        if (this.routeTask != null) {
            this.routeTask.getRouteElementsTask().removeUpcomingRouteElementsChangeListener(this);
            RouteGuidanceTask routeGuidanceTask = this.routeTask.getRouteGuidanceTask();
            routeGuidanceTask.removeCurrentCountryListener(this);
            routeGuidanceTask.removeActiveRouteListener(this);
            routeGuidanceTask.removeRouteProgressListener(this);
            RoutePlanningTask routePlanningTask = this.routeTask.getRoutePlanningTask();
            if (routePlanningTask != null) {
                routePlanningTask.removeRoutePlanningProposalListener(this);
            }
        }
        this.settings.unregisterOnSettingChangeListener(this, "com.obsatro.navui.setting.Distance");
        this.model.removeModelCallback(NavHomeView.Attributes.TIMELINE_ELEMENT_CLICK_LISTENER, this);
        this.model.removeModelCallback(NavHomeView.Attributes.TIMELINE_SCROLL_LISTENER, this);
        // The base teardown runs last, after this controller's own callbacks have been removed
        // from the model.
        super.tearDown();
    }

    @Override
    public void showView() {
        // The published route type follows the stored A-to-B flag, which setUp or onActiveRoute
        // keeps current.
        this.model.putEnum(NavHomeView.Attributes.ROUTE_TYPE, this.abRoute ? NavRouteType.A_TO_B : NavRouteType.ACTIVE);
        this.model.putEnum(NavHomeView.Attributes.ROUTE_BAR_STATE, NavRouteBarView$RouteBarState.TIME_LINE);
        this.model.putBoolean(NavHomeView.Attributes.ETA_PANEL_ENABLED_STATE, true);
        this.model.putEnum(NavHomeView.Attributes.ETA_PANEL_VISIBILITY, Visibility.VISIBLE);
        this.model.putEnum(NavHomeView.Attributes.ROUTE_BAR_VISIBILITY, Visibility.VISIBLE);
        // Asks the route elements task to refresh safety locations for the active route each time
        // the view is shown. This needs routeTask, so it needs setUp.
        this.routeTask.getRouteElementsTask().forceUpdateActiveRouteSafetyLocations();
        if (Prof.timingEnabled) {
            Prof.timestamp("TimelineStateController", "KPI:rbController:timeLine");
        }
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.TIMELINE_IN_ROUTEBAR);
        }
    }

    @Override
    public void onUpcomingRouteElementsChange(int offset, Collection<RouteElementsTask.RouteElement> routeElements) {
        if (Log.entryEnabled) {
            StringBuilder stringBuilder = new StringBuilder("onUpcomingRouteElementsChange: numElements=");
            stringBuilder.append(routeElements.size());
        }
        Collection<NavTimelineView.TimelineElementData> elements = toTimelineElements(routeElements);
        this.model.putObject(NavHomeView.Attributes.TIMELINE_ELEMENTS, elements);
        this.timelineElements = elements;
        updateNextElementDistance();
        // The delay is summed over the freshly filtered list, not over the raw route elements.
        updateTotalDelay(elements);
    }

    /**
     * Wraps each route element in a RouteElementAdapter built with the current formatter and keeps
     * only those the adapter says should be shown. Input order is kept, and an empty input gives
     * an empty list.
     */
    private Collection<NavTimelineView.TimelineElementData> toTimelineElements(Collection<RouteElementsTask.RouteElement> routeElements) {
        List<NavTimelineView.TimelineElementData> shownElements = new ArrayList<>();
        for (RouteElementsTask.RouteElement next : routeElements) {
            NavTimelineView.TimelineElementData routeElementAdapter = new RouteElementAdapter(next, this.settings, this.context, this.formatterType);
            if (RouteElementAdapter.shouldBeShown(routeElementAdapter, this.settings, this.publicSettings)) {
                if (Log.verboseEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("Got RouteElement ");
                    stringBuilder.append(routeElementAdapter.getType().toString());
                    stringBuilder.append(" at distance of ");
                    stringBuilder.append(routeElementAdapter.distanceTo());
                    stringBuilder.append(", parameter0 ");
                    stringBuilder.append(routeElementAdapter.parameter0());
                    stringBuilder.append(", parameter1 ");
                    stringBuilder.append(routeElementAdapter.parameter1());
                    stringBuilder.append(", parameter2 ");
                    stringBuilder.append(routeElementAdapter.parameter2());
                }
                shownElements.add(routeElementAdapter);
            } else if (Log.verboseEnabled) {
                StringBuilder stringBuilder2 = new StringBuilder("Filtered out RouteElement ");
                stringBuilder2.append(next.toString());
            }
        }
        return shownElements;
    }

    /**
     * Adds up parameter0 of every traffic-incident entry that is shown, has parameter2 equal to 0,
     * has parameter0 of at least 30, and is not fully behind, meaning its start or its end
     * (distanceTo plus length) is beyond 0.
     */
    private void updateTotalDelay(Collection<NavTimelineView.TimelineElementData> elements) {
        SystemSettings systemSettings = this.settings;
        SystemSettings publicSettings = this.publicSettings;
        int totalDelay = 0;
        // sum the delays of shown traffic incidents that are still ahead
        for (NavTimelineView.TimelineElementData data : elements) {
            int nextTotalDelay;
            // Example: entries with parameter0 45 at distance 1000, 20 at 500, and 120 at -200
            // with length 500 give 45 + 120 = 165. The 20 is below 30, and the third entry ends at
            // 300, which is ahead.
            if (!TrafficUtil.isTrafficIncident(data.getType()) || !RouteElementAdapter.shouldBeShown(data, systemSettings, publicSettings) || data.parameter2() != 0 || data.parameter0() < 30) {
                nextTotalDelay = totalDelay;
            } else {
                int distanceTo = data.distanceTo();
                if (distanceTo > 0 || distanceTo + data.length() > 0) {
                    nextTotalDelay = (int) (((long) totalDelay) + data.parameter0());
                } else {
                    nextTotalDelay = totalDelay;
                }
            }
            totalDelay = nextTotalDelay;
        }
        // A positive total is formatted into value and unit strings and switches the ETA panel
        // divider to its traffic form.
        if (totalDelay > 0) {
            Pair formattedDelay = TimeDurationFormattingUtil.toFormattedDurationString(this.context, totalDelay);
            this.model.putString(NavHomeView.Attributes.TOTAL_DELAY_VALUE, (String) formattedDelay.first);
            this.model.putString(NavHomeView.Attributes.TOTAL_DELAY_UNIT, (String) formattedDelay.second);
            this.model.putEnum(NavHomeView.Attributes.ETA_PANEL_DIVIDER_STATE, NavEtaPanelView$DividerState.WITH_TRAFFIC);
            return;
        }
        // With no counted delay, the value text is blanked and the divider shows the no-traffic
        // form.
        this.model.putString(NavHomeView.Attributes.TOTAL_DELAY_VALUE, "");
        this.model.putEnum(NavHomeView.Attributes.ETA_PANEL_DIVIDER_STATE, NavEtaPanelView$DividerState.NO_TRAFFIC);
    }

    @Override
    public void onCurrentCountryChanged(Country country) {
        if (country != null) {
            this.currentCountry = country;
            // The formatter pairs the current distance units with the new country code.
            this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, this.currentCountry.getCountryCode());
            updateNextElementDistance();
            if (this.timelineElements != null) {
                // Existing adapters get the new formatter in place, and the same collection is
                // republished so the view redraws their distances.
                for (NavTimelineView.TimelineElementData data : this.timelineElements) {
                    if (data instanceof RouteElementAdapter) {
                        ((RouteElementAdapter) data).setDistanceFormatter(this.formatterType);
                    }
                }
            }
            this.model.putObject(NavHomeView.Attributes.TIMELINE_ELEMENTS, this.timelineElements);
        }
    }

    /**
     * A distance of 0 means there is no next element, and both the value and unit labels are
     * blanked. Any other value is formatted into a value and unit pair.
     */
    private void showNextElementDistance(int distance) {
        if (distance != 0) {
            Pair formattedDistance = DistanceFormattingUtil.toFormattedDistanceString(DistanceFormattingUtilStringProvider.getStringProvider(this.context), distance, this.formatterType);
            this.model.putString(NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE, (String) formattedDistance.first);
            this.model.putString(NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT, (String) formattedDistance.second);
            return;
        }
        this.model.putString(NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_VALUE, "");
        this.model.putString(NavHomeView.Attributes.TIMELINE_NEXT_ELEMENT_DISTANCE_UNIT, "");
    }

    /**
     * Finds the smallest distance that is still positive after subtracting routeOffset. Example:
     * offset 300 with elements at 200, 800 and 1500 gives -100 (skipped), 500 and 1200, so 500 is
     * shown.
     */
    private void updateNextElementDistance() {
        // No update while scrolling, so the distance the view sent in onScrollChanged stays
        // visible.
        if (!this.isScrolling && this.formatterType != null) {
            int nextElementDistance;
            if (ComparisonUtil.collectionIsEmpty(this.timelineElements)) {
                nextElementDistance = 0;
            } else {
                // smallest positive distance from the current route offset
                nextElementDistance = Integer.MAX_VALUE;
                for (NavTimelineView.TimelineElementData data : this.timelineElements) {
                    int distance = data.distanceTo() - this.routeOffset;
                    if (distance <= 0 || distance >= nextElementDistance) {
                        distance = nextElementDistance;
                    }
                    nextElementDistance = distance;
                }
                // If no element lies ahead, the sentinel is turned into 0, which blanks the label.
                if (nextElementDistance == Integer.MAX_VALUE) {
                    nextElementDistance = 0;
                }
            }
            showNextElementDistance(nextElementDistance);
        }
    }

    @Override
    public void onScrollChanged(int position, int scrollState, int nextElementDistance) {
        this.isScrolling = scrollState != 0;
        showNextElementDistance(nextElementDistance);
    }

    @Override
    public void onClick(String elementId) {
        RouteSegment routeSegment = null;
        Serializable selectedElement = null;
        if (this.timelineElements != null && !this.timelineElements.isEmpty()) {
            Iterator<NavTimelineView.TimelineElementData> it = this.timelineElements.iterator();
            NavTimelineView.TimelineElementData data;
            // find the clicked element by its route element id
            do {
                if (!it.hasNext()) {
                    data = null;
                    break;
                }
                data = it.next();
            } while (!elementId.equals(data.routeElementId()));
            // After the search, data is null when no entry matched.
            if (data != null) {
                // For a waypoint, the id text after its first eight characters is parsed as an
                // integer. It is then shifted by the number of via locations beyond the route's
                // via-point offsets. Example: 3 via locations, 2 offsets and a parsed value of 0
                // give index 1.
                if (NavTimelineView.TimelineElementType.WAYPOINT.equals(data.getType())) {
                    // A fresh guidance task is created here and released on every path out of this
                    // branch.
                    RouteGuidanceTask task = this.appContext.getTaskKit().newTask(RouteGuidanceTask.class);
                    if (task.isActive()) {
                        List<Location2> allViaLocations = task.getAllViaLocations();
                        if (task.getActiveRoute() != null) {
                            // Integer.parseInt throws NumberFormatException if the text after the
                            // first eight characters is not a decimal integer.
                            int index = Integer.parseInt(data.routeElementId().substring(8)) + (allViaLocations.size()
                                    - task.getActiveRoute().getRouteSummary().getViaPointRouteOffsets().size());
                            if (!allViaLocations.isEmpty() && allViaLocations.size() > index) {
                                // The chosen location is copied before the list is released, so
                                // the preview keeps a usable location.
                                Location2 location2 = allViaLocations.get(index).copy();
                                LocationUtils.releaseLocations(allViaLocations);
                                task.release();
                                startLocationPreviewScreen(location2, MapElement.Type.ROUTE_VIA);
                                return;
                            }
                            if (!allViaLocations.isEmpty()) {
                                LocationUtils.releaseLocations(allViaLocations);
                            }
                            task.release();
                            return;
                        }
                    }
                    task.release();
                    return;
                }
                // Clicking the destination opens a search for general parking near the
                // destination, with results shown as items on the map.
                if (NavTimelineView.TimelineElementType.DESTINATION.equals(data.getType())) {
                    this.appContext.getActionUriUtils().createSearchScreenAction(this.appContext, SearchScreen$SearchMode.NEAR_DESTINATION, SearchScreen$ScreenMode.ITEMS_ON_MAP, PoiCategory.CategoryType.GENERAL_PARKING, null, SigPoiSearchProvider.class.getCanonicalName()).dispatchAction();
                    return;
                }
                // Toll roads and ferries go to the avoid-segment handling at the end. Every other
                // type is dispatched by the category checks that follow.
                if (NavTimelineView.TimelineElementType.TOLL_ROAD != data.getType()
                        && NavTimelineView.TimelineElementType.FERRY != data.getType()) {
                    if (data.getType().isTrafficType()) {
                        RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                        if (routeElement != null) {
                            // Only a ROUTE_TRAFFIC_INCIDENT element is passed on. Any other type
                            // leaves selectedElement null, so no screen opens.
                            if (routeElement.getType() == RouteElementsTask$RouteElementType.ROUTE_TRAFFIC_INCIDENT) {
                                selectedElement = (TrafficIncident) routeElement;
                            }
                        } else if (Log.warningEnabled) {
                            StringBuilder stringBuilder = new StringBuilder("Could not find RouteElement for [");
                            stringBuilder.append(elementId);
                            stringBuilder.append("]");
                        }
                        if (selectedElement != null) {
                            MapElement.Type type = MapElement.Type.TRAFFIC;
                            if (Log.entryEnabled) {
                                StringBuilder stringBuilder2 = new StringBuilder("startLocationPreviewScreen(), incident: ");
                                stringBuilder2.append(selectedElement);
                            }
                            if (selectedElement != null) {
                                // The incident is added to the location preview intent, which also
                                // carries the map element type.
                                Intent intent = createLocationPreviewIntent(type);
                                if (type != null && type == MapElement.Type.TRAFFIC) {
                                    intent.putExtra("navui-locationpreviewscreen-traffic-incident", selectedElement);
                                }
                                this.appContext.getSystemPort().startScreen(intent);
                                return;
                            }
                        }
                        return;
                    }
                    // Safety-location entries open a preview only for SAFETY_CAM route elements.
                    if (data.getType().isSafetyLocationType()) {
                        RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                        if (routeElement != null) {
                            if (routeElement.getType() == RouteElementsTask$RouteElementType.SAFETY_CAM) {
                                selectedElement = (SafetyLocation) routeElement;
                            }
                        } else if (Log.warningEnabled) {
                            StringBuilder stringBuilder = new StringBuilder("Could not find RouteElement for [");
                            stringBuilder.append(elementId);
                            stringBuilder.append("]");
                        }
                        if (selectedElement != null) {
                            MapElement.Type type = MapElement.Type.SAFETY_LOCATION;
                            if (Log.entryEnabled) {
                                StringBuilder stringBuilder2 = new StringBuilder("startLocationPreviewScreen(), safetyLocation: ");
                                stringBuilder2.append(selectedElement);
                            }
                            if (selectedElement != null) {
                                Intent intent = createLocationPreviewIntent(type);
                                if (type != null && type == MapElement.Type.SAFETY_LOCATION) {
                                    intent.putExtra("navui-locationpreviewscreen-safety-location", selectedElement);
                                }
                                this.appContext.getSystemPort().startScreen(intent);
                                return;
                            }
                        }
                        return;
                    }
                    // The POI route element is cast to Poi2 and previewed as a location of POI
                    // type. A missing element does nothing.
                    if (data.getType().isPoiType()) {
                        RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                        if (routeElement != null) {
                            startLocationPreviewScreen((Poi2) routeElement, MapElement.Type.POI);
                        }
                        return;
                    }
                    if (data.getType().isAlternativeRouteType()) {
                        // The alternative route id is the element id with the ALTERNATIVE_ROUTE
                        // prefix removed, parsed as a long. Non-numeric text throws
                        // NumberFormatException.
                        long alternativeRouteId = Long.parseLong(data.routeElementId()
                                .substring(RouteElementsTask$RouteElementType.ALTERNATIVE_ROUTE.getIdPrefix().length()));
                        Route alternativeRoute = AlternativeRouteUtil.getAlternativeRouteFromId(this.routeTask.getRoutePlanningTask(), alternativeRouteId);
                        // Unknown routes and routes already passed are ignored. Otherwise the
                        // decision screen opens for that id.
                        if (alternativeRoute != null && !alternativeRoute.isPassed()) {
                            if (Log.entryEnabled) {
                                StringBuilder stringBuilder = new StringBuilder("startRouteDecisionSelectionScreen() [");
                                stringBuilder.append(alternativeRouteId);
                                stringBuilder.append("]");
                            }
                            Intent intent = new Intent(RouteDecisionScreen.class.getSimpleName());
                            intent.addFlags(536870912);
                            intent.putExtra("navui-alternativeroute-id", alternativeRouteId);
                            this.appContext.getSystemPort().startScreen(intent);
                        }
                        return;
                    }
                    // Highway-exit entries open a preview only for HIGHWAY_EXIT_INFORMATION route
                    // elements.
                    if (data.getType().isHighwayExitInformationType()) {
                        RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                        if (routeElement != null) {
                            if (routeElement.getType() == RouteElementsTask$RouteElementType.HIGHWAY_EXIT_INFORMATION) {
                                selectedElement = (HighwayExitInfo) routeElement;
                            }
                        } else if (Log.warningEnabled) {
                            StringBuilder stringBuilder = new StringBuilder("Could not find RouteElement for [");
                            stringBuilder.append(elementId);
                            stringBuilder.append("]");
                        }
                        if (selectedElement != null) {
                            MapElement.Type type = MapElement.Type.HIGHWAY_EXIT_INFO;
                            if (Log.entryEnabled) {
                                StringBuilder stringBuilder2 = new StringBuilder("startLocationPreviewScreen(), HighwayExitInfo: ");
                                stringBuilder2.append(selectedElement);
                            }
                            if (selectedElement != null) {
                                Intent intent = createLocationPreviewIntent(type);
                                if (type != null && type == MapElement.Type.HIGHWAY_EXIT_INFO) {
                                    intent.putExtra("navui-locationpreviewscreen-highway-exit-info", selectedElement);
                                }
                                this.appContext.getSystemPort().startScreen(intent);
                                return;
                            }
                        }
                        return;
                    }
                    // For a track-start entry, the preview shows the end location of the current
                    // route plan. The plan is released once that location has been read.
                    if (data.getType().isTrackStartType()) {
                        RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                        if (routeElement != null && routeElement.getType() == RouteElementsTask$RouteElementType.TRACK_START) {
                            RoutePlan currentPlan = this.routeTask.getRoutePlanningTask().getCurrentPlan();
                            Location2 endLocation = currentPlan.getEndLocation();
                            currentPlan.release();
                            startLocationPreviewScreen(endLocation, MapElement.Type.TRACK_START);
                        }
                        return;
                    }
                    // Other types are only logged when warnings are enabled.
                    if (Log.warningEnabled) {
                        StringBuilder stringBuilder = new StringBuilder("No handling of timeline element type ");
                        stringBuilder.append(data.getType().name());
                    }
                    return;
                }
                // toll roads and ferries can be avoided as part of the route
                RouteElementsTask.RouteElement routeElement = this.routeTask.getRouteElementsTask().getRouteElement(elementId);
                if (routeElement != null) {
                    // Toll and ferry route elements are cast to the avoidable-segment provider to
                    // get the segment that the avoid screen works on.
                    routeSegment = ((RouteElementsTask$AvoidableRouteSegmentProvider) routeElement).getRouteSegment();
                    selectedElement = routeSegment;
                } else if (Log.warningEnabled) {
                    StringBuilder stringBuilder = new StringBuilder("Could not find RouteElement for [");
                    stringBuilder.append(elementId);
                    stringBuilder.append("]");
                }
                // selectedElement is non-null only when getRouteSegment returned a segment, so
                // routeSegment is usable below.
                if (selectedElement != null) {
                    // Opens the instruction preview in avoid mode, with the segment, its route id
                    // and the flag for avoiding part of the route.
                    Intent avoidIntent = new Intent(InstructionPreviewScreen.class.getSimpleName());
                    avoidIntent.addFlags(536870912);
                    avoidIntent.putExtra("avoid-segment", selectedElement);
                    avoidIntent.putExtra("route-id", routeSegment.getRouteId());
                    avoidIntent.putExtra("avoid-part-of-route", true);
                    this.appContext.getSystemPort().startScreen(avoidIntent);
                    return;
                }
            }
            return;
        }
    }

    /**
     * Builds the intent for the location preview screen, named by its class's simple name. The map
     * element type is added only when it is non-null, and background search results are always
     * enabled.
     */
    private static Intent createLocationPreviewIntent(MapElement.Type mapElementType) {
        Intent intent = new Intent(LocationPreviewScreen.class.getSimpleName());
        intent.addFlags(536870912);
        if (mapElementType != null) {
            intent.putExtra("navui-locationpreviewscreen-location-type", mapElementType);
        }
        intent.putExtra("navui-enable-background-search-results", true);
        return intent;
    }

    /**
     * A null location opens nothing. Otherwise the location is persisted into the intent extra
     * before the screen is started.
     */
    private void startLocationPreviewScreen(Location2 location, MapElement.Type mapElementType) {
        if (Log.entryEnabled) {
            StringBuilder stringBuilder = new StringBuilder("startLocationPreviewScreen(), location: ");
            stringBuilder.append(location);
        }
        if (location != null) {
            Intent intent = createLocationPreviewIntent(mapElementType);
            intent.putExtra("navui-appscreen-location", location.persist());
            this.appContext.getSystemPort().startScreen(intent);
        }
    }

    @Override
    public void onSettingChanged(SystemSettings systemSettings, String key) {
        this.distanceSpeedUnits = SettingsUtils.getListSetting(systemSettings, "com.obsatro.navui.setting.Distance", SystemSettingsConstants.DistanceSpeedUnits.class);
        if (this.distanceSpeedUnits != null) {
            // Adapters already built keep their old formatter until the next element change or
            // country change creates or updates them.
            if (this.currentCountry != null) {
                this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, this.currentCountry.getCountryCode());
            } else {
                this.formatterType = DistanceFormattingUtil.FormatterType.getFormatterType(this.distanceSpeedUnits, null);
            }
        }
    }

    @Override
    public void onActiveRoute(Route route) {
        this.routeOffset = 0;
        this.model.putInt(NavHomeView.Attributes.TIMELINE_ROUTE_OFFSET, this.routeOffset);
        if (route == null) {
            if (isInState()) {
                finishState();
            }
        } else {
            boolean isABRoute = route.isABRoute();
            // If the A-to-B flag changes while in this state, the state is finished before being
            // requested again, so it is entered afresh with the new route type.
            if (isABRoute != this.abRoute) {
                this.abRoute = isABRoute;
                if (isInState()) {
                    finishState();
                }
            }
            // The state is requested for every non-null route, even when the flag is unchanged.
            requestState();
        }
    }

    @Override
    public void onRouteProposed(Route route, EnumSet<Road.RoadType> routeReplanningReasons) {
    }

    @Override
    public void onRouteProgress(Route route, int distanceRemaining, int timeRemaining, RouteGuidanceTask$RouteProgressListener$ETA eta, int routeOffset, int delay, List<RouteGuidanceTask$RouteProgressListener$ETA> waypointETAs) {
        if (route != null) {
            // An offset of 0 triggers a refresh of the active route's safety locations.
            if (routeOffset == 0) {
                this.routeTask.getRouteElementsTask().forceUpdateActiveRouteSafetyLocations();
            }
            this.routeOffset = routeOffset;
            this.model.putInt(NavHomeView.Attributes.TIMELINE_ROUTE_OFFSET, routeOffset);
            updateNextElementDistance();
        }
    }

    @Override
    public void onRoutePlanningFailed(int mode, EnumSet<Road.RoadType> routeReplanningReasons) {
        finishState();
    }

    @Override
    public void onAlternativeRouteProposed(Route route, RoutePlanningTask.RoutePlanningProposalListener.ProposalType proposalType, int totalNumberOfProposedRoutes) {
    }

    @Override
    public void onAlternativeRouteUpdate(Route route, RoutePlanningTask.RoutePlanningProposalListener.UpdateType updateType) {
    }
}
