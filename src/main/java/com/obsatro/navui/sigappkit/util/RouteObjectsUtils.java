package com.obsatro.navui.sigappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.util.Theme;

import java.util.EnumSet;

/**
 * Describes the route objects of a route (toll roads, ferries, carpool lanes, unpaved roads): the
 * text that lists them and the icon that shows them.
 */
public final class RouteObjectsUtils {

    private RouteObjectsUtils() {
        throw new AssertionError();
    }

    /**
     * Lists the route objects, in the order toll roads, ferries, carpool lanes, unpaved roads,
     * separated by the list separator.
     *
     * @param routeObjects the route objects.
     * @param context the context of the strings.
     * @return the text, empty when there are none.
     */
    public static String getRouteObjectsString(final EnumSet<Road.RoadType> routeObjects, final Context context) {
        final String separator = context.getString(R.string.navui_routereplanning_route_object_list_separator);
        final StringBuilder builder = new StringBuilder();
        append(builder, separator, routeObjects.contains(Road.RoadType.TOLL),
                context.getString(R.string.navui_routereplanning_route_object_toll_roads));
        append(builder, separator, routeObjects.contains(Road.RoadType.FERRY),
                context.getString(R.string.navui_routereplanning_route_object_ferries));
        append(builder, separator, routeObjects.contains(Road.RoadType.HOV),
                context.getString(R.string.navui_routereplanning_route_object_carpool_lanes));
        append(builder, separator, routeObjects.contains(Road.RoadType.UNPAVED),
                context.getString(R.string.navui_routereplanning_route_object_unpaved_roads));
        return builder.toString();
    }

    private static void append(final StringBuilder builder, final String separator, final boolean present,
            final String text) {
        if (present) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(text);
        }
    }

    /**
     * @param routeObjects the route objects.
     * @param context the context whose theme has the icons.
     * @return the drawable resource of the icon: that of the single route object, or the general
     *         one when there are several.
     */
    public static int getRouteObjectsIcon(final EnumSet<Road.RoadType> routeObjects, final Context context) {
        final int attribute;
        if (routeObjects.size() == 1 && routeObjects.contains(Road.RoadType.TOLL)) {
            attribute = R.attr.navui_routeObjectTollRoadIcon;
        } else if (routeObjects.size() == 1 && routeObjects.contains(Road.RoadType.FERRY)) {
            attribute = R.attr.navui_routeObjectFerryIcon;
        } else if (routeObjects.size() == 1 && routeObjects.contains(Road.RoadType.HOV)) {
            attribute = R.attr.navui_routeObjectCarpoolLaneIcon;
        } else if (routeObjects.size() == 1 && routeObjects.contains(Road.RoadType.UNPAVED)) {
            attribute = R.attr.navui_routeObjectUnpavedRoadIcon;
        } else {
            attribute = R.attr.navui_routeObjectIcon;
        }
        return Theme.getResourceId(context, attribute);
    }
}
