/*
 * Fulfilled once the persisted completed-route counter reaches three, the same counter that
 * CompletedRouteObserver increments. observe starts that counting: it waits for the task context
 * to be ready, either at once or through a context-state listener. It then attaches a
 * CompletedRouteObserver to a new RouteGuidanceTask, reports the reminder flow as finished, and
 * removes itself as a listener.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$MapState;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

class RateReminderController$UserExperienceCondition implements RateReminderController$Condition,
        TaskContext.ContextStateListener {
   final RateReminderController controller;

   private RateReminderController$UserExperienceCondition(RateReminderController controller) {
      this.controller = controller;
   }

   RateReminderController$UserExperienceCondition(RateReminderController controller, byte unused) {
      this(controller);
   }

   @Override
   public boolean isFulfilled() {
      return this.controller.settings.getInt("com.obsatro.mobile.stats.RATE_APPLICATION_COMPLETED_ROUTE_COUNT", 0) >= 3;
   }

   @Override
   public void observe() {
      TaskContext taskContext = this.controller.appContext.getTaskKit();
      // When the context is already ready the work runs synchronously inside observe; otherwise it
      // runs later from the context's ready callback.
      if(taskContext.isReady()) {
         this.onTaskContextReady();
      } else {
         taskContext.addContextStateListener(this);
      }

   }

   @Override
   public void onTaskContextLost(Boolean available, TaskContext.ContextStateListener.ErrorCode errorCode) {
   }

   @Override
   public void onTaskContextMapStateChange(TaskContext$MapState state) {
   }

   @Override
   public void onTaskContextReady() {
      RouteGuidanceTask task = this.controller.appContext.getTaskKit().newTask(RouteGuidanceTask.class);
      task.addRouteArrivalListener(new RateReminderController$CompletedRouteObserver(task, this.controller.settings));
      // On the unfulfilled path of rateAppIfNeeded this is where the flow-finish listener gets
      // called, since the other conditions' observe methods do nothing.
      this.controller.flowFinishListener.onRateReminderFlowFinished();
      this.controller.appContext.getTaskKit().removeContextStateListener(this);
   }
}
