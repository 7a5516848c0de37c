/*
 * Fulfilled while the persisted subscription-purchase flag is true. RateReminderController sets
 * that flag back to false each time it shows a reminder screen, so the flag must be set again to
 * trigger another reminder. observe does nothing.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

class RateReminderController$SubscriptionPurchasedCondtition implements RateReminderController$Condition {
   final RateReminderController controller;

   private RateReminderController$SubscriptionPurchasedCondtition(RateReminderController controller) {
      this.controller = controller;
   }

   RateReminderController$SubscriptionPurchasedCondtition(RateReminderController controller, byte unused) {
      this(controller);
   }

   @Override
   public boolean isFulfilled() {
      return this.controller.settings.getBoolean("com.obsatro.mobile.setting.SUBSCRIPTION_PURCHASE_COMPLETED", false);
   }

   @Override
   public void observe() {
   }
}
