/*
 * Wraps one thing picked on the map and sorts it into a Type. The thing is either a rendered
 * MapItem or a bare value such as a location, route, route segment, safety location, highway exit
 * or traffic incident. Constructors fix the type and keep the backing data. The accessors then
 * answer location, screen position, route plan, safety and traffic questions. Some answer at once;
 * others take a listener and either forward to the MapItem's own lookup or call back at once with
 * stored data. Traffic elements own a TrafficInfoReceiver whose updates can rewrite the element's
 * type and route segment, and release() frees the item, owned location, cached route plan and
 * traffic task.
 */
package com.obsatro.navui.sigappkit.maprenderer;

import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.core.Point;
import com.obsatro.navui.rendererkit.visual.CommunityPoiMapMarker;
import com.obsatro.navui.rendererkit.visual.CurrentPositionMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker;
import com.obsatro.navui.rendererkit.visual.CustomMapMarker$Icon;
import com.obsatro.navui.rendererkit.visual.FavoriteMapMarker;
import com.obsatro.navui.rendererkit.visual.GenericLocationMapItem;
import com.obsatro.navui.rendererkit.visual.HomeMapMarker;
import com.obsatro.navui.rendererkit.visual.MapItem;
import com.obsatro.navui.rendererkit.visual.MapItem$MapItemLocationListener;
import com.obsatro.navui.rendererkit.visual.MarkedLocationMapMarker;
import com.obsatro.navui.rendererkit.visual.RouteMapItem;
import com.obsatro.navui.rendererkit.visual.RouteMapMarker;
import com.obsatro.navui.rendererkit.visual.SafetyLocationMapMarker;
import com.obsatro.navui.rendererkit.visual.SafetyLocationMapMarker$SafetyLocationListener;
import com.obsatro.navui.rendererkit.visual.TrafficMapItem;
import com.obsatro.navui.rendererkit.visual.WorkMapMarker;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.highwayexit.HighwayExitInfo;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.safety.SafetyLocation;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask;
import com.obsatro.navui.taskkit.traffic.TrafficInfoTask.TrafficInfoListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.rendererkit.visual.RouteMapMarker$Type;

/**
 * Provides details for (one of) the element(s) rendered at a selected screen location.
 */
public class MapElement {

    /**
     * Receives the answer to getLocation(listener); the location is null when the element has
     * neither a MapItem nor a stored location, as with the safety-location and highway-exit
     * constructors.
     */
    public interface MapElementLocationListener {
        void onMapElementLocation(MapElement mapElement, Location2 location);
    }

    public interface MapElementSafetyLocationListener {
        void onMapElementSafetyLocation(MapElement mapElement, SafetyLocation safetyLocation);
    }

    /**
     * Receives traffic data from getTrafficIncidentInfo: once at once if an incident is already
     * cached, then again on every update the receiver gets until release().
     */
    public interface MapElementTrafficListener {
        void onMapElementTraffic(MapElement mapElement, TrafficIncident trafficIncident);
    }

    /**
     * TRAFFIC and AVOIDABLE_TRAFFIC_SEGMENT can swap after construction through setType; TURN,
     * ROAD_INTERSECTION, FROZEN_LOCATION and both DECISION_POINT values are set only through the
     * Type-and-location constructor or setType.
     */
    public enum Type {
        CUSTOM_PUSH_PIN,
        LOCATION,
        POI,
        ROUTE,
        ALTERNATIVE_ROUTE,
        TRAFFIC,
        AVOIDABLE_TRAFFIC_SEGMENT,
        FAVORITE,
        DEPARTURE,
        DESTINATION,
        ITEM,
        HOME,
        WORK,
        ROUTE_VIA,
        RECENT_DESTINATION,
        CURRENT_LOCATION,
        SAFETY_LOCATION,
        HIGHWAY_EXIT_INFO,
        TURN,
        ROAD_INTERSECTION,
        MARKED_LOCATION,
        FROZEN_LOCATION,
        SDK_ITEM,
        TRACK_PREVIEW,
        TRACK_IS_CURRENT_ROUTE,
        TRACK_PART_OF_CURRENT_ROUTE,
        TRACK_START,
        TRACK_DESTINATION,
        DECISION_POINT,
        DECISION_POINT_3D,
        ROUTE_SEGMENT
    }

