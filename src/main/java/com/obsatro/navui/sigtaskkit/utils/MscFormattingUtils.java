package com.obsatro.navui.sigtaskkit.utils;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;

import java.util.Collection;

/**
 * Static functions formatting values for MSC requests.
 *
 */
public class MscFormattingUtils {
    
    /**
     * Transforms a collection to a single string that can be serves as MSC request parameter.
     * @param in Collection to transform
     * @return Comma separated string with only region names.
     */
    public static String getRegionStringFromCollection(final Collection<? extends MapRegion> in) {
        int count = 0;
        final StringBuilder sb = new StringBuilder();
        for (final MapRegion r : in) {
            // The separator goes before every name except the first, so regions A, B, C give
            // "A,B,C". An empty collection gives "".
            if (count > 0) {
                sb.append(",");
            }
            count++;
            final String name = r.getName();
            sb.append(name);
        }
        return sb.toString();        
    }
}
