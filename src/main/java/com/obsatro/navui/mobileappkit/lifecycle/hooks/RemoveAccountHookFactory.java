/*
 * Creates a new RemoveAccountHook on each createHook call, each bound to the factory's app
 * context.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class RemoveAccountHookFactory extends AbstractHookFactory {
   public RemoveAccountHookFactory(AppContext context) {
      super(context);
   }

   @Override
   public Hook createHook() {
      return new RemoveAccountHookFactory$RemoveAccountHook(this.getAppContext());
   }
}