    /**
     * Keeps one element's traffic incident current by subscribing to a new TrafficInfoTask under a
     * traffic id. It caches the latest incident and pushes each update into the owning element's
     * route segment and type. It then forwards the incident to the most recently supplied
     * MapElementTrafficListener.
     */
    static class TrafficInfoReceiver implements TrafficInfoListener {
        private final MapElement mapElement;
        private final int trafficId;
        private final TrafficInfoTask trafficTask;
        private MapElementTrafficListener trafficListener;
        private TrafficIncident trafficIncident;

        /**
         * Subscribes during construction, so updates may arrive as soon as the task delivers them;
         * the cached incident stays null until the first update.
         */
        public TrafficInfoReceiver(final MapElement mapElement, final int trafficId, final TaskContext taskContext) {
            if (Log.entryEnabled) {
                new StringBuilder("TrafficInfoReceiver(), mapElement: ").append(mapElement).append(", trafficId: ").append(trafficId);
            }
            this.mapElement = mapElement;
            this.trafficId = trafficId;
            this.trafficTask = taskContext.newTask(TrafficInfoTask.class);
            this.trafficTask.setTrafficInfoListener(this.trafficId, this);
        }

        /**
         * Seeds the cache with a known incident so getTrafficIncidentInfo can answer at once;
         * later updates for the same id replace it.
         */
        public TrafficInfoReceiver(final MapElement mapElement, final TrafficIncident traffic, final TaskContext taskContext) {
            this(mapElement, traffic.getId(), taskContext);
            this.trafficIncident = traffic;
        }

        /**
         * Uses the same rule as the incident constructor: an incident with a route segment makes
         * the element AVOIDABLE_TRAFFIC_SEGMENT, and one without, or a null incident, makes it
         * TRAFFIC with the segment cleared. The listener is notified even when the incident is
         * null.
         */
        @Override
        public void onTrafficInfoUpdated(final TrafficIncident traffic) {
            if (Log.entryEnabled) {
                new StringBuilder("onTrafficInfoUpdated(), traffic: ").append(traffic);
            }
            this.trafficIncident = traffic;
            final RouteSegment newRouteSegment = trafficIncident == null ? null : trafficIncident.getRouteSegment();
            mapElement.setRouteSegment(newRouteSegment);
            mapElement.setType(newRouteSegment == null ? Type.TRAFFIC : Type.AVOIDABLE_TRAFFIC_SEGMENT);
            if (this.trafficListener != null) {
                this.trafficListener.onMapElementTraffic(mapElement, this.trafficIncident);
            }
        }

        /**
         * Stores the listener for future updates and answers at once only when an incident is
         * cached; otherwise the caller waits for onTrafficInfoUpdated.
         */
        public void getTrafficIncidentInfo(final MapElementTrafficListener trafficListener) {
            this.trafficListener = trafficListener;
            if (this.trafficIncident != null) {
                this.trafficListener.onMapElementTraffic(mapElement, this.trafficIncident);
            }
        }

        public TrafficIncident getTrafficIncident() {
            return this.trafficIncident;
        }

        /**
         * Unsubscribes by handing the task id 0 and a null listener before releasing it; nothing
         * in this class subscribes the receiver again afterwards.
         */
        public void release() {
            this.trafficListener = null;
            this.trafficTask.setTrafficInfoListener(0, null);
            this.trafficTask.release();
        }
    }

    /**
     * Set only by the MapItem constructor; when present it takes precedence as the source of
     * location, coordinate and safety data.
     */
    private final MapItem mapItem;
    private final AppContext$DefaultMap defaultMap;
    /**
     * Not final because traffic updates switch it between TRAFFIC and AVOIDABLE_TRAFFIC_SEGMENT.
     */
    private Type type;
    /**
     * The Type-and-location and route constructors store a copy; the route-segment constructor
     * stores the caller's reference as given. In every case release() releases whatever is held.
     */
    private Location2 location;
    /**
     * Holds the most recent copy returned by getRoutePlan so release() can free it.
     */
    private RoutePlan routePlan;
    /**
     * Non-null only for elements built from a TrafficMapItem or a TrafficIncident.
     */
    private final TrafficInfoReceiver trafficReceiver;
    private RouteSegment routeSegment;
    /**
     * Set from outside or computed lazily by getScreenPosition; once non-null it is returned
     * unchanged on every later call.
     */
    private Point screenPosition;
    private Route route;
    private SafetyLocation safetyLocation;
    private final HighwayExitInfo highwayExitInfo;

