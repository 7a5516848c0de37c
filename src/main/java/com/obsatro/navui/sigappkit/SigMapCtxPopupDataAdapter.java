package com.obsatro.navui.sigappkit;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.DirectiveAdapter;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.SetDeparturePointAction;
import com.obsatro.navui.appkit.action.StartRenameAction;
import com.obsatro.navui.appkit.action.StartSpecialLocationSelectionAction;
import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.DirectiveSet;
import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveSetItem;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.controlport.NavContextualMenuItem;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigBaseMapScreen$MapScreenAttributes;
import com.obsatro.navui.sigappkit.controllers.BaseContextPopupController.MapCtxElementSelectionListener;
import com.obsatro.navui.sigappkit.controllers.MapInteractionController;
import com.obsatro.navui.sigappkit.directive.SigDirectiveSet;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.Type;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Poi2;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.CorrectionType;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask.RouteDemoState;
import com.obsatro.navui.taskkit.route.Road.RoadType;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask.ActiveRouteListener;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.PlanType;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.search.SearchLoggingTask;
import com.obsatro.navui.util.Algorithms;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.CountryUtils;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SystemAnalytics.AnalyticsEvent;
import com.obsatro.navui.util.SystemAnalyticsProvider;
import com.obsatro.navui.util.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.appkit.directive.Directive$Type;
import com.obsatro.navui.util.Algorithms$Node;
import com.obsatro.navui.controlport.NavContextualMenuItem$Attributes;

/**
 * Supplies the directives shown in the map context popup for the selected map element.
 */
public final class SigMapCtxPopupDataAdapter implements DirectiveAdapter, NavOnDirectiveClickedListener, MapCtxElementSelectionListener
{

    private static final String TAG = "NavkitDirectiveScreenController";

    /** Model to interact with the screen and model to request actions. */
    private final Model<SigBaseMapScreen$MapScreenAttributes> screenModel;

    /** Application context. */
    final AppContext appContext;

    /** Controller of all map interactions. */
    final MapInteractionController mapInteractionController;

    /** Directive set. */
    private DirectiveSet directiveSet;

    /** The current map element selected. */
    private MapElement currentMapElement;

    /** Run time variables for the current stage of routing. */
    private int routeAffinity;

    /**
     * Theme attribute for the speed limit correction icon, chosen per country. It is zero until
     * corrections have been resolved.
     */
    private int iconAttrId;

    /**
     * Corrections available for the selected element. It is null until the first corrections
     * callback.
     */
    private EnumSet<CorrectionType> correctionTypes;

    /** Clear StringBuilder when using it. */
    private final StringBuilder labelBuilder = new StringBuilder();

    /** Context object for Resources. */
    final Context context;

    /** Reference to the map context menu route objects directive */
    private Directive routeObjectsDirective = null;

    /** The resources. */
    private final Resources resources;

    /** Separator text for the label of the map context menu route objects directive. */
    private final String routeObjectSeparator;

    /** Trailing ellipsis text for the label of the map context menu route objects directive. */
    private final String ellipsis;

    /** Simplify limit value. */
    private final int simplifyLimit;

    /** The publish subscribe manager. */
    private final SystemPubSubManager pubSubManager;

    /** PositionSimulationTask established. */
    PositionSimulationTask positionSimulationTask;

    /** RoutePlanningTask established. */
    RoutePlanningTask routePlanningTask;

    /** RouteGuidanceTask established. */
    RouteGuidanceTask routeGuidanceTask;

    /** SearchLoggingTask established. */
    private SearchLoggingTask searchLoggingTask;

    @SuppressWarnings("boxing")
    private static Map<MapElement.Type, Integer> elementContextAffinities = null;

    static
    {
        // Each value is a bitmask that is ANDed with a directive's context affinity.
        // FROZEN_LOCATION reuses CURRENT_LOCATION's 4194304, so both element types are offered the
        // same directives.
        Map<Type, Integer> elementTypeMap = new EnumMap<Type, Integer>(Type.class);
        elementTypeMap.put(Type.CUSTOM_PUSH_PIN, 64);
        elementTypeMap.put(Type.LOCATION, 272045120);
        elementTypeMap.put(Type.POI, 1024);
        elementTypeMap.put(Type.ROUTE, 16);
        elementTypeMap.put(Type.ALTERNATIVE_ROUTE, 32);
        elementTypeMap.put(Type.FAVORITE, 65536);
        elementTypeMap.put(Type.HOME, 131072);
        elementTypeMap.put(Type.DEPARTURE, 256);
        elementTypeMap.put(Type.DESTINATION, 512);
        elementTypeMap.put(Type.RECENT_DESTINATION, 1048576);
        elementTypeMap.put(Type.ROUTE_VIA, 2048);
        elementTypeMap.put(Type.ITEM, 2097152);
        elementTypeMap.put(Type.TRAFFIC, 16777216);
        elementTypeMap.put(Type.AVOIDABLE_TRAFFIC_SEGMENT, 8388608);
        elementTypeMap.put(Type.CURRENT_LOCATION, 4194304);
        elementTypeMap.put(Type.SAFETY_LOCATION, 67108864);
        elementTypeMap.put(Type.HIGHWAY_EXIT_INFO, 134217728);

        elementTypeMap.put(Type.TURN, null);
        elementTypeMap.put(Type.ROAD_INTERSECTION, null);

        elementTypeMap.put(Type.MARKED_LOCATION, 1);
        elementTypeMap.put(Type.FROZEN_LOCATION, 4194304);
        elementTypeMap.put(Type.SDK_ITEM, 268435456);
        elementTypeMap.put(Type.TRACK_START, 128);
        elementTypeMap.put(Type.TRACK_DESTINATION, 524288);
        elementTypeMap.put(Type.TRACK_PREVIEW, 8192);
        elementTypeMap.put(Type.TRACK_IS_CURRENT_ROUTE, 16384);
        elementTypeMap.put(Type.TRACK_PART_OF_CURRENT_ROUTE, 32768);
        // Add decision point
        elementTypeMap.put(Type.DECISION_POINT, null);
        elementTypeMap.put(Type.DECISION_POINT_3D, null);
        elementTypeMap.put(Type.WORK, 262144);
        elementTypeMap.put(Type.ROUTE_SEGMENT, 536870912);

        // EnumMap counts keys that map to null, so the null puts for turns, intersections and
        // decision points are needed for this check to pass. A new Type constant without a put
        // here makes class initialisation fail.
        if (elementTypeMap.size() != Type.values().length)
        {
            throw new IllegalStateException("MapElementType has been added without updating directive map");
        }
        // Finally, make the map unmodifiable
        SigMapCtxPopupDataAdapter.elementContextAffinities = Collections.unmodifiableMap(elementTypeMap);
    }

