package com.obsatro.navui.sigapikit.utils;

import com.obsatro.navapp.Address;
import com.obsatro.navapp.Routeable;
import com.obsatro.navapp.internals.DataObjectInvocationHandler;
import com.obsatro.navapp.internals.NavAppClientUtils;
import com.obsatro.navapp.internals.ReflectionUtils;
import com.obsatro.navui.taskkit.Address2;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the task kit's locations and the SDK's data objects.
 */
public final class ConversionUtils {

    private ConversionUtils() {
    }

    /**
     * Makes a routeable, with its address, of each location.
     *
     * @param maxCount the most routeables to make; 0 or less for all.
     * @param assignUids true to give each routeable a new uid, so that it equals only itself.
     */
    public static List<Routeable> createRouteableList(final List<Location2> locations, final int maxCount, final boolean assignUids,
            final int apiLevel) {
        final int count = (maxCount > 0) ? Math.min(maxCount, locations.size()) : locations.size();
        final List<Routeable> routeables = new ArrayList<Routeable>(count);
        for (int index = 0; index < count; index++) {
            final Location2 location = locations.get(index);
            final Wgs84Coordinate coordinate = location.getCoordinate();
            final Routeable routeable = NavAppClientUtils.createRouteable(coordinate.getLatitude(), coordinate.getLongitude(), apiLevel);
            final DataObjectInvocationHandler handler = (DataObjectInvocationHandler) Proxy.getInvocationHandler(routeable);
            handler.setValue("getAddress", createAddress(location.getAddress(), apiLevel));
            if (assignUids) {
                ReflectionUtils.assignNewUid(handler);
            }
            routeables.add(routeable);
        }
        return routeables;
    }

    /**
     * @param maxCount the most coordinates to make; 0 or less for all.
     * @throws IllegalArgumentException for a routeable outside the WGS84 range.
     */
    public static List<Wgs84Coordinate> createCoordinateList(final List<Routeable> routeables, final int maxCount) {
        final int count = (maxCount > 0) ? Math.min(maxCount, routeables.size()) : routeables.size();
        final List<Wgs84Coordinate> coordinates = new ArrayList<Wgs84Coordinate>(count);
        for (int index = 0; index < count; index++) {
            final Routeable routeable = routeables.get(index);
            coordinates.add(new Wgs84CoordinateImpl(NavAppClientUtils.toMicroDegrees(routeable.getLatitude()),
                    NavAppClientUtils.toMicroDegrees(routeable.getLongitude())));
        }
        return coordinates;
    }

    /**
     * @return the SDK form of the address, or null for none.
     */
    public static Address createAddress(final Address2 address, final int apiLevel) {
        if (address == null) {
            return null;
        }
        final DataObjectInvocationHandler handler = new DataObjectInvocationHandler(Address.class, apiLevel);
        handler.setValue("getStreetName", address.getStreetName());
        handler.setValue("getHouseNumber", address.getHouseNumber());
        handler.setValue("getPostCode", address.getPostCode());
        handler.setValue("getCityName", address.getCityName());
        handler.setValue("getStateName", address.getStateName());
        final Country country = address.getCountry();
        handler.setValue("getCountryName", (country == null) ? null : country.getCountryName());
        return (Address) handler.toProxy();
    }
}
