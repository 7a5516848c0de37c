/*
 * Startup lifecycle hook that looks for a pending app resource update, checks disk space and shows
 * extraction screens or dialogs before letting startup continue. run posts a query for installed
 * app resource content. That query's listener ends the hook, continues it, or calls
 * checkDiskSpace, whose own listener opens a screen or dialog. Dialog buttons come back as
 * messages to handleMessage, and screen events reach the hook while it is registered on the event
 * bus. Every setState call goes through stopListening first, so the hook does not stay on the bus
 * after it finishes.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.appkit.events.ScreenEvents;
import android.content.Intent;
import android.os.Message;

import com.f.a.l;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppResourceUpdateDialog;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentSummaryScreenClosed;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentUpdateCanceled;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookState;

import java.util.ArrayList;
import java.util.EnumSet;

public class AppResourcesExtractUpdateHook extends AbstractHookFactory.AbstractHook {
   final AppContext appContext;
   /**
    * Pending update chosen by the installed-content listener; checkDiskSpace and both dialogs send
    * it, so it must be set before any of them run.
    */
   Content content;
   /**
    * True while the hook is registered on the event bus; guards against registering or
    * unregistering twice.
    */
   boolean registered;
   AppResourcesExtractUpdateHook$InstalledAppResourceContentListener installedContentListener;
   final ContentContext contentContext;
   private AppResourcesExtractUpdateHook$DiskSpaceRequirementListener diskSpaceListener;
   final WhatsNewApplicabilityChecker applicabilityChecker;

   public AppResourcesExtractUpdateHook(AppContext appContext) {
      this.appContext = appContext;
      this.contentContext = (ContentContext)this.appContext.getKit(ContentContext.CLASS_NAME);
      this.applicabilityChecker = new WhatsNewApplicabilityChecker(this.appContext);
   }

   @Override
   public void run(HookCallback callback) {
      super.run(callback);
      this.post(new Runnable() {
         @Override
         public void run() {
            // A fresh listener is made on each run and kept in a field for the duration of the
            // query.
            AppResourcesExtractUpdateHook.this.installedContentListener = new AppResourcesExtractUpdateHook$InstalledAppResourceContentListener(AppResourcesExtractUpdateHook.this);
            AppResourcesExtractUpdateHook.this.contentContext.getInstalledContent(EnumSet.of(Content.Type.APP_RESOURCE), AppResourcesExtractUpdateHook.this.installedContentListener, true);
         }
      });
   }

   @Override
   public boolean handleMessage(Message message) {
      // message.what must be a valid ordinal of ResultDialogButtons, or the array lookup throws;
      // both known buttons rerun the disk space check and report the message as handled.
      switch(AppResourcesExtractUpdateHook$ResultDialogButtons.values()[message.what]) {
      case UNABLE_TO_FINISH_UPDATE_OK:
         this.checkDiskSpace();
         return true;
      case INSTALL_UPDATE:
         this.checkDiskSpace();
         return true;
      default:
         return false;
      }
   }

   @l
   public void onContentSuccesfullyUpdated(ScreenEvents$ContentSummaryScreenClosed event) {
      // The closed summary screen means the update finished, so the hook unregisters and
      // continues.
      this.continueHook();
   }

   @l
   public void onContentUpdateCanceled(ScreenEvents$ContentUpdateCanceled event) {
      // Canceling does not end the hook: it asks again through the install dialog, whose button
      // leads back to checkDiskSpace.
      this.showInstallUpdateDialog();
   }

   final void stopListening() {
      if(this.registered) {
         EventBus.getInstance().unregister(this);
         this.registered = false;
      }

   }

   final void continueHook() {
      this.stopListening();
      this.setState(HookState.CONTINUE);
   }

   public final void checkDiskSpace() {
      // The disk space query takes a list, so the single pending content is wrapped; each check
      // replaces the previous listener.
      ArrayList<Content> contents = new ArrayList<>();
      contents.add(this.content);
      this.diskSpaceListener = new AppResourcesExtractUpdateHook$DiskSpaceRequirementListener(this);
      this.contentContext.getDiskSpaceRequirements(contents, this.diskSpaceListener);
   }

   private void showInstallUpdateDialog() {
      Intent intent = new Intent(AppResourceUpdateDialog.class.getSimpleName());
      intent.putExtra("content-to-install", this.content);
      intent.addFlags(1073741824);
      intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
      // handleMessage maps this ordinal to INSTALL_UPDATE.
      intent.putExtra("POSITIVE_BUTTON_RESULT", AppResourcesExtractUpdateHook$ResultDialogButtons.INSTALL_UPDATE.ordinal());
      intent.putExtra("CANCELABLE", false);
      intent.putExtra("MESSENGER", this.getMessenger());
      this.appContext.getSystemPort().startScreen(intent);
   }
}
