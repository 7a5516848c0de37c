/*
 * Tracks one waypoint's ETA and route offset and exposes them both as a RouteableInfo proxy and as
 * JSON. A single proxy is created once with its own uid and refreshed in place on each
 * getRouteableInfo call, and the same JSON object is likewise reused. setEta records every value
 * but reports a change only once the ETA has moved at least 30 from the last reported one, which
 * throttles change notifications.
 */
package com.obsatro.navui.sigapikit.impl;

import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.RouteableInfo;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.ReflectionUtils;

import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

public class WaypointInfo {
    private final Routeable routeable;
    private final JSONObject json = new JSONObject();
    /**
     * -1 marks a value not yet set; notifiedEta is the last ETA reported as changed.
     */
    private long eta = -1;
    private long notifiedEta = -1;
    private int offset = -1;
    private final RouteableInfo routeableInfo;

    public WaypointInfo(Routeable routeable, int apiLevel) {
        this.routeable = routeable;
        final DataObjectInvocationHandler infoHandler = new DataObjectInvocationHandler(
                RouteableInfo.class, apiLevel);
        ReflectionUtils.assignNewUid(infoHandler);
        routeableInfo = (RouteableInfo) infoHandler.toProxy();
    }

    public RouteableInfo getRouteableInfo() {
        // Updates the same proxy through its handler, so the uid is stable and every caller
        // holding it sees the new values.
        final DataObjectInvocationHandler infoHandler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(routeableInfo);
        infoHandler.setValue("getRouteable", routeable);
        infoHandler.setKeyedValue("getAttributeLong", "eta", Long.valueOf(eta));
        infoHandler.setKeyedValue("getAttributeInt", "offset", Integer.valueOf(offset));
        return routeableInfo;
    }

    public JSONObject getJson() {
        try {
            // A non-positive ETA is written as -1, so an ETA of 0 appears as -1.
            if (getEta() <= 0) {
                json.put("eta", -1);
            } else {
                json.put("eta", getEta());
            }
            json.put("offset", getOffset());
            return json;
        } catch (JSONException e) {
            // On a JSONException the caller gets null, not a partly updated object.
            return null;
        }
    }

    public boolean setEta(long eta) {
        this.eta = eta;
        boolean etaChanged = false;
        // For example, from notifiedEta -1, setEta(20) differs by 21 and returns false; setEta(40)
        // differs by 41, returns true and stores 40; setEta(65) then differs by 25 and returns
        // false.
        if (Math.abs(eta - notifiedEta) >= 30L) {
            notifiedEta = eta;
            etaChanged = true;
        }
        return etaChanged;
    }

    public void clearNotifiedEta() {
        // Makes the current ETA the new baseline, so the next reported change must differ from it
        // by at least 30.
        notifiedEta = eta;
    }

    public long getEta() {
        return eta;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public Routeable getRouteable() {
        return routeable;
    }
}
