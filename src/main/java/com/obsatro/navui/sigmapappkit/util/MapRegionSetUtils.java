/*
 * Helpers for lists of map region sets: sortMapRegionSets orders them by name with locale-aware
 * collation and moves the set of type 1 to the end. getMapRegionSetName returns a fixed resource
 * string for that type, or for a list holding a single set, and the set's own name otherwise. The
 * class is final and cannot be instantiated.
 */
package com.obsatro.navui.sigmapappkit.util;

import android.content.Context;

import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class MapRegionSetUtils
{
    private MapRegionSetUtils()
    {
    };

    @SuppressWarnings("serial")
    private static final Comparator<MapRegionSet> nameComparator = new Comparator<MapRegionSet>()
    {
        @Override
        public final int compare(final MapRegionSet object1, final MapRegionSet object2)
        {
            // Collator.getInstance() uses the default locale, so the order follows the current
            // locale's rules rather than plain character codes.
            return Collator.getInstance().compare(object1.getName(), object2.getName());
        }
    };

    public static List<MapRegionSet> sortMapRegionSets(final List<MapRegionSet> mapRegionSets)
    {
        // Sorts a copy, so the caller's list is left unchanged.
        final List<MapRegionSet> result = new ArrayList<MapRegionSet>(mapRegionSets);
        // Only the first set of type 1 goes to the end; for example, [B, X(type 1), A] becomes [A,
        // B, X].
        final MapRegionSet currentMapRegionSet = findCurrentMapRegionSet(result);

        if (currentMapRegionSet != null)
        {
            result.remove(currentMapRegionSet);
        }

        Collections.sort(result, nameComparator);

        if (currentMapRegionSet != null)
        {
            result.add(currentMapRegionSet);
        }

        return result;
    }

    public static String getMapRegionSetName(final MapRegionSet mapRegionSet, final Context context, final int numberOfMapRegionSets)
    {
        final String result;
        // With exactly one set, the generic current-map string is returned whatever that set's
        // name or type is.
        if (numberOfMapRegionSets == 1)
        {
            result = context.getString(R.string.navui_maps_areas_installed_current_map);
        }
        else
        {
            result = getMapRegionSetName(mapRegionSet, context);
        }
        return result;
    }

    public static String getMapRegionSetName(final MapRegionSet mapRegionSet, final Context context)
    {
        final String result;
        // A type 1 set gets the shared "others" string instead of its own name.
        if (mapRegionSet.getMapRegionSetType() == 1)
        {
            result = context.getString(R.string.navui_maps_map_region_set_others);
        }
        else
        {
            result = mapRegionSet.getName();
        }
        return result;
    }

    private static MapRegionSet findCurrentMapRegionSet(final List<MapRegionSet> mapRegionSets)
    {
        MapRegionSet result = null;
        // Stops at the first match, so any later sets of type 1 are sorted by name with the rest.
        for (final MapRegionSet mapRegionSet : mapRegionSets)
        {
            if (mapRegionSet.getMapRegionSetType() == 1)
            {
                result = mapRegionSet;
                break;
            }
        }

        return result;
    }
}
