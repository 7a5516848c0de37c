/*
 * Orders safety locations by the alert code of their location type, ascending, so sorting puts the
 * smallest code first; for codes 2 and 5, compare returns -3.
 */
package com.obsatro.navui.sigtaskkit.safety;

import java.io.Serializable;
import java.util.Comparator;

final class LocationWarningSource$SafetyLocationPriorityComparator implements Comparator<SigSafetyLocation>, Serializable {
    private LocationWarningSource$SafetyLocationPriorityComparator() {
    }

    LocationWarningSource$SafetyLocationPriorityComparator(final byte unused) {
        this();
    }

    @Override
    public final int compare(final SigSafetyLocation a, final SigSafetyLocation b) {
        return a.getLocationType().alertCode - b.getLocationType().alertCode;
    }
}