    /**
     * Create an instance with the given context and model. The context is used to obtain a resources object.
     *
     * @param appContext
     *            The application context.
     * @param model
     *            The map screen model.
     * @param mapInteractionController
     *            Controller of all map interactions.
     * @param mapContext
     *            the context of the map
     */
    public SigMapCtxPopupDataAdapter(AppContext appContext, final Model<SigBaseMapScreen$MapScreenAttributes> model,
            MapInteractionController mapInteractionController,
            final Context mapContext)
    {
        // Only a null model is rejected. appContext and mapInteractionController are stored as
        // given.
        if (model == null)
        {
            throw new NullPointerException("Null Model");
        }
        context = mapContext;
        this.appContext = appContext;
        screenModel = model;
        // Registers this adapter as the popup click listener. release removes the same callback.
        screenModel.addModelCallback(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, this);

        this.mapInteractionController = mapInteractionController;

        resources = context.getResources();
        routeObjectSeparator = resources.getString(R.string.navui_routereplanning_route_object_list_separator);
        ellipsis = resources.getString(R.string.navui_dotdotdot);

        // The limit is later passed to Algorithms.simplifyTree when the menu tree is built.
        simplifyLimit = Theme.getInteger(context, R.attr.ak, 4);
        // Without an AppContext the task fields and pubSubManager stay null. Methods that use them
        // need an AppContext to have been given.
        if (this.appContext == null)
        {
            pubSubManager = null;
        }
        else
        {
            TaskContext taskContext = this.appContext.getTaskKit();
            positionSimulationTask = taskContext.newTask(PositionSimulationTask.class);
            routePlanningTask = taskContext.newTask(RoutePlanningTask.class);
            routeGuidanceTask = taskContext.newTask(RouteGuidanceTask.class);
            searchLoggingTask = taskContext.newTask(SearchLoggingTask.class);
            // Field initialisers run before the constructor body, so activeRouteListener is
            // already assigned here even though it is declared further down.
            routeGuidanceTask.addActiveRouteListener(activeRouteListener);
            pubSubManager = this.appContext.getSystemPort().getPubSubManager();
        }
    }

    /**
     * Builds the action that adds the given location to my places.
     *
     * @param location
     *            The location to add.
     * @param name
     *            The name for the location.
     * @param isSpecialLocation
     *            Whether the location is a home or work location.
     * @return The action to dispatch.
     */
    Action createAddToMyPlacesAction(final Location2 location, final String name, final boolean isSpecialLocation)
    {
        if (appContext == null)
        {
            throw new IllegalStateException("AppContext is null");
        }
        final AppScreen currentScreen = appContext.getSystemPort().getCurrentScreen();
        final Action action;
        if (isSpecialLocation && currentScreen instanceof LocationPreviewScreen)
        {
            // The special-location action is used only when a home or work element is added from
            // LocationPreviewScreen. Otherwise home and work take the normal favourite flow.
            action = appContext.newAction(Uri.parse("action://AddSpecialLocationToMyPlaces"));
        }
        else
        {
            action = appContext.newAction(Uri.parse("action://StartAddFavoriteLocation"));
        }
        // The action expects the persisted location first and the name second.
        action.addParameter(location.persist());
        action.addParameter(name);
        return action;
    }

    /**
     * Moves the simulated position to the given location.
     *
     * @param location
     *            The new simulated position.
     */
    void moveSimulatedPosition(final Location2 location)
    {
        positionSimulationTask.setCurrentPosition(location.getRawCoordinate().getLatitude(),
                location.getRawCoordinate().getLongitude());
    }

    /**
     * Recomputes the route affinity for the given route without a specific map element type.
     *
     * @param route
     *            The route to compute the affinity for.
     */
    void updateRouteAffinity(final Route route)
    {
        // This is called from the active route listener with no element type, so the
        // alternative-route branch never applies here.
        computeRouteAffinity(null, route);
    }

