/*
 * Handles the download button on the content preview screen. Construction fetches the
 * download-checkup lifecycle manager from the app context, initializes it and loads it with the
 * content to download. It also builds the phase listener that follows the sequence. In startup
 * flow it queries installed content, so the screen's firstDownload flag gets set asynchronously. A
 * click sends a first-startup analytics event when that flag is true, then runs the
 * download-sequence phase.
 */
package com.obsatro.navui.mobileappkit;

import android.view.View;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.lifecycle.library.LifecycleException;
import com.obsatro.navui.lifecycle.library.LifecycleListener;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.mobileappkit.content.listeners.MapDownloadSequencePhaseListener;
import com.obsatro.navui.mobileappkit.lifecycle.DownloadLifecycleManager;
import com.obsatro.navui.mobileappkit.lifecycle.LifecycleManager;
import com.obsatro.navui.util.Log;

class MobileContentDownloadPreviewScreen$DownloadButtonListener implements NavOnClickListener
{
    private final Content content;
    private final AppContext appContext;
    private final DownloadLifecycleManager lifecycleManager;
    private final LifecycleListener lifecycleListener;
    private final FlowMode flowMode;
    /**
     * The nested installed-content listener writes firstDownload through this reference, and
     * onClick reads it.
     */
    final MobileContentDownloadPreviewScreen screen;
    
    public MobileContentDownloadPreviewScreen$DownloadButtonListener(MobileContentDownloadPreviewScreen screenIn, 
                                                                     final Content content,
                                                                     final AppContext appContext,
                                                                     FlowMode flowModeIn)
    {
        this.screen = screenIn;
        this.content = content;
        this.appContext = appContext;
        this.flowMode = flowModeIn;
        // The app context must be a MobileAppContext and the DOWNLOAD_CHECKUP lifecycle must be a
        // DownloadLifecycleManager, or these casts throw ClassCastException.
        this.lifecycleManager = (DownloadLifecycleManager) ((MobileAppContext)
                    this.appContext).getLifeCycle(LifecycleManager.LifeCycle.DOWNLOAD_CHECKUP);
        this.lifecycleManager.initialize(this.appContext);
        this.lifecycleManager.populateContentHooksWithContent(this.content);
        this.lifecycleListener = new MapDownloadSequencePhaseListener(this.appContext, this.content, this.flowMode);
        
        if(FlowMode.STARTUP_FLOW == this.flowMode) {
            // Find out whether any content is installed yet
            ContentContext cc = (ContentContext) appContext.getKit(ContentContext.CLASS_NAME);
            // The query covers all content types and answers through the listener, so
            // firstDownload keeps its prior value until the result arrives.
            cc.getInstalledContent(Content.Type.getAllTypes(),
                    new MobileContentDownloadPreviewScreen$DownloadButtonListener$InstalledContentListener(this), false);
        }
    }

    @Override
    public void onClick(View view) {
        // analytics
        AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        if (analyticsContext!=null) {
            // The event is sent only for a first download, and stored analytics are dispatched
            // immediately.
            if(screen.firstDownload) {
                analyticsContext.sendEvent("First Startup", "Map download button pressed",
                        null, null);
                analyticsContext.dispatchStoredData();
            }
        }        
        try {
            // Runs the download sequence with the listener built in the constructor; a
            // LifecycleException is caught here and never reaches the click dispatcher.
            lifecycleManager.runLifecycle(LifecyclePhase.DOWNLOAD_SEQUENCE, 
                    lifecycleListener);
        } catch (LifecycleException e) {
            if(Log.errorEnabled) {
                e.getMessage();
            }
        }
    }
}
