package com.obsatro.navui.sigmapappkit.util;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.Collection;

public class MscFormattingUtils
{
    /**
     * Returns a comma-separated collection of regionNames
     * 
     * @param regions the regions whose names are joined
     * @return the comma-separated {@code String}, or an empty {@code String} if {@code regions} is empty.
     */
    public static String getRegionStringFromCollection(final Collection<MapRegion> regions)
    {
        // Names are joined with a bare comma and no space, so regions A and B give "A,B".
        final StringBuilder builder = new StringBuilder();
        int counter = 0;
        for (final MapRegion region : regions)
        {
            if (counter > 0)
            {
                builder.append(",");
            }
            builder.append(region.getName());
            ++counter;
        }

        return builder.toString();
    }
}