    final void computeRouteAffinity(final Type type, final Route currentRoute)
    {
        // Reset first, so that a missing route or route summary leaves no bits set. Every
        // directive with a nonzero route affinity is then filtered out.
        routeAffinity = 0;
        if (currentRoute == null || currentRoute.getRouteSummary() == null)
        {
            return; // no current route
        }

        final boolean justCalculated = routeGuidanceTask.isBeingModified();
        RoutePlan routePlan = currentRoute.getRoutePlanCopy();
        final boolean isRouteFromAToB = PlanType.FROM_A_TO_B.equals(routePlan.getPlanType());
        final boolean isCombinedRoute = routeGuidanceTask.getRouteModes().size() > 1;
        final boolean hasItinerary = isRouteFromAToB && routePlan.hasItinerary();
        final boolean hasUpdatedItinerary = hasItinerary && routePlan.hasUpdatedItinerary();

        boolean isTrackRoute = currentRoute.isTrackRoute();
        boolean isTrackRouteFromAToB = isTrackRoute && isRouteFromAToB;

        final boolean hasViaLocations;
        if (isCombinedRoute)
        {
            // With more than one route mode, a route counts as having vias only with at least two
            // unpassed vias. Otherwise one is enough.
            hasViaLocations = routePlan.getUnpassedViaLocations().size() >= 2;
        }
        else
        {
            hasViaLocations = !routePlan.getUnpassedViaLocations().isEmpty();
        }
        // The plan is a copy and is released once its flags have been read. Nothing below touches
        // it again.
        routePlan.release();
        // An alternative route gets 0x40 alone. Neither 0x1 nor 0x20000 is set, so the demo bits
        // below are never added for it.
        if (Type.ALTERNATIVE_ROUTE.equals(type))
        {
            routeAffinity = 0x40;
        }
        else if (isTrackRoute)
        {
            // Decide what type of track route this is.
            if (isCombinedRoute)
            {
                // A track route must never have more than one route mode.
                throw new IllegalStateException("isTrackRoute AND isCombinedRoute?");
            }
            else if (isTrackRouteFromAToB)
            {
                // Track routes replace the whole mask with a single bit. Only the non-A-to-B track
                // bit 0x20000 also qualifies for the demo bits below.
                routeAffinity = 0x10000;
            }
            else
            {
                routeAffinity = 0x20000;
            }
        }
        else
        {
            // This is the base bit of an ordinary route. Every value ORed in below except 0x80,
            // 0x40000 and 0x100 also carries 0x1. Worked example: an A-to-B route with an
            // itinerary, one route mode, not being modified, no vias, guidance started, no updated
            // itinerary and no route objects gives 0x1 | 0x601 | 0x4001 = 0x4601. The demo state
            // then adds 0x1000 or 0x2000.
            routeAffinity |= 0x1;
            if (isCombinedRoute)
            {
                routeAffinity |= 0x40000;
            }
            else
            {
                if (!hasItinerary)
                {
                    routeAffinity |= 0x80;
                }
            }

            // While guidance reports the route as being modified, the planning bits and the demo
            // bits are withheld. Directives that need them stay hidden until the affinity is
            // recomputed.
            if (!justCalculated)
            {
                routeAffinity |= isRouteFromAToB ? 0x601 : 0x801;
                routeAffinity |= hasViaLocations ? 0x201 : 0;

                routeAffinity |= routeGuidanceTask.isStarted()
                        ? 0x4001 : 0x8001;
                routeAffinity |= hasUpdatedItinerary ? 0x100 : 0;
            }

            final EnumSet<RoadType> routeObjects = currentRoute.getRouteObjects();
            if (routeObjects != null)
            {
                // Only a set holding exactly one of these four types gets its own bit. An empty
                // set, or a single type not listed here, adds nothing beyond 0x1.
                if (routeObjects.equals(EnumSet.of(RoadType.UNPAVED)))
                {
                    routeAffinity |= 0x5;
                }
                else if (routeObjects.equals(EnumSet.of(RoadType.HOV)))
                {
                    routeAffinity |= 0x9;
                }
                else if (routeObjects.equals(EnumSet.of(RoadType.FERRY)))
                {
                    routeAffinity |= 0x11;
                }
                else if (routeObjects.equals(EnumSet.of(RoadType.TOLL)))
                {
                    routeAffinity |= 0x3;
                }
                else if (routeObjects.size() > 1)
                {
                    // Two or more route objects share one directive, and its label lists them.
                    routeAffinity |= 0x21;
                    // make sure there are at most 2 route objects listed
                    if (directiveSet != null)
                    {
                        labelBuilder.setLength(0);
                        int routeObjectsCount = 0;
                        if (routeObjects.contains(RoadType.TOLL))
                        {
                            routeObjectsCount++;
                            labelBuilder.append(resources.getString(R.string.navui_routereplanning_route_object_toll_roads));
                        }
                        if (routeObjects.contains(RoadType.FERRY))
                        {
                            routeObjectsCount++;
                            if (labelBuilder.length() > 0)
                            {
                                labelBuilder.append(routeObjectSeparator);
                            }
                            labelBuilder.append(resources.getString(R.string.navui_routereplanning_route_object_ferries));
                        }
                        // The increment sits after the contains test, so only objects that are
                        // present are counted. Toll and ferry are always listed; carpool lanes and
                        // unpaved roads are listed only while the count stays at two or less.
                        // Example: toll, ferry and unpaved gives count 3, the toll and ferry
                        // texts, then the separator and the ellipsis.
                        if (routeObjects.contains(RoadType.HOV) && ++routeObjectsCount <= 2)
                        {
                            if (labelBuilder.length() > 0)
                            {
                                labelBuilder.append(routeObjectSeparator);
                            }
                            labelBuilder.append(resources
                                    .getString(R.string.navui_routereplanning_route_object_carpool_lanes));
                        }
                        if (routeObjects.contains(RoadType.UNPAVED) && ++routeObjectsCount <= 2)
                        {
                            if (labelBuilder.length() > 0)
                            {
                                labelBuilder.append(routeObjectSeparator);
                            }
                            labelBuilder.append(resources
                                    .getString(R.string.navui_routereplanning_route_object_unpaved_roads));
                        }
                        if (routeObjectsCount > 2)
                        {
                            labelBuilder.append(routeObjectSeparator);
                            labelBuilder.append(ellipsis);
                        }

                        // The label is written only when the current directive set holds the route
                        // objects directive. Otherwise the built text is discarded.
                        if (routeObjectsDirective != null)
                        {
                            routeObjectsDirective.setLabel(labelBuilder.toString());
                        }
                    }
                }
            }
        }
        // Demo bits are added for ordinary routes (0x1) and non-A-to-B track routes (0x20000), and
        // only while a simulation task exists. The task is null without an AppContext and after
        // release.
        if (((routeAffinity & 0x1) != 0 || (routeAffinity & 0x20000) != 0)
                && !justCalculated && positionSimulationTask != null)
        {
            if (positionSimulationTask.getState() == RouteDemoState.STARTED)
            {
                routeAffinity |= 0x1000;
            }
            else
            {
                routeAffinity |= 0x2000;
            }
        }
    }

