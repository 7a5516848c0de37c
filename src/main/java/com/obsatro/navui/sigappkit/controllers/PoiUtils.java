package com.obsatro.navui.sigappkit.controllers;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.PoiCategory.CategoryType;
import com.obsatro.navui.taskkit.PoiCategory;

/**
 * Static helpers only, with no state.
 */
public final class PoiUtils {

    /**
     * Prevent instantiation of static utility class.
     */
    private PoiUtils() {
    }

    /**
     * Returns the user-friendly category name override to be used for the given category type. Not all {@code CategoryType}s have an override
     * name, and this method will return {@code null} in those cases.
     *
     * @param categoryType The {@code PoiCategory.categoryType} to get the category name override for.
     * @param context      The {@code Context} to use when loading strings.
     * @return The category name override to be used, or {@code null} if not available.
     */
    public static String getCategoryNameOverride(final PoiCategory.CategoryType categoryType, final Context context) {
        final int resId;
        // Only GENERAL_PARKING has an override name. 0 marks "none", since Android resource IDs
        // are never 0.
        switch (categoryType) {
        case GENERAL_PARKING:
            resId = R.string.navui_poi_category_parking;
            break;
        default:
            resId = 0;
            break;
        }
        // Returns null for every other type, including constants added to the enum later.
        return (resId != 0) ? context.getString(resId) : null;
    }

    /**
     * Determines whether a full color icon is to be used for the given POI category.
     *
     * @param categoryType The POI categoryType to determine if a full color icon is to be used.
     * @return {@code true} iff a full color icon should be used, {@code false} otherwise.
     */
    public static boolean isColorIcon(final PoiCategory.CategoryType categoryType) {
        final boolean result;
        // Parking and truck stop types use a non-color icon. Every other type, including new enum
        // constants, defaults to full color.
        switch (categoryType) {
        /* Fall through */
        case TRUCK_STOP_SERVICE:
        case PARKING_GARAGE:
        case GENERAL_PARKING:
        case OPEN_PARKING:
        case RENT_CAR_PARKING:
            result = false;
            break;
        default:
            result = true;
            break;
        }
        return result;
    }
}
