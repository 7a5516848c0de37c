/*
 * Factory that creates a new blocked state hook, bound to its app context, on each createHook
 * call.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class BlockedStateHookFactory extends AbstractHookFactory {
   public BlockedStateHookFactory(AppContext appContext) {
      super(appContext);
   }

   @Override
   public Hook createHook() {
      return new BlockedStateHookFactory$BlockedStateHook(this.getAppContext());
   }
}
