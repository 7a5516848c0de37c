/*
 * Supplies the root screen for the selection flow. It names ContentSelectionScreen by its simple
 * class name. Its extras set recommended mode, map content type, browse-available-for-download
 * display and startup flow mode.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;


import com.obsatro.navui.contentkit.Content;
import android.os.Bundle;

import com.obsatro.navui.appkit.ContentSelectionScreen;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.contentkit.Content;

class InitialInstallHookFactory$InitialInstallFlowHook$SelectionScreenProvider implements RootScreenProvider {
        @Override
        public String getRootScreenName() {
            // Returns the simple name, not the fully qualified one.
            return ContentSelectionScreen.class.getSimpleName();
        }

        @Override
        public Bundle getExtras() {
            // Builds a new Bundle on each call, so no two callers share or change the same extras.
            Bundle extras = new Bundle();
            extras.putSerializable("filter-content-to-recommended", ContentSelectionScreen$Mode.RECOMMENDED);
            extras.putSerializable("content-type", Content.Type.MAP);
            extras.putSerializable("content-display-mode", ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
            extras.putSerializable("flow-mode", FlowMode.STARTUP_FLOW);
            return extras;
        }
    }
