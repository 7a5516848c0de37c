/*
 * Declares the calls that add, change, list and remove events on the active route. Every method is
 * void, so each result comes back through the listener that is passed in.
 */
package com.obsatro.navapp;

import org.json.JSONObject;

/**
 * Marks stretches of the active route with events.
 */
public interface TripEventManager {

    void registerTripEventListener(TripEvent.Listener listener);

    void unregisterTripEventListener(TripEvent.Listener listener);

    /**
     * @param attributes "color" and "icon_uri".
     */
    void addEvent(int offset, int length, JSONObject attributes, TripEvent.ModifyListener listener);

    /**
     * Takes the event to change, plus the same offset, length and attributes that addEvent takes.
     */
    void modifyEvent(TripEvent event, int offset, int length, JSONObject attributes, TripEvent.ModifyListener listener);

    void removeEvent(TripEvent event, TripEvent.ModifyListener listener);

    void getAllEvents(TripEvent.ListListener listener);

    /**
     * Reports through a ModifyListener, like a single removal, rather than through a ListListener.
     */
    void removeAllEvents(TripEvent.ModifyListener listener);
}
