/*
 * Ends the rate-reminder hook when the controller reports the flow finished. It removes all
 * screens, clears the flow-running flag that RateReminderRunnable set, and sets the hook state to
 * CONTINUE.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.lifecycle.library.HookState;

class RateReminderHookFactory$RateReminderHook$RateReminderHookFlowFinishListener
        implements RateReminderController$RateReminderFlowFinishListener {
   final RateReminderHookFactory$RateReminderHook hook;

   private RateReminderHookFactory$RateReminderHook$RateReminderHookFlowFinishListener(RateReminderHookFactory$RateReminderHook hook) {
      this.hook = hook;
   }

   RateReminderHookFactory$RateReminderHook$RateReminderHookFlowFinishListener(RateReminderHookFactory$RateReminderHook hook,
           byte unused) {
      this(hook);
   }

   @Override
   public void onRateReminderFlowFinished() {
      this.hook.appContext.getSystemPort().removeAllScreens();
      this.hook.settings.putBoolean("com.obsatro.mobile.stats.RATE_APPLICATION_FLOW_RUNNING", false);
      // The state change comes last, after the screens and the running flag have been cleared.
      this.hook.setState(HookState.CONTINUE);
   }
}
