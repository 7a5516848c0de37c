/*
 * Decides from the installed app resource content what the hook does next. An empty result
 * continues the startup flow. Exactly one installed entry with an available update that needs no
 * download moves on to a disk space check, and more than one entry ends the hook. The update is
 * stored into the hook's content field, which the later checks and screens read.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.ContentContext;
import android.util.Pair;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.lifecycle.library.HookState;

import java.util.List;

class AppResourcesExtractUpdateHook$InstalledAppResourceContentListener extends ContentContext.RequestListener.BaseRequestListener<List<Pair<Content, Optional<Content>>>, GenericRequestError> {
   final AppResourcesExtractUpdateHook hook;

   AppResourcesExtractUpdateHook$InstalledAppResourceContentListener(AppResourcesExtractUpdateHook hook) {
      this.hook = hook;
   }

   @Override
   public void onDone(List<Pair<Content, Optional<Content>>> installed) {
      if(!installed.isEmpty()) {
         // More than one installed app resource entry ends the hook with TERMINATE; for example, a
         // list of two pairs never reaches the update check.
         if(installed.size() != 1) {
            this.hook.stopListening();
            this.hook.setState(HookState.TERMINATE);
         } else {
            Pair pair = installed.get(0);
            // The second element holds the available update, if any
            if(((Optional)pair.second).isPresent()) {
               // The update is stored before the type check, so content is set even when it is not
               // an AppResourceContent and the hook simply continues.
               this.hook.content = (Content)((Optional)pair.second).get();
               AppResourceContent appResourceContent = null;
               if(this.hook.content instanceof AppResourceContent) {
                  appResourceContent = (AppResourceContent)this.hook.content;
               }

               // Only app resource content that installs without a download goes to the disk space
               // check; content that needs a download, or is of another type, lets the hook
               // continue.
               if(appResourceContent != null && !appResourceContent.installationRequiresDownload(this.hook.appContext.getSystemPort().getApplicationContext())) {
                  this.hook.checkDiskSpace();
               } else {
                  this.hook.continueHook();
               }
            } else {
               this.hook.continueHook();
            }
         }
      } else {
         this.hook.continueHook();
      }

   }

   @Override
   public void onError(ContentContext.RequestListener.ResponseError<GenericRequestError> error) {
      this.hook.stopListening();
      this.hook.setState(HookState.TERMINATE);
   }
}
