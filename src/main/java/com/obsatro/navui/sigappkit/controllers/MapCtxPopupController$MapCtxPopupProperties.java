/*
 * Holds twenty int values, one per named field, in a single mutable object. Callers get an
 * instance from build() and then chain setters, each of which writes one public field and returns
 * the same object, so a whole configuration can be written as one expression. The fields can also
 * be read or written directly, and nothing checks the values or the order they are set in.
 */
package com.obsatro.navui.sigappkit.controllers;

/**
 * Properties for which context menu property should be used for which model. This class has fluent interface
 * and Builder design pattern. Its constructor is private, so instances are only created through {@link #build()}.
 */
public class MapCtxPopupController$MapCtxPopupProperties {
    /**
     * Every field starts at 0 and keeps that value until its setter or a direct assignment changes
     * it, so calling build() with no setters yields twenty fields that are all 0.
     */
    public int route = 0;
    public int alternativeRoute = 0;
    public int track = 0;
    public int traffic = 0;
    public int favorite = 0;
    public int wayPoint = 0;
    public int departure = 0;
    public int destination = 0;
    public int location = 0;
    public int item = 0;
    public int home = 0;
    public int work = 0;
    public int recentDestination = 0;
    public int safetyLocation = 0;
    public int highwayExitInfo = 0;
    public int markedLocation = 0;
    public int frozenLocation = 0;
    public int sdkItem = 0;
    public int popupTimeoutProperties = 0;
    public int routeSegment = 0;

    /**
     * Because this constructor is private, build() is the only way other classes can create an
     * instance.
     */
    private MapCtxPopupController$MapCtxPopupProperties() {
        // Intentionally empty
    }

    /**
     * Returns a new instance on each call, so separately built configurations never affect each
     * other's fields.
     */
    public static MapCtxPopupController$MapCtxPopupProperties build() {
        return new MapCtxPopupController$MapCtxPopupProperties();
    }

    /**
     * Like every setter here, this overwrites the previous value without validation and returns
     * this, so setRoute(3).setRoute(5) leaves route at 5.
     */
    public MapCtxPopupController$MapCtxPopupProperties setRoute(int property) {
        route = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setAlternativeRoute(int property) {
        alternativeRoute = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setTrack(int property) {
        track = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setTraffic(int property) {
        traffic = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setFavorite(int property) {
        favorite = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setWayPoint(int property) {
        wayPoint = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setDeparture(int property) {
        departure = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setDestination(int property) {
        destination = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setLocation(int property) {
        location = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setItem(int property) {
        item = property;
        return this;
    }

    /**
     * The setters are not declared in field order, but each touches only its own field. Chain
     * order therefore matters only when the same setter is called more than once.
     */
    public MapCtxPopupController$MapCtxPopupProperties setSdkItem(int property) {
        sdkItem = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setHome(int property) {
        home = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setWork(int property) {
        work = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setRecentDestination(int property) {
        recentDestination = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setSafetyLocation(int property) {
        safetyLocation = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setHighwayExitInfo(int property) {
        highwayExitInfo = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setMarkedLocation(int property) {
        markedLocation = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setFrozenLocation(int property) {
        frozenLocation = property;
        return this;
    }

    public MapCtxPopupController$MapCtxPopupProperties setPopupTimeoutProperties(int property) {
        popupTimeoutProperties = property;
        return this;
    }

    /**
     * No terminal call is needed, since the object any setter returns is already the finished
     * instance.
     */
    public MapCtxPopupController$MapCtxPopupProperties setRouteSegment(int property) {
        routeSegment = property;
        return this;
    }
}
