package com.obsatro.navapp;

import com.obsatro.navapp.internals.Callback;
import com.obsatro.navapp.internals.Data;

import org.json.JSONObject;

/**
 * The map NavApp uses.
 */
public interface MapInfo extends Data {

    /**
     * Receives the map info.
     */
    interface Listener extends Callback {
    }

    /**
     * @return the name, release number, release date, build number and location path of the map.
     */
    JSONObject getMapInfo();
}
