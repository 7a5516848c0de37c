package com.obsatro.navui.mobileappkit.analytics;

import com.obsatro.navui.analyticskit.AnalyticsContext;
import com.obsatro.navui.analyticskit.Util;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.util.Log;

/**
 * A {@link ContentStatusReporter} that reports the progress of content downloads to the underlying {@link AnalyticsContext} (i.e.
 * analytics data provider).
 */
public class ContentDownloadStatusReporter implements ContentStatusReporter {
    private final AppContext appContext;

    private final Content content;
    private final FlowMode flowMode;

    /**
     * Instantiates a new analytics content download status reporter.
     *
     * @param appCtx the app context of the app to which the content belongs.
     * @param content the content that this class is reporting the status of.
     * @param flowMode the flow mode that is currently active.
     */
    public ContentDownloadStatusReporter(final AppContext appCtx, final Content content, final FlowMode flowMode) {
        this.appContext = appCtx;
        this.content = content;
        this.flowMode = flowMode;
    }

    /**
     * Reports the specified parameters as an analytics event categorized under 'Content'. The date of map
     * installation is stored on the first successful download.
     *
     * @param downloadStatus the download event for which the event is logged.
     * @param action the action to log.
     * @param label the label to log.
     * @param value the value to log.
     */
    private void reportGeneralEvent(final ContentDownloadStatusReporter$DownloadStatus downloadStatus, final String action, final String label, final long value) {

        if (Log.debugEnabled) {
            // The debug message is only built, not emitted
            new StringBuilder("Logging general content event. status ").append(downloadStatus).append(", action ").append(action)
                    .append(", label ").append(label).append(", value ").append(value);
        }

        // The analytics kit is looked up on every event. When it is absent, the event and the
        // installation date are dropped silently.
        final AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        if (analyticsContext!=null) {
            // The installation date is written only on a DONE status when no date is stored yet.
            // Later successful downloads of any content type never overwrite it.
            if (downloadStatus == ContentDownloadStatusReporter$DownloadStatus.DONE && analyticsContext.getProperty("DATE_OF_MAP_INSTALLATION") == null) {
                analyticsContext.setProperty("DATE_OF_MAP_INSTALLATION", Util.getFormattedDate());
            }

            analyticsContext.sendEvent("Content", action, label, value);
            // Stored data is dispatched after every single event, instead of being left to
            // accumulate.
            analyticsContext.dispatchStoredData();
        }
    }

    /**
     * Reports the specified parameters as an analytics event categorized under "First Startup" for the map content type. Events
     * logged with this method shall only be logged when the app is in startup-mode.
     *
     * @param action the action to log.
     * @param label the label to log.
     * @param value the value to log.
     */
    private void reportMapStartupEvent(final String action, final String label, final long value) {

        if (Log.debugEnabled) {
            // The debug message is only built, not emitted
            new StringBuilder("Logging map content event in startup flow. action ").append(action).append(", label ")
                    .append(label).append(", value ").append(value);
        }

        final AnalyticsContext analyticsContext = (AnalyticsContext) appContext.getKit(AnalyticsContext.className);
        if (analyticsContext!=null) {
            analyticsContext.sendEvent("First Startup", action, label, value);
            analyticsContext.dispatchStoredData();
        }
    }


    @Override
    public void reportDownloadStatus(ContentDownloadStatusReporter$DownloadStatus downloadStatus, int percentage) {

        // A null status throws NullPointerException from this switch.
        switch (downloadStatus) {
            case PAUSED:
                // Pause and resume are reported only for map content in the startup flow. Other
                // content and other flows report nothing for these statuses.
                if (flowMode == FlowMode.STARTUP_FLOW && content.getType() == Content.Type.MAP) {
                    reportMapStartupEvent("Map download paused", "Percentage", percentage);

                }
                break;

            case RESUMED:
                if (flowMode == FlowMode.STARTUP_FLOW && content.getType() == Content.Type.MAP) {
                    // The size is in whole megabytes, truncated. For example, 1572864 bytes gives
                    // 1. The percentage argument is not used for this status.
                    reportMapStartupEvent("Map download resumed", "Size", content.getTotalSize() / 1048576);
                }
                break;

            case ERROR:
                // Failures are reported for every content type and flow mode, with the percentage
                // reached at the time of failure.
                reportGeneralEvent(downloadStatus, "Download failed", "Percentage", percentage);
                break;

            case DONE:
                // Size in megabytes
                long size = content.getTotalSize() / 1048576;
                // DONE always sends the general "Content" event. A startup map download also sends
                // a "First Startup" event with the same size.
                reportGeneralEvent(downloadStatus, "Download succeeded", "Size", size);
                if (flowMode == FlowMode.STARTUP_FLOW && content.getType() == Content.Type.MAP) {
                    reportMapStartupEvent("Map download succeeded", "Size", size);
                }
                break;
            // A status added to the enum is silently ignored here until it gets its own case.
            default:
                break;
        }
    }
}
