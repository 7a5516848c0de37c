/*
 * Marks the rate-reminder flow as running in settings, then runs the controller's three-condition
 * check; the flag stays true until the hook's finish listener clears it.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

class RateReminderHookFactory$RateReminderHook$RateReminderRunnable implements Runnable {
   final RateReminderHookFactory$RateReminderHook hook;

   private RateReminderHookFactory$RateReminderHook$RateReminderRunnable(RateReminderHookFactory$RateReminderHook hook) {
      this.hook = hook;
   }

   RateReminderHookFactory$RateReminderHook$RateReminderRunnable(RateReminderHookFactory$RateReminderHook hook, byte unused) {
      this(hook);
   }

   @Override
   public void run() {
      this.hook.settings.putBoolean("com.obsatro.mobile.stats.RATE_APPLICATION_FLOW_RUNNING", true);
      this.hook.controller.checkIfAnyConditionIsFulfilledAndRateAppIfNeeded();
   }
}
