package com.obsatro.navui.mobileappkit.lifecycle.hooks;

/**
 * Interface defining listener for finishing rate reminder flow
 */
public interface RateReminderController$RateReminderFlowFinishListener {
   /**
    * Called when the reminder flow ends or is skipped.
    */
   void onRateReminderFlowFinished();
}
