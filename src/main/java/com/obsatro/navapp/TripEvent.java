package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import org.json.JSONObject;

/**
 * A stretch of the active route marked with an icon and a color.
 */
public interface TripEvent extends Data {

    /**
     * Receives the events that were passed or removed.
     */
    interface Listener extends Callback {
    }

    /**
     * Receives all events.
     */
    interface ListListener extends Callback {
    }

    /**
     * Receives the result of adding, changing or removing an event.
     */
    interface ModifyListener extends Callback {
    }

    enum ModifyResult {
        UNKNOWN_EVENT,
        OUT_OF_RANGE,
        INVALID_URI,
        NO_ACTIVE_ROUTE,
        INVALID_ATTRIBUTE
    }

    /**
     * @return the route offset the event starts at, in metres.
     */
    int getStartOffset();

    /**
     * @return how far the event goes from its start, in metres.
     */
    int getEndOffset();

    /**
     * @return the attributes: "icon_uri" and "color".
     */
    JSONObject getAttributes();
}
