package com.obsatro.navui.mobileappkit.lifecycle.hooks;

/**
 * Interface defining condition used in checking whether to show the rate reminder
 */
interface RateReminderController$Condition {
   /**
    * May change stored state, and is checked before any observing.
    */
   boolean isFulfilled();

   /**
    * Called on every condition when none is fulfilled.
    */
   void observe();
}
