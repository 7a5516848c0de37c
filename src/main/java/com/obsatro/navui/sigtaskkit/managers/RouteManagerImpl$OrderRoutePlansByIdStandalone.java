/*
 * Sorts route plans by plan id, highest first, in a comparator that keeps no state.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoutePlan;

import java.io.Serializable;
import java.util.Comparator;

final class RouteManagerImpl$OrderRoutePlansByIdStandalone implements Serializable, Comparator<SigRoutePlan> {
    private RouteManagerImpl$OrderRoutePlansByIdStandalone() {
    }

    RouteManagerImpl$OrderRoutePlansByIdStandalone(byte unused) {
        this();
    }

    @Override
    public final int compare(SigRoutePlan a, SigRoutePlan b) {
        // Subtracting a's id from b's puts higher ids first: ids 3 and 5 give 2, so id 5 sorts
        // before id 3.
        return b.getPlanId() - a.getPlanId();
    }
}
