package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan.Criteria.RouteType;
import com.obsatro.navui.util.Theme;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The route types a vehicle can plan, and the names and icons they are shown with. A car can plan
 * all route types; trucks and buses don't plan walking, bicycle or winding routes.
 */
public enum RouteTypeResources {

    STANDARD(RouteType.FASTEST, RouteType.SHORTEST, RouteType.MOST_ECONOMICAL, RouteType.AVOID_MOTORWAYS,
            RouteType.WINDING, RouteType.WALKING_ROUTE, RouteType.BICYCLE_ROUTE),
    TRUCK(RouteType.FASTEST, RouteType.SHORTEST, RouteType.MOST_ECONOMICAL, RouteType.AVOID_MOTORWAYS),
    BUS(RouteType.FASTEST, RouteType.SHORTEST, RouteType.MOST_ECONOMICAL, RouteType.AVOID_MOTORWAYS);

    private final List<RouteType> routeTypes;

    RouteTypeResources(final RouteType... routeTypes) {
        this.routeTypes = Collections.unmodifiableList(Arrays.asList(routeTypes));
    }

    /**
     * @return the route types, in the order they are offered.
     */
    public List<RouteType> getRouteTypes() {
        return routeTypes;
    }

    /**
     * @return the name of the route type, or null when this vehicle can't plan it.
     */
    public String getRouteTypeName(final Context context, final RouteType type) {
        return routeTypes.contains(type) ? context.getString(nameOf(type)) : null;
    }

    /**
     * @return the icon of the route type, or null when this vehicle can't plan it.
     */
    public Drawable getRouteTypeIcon(final Context context, final RouteType type) {
        if (!routeTypes.contains(type)) {
            return null;
        }
        final int drawableId = Theme.getResourceId(context, iconOf(type));
        return (drawableId != 0) ? context.getResources().getDrawable(drawableId) : null;
    }

    /**
     * The label shown while a route is planned, e.g. "Planning fastest route".
     *
     * @param context the context of the strings.
     * @param routePlan the plan being planned, or null.
     * @param planType the route type being planned, or null when not known.
     * @return the label.
     */
    public static String getRoutePlanningProgressLabel(final Context context, final RoutePlan routePlan,
            final RouteType planType) {
        RouteType type = planType;
        if (type == null && routePlan != null && routePlan.getCriteria() != null) {
            type = routePlan.getCriteria().getRouteType();
        }
        if (type == null) {
            return context.getString(R.string.navui_route_planning_progress);
        }
        return context.getString(R.string.navui_route_planning_progress_type, context.getString(nameOf(type)));
    }

    private static int nameOf(final RouteType type) {
        switch (type) {
            case FASTEST:
                return R.string.navui_route_type_fastest;
            case SHORTEST:
                return R.string.navui_route_type_shortest;
            case MOST_ECONOMICAL:
                return R.string.navui_route_type_most_economical;
            case AVOID_MOTORWAYS:
                return R.string.navui_route_type_avoid_motorways;
            case WINDING:
                return R.string.navui_route_type_winding;
            case WALKING_ROUTE:
                return R.string.navui_route_type_walking;
            case BICYCLE_ROUTE:
                return R.string.navui_route_type_bicycle;
            default:
                throw new IllegalArgumentException("Unknown route type " + type);
        }
    }

    private static int iconOf(final RouteType type) {
        switch (type) {
            case FASTEST:
                return R.attr.navui_routeTypeFastestIcon;
            case SHORTEST:
                return R.attr.navui_routeTypeShortestIcon;
            case MOST_ECONOMICAL:
                return R.attr.navui_routeTypeMostEconomicalIcon;
            case AVOID_MOTORWAYS:
                return R.attr.navui_routeTypeAvoidMotorwaysIcon;
            case WINDING:
                return R.attr.navui_routeTypeWindingIcon;
            case WALKING_ROUTE:
                return R.attr.navui_routeTypeWalkingIcon;
            case BICYCLE_ROUTE:
                return R.attr.navui_routeTypeBicycleIcon;
            default:
                throw new IllegalArgumentException("Unknown route type " + type);
        }
    }
}
