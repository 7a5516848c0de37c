/*
 * A lifecycle hook that owns a RateReminderController wired to this hook's finish listener. run
 * registers the callback through the base class and posts RateReminderRunnable instead of running
 * the check inline. The hook moves on only when the finish listener sets CONTINUE, which may
 * happen long after run returns.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.systemport.SystemSettings;

class RateReminderHookFactory$RateReminderHook extends AbstractHookFactory.AbstractHook {
   final AppContext appContext;
   final RateReminderController controller;
   final SystemSettings settings;

   RateReminderHookFactory$RateReminderHook(AppContext appContext) {
      this.appContext = appContext;
      this.controller = new RateReminderController(this.appContext,
              new RateReminderHookFactory$RateReminderHook$RateReminderHookFlowFinishListener(this, (byte)0));
      this.settings = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
   }

   @Override
   public void run(HookCallback callback) {
      super.run(callback);
      this.post(new RateReminderHookFactory$RateReminderHook$RateReminderRunnable(this, (byte)0));
   }
}
