/*
 * Creates a new RateReminderHook on each createHook call, each with its own controller; setContent
 * ignores the content it is given.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.Hook;

public class RateReminderHookFactory extends AbstractHookFactory implements ContentHook {
   public RateReminderHookFactory(AppContext context) {
      super(context);
   }

   @Override
   public Hook createHook() {
      this.getAppContext().getSystemPort();
      return new RateReminderHookFactory$RateReminderHook(this.getAppContext());
   }

   @Override
   public void setContent(Content content) {
   }
}
