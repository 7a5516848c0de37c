/*
 * Wraps a SigLocation2 so that lists and maps compare entries by reference identity. equals
 * matches only holders of the very same location object, while hashCode and toString defer to the
 * location.
 */
package com.obsatro.navui.sigtaskkit.managers.location;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

/**
 * Helper class for the list of SigLocation2 objects.
 */
final class LocationReference$SigLocation2Holder {
    final SigLocation2 location;

    LocationReference$SigLocation2Holder(final SigLocation2 location) {
        this.location = location;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj != null && obj instanceof LocationReference$SigLocation2Holder) {
            final LocationReference$SigLocation2Holder other = (LocationReference$SigLocation2Holder) obj;
            // Compares by identity rather than location equals, so two distinct but equal
            // locations stay separate entries.
            return other.location == this.location;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return location.hashCode();
    }

    @Override
    public final String toString() {
        return location.toString();
    }
}