    private MapElementLocationListener locationListener;
    private MapElementSafetyLocationListener safetyListener;

    /**
     * Routes the MapItem's location answer to whichever locationListener getLocation stored last.
     * A callback for any other item throws IllegalStateException.
     */
    private final MapItem$MapItemLocationListener mapItemListener = new MapItem$MapItemLocationListener() {

            @Override
            public void onMapItemLocation(final MapItem mapItem, final Location2 location) {
                if (Log.entryEnabled) {
                    new StringBuilder("onMapItemLocation(), mapItem: ").append(mapItem).append(", location: ").append(location);
                }
                if (mapItem == MapElement.this.mapItem) {
                    MapElement.this.locationListener.onMapElementLocation(MapElement.this, location);
                } else {
                    throw (new IllegalStateException("Unexpected MapItem"));
                }
            }
    };

    /**
     * Does the same for safety markers, and stores the delivered safety location in the element
     * before notifying the listener stored by getSafetyLocationInfo.
     */
    private final SafetyLocationMapMarker$SafetyLocationListener markerSafetyListener = new SafetyLocationMapMarker$SafetyLocationListener() {

        @Override
        public void onSafetyLocation(final SafetyLocationMapMarker mapMarker, final SafetyLocation safetyLocation) {
            if (Log.entryEnabled) {
                new StringBuilder("onSafetyLocation(), mapMarker: ").append(mapMarker).append(", safetyLocation: ")
                        .append(safetyLocation);
            }
            if (mapMarker == MapElement.this.mapItem) {
                MapElement.this.safetyLocation = safetyLocation;
                MapElement.this.safetyListener.onMapElementSafetyLocation(MapElement.this, MapElement.this.safetyLocation);
            } else {
                throw (new IllegalStateException("Unexpected SafetyLocationMapMarker"));
            }
        }

    };

