/*
 * A lifecycle hook that removes the account. run registers the callback with the base class and
 * posts RemoveAccountRunnable. The hook moves on with CONTINUE once the dispatched action reports
 * completion.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

class RemoveAccountHookFactory$RemoveAccountHook extends AbstractHookFactory.AbstractHook
        implements ObservableAction$ActionCompleteListener {
   final AppContext appContext;

   public RemoveAccountHookFactory$RemoveAccountHook(AppContext appContext) {
      this.appContext = appContext;
   }

   @Override
   public void onActionComplete(Action action) {
      // Continues on any completion; the action's result is not inspected.
      this.setState(HookState.CONTINUE);
   }

   @Override
   public void run(HookCallback callback) {
      super.run(callback);
      this.post(new RemoveAccountHookFactory$RemoveAccountHook$RemoveAccountRunnable(this, (byte)0));
   }
}
