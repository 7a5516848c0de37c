/*
 * Static helpers for handling collections of Location2 objects and for mapping location names and
 * types to home or work. The list helpers either build a new list of copy() results or call
 * release() or delete() on every element. The name helpers compare case-insensitively against the
 * localized home and work strings.
 */
package com.obsatro.navui.sigappkit.util;

import android.content.Context;
import android.text.TextUtils;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SimpleAutoActionParameters;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.util.Functions$Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LocationUtils {
    /**
     * The returned list holds only the results of copy(), never the elements passed in.
     */
    public static List<Location2> copyLocationList(Collection<? extends Location2> list) {
        List<Location2> copies = new ArrayList();
        for (Location2 location : list) {
            copies.add(location.copy());
        }
        return copies;
    }

    /**
     * The filter is called once per element, and only elements for which it returns true are
     * copied. A null Boolean from the filter throws NullPointerException when it is unboxed.
     */
    public static List<Location2> copyLocationList(Collection<? extends Location2> list, Functions$Function1<Boolean, Location2> filter) {
        List<Location2> copies = new ArrayList();
        for (Location2 location : list) {
            if (filter.call(location).booleanValue()) {
                copies.add(location.copy());
            }
        }
        return copies;
    }

    public static void releaseLocations(Collection<Location2> locations) {
        for (Location2 location : locations) {
            location.release();
        }
    }

    /**
     * A null taskContext throws at once. A null id, or an id that retrieves nothing, does nothing.
     * A location that is found is released straight away.
     */
    public static void releaseLocationById(TaskContext taskContext, String locationId) {
        if (taskContext == null) {
            throw new NullPointerException("TaskContext cannot be null");
        } else if (locationId != null) {
            Location2 favouriteLocation = taskContext.retrieveLocation(locationId);
            if (favouriteLocation != null) {
                favouriteLocation.release();
            }
        }
    }

    public static void deleteLocations(Collection<Location2> locations) {
        for (Location2 location : locations) {
            location.delete();
        }
    }

    public static Wgs84Coordinate createWgs84Coordinate(int latitude, int longitude) {
        // The integer latitude and longitude are passed through unchanged, with no scaling here.
        return new Wgs84CoordinateImpl(latitude, longitude);
    }

    /**
     * Returns false for a null collection or a null name. Otherwise the match ignores case, so
     * "home" matches a location named "Home", and a location with a null name never matches.
     */
    public static boolean containsLocation(Collection<Location2> favouriteLocations, String name) {
        if (favouriteLocations == null || name == null) {
            return false;
        }
        for (Location2 currentLocation : favouriteLocations) {
            if (name.equalsIgnoreCase(currentLocation.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNameValidForSettingSpecialLocation(Context context, String name) {
        // True only for a non-empty name that equals the localized home or work string, ignoring
        // case. Null and "" both give false.
        boolean isNameValid = !TextUtils.isEmpty(name) && (name.equalsIgnoreCase(context.getString(R.string.navui_home_location)) || name.equalsIgnoreCase(context.getString(R.string.navui_work_location)));
        return isNameValid;
    }

    /**
     * The first parameter is the name. The second is a fixed "Home" or "Work" when the type
     * matches the localized home or work string, ignoring case. Otherwise the second parameter is
     * the type exactly as given, so a localized label becomes a language-independent value.
     */
    public static AppScreen$AutoActionParameters buildAutoActionParams(Context context, String locationName, String locationType) {
        AppScreen$AutoActionParameters locationParams = new SimpleAutoActionParameters();
        locationParams.addParameter(locationName);
        if (locationType.equalsIgnoreCase(context.getString(R.string.navui_home_location))) {
            locationParams.addParameter("Home");
        } else if (locationType.equalsIgnoreCase(context.getString(R.string.navui_work_location))) {
            locationParams.addParameter("Work");
        } else {
            locationParams.addParameter(locationType);
        }
        return locationParams;
    }
}