    @Override
    public final void onDirectiveSetChanged(DirectiveSet set)
    {
        if (set == null)
        {
            throw new NullPointerException("DirectiveSet is null");
        }

        if (Log.entryEnabled)
        {
            Log.entry(TAG, "onDirectiveSetChanged() set = " + set);
        }

        // This must run before any element is resolved or any directive is clicked, because both
        // of those read directiveSet.
        directiveSet = set;
        // null when the set has no route objects directive
        routeObjectsDirective = directiveSet.find(R.id.cE);
    }

    @Override
    public final void onDirectiveClicked(final int id)
    {
        if (Log.entryEnabled)
        {
            Log.entry(TAG, "onDirectiveClicked() directive id = 0x" + Integer.toHexString(id));
        }
        final Directive clickedDirective = directiveSet.find(id);
        if (clickedDirective == null)
        {
            // An id that is not in the current set is treated as a programming error rather than
            // ignored.
            throw new AssertionError("invalid id. Got 0x" + Integer.toHexString(id));
        }
        final String humanReadableName = clickedDirective.getHumanReadableName();
        final String humanReadableCategoryName = clickedDirective.getHumanReadableCategoryName();

        if (humanReadableName != null)
        {
            // Analytics are sent only for directives with a human readable name, under the "Map"
            // label. The category name may be null.
            SystemAnalyticsProvider.getAnalytics().sendEvent(new AnalyticsEvent(humanReadableCategoryName, humanReadableName), "Map", 0L);
        }
        // add the selected map element to the action parameters.
        final com.obsatro.navui.appkit.action.Action action = clickedDirective.getAction();
        if (action != null)
        {
            // Both action types receive the selected element as a parameter before invoke. A
            // departure point is also recorded for search logging.
            if (action instanceof SetDeparturePointAction || action instanceof StartRenameAction)
            {
                if (action instanceof SetDeparturePointAction)
                {
                    searchLoggingTask.setDeparturePointFlag(this.currentMapElement.getLocation());
                }
                action.addParameter(this.currentMapElement);
            }
            else if (action instanceof StartSpecialLocationSelectionAction)
            {
                // Add home or work selection parameters
                action.addParameter(this.currentMapElement.getType().equals(MapElement.Type.HOME) ? "Home" : "Work");
            }
        }
        // Every click invokes the directive, including when it has no action. For a special
        // location selection, any element type other than HOME is passed as "Work".
        clickedDirective.invoke();
    }

    /**
     * Release resources.
     */
    public final void release()
    {
        // The listener is removed before the guidance task is released. All task fields are then
        // nulled, so the adapter must not be used after this call.
        routeGuidanceTask.removeActiveRouteListener(activeRouteListener);
        positionSimulationTask.release();
        positionSimulationTask = null;
        routeGuidanceTask.release();
        routeGuidanceTask = null;
        routePlanningTask.release();
        routePlanningTask = null;
        searchLoggingTask.release();
        searchLoggingTask = null;
        screenModel.removeModelCallback(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CLICK_LISTENER, this);
    }

    /**
     * Turns a Tree of Nodes into a {@link NavListAdapter}. Ignores first level of depth of the tree (this would
     * correspond to the list itself, which is built here).
     *
     * @param root
     *            The tree of nodes that should be contained in the NavListAdapter.
     * @return The built {@link NavListAdapter}.
     */
    private NavListAdapter buildContextMenuAdapter(final Algorithms$Node<DirectiveSet$DirectiveSetItem> root)
    {
        // A null root gives an empty adapter.
        final NavListAdapter list = new NavListAdapter(context);
        if (root != null)
        {
            final List<Algorithms$Node<DirectiveSet$DirectiveSetItem>> nodesInTree = new ArrayList<Algorithms$Node<DirectiveSet$DirectiveSetItem>>();
            Algorithms.depthFirstSearchIterative(root, nodesInTree);
            // Depth-first order puts the root first, so index 0 is always the root.
            nodesInTree.remove(0); // this node is the root and it's never shown anyway. can just forget it.

            // First-level items are expected at depth 2. They go into the outermost list.
            int previousDepth = 2;
            SigContextualMenuAdapterItem previousItem = null;
            NavListAdapter currentList = list;
            LinkedList<NavListAdapter> listsStack = new LinkedList<NavListAdapter>();
            for (Algorithms$Node<DirectiveSet$DirectiveSetItem> node : nodesInTree)
            {
                int currentDepth = node.calculateDepth();
                // Depth-first order visits a child right after its parent, so depth grows one
                // level at a time. The new sublist becomes the submenu of the item just added.
                if (currentDepth > previousDepth)
                {
                    // the depth progressed increased; the current list is now parent
                    listsStack.addFirst(currentList);
                    currentList = new NavListAdapter(context);
                    previousDepth = currentDepth;
                    if (previousItem != null)
                    {
                        previousItem.getModel().putObject(NavContextualMenuItem$Attributes.SUB_MENU, currentList);
                    }
                }
                else
                {
                    // the depth decreased or remained the same
                    while (previousDepth > currentDepth)
                    {
                        // One list is popped for each level climbed back. Siblings at the same
                        // depth keep the current list.
                        currentList = listsStack.removeFirst();
                        previousDepth--;
                    }
                }
                previousItem = new SigContextualMenuAdapterItem(appContext.getViewKit().getControlContext(), this.context);
                // A node without a directive is a category header. It shows the category name and
                // gets no icon and no tag.
                if (node.value.directive == null)
                {
                    previousItem.getModel().putCharSequence(NavContextualMenuItem$Attributes.TEXT, node.value.category.name);
                }
                else
                {
                    previousItem.getModel().putCharSequence(NavContextualMenuItem$Attributes.TEXT,
                            node.value.directive.getLabel());
                    previousItem.getModel().putInt(NavContextualMenuItem$Attributes.ICON_ID, node.value.directive.getDrawable());
                    // The tag holds the directive, so a selected menu item leads back to it.
                    previousItem.setTag(node.value.directive);
                }
                currentList.add(previousItem);
            }
        }
        return list;
    }

