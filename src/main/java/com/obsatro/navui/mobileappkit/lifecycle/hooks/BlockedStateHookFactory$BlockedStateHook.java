/*
 * Lifecycle hook whose run hands the license check to a BlockedStateDialogRunnable through post;
 * the runnable, not the hook, decides when CONTINUE is set.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;

class BlockedStateHookFactory$BlockedStateHook extends AbstractHookFactory.AbstractHook {
   /**
    * Read by the runnable to find the license kit and to start the dialog screen.
    */
   AppContext appContext;

   BlockedStateHookFactory$BlockedStateHook(AppContext appContext) {
      this.appContext = appContext;
   }

   @Override
   public void run(HookCallback callback) {
      super.run(callback);
      this.post(new BlockedStateHookFactory$BlockedStateHook$BlockedStateDialogRunnable(this));
   }
}
