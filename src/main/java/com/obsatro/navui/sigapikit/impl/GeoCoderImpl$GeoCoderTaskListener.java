/*
 * Adapts a geocoder task callback to a Routeable list listener. Results are dropped once the
 * shared closed flag is set. Otherwise the locations are converted to routeables for the caller's
 * API level. A null result becomes an empty list.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.Routeable$ListListener;
import com.obsatro.navui.api.util.Log;
import com.obsatro.navui.sigapikit.utils.ConversionUtils;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class GeoCoderImpl$GeoCoderTaskListener implements GeoCoderTask$LocationListener {

    /**
     * The same AtomicBoolean that the owning GeoCoderImpl sets in close, so results arriving after
     * close are ignored.
     */
    private final AtomicBoolean closed;
    private final Routeable$ListListener listener;
    private final int navApiLevel;

    public GeoCoderImpl$GeoCoderTaskListener(AtomicBoolean closed, Routeable$ListListener resultListener, int navApiLevel) {
        this.closed = closed;
        this.listener = resultListener;
        this.navApiLevel = navApiLevel;
    }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        if (Log.debugEnabled) {
        }
        // When closed, the caller's listener is never called for this request.
        if (closed.get()) {
            if (Log.warningEnabled) {
            }
        } else if (locations != null) {
            if (Log.debugEnabled) {
                new StringBuilder("found [").append(locations.size()).append("] locations");
            }
            // Converts the list with the fixed arguments -1 and true plus the API level captured
            // when the request was made.
            listener.onRouteableList(ConversionUtils.createRouteableList(
                    locations,
                    -1,
                    true,
                    navApiLevel
            ));
        } else {
            if (Log.errorEnabled) {
            }
            // A null result still answers the caller, with an empty list rather than null.
            listener.onRouteableList(new ArrayList<Routeable>());
        }
    }
}
