/*
 * Tightens the guided route's avoid criteria from a popup directive click. It starts from the
 * active route's criteria, or the planner's defaults when there is no active route or route plan
 * copy. It then sets AVOID for each road category whose mask fully matches the directive's route
 * affinity, and hands the criteria to route guidance.
 */
package com.obsatro.navui.sigappkit;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;

class SigMapCtxPopupDataAdapter$12 implements OnDirectiveClickListener {
    final SigMapCtxPopupDataAdapter adapter;

    SigMapCtxPopupDataAdapter$12(SigMapCtxPopupDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDirectiveClick(Directive directive) {
        // When guidance is not active nothing happens, and interactive mode stays on.
        if (this.adapter.routeGuidanceTask.isActive()) {
            RoutePlan.Criteria curCriteria;
            Route activeRoute = this.adapter.routeGuidanceTask.getActiveRoute();
            RoutePlan routePlan = activeRoute != null ? activeRoute.getRoutePlanCopy() : null;
            if (routePlan != null) {
                curCriteria = routePlan.getCriteria();
                // The criteria are read before the plan copy is released.
                routePlan.release();
            } else {
                curCriteria = this.adapter.routePlanningTask.getDefaultCriteria();
            }
            // Each test needs every bit of its mask: 5, 17, 9 and 3 all contain bit value 1, so an
            // affinity of 7 (binary 111) matches 5 and 3 but not 17 or 9, avoiding only unpaved
            // and toll roads.
            if ((directive.getRouteAffinity() & 5) == 5) {
                curCriteria.setAvoidUnpavedLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
            }
            if ((directive.getRouteAffinity() & 17) == 17) {
                curCriteria.setAvoidFerryLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
            }
            if ((directive.getRouteAffinity() & 9) == 9) {
                curCriteria.setAvoidHOVLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
            }
            if ((directive.getRouteAffinity() & 3) == 3) {
                curCriteria.setAvoidTollRoadLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
            }
            this.adapter.mapInteractionController.disableInteractiveMode(false);
            // Interactive mode is switched off first, then the changed criteria go to route
            // guidance.
            this.adapter.routeGuidanceTask.changeRouteCriteria(curCriteria);
        }
    }
}