    @Override
    public final void mapCtxElementSelected(MapElement poppedUpMapElement)
    {
        currentMapElement = poppedUpMapElement;
    }

    @Override
    public final void mapCtxElementResolved(boolean success)
    {
        // When the element or its type is null, the model is left unchanged, because the return
        // below is not reached.
        if (success)
        {
            if (currentMapElement != null)
            {
                Type elementType = currentMapElement.getType();
                if (elementType != null)
                {
                    Route currentRoute = routeGuidanceTask.getActiveRoute();
                    computeRouteAffinity(elementType, currentRoute);

                    if (Log.verboseEnabled)
                    {
                        Log.v(TAG, "\tcurrent screen route affinity 0x"
                                + Integer.toHexString(routeAffinity)
                                + ", map for type = 0x"
                                + Integer.toHexString(elementContextAffinities.get(elementType)));
                    }

                    List<Directive> directives = directiveSet.asList(null);
                    if (!directives.isEmpty())
                    {
                        final Iterator<Directive> iterator = directives.iterator();
                        // The legal-policy flag is read once per resolve. It defaults to false
                        // when it has not been published.
                        final boolean hide = pubSubManager.getBoolean(
                                "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy", false);
                        while (iterator.hasNext())
                        {
                            Directive directive = iterator.next();
                            // A route affinity of zero means the directive has no route condition
                            // and skips this test.
                            if (directive.getRouteAffinity() != 0)
                            {
                                int directiveRouteAffinity = directive.getRouteAffinity();
                                // A directive with a nonzero route affinity is kept only when
                                // every one of its bits is also set in the current route affinity.
                                // For example, a current value of 0x4601 keeps a directive that
                                // needs 0x601 but drops one that needs 0x8001, because bit 0x8000
                                // is missing.
                                boolean remove = (routeAffinity & directiveRouteAffinity) != directiveRouteAffinity;
                                if (remove)
                                {
                                    iterator.remove();
                                    continue;
                                }
                            }
                            // Disabled directives are removed outright, whatever their affinities.
                            if (directive.isEnabled())
                            {
                                // remove directive from list if it doesn't match affinities
                                int directiveContextAffinity = directive.getContextAffinity();
                                Integer typeContextAffinity = elementContextAffinities.get(elementType);
                                int currentContextAffinity = typeContextAffinity != null ? typeContextAffinity.intValue() : 0;
                                // Unlike the route test above, one shared bit is enough here. A
                                // POI element (1024) matches any directive whose context affinity
                                // includes bit 1024, whatever other bits that directive carries.
                                boolean affinityMatch = (currentContextAffinity & directiveContextAffinity) != 0;
                                if (affinityMatch)
                                {
                                    // map correction directives depend on the corrections available here
                                    if ((directive.getContextAffinity() & 0x400041) != 0)
                                    {
                                        // correctionTypes is null until
                                        // mapCtxElementMapCorrectionsResolved has run, and null
                                        // removes the four correction ids below. Other ids that
                                        // carry these mask bits are kept.
                                        final int directiveId = directive.getId();
                                        boolean isHidden = pubSubManager
                                                .getBoolean(
                                                        "com.obsatro.navui.pubsub.hide_network_related_function_by_legal_policy",
                                                        false);
                                        boolean keepDirective = true;
                                        // Each correction directive needs its own correction type
                                        // to be available and the legal-policy flag to be off.
                                        if (directiveId == R.id.dc)
                                        {
                                            keepDirective = !isHidden && correctionTypes != null
                                                    && correctionTypes.contains(CorrectionType.DRIVING_DIRECTION);
                                        }
                                        else if (directiveId == R.id.dd || directiveId == R.id.cP)
                                        {
                                            keepDirective = !isHidden && correctionTypes != null
                                                    && correctionTypes.contains(CorrectionType.SPEED_LIMIT);
                                        }
                                        else if (directiveId == R.id.de)
                                        {
                                            keepDirective = !isHidden && correctionTypes != null
                                                    && correctionTypes.contains(CorrectionType.STREET);
                                        }
                                        else if (directiveId == R.id.df)
                                        {
                                            keepDirective = !isHidden && correctionTypes != null
                                                    && correctionTypes.contains(CorrectionType.TURN_RESTRICTION);
                                        }
                                        if (!keepDirective)
                                        {
                                            iterator.remove();
                                        }
                                        else
                                        {
                                            // The speed limit icon comes from the theme attribute
                                            // chosen by country in
                                            // mapCtxElementMapCorrectionsResolved.
                                            if (directive.getId() == R.id.dd
                                                    || directive.getId() == R.id.cP)
                                            {
                                                //Set the correct icon.
                                                directive.setDrawable(Theme.getResourceId(context, iconAttrId));
                                            }
                                        }
                                    }

                                    // turn on Reroute via only when the element is on route
                                    if (currentRoute != null && directive.getId() == R.id.directive_skip_waypoint)
                                    {
                                        // Kept only when the element's location is one of the
                                        // active route's unpassed vias. The plan copy is released
                                        // after the lookup.
                                        RoutePlan routePlan = currentRoute.getRoutePlanCopy();
                                        Location2 location = currentMapElement.getLocation();
                                        if (!routePlan.getUnpassedViaLocations().contains(location))
                                        {
                                            iterator.remove();
                                        }
                                        routePlan.release();
                                    }

                                    // for search result items, keep it only for POIs that are not a city center
                                    if (directive.getId() == R.id.dk && elementType == MapElement.Type.ITEM)
                                    {
                                        // For search result items, only a Poi2 that is not a city
                                        // center keeps this directive. A non-POI location removes
                                        // it, and a null location keeps it.
                                        Location2 location = currentMapElement.getLocation();
                                        if (location != null)
                                        {
                                            if (location instanceof Poi2)
                                            {
                                                Poi2 poi = (Poi2)location;
                                                if (poi.getCategory().getType() == CategoryType.CITY_CENTER)
                                                {
                                                    iterator.remove();
                                                }
                                            }
                                            else
                                            {
                                                iterator.remove();
                                            }
                                        }
                                    }

                                    if (directive.getId() == R.id.dv)
                                    {
                                        // show menu entry for enabled Speed Camera reporting feature
                                        boolean isEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_enabled",
                                                false);
                                        // Both flags default to false, so either key missing from
                                        // pub/sub removes the entry. The legal-policy flag can
                                        // also hide it.
                                        boolean isVisible = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_speed_camera_visible",
                                                false);
                                        if (!isEnabled || !isVisible || hide)
                                        {
                                            iterator.remove();
                                        }
                                    }

                                    if (directive.getId() == R.id.du)
                                    {
                                        // show menu entry for enabled Risk Zone reporting feature
                                        boolean isEnabled = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_enabled",
                                                false);
                                        // Same rule as the speed camera entry: enabled, visible
                                        // and not hidden by legal policy.
                                        boolean isVisible = pubSubManager.getBoolean("com.obsatro.navui.pubsub.reporting_risk_zone_visible",
                                                false);
                                        if (!isEnabled || !isVisible || hide)
                                        {
                                            iterator.remove();
                                        }
                                    }

                                    // for plans other than A-to-B, remove it when the location is the first via
                                    // or not among the unpassed vias
                                    if (directive.getId() == R.id.directive_start_route_from_here)
                                    {
                                        // Applied only for plans other than A-to-B and only for a
                                        // known location. The first via of the current plan is
                                        // taken as the destination. && binds tighter than ||, so
                                        // the directive goes when the location equals that via, or
                                        // when the element's unpassed list exists and lacks the
                                        // location.
                                        Location2 location = currentMapElement.getLocation();
                                        RoutePlan currentPlan = routePlanningTask.getCurrentPlan();
                                        if (currentPlan != null
                                                && !PlanType.FROM_A_TO_B.equals(currentPlan.getPlanType())
                                                && location != null)
                                        {
                                            Location2 destination = null;
                                            if (!ComparisonUtil.collectionIsEmpty(currentPlan.getViaLocations()))
                                            {
                                                destination = currentPlan.getViaLocations().get(0);
                                            }
                                            RoutePlan routePlan = currentMapElement.getRoutePlan();
                                            final List<Location2> unpassedViaList = routePlan
                                                    .getUnpassedViaLocations();
                                            if (destination != null && location.equals(destination)
                                                    || unpassedViaList != null
                                                    && !unpassedViaList.contains(location))
                                            {
                                                iterator.remove();
                                            }
                                        }
                                    }

                                    // not offered when the current plan is a track route
                                    if (directive.getId() == R.id.cM)
                                    {
                                        // This directive is removed whenever the current plan is a
                                        // track route. With no current plan, it is kept.
                                        RoutePlan currentPlan = routePlanningTask.getCurrentPlan();
                                        if (currentPlan != null && currentPlan.isTrackRoute())
                                        {
                                            iterator.remove();
                                        }
                                    }

                                    // only offered for non-transient track routes
                                    if (directive.getId() == R.id.cY)
                                    {
                                        // Kept only for a track route that has track details which
                                        // are not transient. A null route removes it.
                                        Route route = currentMapElement.getRoute();
                                        if (route == null
                                                || !route.isTrackRoute()
                                                || route.getTrackDetails() == null
                                                || route.getTrackDetails().isTransient())
                                        {
                                            iterator.remove();
                                        }
                                    }

                                    if (directive.getId() == R.id.cH || directive.getId() == R.id.cF)
                                    {
                                        // Both directives depend on the selected segment being
                                        // avoidable on the active route.
                                        RouteSegment segment = currentMapElement.getRouteSegment();
                                        if (!isAvoidableRouteSegment(segment, routeGuidanceTask))
                                        {
                                            iterator.remove();
                                        }
                                    }
                                }
                                else
                                {
                                    // No shared context bit means the directive does not apply to
                                    // this element type.
                                    iterator.remove();
                                }
                            }
                            else
                            {
                                iterator.remove();
                            }
                        }
                    }

                    if (Log.verboseEnabled)
                    {
                        Log.v(TAG, "\tfiltered and priority ordered list = " + directives);
                    }
                    Directive primaryDirective = null;
                    // Only the first PRIMARY directive is taken. The loop breaks right after the
                    // removal, so the list is never iterated again after being changed. With no
                    // PRIMARY directive, null is published.
                    for (Directive directive : directives)
                    {
                        if (directive.getType().equals(Directive$Type.PRIMARY))
                        {
                            primaryDirective = directive;
                            directives.remove(primaryDirective);
                            break;
                        }
                    }

                    // set primary action
                    screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, primaryDirective);

