/*
 * Waits for a lifecycle phase to complete, then opens the map download progress screen for the
 * content and flow mode given at construction. Every lifecycle callback is checked, but only
 * COMPLETED leads to the screen being started.
 */
package com.obsatro.navui.mobileappkit.content.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.MapContentDownloadProgressScreen;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecycleState;
import com.obsatro.navui.util.Log;

public class MapDownloadSequencePhaseListener implements LifecycleListener {

    private Content content;

    private AppContext appContext;

    private FlowMode flowMode;

    public MapDownloadSequencePhaseListener(final AppContext appContext, final Content content, final FlowMode flowMode) {

        this.appContext = appContext;
        this.content = content;
        this.flowMode = flowMode;
    }

    @Override
    public void lifecycleCallback(LifecycleState lifecycleState) {

        if (Log.debugEnabled) {
            new StringBuilder().append("lifecycleCallback, lifecycleState: ").append(lifecycleState);
        }

        // Any other state is ignored, so the download starts only once the phase reports
        // COMPLETED. A second COMPLETED callback would start the screen again, since nothing
        // guards against it.
        if (lifecycleState == LifecycleState.COMPLETED) {

            SharedPreferences prefs = appContext.getSystemPort().getApplicationContext()
                    .getSharedPreferences("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map",
                                          Context.MODE_PRIVATE);
            boolean enabled = prefs.getBoolean("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map.enable",
                                               false);
            if (enabled) {
                long id = prefs.getLong("com.obsatro.navui.lifecycle.library.mobile.hooks.replace.map.id", 0);
            }

            // start download
            Intent intent = new Intent(MapContentDownloadProgressScreen.class.getSimpleName());
            // Passes the content, a four-entry int array and the flow mode as extras. The first
            // two use the same keys as the voice download path in MobileOnDownloadVoiceListener.
            intent.putExtra("content-to-download", content);
            intent.putExtra("navui-appscreen-custom-animation", new int[4]);
            intent.putExtra("flow-mode", flowMode);
            appContext.getSystemPort().startScreen(intent);
        }
    }

}
