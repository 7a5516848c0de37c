/*
 * Dispatches the remove-account action and subscribes the hook to its completion.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import android.net.Uri;

import com.obsatro.navui.appkit.action.ObservableAction;

class RemoveAccountHookFactory$RemoveAccountHook$RemoveAccountRunnable implements Runnable {
   final RemoveAccountHookFactory$RemoveAccountHook hook;

   private RemoveAccountHookFactory$RemoveAccountHook$RemoveAccountRunnable(RemoveAccountHookFactory$RemoveAccountHook hook) {
      this.hook = hook;
   }

   RemoveAccountHookFactory$RemoveAccountHook$RemoveAccountRunnable(RemoveAccountHookFactory$RemoveAccountHook hook,
           byte unused) {
      this(hook);
   }

   @Override
   public void run() {
      // The cast assumes the action built for this URI is an ObservableAction; any other type
      // throws ClassCastException.
      ObservableAction action = (ObservableAction)this.hook.appContext.newAction(Uri.parse("action://RemoveAccount"));
      // Registered before dispatch, so a completion reported during dispatch still reaches the
      // hook.
      action.addListenerAsWeakReference(this.hook);
      action.dispatchAction();
   }
}
