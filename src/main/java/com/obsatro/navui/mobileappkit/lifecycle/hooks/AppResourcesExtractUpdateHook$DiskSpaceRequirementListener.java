/*
 * Reacts to the disk space answer for the hook's pending update. With space free, it opens an
 * extraction screen for that content in startup flow mode. Otherwise it opens a non-cancelable
 * dialog whose positive button reports back through the hook's messenger. A failed query
 * unregisters the hook from the event bus and ends it with TERMINATE. The listener reads and
 * writes the hook's content, registered flag and contexts directly, so it acts on the one hook it
 * was built with.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.ContentContext;
import android.content.Intent;

import com.obsatro.navui.appkit.AppResourceContentUpdateProgressScreen;
import com.obsatro.navui.appkit.AppResourceUnableToFinishUpdateDialog;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.WhatsNewAppResourceExtractionScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.contentkit.ContentContext.DiskSpaceRequirements;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

class AppResourcesExtractUpdateHook$DiskSpaceRequirementListener extends ContentContext.RequestListener.BaseRequestListener<ContentContext.DiskSpaceRequirements, GenericRequestError> {
   final AppResourcesExtractUpdateHook hook;

   AppResourcesExtractUpdateHook$DiskSpaceRequirementListener(AppResourcesExtractUpdateHook hook) {
      this.hook = hook;
   }

   @Override
   public void onDone(ContentContext.DiskSpaceRequirements requirements) {
      switch(requirements) {
      case FREE_SPACE_AVAILABLE:
         // Enough space: start the extraction screen and wait for its result events
         String screenName;
         // The What's New variant of the extraction screen is chosen when the checker says it
         // applies; both screens get the same extras.
         if(this.hook.applicabilityChecker.isApplicable()) {
            screenName = WhatsNewAppResourceExtractionScreen.class.getSimpleName();
         } else {
            screenName = AppResourceContentUpdateProgressScreen.class.getSimpleName();
         }

         Intent screenIntent = new Intent(screenName);
         screenIntent.putExtra("content-to-download", this.hook.content);
         screenIntent.putExtra("flow-mode", FlowMode.STARTUP_FLOW);
         screenIntent.addFlags(1073741824);
         // The registered flag keeps repeated disk space checks from registering the hook on the
         // bus twice; stopListening clears it again.
         if(!this.hook.registered) {
            EventBus.getInstance().register(this.hook);
            this.hook.registered = true;
         }

         // The hook is registered before the screen is started, so it is already listening while
         // the screen runs.
         this.hook.appContext.getSystemPort().startScreen(screenIntent);
         break;
      // A required data wipe is handled the same as missing space: both show the unable-to-finish
      // dialog.
      case UPDATE_REQUIRES_DATA_WIPE:
      case NOT_ENOUGH_SPACE:
         Intent dialogIntent = new Intent(AppResourceUnableToFinishUpdateDialog.class.getSimpleName());
         dialogIntent.putExtra("content-to-install", this.hook.content);
         dialogIntent.addFlags(1073741824);
         dialogIntent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
         // handleMessage indexes ResultDialogButtons with this ordinal, so it must match
         // UNABLE_TO_FINISH_UPDATE_OK's position; that case runs the disk space check again.
         dialogIntent.putExtra("POSITIVE_BUTTON_RESULT", AppResourcesExtractUpdateHook$ResultDialogButtons.UNABLE_TO_FINISH_UPDATE_OK.ordinal());
         dialogIntent.putExtra("CANCELABLE", false);
         dialogIntent.putExtra("MESSENGER", this.hook.getMessenger());
         this.hook.appContext.getSystemPort().startScreen(dialogIntent);
         break;
      // Any other enum value is rejected with an exception rather than ignored.
      default:
         throw new IllegalArgumentException("Illegal DiskSpaceRequirements value");
      }

   }

   @Override
   public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
      // Unregistering before TERMINATE keeps the finished hook off the event bus.
      this.hook.stopListening();
      this.hook.setState(HookState.TERMINATE);
   }
}
