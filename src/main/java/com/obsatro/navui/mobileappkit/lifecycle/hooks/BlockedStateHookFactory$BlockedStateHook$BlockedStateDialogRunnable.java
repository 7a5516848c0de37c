/*
 * Checks the license state when the hook's posted task runs. If the app is blocked and not
 * premium, it shows the blocked state dialog and holds the hook until that dialog is dismissed;
 * otherwise the hook continues at once. The runnable registers itself, not the hook, on the event
 * bus. It unregisters when the dismissal event arrives and then sets CONTINUE.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.events.ScreenEvents;
import android.content.Intent;

import com.f.a.l;
import com.obsatro.navui.appkit.BlockedStateDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$BlockedStateDialogDismissed;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.lifecycle.library.HookState;

class BlockedStateHookFactory$BlockedStateHook$BlockedStateDialogRunnable implements Runnable {
   private LicenseContext licenseContext;
   final BlockedStateHookFactory$BlockedStateHook hook;

   public BlockedStateHookFactory$BlockedStateHook$BlockedStateDialogRunnable(BlockedStateHookFactory$BlockedStateHook hook) {
      this.hook = hook;
      // The license kit is looked up once, when the runnable is built, and may be null.
      this.licenseContext = (LicenseContext)hook.appContext.getKit("LicenseContext");
   }

   @Override
   public void run() {
      boolean blocked;
      // A missing license kit counts as not blocked, so the hook continues; premium status
      // overrides a blocked state.
      if(this.licenseContext != null && this.licenseContext.isBlocked() && !this.licenseContext.isPremium()) {
         blocked = true;
      } else {
         blocked = false;
      }

      if(blocked) {
         Intent intent = new Intent(BlockedStateDialog.class.getSimpleName());
         intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
         this.hook.appContext.getSystemPort().startScreen(intent);
         // Registration happens only on the blocked path, so the dismissal handler is the single
         // place that unregisters.
         EventBus.getInstance().register(this);
      } else {
         this.hook.setState(HookState.CONTINUE);
      }

   }

   @l
   public void onBlockedStateDialogDismissed(ScreenEvents$BlockedStateDialogDismissed event) {
      EventBus.getInstance().unregister(this);
      this.hook.setState(HookState.CONTINUE);
   }
}
