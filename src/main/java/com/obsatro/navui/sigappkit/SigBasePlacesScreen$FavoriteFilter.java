/*
 * A predicate over saved locations for list copying: it answers false only for a location whose
 * folder is exactly "/" and whose type is not FAVORITE, and true for everything else.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.util.Functions$Function1;

final class SigBasePlacesScreen$FavoriteFilter implements Functions$Function1<Boolean, Location2> {
    private SigBasePlacesScreen$FavoriteFilter() {
    }

    SigBasePlacesScreen$FavoriteFilter(byte b) {
        this();
    }

    @Override
    public final Boolean call(Location2 location) {
        // A null folder counts as true, so a location with no folder path always passes.
        if (location.getLocationType() == Location2$LocationType.FAVORITE || location.getFolder() == null || !location.getFolder().equals("/")) {
            return true;
        }
        return false;
    }
}
