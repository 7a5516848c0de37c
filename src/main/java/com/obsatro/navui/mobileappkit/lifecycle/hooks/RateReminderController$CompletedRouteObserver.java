/*
 * Counts arrivals at route destinations in persisted settings and detaches itself once three
 * routes have been completed. Each arrival reads the shared completed-route counter and writes it
 * back incremented. At a count of three or more, it unregisters from its RouteGuidanceTask and
 * releases that task.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$RouteArrivalListener;

class RateReminderController$CompletedRouteObserver implements RouteGuidanceTask$RouteArrivalListener {
   private final RouteGuidanceTask routeGuidanceTask;
   private final SystemSettings settings;

   public RateReminderController$CompletedRouteObserver(RouteGuidanceTask task, SystemSettings settings) {
      this.routeGuidanceTask = task;
      this.settings = settings;
   }

   @Override
   public void onRouteArrival(Route route) {
      int completedRouteCount = this.settings.getInt("com.obsatro.mobile.stats.RATE_APPLICATION_COMPLETED_ROUTE_COUNT", 0);
      this.settings.putInt("com.obsatro.mobile.stats.RATE_APPLICATION_COMPLETED_ROUTE_COUNT", completedRouteCount + 1);
      // The new count is compared, not the stored one: for example, a stored 2 becomes 3, so this
      // arrival detaches.
      if(completedRouteCount + 1 >= 3) {
         this.routeGuidanceTask.removeRouteArrivalListener(this);
         this.routeGuidanceTask.release();
      }

   }
}
