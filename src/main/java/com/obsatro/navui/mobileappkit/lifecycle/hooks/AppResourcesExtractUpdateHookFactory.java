/*
 * Factory that builds a new AppResourcesExtractUpdateHook on each createHook call, passing on its
 * own app context.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.Hook;

public class AppResourcesExtractUpdateHookFactory extends AbstractHookFactory {
   public AppResourcesExtractUpdateHookFactory(AppContext appContext) {
      super(appContext);
   }

   @Override
   public Hook createHook() {
      return new AppResourcesExtractUpdateHook(this.getAppContext());
   }
}