    /**
     * Classifies the item by class, and the first matching instanceof wins, so the branch order
     * decides the result if one marker class extends another. Null arguments throw
     * IllegalArgumentException, and an item of any class not listed throws IllegalStateException.
     */
    public MapElement(final MapItem mapItem, final AppContext$DefaultMap defaultMap, final TaskContext taskContext) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), mapItem: ").append(mapItem);
        }
        if (mapItem == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = mapItem;
        this.defaultMap = defaultMap;
        // Note: These assume that MapItem implementations will always differ in class
        if (this.mapItem instanceof RouteMapItem) {
            final RouteMapItem routeMapItem = (RouteMapItem) this.mapItem;
            this.route = routeMapItem.getRoute();
            // Track routes: an active FROM_A_TO_B plan gives TRACK_PREVIEW, any other active plan
            // gives TRACK_IS_CURRENT_ROUTE, and an inactive one gives TRACK_PART_OF_CURRENT_ROUTE.
            // Other routes: active gives ROUTE, otherwise ALTERNATIVE_ROUTE. For example, an
            // inactive non-track route becomes ALTERNATIVE_ROUTE.
            this.type = this.route.isTrackRoute() ? this.route.isActive() ? this.route.getPlanType() == RoutePlan.PlanType.FROM_A_TO_B ? Type.TRACK_PREVIEW
                    : Type.TRACK_IS_CURRENT_ROUTE
                    : Type.TRACK_PART_OF_CURRENT_ROUTE : this.route.isActive() ? Type.ROUTE : Type.ALTERNATIVE_ROUTE;
        } else if (this.mapItem instanceof RouteMapMarker) {
            final RouteMapMarker routeMapMarker = (RouteMapMarker) this.mapItem;
            this.route = routeMapMarker.getRoute();
            final RouteMapMarker$Type routeMapMarkerType = routeMapMarker.getType();
            // Only DEPARTURE and DESTINATION are mapped directly; any other marker type becomes
            // ROUTE_VIA.
            this.type = routeMapMarkerType == RouteMapMarker$Type.DEPARTURE ? Type.DEPARTURE : routeMapMarkerType == RouteMapMarker$Type.DESTINATION ? Type.DESTINATION
                    : Type.ROUTE_VIA;
        } else if (this.mapItem instanceof FavoriteMapMarker) {
            this.type = Type.FAVORITE;
        } else if (this.mapItem instanceof HomeMapMarker) {
            this.type = Type.HOME;
        } else if (this.mapItem instanceof WorkMapMarker) {
            this.type = Type.WORK;
        } else if (this.mapItem instanceof CommunityPoiMapMarker) {
            this.type = Type.POI;
        } else if (this.mapItem instanceof SafetyLocationMapMarker) {
            this.type = Type.SAFETY_LOCATION;
        } else if (this.mapItem instanceof MarkedLocationMapMarker) {
            this.type = Type.MARKED_LOCATION;
        } else if (this.mapItem instanceof CurrentPositionMapMarker) {
            this.type = Type.CURRENT_LOCATION;
        } else if (this.mapItem instanceof TrafficMapItem) {
            this.type = Type.TRAFFIC;
        } else if (this.mapItem instanceof GenericLocationMapItem) {
            this.type = Type.LOCATION;
        } else if (this.mapItem instanceof CustomMapMarker) {
            final CustomMapMarker customMapMarker = (CustomMapMarker) this.mapItem;
            final CustomMapMarker$Icon customIcon = customMapMarker.getIcon();
            // SELECTED_STARTPOINT becomes DEPARTURE only when the default map, cast to
            // SigDefaultMap, reports this marker as its departure pin. Otherwise no later check
            // matches it, so it ends as CUSTOM_PUSH_PIN, as does any icon not listed.
            this.type = customIcon == CustomMapMarker$Icon.POI ? Type.POI : customIcon == CustomMapMarker$Icon.RECENT_DESTINATION ? Type.RECENT_DESTINATION
                    : customIcon == CustomMapMarker$Icon.SDK_ITEM ? Type.SDK_ITEM : customIcon == CustomMapMarker$Icon.MAP_MATCHED_POINT ? Type.ITEM : customIcon == CustomMapMarker$Icon.SELECTED_STARTPOINT
                            && ((SigDefaultMap) defaultMap).isDeparturePin(customMapMarker) ? Type.DEPARTURE : customIcon == CustomMapMarker$Icon.SELECTED_WAYPOINT ? Type.LOCATION
                            : customIcon == CustomMapMarker$Icon.ROUTE_SEGMENT ? Type.ROUTE_SEGMENT : customIcon == CustomMapMarker$Icon.HIGHWAY_EXIT_INFO ? Type.HIGHWAY_EXIT_INFO
                                    : customIcon == CustomMapMarker$Icon.SELECTED_TRACKSTARTPOINT ? Type.TRACK_START : customIcon == CustomMapMarker$Icon.SELECTED_TRACKSDESTINATIONPOINT ? Type.TRACK_DESTINATION
                                            : Type.CUSTOM_PUSH_PIN;
        } else {
            throw (new IllegalStateException("Failed to determine MapElement.Type for MapItem: " + this.mapItem));
        }
        this.location = null;
        // TRAFFIC comes only from the TrafficMapItem branch here, so the receiver exists exactly
        // for that case. It starts with no incident, so traffic listeners wait for the first
        // update.
        this.trafficReceiver = type != Type.TRAFFIC || !(mapItem instanceof TrafficMapItem) ? null : new TrafficInfoReceiver(this, ((TrafficMapItem) mapItem).getTrafficId(),
                taskContext);
        // ROUTE_SEGMENT and HIGHWAY_EXIT_INFO come only from the CustomMapMarker branch, so
        // getCustomMapMarker is non-null. The marker's user data is cast to the expected class.
        this.routeSegment = type != Type.ROUTE_SEGMENT ? null : (RouteSegment) getCustomMapMarker().getUserData();
        this.highwayExitInfo = type != Type.HIGHWAY_EXIT_INFO ? null : (HighwayExitInfo) getCustomMapMarker().getUserData();
    }

    /**
     * Builds an element of any type from a copied location; with no item, getLocation and
     * getScreenPosition use that copy.
     */
    public MapElement(final MapElement.Type type, final Location2 location, final AppContext$DefaultMap defaultMap) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), type: ").append(type).append(", location: ").append(location);
        }
        if (type == null || location == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.type = type;
        this.location = location.copy();
        this.trafficReceiver = null;
        this.routeSegment = null;
        this.highwayExitInfo = null;
    }

    /**
     * Arguments are not checked here. With no location, getLocation returns null and the screen
     * position comes from the exit's coordinate.
     */
    public MapElement(final HighwayExitInfo highwayExitInfo, final AppContext$DefaultMap defaultMap) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), highwayExitInfo: ").append(highwayExitInfo);
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.type = Type.HIGHWAY_EXIT_INFO;
        this.location = null;
        this.trafficReceiver = null;
        this.routeSegment = null;
        this.highwayExitInfo = highwayExitInfo;
    }

    /**
     * Builds a via point; the kept route lets getRoute and getRoutePlan answer.
     */
    public MapElement(final Route route, final Location2 location, final AppContext$DefaultMap defaultMap) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), route: ").append(route).append(", location: ").append(location);
        }
        if (route == null || location == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.type = Type.ROUTE_VIA;
        this.route = route;
        this.location = location.copy();
        this.trafficReceiver = null;
        this.routeSegment = null;
        this.highwayExitInfo = null;
    }

    /**
     * The location is not checked and may be null. getScreenPosition uses it as the last fallback,
     * so with a null location the position stays null unless set from outside.
     */
    public MapElement(final RouteSegment routeSegment, final Location2 location, final AppContext$DefaultMap defaultMap) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), routeSegment: ").append(routeSegment);
        }
        if (routeSegment == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.type = Type.ROUTE_SEGMENT;
        this.location = location;
        this.trafficReceiver = null;
        this.routeSegment = routeSegment;
        this.highwayExitInfo = null;
    }

    /**
     * getSafetyLocationInfo answers at once with this safety location, and the screen position
     * comes from its start location.
     */
    public MapElement(final SafetyLocation s, final AppContext$DefaultMap defaultMap) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), safetyLocation: ").append(s);
        }
        if (s == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.type = Type.SAFETY_LOCATION;
        this.location = null;
        this.trafficReceiver = null;
        this.safetyLocation = s;
        this.routeSegment = null;
        this.highwayExitInfo = null;
    }

    /**
     * The incident seeds the receiver's cache, so traffic listeners are answered at once. The type
     * follows the same route-segment rule as onTrafficInfoUpdated.
     */
    public MapElement(final TrafficIncident trafficIncident, final AppContext$DefaultMap defaultMap, final TaskContext taskContext) {
        if (Log.entryEnabled) {
            new StringBuilder("MapElement(), trafficIncident: ").append(trafficIncident);
        }
        if (trafficIncident == null || defaultMap == null) {
            throw (new IllegalArgumentException("Null parameter"));
        }
        this.mapItem = null;
        this.defaultMap = defaultMap;
        this.location = null;
        this.trafficReceiver = new TrafficInfoReceiver(this, trafficIncident, taskContext);
        this.routeSegment = trafficIncident.getRouteSegment();
        this.type = this.routeSegment == null ? Type.TRAFFIC : Type.AVOIDABLE_TRAFFIC_SEGMENT;
        this.highwayExitInfo = null;
    }

    public Type getType() {
        return (this.type);
    }

    /**
     * With an item the answer comes through mapItemListener whenever the item delivers it; without
     * one it comes at once with the stored location, which may be null. Each call replaces the
     * stored listener, so a pending item answer goes to the newest listener.
     */
    public void getLocation(final MapElementLocationListener locationListener) {
        if (locationListener != null) {
            this.locationListener = locationListener;
            if (this.mapItem != null) {
                this.mapItem.getLocation(this.mapItemListener);
            } else {
                this.locationListener.onMapElementLocation(this, this.location);
            }
        } else {
            throw (new IllegalArgumentException("MapElementLocationListener can't be null"));
        }
    }

    /**
     * Returns the location at once: from the item when there is one, else the stored location,
     * which may be null.
     */
    public Location2 getLocation() {
        return (this.mapItem != null ? mapItem.getLocation() : this.location);
    }

    /**
     * Called by TrafficInfoReceiver on each update together with setRouteSegment.
     */
    public void setType(final Type type) {
        this.type = type;
    }

    public void setRouteSegment(final RouteSegment routeSegment) {
        this.routeSegment = routeSegment;
    }

    public void setScreenPosition(final Point screenPosition) {
        this.screenPosition = screenPosition;
    }

    /**
     * Searches sources in this order: item coordinate, safety start location, highway exit
     * coordinate, traffic incident start, then stored location. An element with a traffic receiver
     * but no incident yet yields null without trying the location. A null result is not cached, so
     * a later call tries again, while a found coordinate is converted through the default map's
     * renderer and kept.
     */
    public Point getScreenPosition() {
        if (this.screenPosition != null) {
            return (this.screenPosition);
        } else {
            final Wgs84Coordinate coordinate = this.mapItem != null ? this.mapItem.getCoordinate()
                    : this.safetyLocation != null ? this.safetyLocation.getStartLocation() : this.highwayExitInfo != null ? this.highwayExitInfo.getCoordinate()
                            : this.trafficReceiver != null ? this.trafficReceiver.getTrafficIncident() != null ? this.trafficReceiver.getTrafficIncident().startLocation() : null
                                    : this.location != null ? this.location.getCoordinate() : null;
            if (coordinate != null) {
                this.screenPosition = this.defaultMap.getMapRenderer().convertWorldCoordinateToScreen(coordinate.getLatitude(), coordinate.getLongitude());
            }
            return (this.screenPosition);
        }
    }

    /**
     * With a route, each call takes a fresh copy and overwrites the cached field; without one it
     * returns the cached field, which no other code here sets, so it is null.
     */
    public RoutePlan getRoutePlan() {
        if (this.route != null) {
            this.routePlan = this.route.getRoutePlanCopy();
        }
        return (this.routePlan);
    }

    public Route getRoute() {
        return (this.route);
    }

    /**
     * Only elements with a traffic receiver support this; others throw
     * UnsupportedOperationException naming the current type.
     */
    public void getTrafficIncidentInfo(final MapElementTrafficListener trafficIncidentListener) {
        if (this.trafficReceiver != null) {
            this.trafficReceiver.getTrafficIncidentInfo(trafficIncidentListener);
        } else {
            throw (new UnsupportedOperationException("Traffic not associated with this MapElement.Type: " + this.type));
        }
    }

    /**
     * With an item, that item must be a SafetyLocationMapMarker or the cast throws
     * ClassCastException. Without one, the listener gets the stored safety location at once, which
     * is null unless the element was built from a SafetyLocation.
     */
    public void getSafetyLocationInfo(final MapElementSafetyLocationListener safetyLocationListener) {
        this.safetyListener = safetyLocationListener;
        if (this.mapItem != null) {
            ((SafetyLocationMapMarker) this.mapItem).getSafetyLocation(this.markerSafetyListener);
        } else {
            this.safetyListener.onMapElementSafetyLocation(this, this.safetyLocation);
        }
    }

    public HighwayExitInfo getHighwayExitInfo() {
        return this.highwayExitInfo;
    }

    public RouteSegment getRouteSegment() {
        return (this.routeSegment);
    }

    /**
     * Nulls location and routePlan after releasing them so a second call skips them; the final
     * item and traffic receiver are released again on every call. Route, safety location and
     * highway exit data are not released here.
     */
    public void release() {
        if (this.mapItem != null) {
            this.mapItem.release();
        }
        if (this.location != null) {
            this.location.release();
            this.location = null;
        }
        if (this.routePlan != null) {
            this.routePlan.release();
            this.routePlan = null;
        }
        if (this.trafficReceiver != null) {
            this.trafficReceiver.release();
        }
    }

    /**
     * Returns null for items of other classes and for elements built without an item.
     */
    public CustomMapMarker getCustomMapMarker() {
        return (this.mapItem instanceof CustomMapMarker ? (CustomMapMarker) this.mapItem : null);
    }

}