                    // generate tree of Nodes and simplify it
                    Algorithms$Node<DirectiveSet$DirectiveSetItem> directiveNodeTree = SigDirectiveSet.buildNodeTreeFromDirectiveList(directives);
                    // Simplifying before building keeps the menu within simplifyLimit.
                    Algorithms.simplifyTree(directiveNodeTree, simplifyLimit);

                    // turn nodeTree into an adapter to fill dropdown menu
                    NavListAdapter contextualMenuAdapter = buildContextMenuAdapter(directiveNodeTree);

                    screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER,
                            contextualMenuAdapter);

                    // Returning here skips the clearing branch, so the model keeps the new primary
                    // action and menu.
                    return;
                }
            }
        }
        else
        {
            // The resolving wasn't successful, clear the relevant attributes of the model to notify the screen.
            screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_PRIMARY_ACTION, null);
            // A failed resolve clears both attributes, which tells the screen that there is
            // nothing to show.
            screenModel.putObject(SigBaseMapScreen$MapScreenAttributes.MAP_CONTEXT_POPUP_CONTEXT_MENU_LIST_ADAPTER, null);
        }
    }

    /**
     * Listener for active route changes.
     */
    private final ActiveRouteListener activeRouteListener = new ActiveRouteListener()
    {
        @Override
        public void onActiveRoute(final Route route)
        {
            updateRouteAffinity(route);
        }
    };

    @Override
    public final void mapCtxElementMapCorrectionsResolved(EnumSet<CorrectionType> availableCorrections, CountryId countryId, int mapCorrectionMask)
    {
        // A null set of corrections later removes every map correction directive. A null country
        // selects the non-North-American icon.
        correctionTypes = availableCorrections;
        if (countryId != null && CountryUtils.isPartOfNorthAmerica(countryId))
        {
            iconAttrId = R.attr.lx;
        }
        else
        {
            iconAttrId = R.attr.lw;
        }
    }

    /**
     * Getter for MapElement that is currently selected.
     *
     * @return MapElement that has been selected.
     */
    public final MapElement getCurrentMapElement()
    {
        return currentMapElement;
    }

    /**
     * Get the drive directive click listener.
     *
     * @return The drive directive click listener.
     */
    public final OnDirectiveClickListener getDriveDirectiveClickListener()
    {
        return driveDirectiveListener;
    }

    /**
     * The directive listener for the drive directive.
     */
    private final OnDirectiveClickListener driveDirectiveListener = new SigMapCtxPopupDataAdapter$2(this);

    /**
     * Get cancel route directive click listener.
     *
     * @return The cancel route directive click listener.
     */
    public final OnDirectiveClickListener getCancelRouteDirectiveClickListener()
    {
        return cancelRouteDirectiveListener;
    }

    /**
     * The directive listener for the cancel navigation directive.
     */
    private final OnDirectiveClickListener cancelRouteDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get take alternative route directive click listener.
     *
     * @return The take alternative route directive click listener.
     */
    public final OnDirectiveClickListener getTakeAlternativeRouteDirectiveClickListener()
    {
        return takeAlternativeRouteDirectiveListener;
    }

    /**
     * The directive listener for the take alternative route directive
     */
    private final OnDirectiveClickListener takeAlternativeRouteDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get mark location directive click listener.
     *
     * @return The mark location directive click listener.
     */
    public final OnDirectiveClickListener getMarkLocationDirectiveClickListener()
    {
        return markLocationDirectiveListener;
    }

    /**
     * Listener for the mark location directive.
     */
    private final OnDirectiveClickListener markLocationDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get delete marked location directive click listener.
     *
     * @return The delete marked location directive click listener.
     */
    public final OnDirectiveClickListener getDeleteMarkedLocationDirectiveClickListener()
    {
        return deleteMarkedLocationDirectiveListener;
    }

    /**
     * The directive listener for the delete marked location directive
     */
    private final OnDirectiveClickListener deleteMarkedLocationDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get report speed camera directive click listener.
     *
     * @return The report speed camera directive click listener.
     */
    public final OnDirectiveClickListener getReportSpeedCameraDirectiveClickListener()
    {
        return reportSpeedCameraDirectiveListener;
    }

    /**
     * The directive listener for the report speed camera directive
     */
    private final OnDirectiveClickListener reportSpeedCameraDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get report Risk Zone directive click listener.
     *
     * @return The report Risk Zone directive click listener.
     */
    public final OnDirectiveClickListener getReportRiskZoneDirectiveClickListener()
    {
        return reportRiskZoneDirectiveListener;
    }

    /**
     * The directive listener for the report Risk Zone directive
     */
    private final OnDirectiveClickListener reportRiskZoneDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get add to my places directive click listener.
     *
     * @return The add to my places directive click listener.
     */
    public final OnDirectiveClickListener getAddToMyPlacesDirectiveClickListener()
    {
        return addToMyPlacesDirectiveListener;
    }

    /**
     * Listener for the add to my places directive.
     */
    private final OnDirectiveClickListener addToMyPlacesDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            MapElement mapElement = getCurrentMapElement();
            Type type = mapElement.getType();
            // Only HOME and WORK elements count as special locations.
            boolean isSpecialLocation = Type.HOME.equals(type) || Type.WORK.equals(type);
            Location2 location = mapElement.getLocation();
            // The name comes from the element's location.
            Action action = createAddToMyPlacesAction(location, location.getName(), isSpecialLocation);
            action.dispatchAction();
        }
    };

    /**
     * Get search near destination directive click listener.
     *
     * @return The search near destination directive click listener.
     */
    public final OnDirectiveClickListener getSearchNearDestinationDirectiveClickListener()
    {
        return searchNearDestinationDirectiveListener;
    }

    /**
     * Listener for the search near destination directive.
     */
    private final OnDirectiveClickListener searchNearDestinationDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            Action action = directive.getAction();
            // The element's location is added before invoke so that the action carries it.
            action.addParameter(currentMapElement.getLocation());
            directive.invoke();
        }
    };

    /**
     * Get search near point on map directive click listener.
     *
     * @return The search near point on map directive click listener.
     */
    public final OnDirectiveClickListener getSearchNearPointOnMapDirectiveClickListener()
    {
        return searchNearPointOnMapDirectiveListener;
    }

    /**
     * The directive listener for the search near point on map directive
     */
    private final OnDirectiveClickListener searchNearPointOnMapDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get add way point directive click listener.
     *
     * @return The add way point directive click listener.
     */
    public final OnDirectiveClickListener getAddWayPointDirectiveClickListener()
    {
        return addWayPointDirectiveListener;
    }

    /**
     * The directive listener for the add way point directive.
     */
    private final OnDirectiveClickListener addWayPointDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            Action action = directive.getAction();
            // The waypoint location is added before invoke so that the action carries it.
            action.addParameter(getCurrentMapElement().getLocation());
            directive.invoke();
        }
    };

    /**
     * Get skip way point directive click listener.
     *
     * @return The skip way point directive click listener.
     */
    public final OnDirectiveClickListener getSkipWayPointDirectiveClickListener()
    {
        return skipWayPointDirectiveListener;
    }

    /**
     * The directive listener for the skip way point directive.
     */
    private final OnDirectiveClickListener skipWayPointDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            Action action = directive.getAction();
            // The location to skip is added before invoke so that the action carries it.
            action.addParameter(getCurrentMapElement().getLocation());
            directive.invoke();
        }
    };

    /**
     * Get start route from here directive click listener.
     *
     * @return The start route from here directive click listener.
     */
    public final OnDirectiveClickListener getStartRouteFromHereDirectiveClickListener()
    {
        return startRouteFromHereDirectiveListener;
    }

    /**
     * The directive listener for the calculate route from directive.
     */
    private final OnDirectiveClickListener startRouteFromHereDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            final Location2 location = getCurrentMapElement().getLocation();
            // The simulated position is moved before invoke, so the route starts from the chosen
            // location.
            moveSimulatedPosition(location);
            directive.invoke();
        }
    };

    /**
     * Get avoid route objects directive click listener.
     *
     * @return The avoid route objects directive click listener.
     */
    public final OnDirectiveClickListener getAvoidRouteObjectsDirectiveClickListener()
    {
        return avoidRouteObjectsDirectiveListener;
    }

    /**
     * The directive listener for the Avoid route objects directive.
     */
    private final OnDirectiveClickListener avoidRouteObjectsDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get avoid single route object directive click listener.
     *
     * @return The avoid single route object directive click listener.
     */
    public final OnDirectiveClickListener getAvoidSingleRouteObjectDirectiveClickListener()
    {
        return avoidSingleRouteObjectDirectiveListener;
    }

    /**
     * The directive listener for the avoid single extra cost directive.
     */
    private final OnDirectiveClickListener avoidSingleRouteObjectDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get report turn restriction directive click listener.
     *
     * @return The report turn restriction directive click listener.
     */
    public final OnDirectiveClickListener getReportTurnRestrictionDirectiveClickListener()
    {
        return reportTurnRestrictionDirectiveListener;
    }

    /**
     * The directive listener for the report turn restriction directive
     */
    private final OnDirectiveClickListener reportTurnRestrictionDirectiveListener = new SigMapCtxPopupDataAdapter$13(this);

    /**
     * Get report speed limit directive click listener.
     *
     * @return The report speed limit directive click listener.
     */
    public final OnDirectiveClickListener getReportSpeedLimitDirectiveClickListener()
    {
        return reportSpeedLimitDirectiveListener;
    }

    /**
     * The directive listener for the report speed limit directive
     */
    private final OnDirectiveClickListener reportSpeedLimitDirectiveListener = new SigMapCtxPopupDataAdapter$14(this);

    /**
     * Get report road restriction directive click listener.
     *
     * @return The report road restriction directive click listener.
     */
    public final OnDirectiveClickListener getReportRoadRestrictionDirectiveClickListener()
    {
        return reportRoadRestrictionDirectiveListener;
    }

    /**
     * The directive listener for the report road restriction directive
     */
    private final OnDirectiveClickListener reportRoadRestrictionDirectiveListener = new SigMapCtxPopupDataAdapter$15(this);

    /**
     * Get report street name directive click listener.
     *
     * @return The report street name directive click listener.
     */
    public final OnDirectiveClickListener getReportStreetNameDirectiveClickListener()
    {
        return reportStreetNameDirectiveListener;
    }

    /**
     * The directive listener for the report street name directive
     */
    private final OnDirectiveClickListener reportStreetNameDirectiveListener = new SigMapCtxPopupDataAdapter$16(this);

    /**
     * Get more information directive click listener.
     *
     * @return The more information directive click listener.
     */
    public final OnDirectiveClickListener getMoreInformationDirectiveClickListener()
    {
        return moreInformationDirectiveListener;
    }

    /**
     * The directive listener for the more information directive
     */
    private final OnDirectiveClickListener moreInformationDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(Directive directive)
        {
            directive.invoke();
        }
    };

    /**
     * Get export route directive click listener.
     *
     * @return The export route directive click listener.
     */
    public final OnDirectiveClickListener getExportRouteDirectiveClickListener()
    {
        return exportRouteDirectiveListener;
    }

    /**
     * The directive listener for the export route directive.
     */
    private final OnDirectiveClickListener exportRouteDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(Directive directive)
        {
            Action action = directive.getAction();
            // The whole element is passed, not just its location.
            action.addParameter(currentMapElement);
            directive.invoke();
        }
    };

    /**
     * Get avoid Traffic directive click listener.
     *
     * @return The avoid traffic directive click listener.
     */
    public final OnDirectiveClickListener getAvoidTrafficDirectiveClickListener()
    {
        return avoidTrafficDirectiveListener;
    }

    /**
     * The directive listener for the avoid traffic directive.
     */
    private final OnDirectiveClickListener avoidTrafficDirectiveListener = new OnDirectiveClickListener()
    {
        @Override
        public void onDirectiveClick(final Directive directive)
        {
            Action action = directive.getAction();
            // The traffic segment of the element is passed, and it may be null for elements
            // without one.
            action.addParameter(currentMapElement.getRouteSegment());
            directive.invoke();
        }
    };

    public static boolean isAvoidableRouteSegment(final RouteSegment segment,
            final RouteGuidanceTask routeGuidanceTask)
    {
        // A null task, a null segment or no active route gives false.
        boolean result = false;
        if (routeGuidanceTask != null)
        {
            if (segment != null)
            {
                final Route activeRoute = routeGuidanceTask.getActiveRoute();
                if (activeRoute != null)
                {
                    // On A-to-B routes every segment counts as avoidable.
                    if (activeRoute.getPlanType() == PlanType.FROM_A_TO_B)
                    {
                        result = true;
                    }
                    else
                    {
                        int transitionOffset = routeGuidanceTask.getCurrentRouteOffsetInMeters();
                        // On other plans the segment must start ahead of the current position, and
                        // a negative offset gives false. Example: at offset 1200 m, a segment
                        // starting at 1500 m is avoidable, while one starting at 1000 m is not.
                        result = transitionOffset >= 0 && transitionOffset < segment.getStartRouteOffset();
                    }
                }
            }
        }
        return result;
    }
}
