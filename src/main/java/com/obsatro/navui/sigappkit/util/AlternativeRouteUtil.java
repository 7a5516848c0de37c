package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.util.Pair;

import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.util.time.TimeDurationFormattingUtil;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.util.Log;

import java.util.List;

/**
 * Utility class for getting and formatting information about alternative routes.
 */
public final class AlternativeRouteUtil {

    /**
     * Throwing here keeps the class from being instantiated even through reflection, because it
     * only holds static helpers.
     */
    private AlternativeRouteUtil() {
        throw new AssertionError();
    }

    /**
     * Formats the provided time difference between two routes and returns a user readable
     * "faster route" message.
     *
     * @param context the application's context.
     * @param timeDifferenceInSeconds the amount of time to format in seconds. Only a positive value
     *                                produces a message.
     * @throws NullPointerException when context is null
     * @return the formatted string. Returns null if the time difference is zero or less.
     */
    public static String getFormattedFasterRouteMessage(final Context context, final int timeDifferenceInSeconds) {

        // Context is checked before the time value, so a null context throws even when no message
        // would be built.
        if (context == null) {
            throw new NullPointerException("null Context");
        }

        String formattedFasterRoutesMessage = null;

        // Zero or a negative difference means no time is saved, and the method returns null, so
        // callers must handle null.
        if (timeDifferenceInSeconds > 0) {

            final int timeSavedInSeconds = Math.abs(timeDifferenceInSeconds);

            final Pair<String,String> toFormattedDurationString =
                    TimeDurationFormattingUtil.toFormattedDurationString(context, timeSavedInSeconds);
            final String days = toFormattedDurationString.first;
            final String hours = toFormattedDurationString.second;

            // The localized template takes the pair's first and second strings in that order as
            // its two arguments.
            formattedFasterRoutesMessage = String.format(context.getString(R.string.navui_faster_route), days, hours);
        }

        return formattedFasterRoutesMessage;
    }

    /**
     * Formats the alternate route time difference to a user readable string, prefixed with "-"
     * for a positive and "+" for a negative time.
     *
     * @param context the application's context.
     * @param time the amount of time to format, in seconds
     * @throws NullPointerException when context is null
     * @return the formatted string.
     */
    public static String getFormattedRouteMessage(final Context context, final int time) {

        if (context == null) {
            throw new NullPointerException("null Context");
        }
        final Pair<String,String> formattedTimeString =
            TimeDurationFormattingUtil.toFormattedDurationString(context,  Math.abs(time));
        // The two parts are joined with one space before the sign is added.
        String formattedRouteString = formattedTimeString.first + " " +  formattedTimeString.second;
        // A positive time means the alternative saves time, so it gets "-". A negative time gets
        // "+". Zero gets no sign at all.
        if (time > 0) {
            formattedRouteString = "-" + formattedRouteString;
        } else if (time < 0) {
            formattedRouteString = "+" + formattedRouteString;
        }
        return formattedRouteString;
    }
    /**
     * Retrieves the alternative route that matches the specified route ID.
     *
     * @param routePlanningTask the routePlanningTask
     * @param currentRouteId the ID of the route to look for.
     * @return the matching alternative route, or null if there is none.
     */
    public static Route getAlternativeRouteFromId(final RoutePlanningTask routePlanningTask, final long currentRouteId) {

        if (Log.debugEnabled) {
            new StringBuilder("getAlternativeFromId() routeId[").append(currentRouteId).append("]");
        }

        // The task is checked before use. A null task throws instead of returning null.
        if (routePlanningTask == null) {
            throw new NullPointerException("Null RoutePlanningTask");
        }

        Route nextRoute = null;
        // NONE is passed because order does not matter for an ID lookup. The first route with a
        // matching ID wins.
        final List<Route> alternateRoutes =
                routePlanningTask.getAlternativeRoutes(RoutePlanningTask.AlternativeRouteComparatorType.NONE);
        if (!alternateRoutes.isEmpty()) {
            for (final Route route : alternateRoutes) {
                if (route.getId() == currentRouteId) {
                    nextRoute = route;
                    break;
                }
            }
        }

        // This is null when the list is empty or no route has the given ID.
        return nextRoute;
    }
}
