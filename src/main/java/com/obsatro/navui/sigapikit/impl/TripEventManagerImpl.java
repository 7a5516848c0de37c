/*
 * Keeps a list of trip events, which are stretches of the active route with a color and an icon,
 * in step with the route manager, and drops them as guidance moves past them. Clients add, modify
 * and remove events by offset, length and a JSON attribute object. Each request is validated and
 * passed to the route manager, and the element it returns is wrapped in a TripEvent proxy whose
 * handler holds the start offset, length, attributes and uid. initialise subscribes this object to
 * progress, arrival and active-route callbacks, and close undoes that. Progress updates prune
 * events whose span ends before the current offset and track whether a simulated drive has entered
 * the furthest event. Arrival, or losing the active route, clears everything.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.TripEvent;
import com.obsatro.navapp.TripEventManager;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientImplInternal;
import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.sigapikit.ApiManager;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.GuidanceManager;
import com.obsatro.navui.sigtaskkit.managers.RouteManager;
import com.obsatro.navui.sigtaskkit.route.SigClientRouteElement;
import com.obsatro.navui.taskkit.positionsimulation.PositionSimulationTask;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener$ETA;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteProgressListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;
import com.obsatro.navui.util.ResourceUtils;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TripEventManagerImpl extends ApiManager implements TripEventManager, RouteGuidanceTask.ActiveRouteListener, RouteGuidanceTask$RouteArrivalListener, RouteGuidanceTask$RouteProgressListener {

    /**
     * Fetched from the task kit in the constructor; the cast there requires the app context's task
     * kit to be a SigTaskContext.
     */
    private final RouteManager routeManager;
    private final GuidanceManager guidanceManager;
    /**
     * A set, so registering the same listener twice keeps a single entry.
     */
    private final Set<TripEvent.Listener> listeners = new HashSet<TripEvent.Listener>();
    /**
     * Copy-on-write, so onRouteProgress can remove entries while iterating over a snapshot without
     * a ConcurrentModificationException.
     */
    private final List<TripEvent> events = new CopyOnWriteArrayList<TripEvent>();
    /**
     * Last route offset seen; a progress update with the same offset skips all work.
     */
    private int routeOffset = 0;
    /**
     * Set once a running simulation reaches the span of the event with the largest start offset.
     * Reset when the events run out, when everything is cleared, or when the simulated position
     * returns near the route start.
     */
    private boolean insideEvent = false;

    public TripEventManagerImpl(AppContext appContext, NavAppClientImplInternal navAppClient) {
        super(appContext, navAppClient);
        final SigTaskContext taskContext = ((SigTaskContext) getAppContext().getTaskKit());
        routeManager = taskContext.getManager(RouteManager.class);
        guidanceManager = taskContext.getManager(GuidanceManager.class);
    }

    @Override
    public void initialise() {
        if (Log.entryEnabled){
        }
        
        // Guidance callbacks only arrive after this runs; without it, events are never pruned or
        // cleared by progress, arrival or route changes.
        guidanceManager.addRouteProgressListener(this);
        guidanceManager.addRouteArrivalListener(this);
        routeManager.addActiveRouteListener(this);
        
        if (Log.exitEnabled){
        }
    }
    
    @Override
    public void close() {
        if (Log.entryEnabled){
        }
        
        // Clears the local events, unsubscribes from both managers, removes every route-manager
        // event, and then drops the registered listeners.
        events.clear();
        guidanceManager.removeRouteProgressListener(this);
        guidanceManager.removeRouteArrivalListener(this);
        routeManager.removeActiveRouteListener(this);
        routeManager.removeAllEvents();
        
        for (TripEvent.Listener listener : listeners) {
        }
        
        listeners.clear();
        
        if (Log.exitEnabled){
        }
    }
    
    @Override
    public void registerTripEventListener(TripEvent.Listener listener) {
        if (Log.entryEnabled){
        }
        
        listeners.add(listener);
    }

    @Override
    public void unregisterTripEventListener(TripEvent.Listener listener) {
        if (Log.entryEnabled){
        }
        
        // remove returns false for a listener that was never registered, and this is not treated
        // as an error.
        if (!listeners.remove(listener)) {
            if (Log.verboseEnabled) {
            }
        }
    }

    
    /**
     * Looks up the stored event equal to the given one via indexOf, so matching relies on the
     * proxies' equals. Returns the stored instance, or null when no stored event is equal.
     */
    private TripEvent findEvent ( final TripEvent event )
    {
        TripEvent ret = null;

        final int idx = events.indexOf( event );

        if ( idx >= 0 )
        {
            ret = events.get( idx );
        }
        return ret;
    }

    /**
     * Wraps a route-manager element in a TripEvent proxy. It first throws a RuntimeException if
     * any stored event's handler uid equals the element's event id, so callers must remove a stale
     * copy beforehand. getEndOffset holds the element's length, not an absolute end: an element at
     * offset 100 with length 50 gives start 100 and end 50.
     */
    private TripEvent createEvent(SigClientRouteElement ev) {
        int uid = ev.getEventId();

        TripEvent foundEvent = null;
        for (TripEvent event : events) {
            DataObjectInvocationHandler invocationHandler = ((DataObjectInvocationHandler) Proxy.getInvocationHandler(event));
            if (invocationHandler.getUid() == uid) {
                foundEvent = event;
                break;
            }
        }
        if (foundEvent != null) {
            throw new RuntimeException("Event with this UID already exist");
        }

        final DataObjectInvocationHandler invHandler = new DataObjectInvocationHandler(TripEvent.class, navAppClient.getApiLevel());

        invHandler.setValue("getStartOffset", Integer.valueOf(ev.getOffset()));
        invHandler.setValue("getEndOffset", Integer.valueOf(ev.length()));

        JSONObject attributes = new JSONObject();
        try {
            attributes.put("icon_uri", ev.getIconUri());
            // The attributes echo the icon URI and color as the route manager reports them, with
            // parameter1 cast to int for the color.
            attributes.put("color", (int) ev.parameter1());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        invHandler.setValue("getAttributes", attributes);

        // The uid becomes the element's event id; createEvent's duplicate check and every
        // route-manager lookup or removal use this key.
        ReflectionUtils.setUid(invHandler, ev.getEventId());

        return (TripEvent) invHandler.toProxy();
    }

    /**
     * True only for a non-null URI that parses and resolves to a drawable in the application
     * context. A malformed string makes URI.create throw, and the catch turns that, like any
     * failure while loading, into false.
     */
    private boolean isValidIconUri(final String iconUri) {
        boolean ret = false;

        try {
            if (iconUri != null) {
                if (ResourceUtils.drawableFromUri(getAppContext().getSystemPort().getApplicationContext(), URI.create(iconUri)) != null) {
                    ret = true;
                }
            }
        }
        catch (final Exception e) {
        }
        return ret;
    }

    /**
     * Fails when there is no active route, when the offset is negative or beyond the summary's
     * travel distance, or when the length is negative. Because && binds tighter than ||, a route
     * without a summary rejects only negative offsets. Example: with travel distance 1000, offset
     * 1200 fails, while offset 1000 with length 0 passes. The length is not checked against the
     * distance.
     */
    private boolean checkOffsetAndLength(int offset, int length) {
        boolean ret = false;

        Route activeRoute = routeManager.getActiveRoute();
        if (activeRoute == null) {
            if (Log.verboseEnabled) {
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.NO_ACTIVE_ROUTE;
        } else if (activeRoute.getRouteSummary() != null && activeRoute.getRouteSummary().getTravelDistance() < offset || offset < 0) {
            if (Log.verboseEnabled) {
                new StringBuilder("param-check failed - offset[").append(offset).append("] total dist[")
                        .append(activeRoute.getRouteSummary() != null ? String.valueOf(activeRoute.getRouteSummary().getTravelDistance()) : "unknown").append("]");
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.OUT_OF_RANGE;
        } else if (length < 0) {
            if (Log.verboseEnabled) {
                new StringBuilder("param-check failed - length[").append(length).append("]");
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.OUT_OF_RANGE;
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Validates in this order: attributes present, an integer "color", a resolvable "icon_uri",
     * then offset and length. Any failure returns before the route manager is asked for anything.
     */
    @Override
    public void addEvent(int offset, int length, JSONObject attributes, TripEvent.ModifyListener listener) {
        if (Log.entryEnabled){
            new StringBuilder("addEvent(").append(offset).append(", ").append(length).append(", ").append(attributes).append(")");
        }

        if (attributes == null) {
            if (Log.verboseEnabled) {
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_ATTRIBUTE;
            return;
        }

        int color;
        try {
            // getInt throws JSONException when the key is missing or not convertible to an int,
            // which ends the call.
            color = attributes.getInt("color");
        } catch (JSONException e) {
            if (Log.verboseEnabled) {
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_ATTRIBUTE;
            return;
        }

        // A missing icon_uri becomes null, which isValidIconUri rejects, so an icon is required.
        String iconUri = attributes.optString("icon_uri", null);

        if (!isValidIconUri(iconUri)) {
            if (Log.verboseEnabled) {
                new StringBuilder("addEvent param-check failed - iconUri[").append(iconUri).append("]");
            }
            TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_URI;
        } else if (checkOffsetAndLength(offset, length)) {

            // The route manager may return null, and then nothing is stored locally.
            SigClientRouteElement element = routeManager.addEvent(offset, length, color, iconUri);

            if (element != null) {
                final TripEvent te = createEvent(element);

                if (!events.add(te)){
                    if (Log.errorEnabled) {
                        new StringBuilder("addEvent FAILED for id[").append(element.getEventId()).append("]");
                    }
                }

                if (Log.debugEnabled) {
                    new StringBuilder("created event with id[").append(element.getEventId()).append("]");
                }
            }
        }
    }

    /**
     * An unknown event fails before any parameter check. For a known event, offset and length are
     * checked before the attributes and icon, the reverse of addEvent's order.
     */
    @Override
    public void modifyEvent(TripEvent event, int offset, int length, JSONObject attributes, TripEvent.ModifyListener listener) {
        if (Log.entryEnabled){
            new StringBuilder("modifyEvent(").append(event).append(", ").append(offset).append(", ").append(length).append(", ")
                    .append(attributes).append(")");
        }
        
        // Check event is valid
        TripEvent internally_maintained_event = findEvent ( event );

        if ( internally_maintained_event == null )
        {
            // The caller's event is not stored here, but its uid is still removed from the route
            // manager, so no route-manager element stays without a local counterpart.
            final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(event);
            SigClientRouteElement tmp = routeManager.removeEvent( invocationHandler.getUid() );
            if (tmp != null)
            {
                if (Log.errorEnabled) {
                    new StringBuilder("removeEvent - mismatch1 for id [").append(invocationHandler.getUid()).append("]");
                }
            }

            TripEvent.ModifyResult result = TripEvent.ModifyResult.UNKNOWN_EVENT;
        } else if (checkOffsetAndLength(offset, length)) {
            // Check attributes are valid
            int color;
            if (attributes == null) {
                if (Log.verboseEnabled) {
                }
                TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_ATTRIBUTE;
                return;
            } else {
                try {
                    color = attributes.getInt("color");
                } catch (JSONException e) {
                    if (Log.verboseEnabled) {
                    }
                    TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_ATTRIBUTE;
                    return;
                }

                String iconUri = attributes.optString("icon_uri", null);                    
                if (!isValidIconUri(iconUri)) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("modifyEvent param-check failed - iconUri[").append(iconUri).append("]");
                    }
                    TripEvent.ModifyResult result = TripEvent.ModifyResult.INVALID_URI;
                } else {
                    // The route manager update uses the stored instance's uid, not the caller's.
                    final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(internally_maintained_event);
                    SigClientRouteElement element = routeManager.modifyEvent(invocationHandler.getUid(), offset, length, color, iconUri);

                    if (element == null) {
                        if (Log.errorEnabled) {
                            new StringBuilder("removeEvent - mismatch2 for id [").append(invocationHandler.getUid()).append("]");
                        }
                        // A null result means the route manager no longer knows this uid, so the
                        // local copy is dropped too.
                        events.remove(internally_maintained_event);
                        TripEvent.ModifyResult result = TripEvent.ModifyResult.UNKNOWN_EVENT;
                    } else {
                        // createEvent throws if any stored event still carries the element's event
                        // id, so the old proxy must leave the list first. If the id is unchanged,
                        // swapping these two steps would throw.
                        events.remove(internally_maintained_event);
                        final TripEvent te = createEvent(element);
                        if (!events.add(te)){
                            if (Log.errorEnabled) {
                                new StringBuilder("modifyEvent FAILED for id[").append(element.getEventId()).append("]");
                            }
                        }

                        if (Log.verboseEnabled) {
                            new StringBuilder("modified event with id[").append(element.getEventId()).append("]");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void removeEvent(TripEvent event, TripEvent.ModifyListener listener) {
        if (Log.entryEnabled){
            new StringBuilder("removeEvent(").append(event).append(")");
        }
        
        // find event
        TripEvent internally_maintained_event = findEvent ( event );

        // Same handling of unknown events as modifyEvent: any route-manager element with this uid
        // is removed anyway.
        if ( internally_maintained_event == null )
        {
            final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(event);
            SigClientRouteElement tmp = routeManager.removeEvent( invocationHandler.getUid() );
            if (tmp != null)
            {
                if (Log.errorEnabled) {
                    new StringBuilder("removeEvent - mismatch for id [").append(invocationHandler.getUid()).append("]");
                }
            }
            
            TripEvent.ModifyResult result = TripEvent.ModifyResult.UNKNOWN_EVENT;
        }
        else
        {
            // remove from self
            final boolean b_remove_did_remove = events.remove( internally_maintained_event );
            if (!b_remove_did_remove){
                if (Log.errorEnabled) {
                    new StringBuilder("removeEvent failed to remove(").append(internally_maintained_event).append(")");
                }
            }

            // remove from route manager
            final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(internally_maintained_event);
            // The event is removed locally first and then from the route manager; a null return
            // means the route manager had already dropped the element.
            SigClientRouteElement tmp = routeManager.removeEvent(invocationHandler.getUid());
            if (tmp == null) {
                if (Log.errorEnabled) {
                    new StringBuilder("removeEvent - already removed in GuidanceManager, id [")
                            .append(invocationHandler.getUid()).append("]");
                }
            }
        }
    }
 

    @Override
    public void onRouteProgress(final Route route, final int remainingDistance, final int remainingTime, final RouteGuidanceTask$RouteProgressListener$ETA eta, final int currentRouteOffset, final int signOffset, final List<RouteGuidanceTask$RouteProgressListener$ETA> alternativeRouteEta) {
        // All pruning and inside-event tracking happens only when the offset changed since the
        // last update.
        if (routeOffset != currentRouteOffset) {
            routeOffset = currentRouteOffset;

            TripEvent prevEvent = null;
            // Iterates a snapshot of the copy-on-write list, so removals inside the loop do not
            // change this pass.
            for (TripEvent event : events) {
                // An event is past once start plus length is below the current offset. For
                // example, start 100 with length 50 is removed at offset 151 but kept at 150. Its
                // route-manager element is removed by uid as well.
                if (event.getStartOffset() + event.getEndOffset() < currentRouteOffset) {
                    events.remove(event);
                    final DataObjectInvocationHandler invocationHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(event);
                    if (Log.verboseEnabled) {
                        new StringBuilder("onRouteProgress: removing id[").append(invocationHandler.getUid())
                                .append("] with offset[").append(event.getStartOffset()).append("], currentRouteOffset[").append(currentRouteOffset)
                                .append("] num listeners[").append(listeners.size()).append("]");
                    }
                    routeManager.removeEvent(invocationHandler.getUid());

                    for (TripEvent.Listener listener : listeners) {
                    }
                }
                // Leaves prevEvent at the event with the largest start offset in iteration order,
                // keeping the earlier one on a tie, and events removed in this pass are included.
                // Example: starts 300, 100, 300 leave prevEvent at the first 300.
                if (prevEvent != null && prevEvent.getStartOffset() >= event.getStartOffset()) {
                    event = prevEvent;
                }
                prevEvent = event;
            }

            // insideEvent can only become true while a route demo simulation is running.
            boolean isSimulationStarted = routeManager.getSimulationState() == PositionSimulationTask.RouteDemoState.STARTED;

            // Once no events remain, the flag is reset whatever the simulation state.
            if (insideEvent && events.isEmpty()) {
                insideEvent = false;
            } else if (isSimulationStarted && !events.isEmpty()) {
                if (insideEvent) {
                    // While inside an event, an offset below 5 means the simulated drive restarted
                    // near the route start, so every event is cleared locally and in the route
                    // manager.
                    if (routeOffset < 5) { // offset is back near the start of the route
                        events.clear();
                        routeManager.removeAllEvents();
                        for (TripEvent.Listener listener : listeners) {
                        }
                        insideEvent = false;
                    }
                } else {
                    // Inclusive span check on prevEvent: start 300 with length 50 sets the flag
                    // for offsets 300 through 350.
                    if ((prevEvent != null) &&
                        (currentRouteOffset>= prevEvent.getStartOffset()) &&
                        (currentRouteOffset <= (prevEvent.getStartOffset() + prevEvent.getEndOffset()))) {
                        insideEvent = true;
                    }
                }
            }
        }
    }

    /**
     * Resets insideEvent even when there were no events, so arrival or losing the active route
     * always leaves the flag false.
     */
    private void clearAllEvents() {
        if (!events.isEmpty()) {
            if (Log.verboseEnabled) {
                new StringBuilder("removing all events, had [").append(events.size()).append("] events, num listeners[")
                        .append(listeners.size()).append("]");
            }
            events.clear();
            routeManager.removeAllEvents();
            for (TripEvent.Listener listener : listeners) {
            }
        }
        insideEvent = false;
    }

    @Override
    public void onRouteArrival(final Route route) {
        if (Log.entryEnabled){
            new StringBuilder("onRouteArrival(").append(route).append(")");
        }
        
        clearAllEvents();
    }

    @Override
    public void onActiveRoute(final Route route) {
        if (Log.entryEnabled){
            new StringBuilder("onActiveRoute(").append(route).append(")");
        }
        
        // Only a null route clears the events; a switch to another non-null route keeps them.
        if (route == null) {
            clearAllEvents();
        }
    }

    @Override
    public void getAllEvents(TripEvent.ListListener listener) {
        if (Log.entryEnabled){
        }
    }

    /**
     * Clears both the local events and the route manager's events but leaves insideEvent set. The
     * next progress update with a changed offset resets it, because the list is then empty.
     */
    @Override
    public void removeAllEvents(TripEvent.ModifyListener listener) {
        if (Log.entryEnabled){
        }
        
        events.clear();
        routeManager.removeAllEvents();
    }
}
