/*
 * A listener whose finish callback does nothing, used by the single-argument
 * RateReminderController constructor; its byte constructor just delegates to the private one.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

class RateReminderController$DefaultFlowFinishListener implements RateReminderController$RateReminderFlowFinishListener {
   private RateReminderController$DefaultFlowFinishListener() {
   }

   RateReminderController$DefaultFlowFinishListener(byte unused) {
      this();
   }

   @Override
   public void onRateReminderFlowFinished() {
   }
}
