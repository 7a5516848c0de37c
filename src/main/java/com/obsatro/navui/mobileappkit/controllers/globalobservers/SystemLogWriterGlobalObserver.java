/*
 * Copies the device log output to a timestamped file while the store-system-logs setting is on,
 * starting or stopping a logcat child process when that setting changes. logging mirrors the
 * setting so onDestroy knows whether a process may be running. Only one process is kept, because
 * every start stops the previous one first.
 */
package com.obsatro.navui.mobileappkit.controllers.globalobservers;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings.OnSettingChangeListener;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.utilkit.Files;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@com.obsatro.navui.util.SuppressWarnings("DMI_HARDCODED_ABSOLUTE_FILENAME")
public class SystemLogWriterGlobalObserver extends BaseGlobalObserver implements OnSettingChangeListener {

    private final SystemSettings settings;

    private boolean logging;
    /**
     * Handle to the running logcat process, or null when none started or after stopLogcat.
     */
    private Process logcatProcess;

    public SystemLogWriterGlobalObserver(final AppContext appContext) {
        super();
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    @Override
    public void onCreate() {
        logging = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_STORING_SYSTEM_LOGS_ENABLED", false);
        if (logging) {
            startLogcat();
        }

        settings.registerOnSettingChangeListener(this, "com.obsatro.mobile.setting.MOBILE_STORING_SYSTEM_LOGS_ENABLED");
    }

    @Override
    public void onDestroy() {
        settings.unregisterOnSettingChangeListener(this, "com.obsatro.mobile.setting.MOBILE_STORING_SYSTEM_LOGS_ENABLED");
        if (logging) {
            stopLogcat();
        }
    }

    @Override
    public void onSettingChanged(final SystemSettings changedSettings, final String key) {
        final boolean mobileStoringSysLogsEnabled = settings.getBoolean("com.obsatro.mobile.setting.MOBILE_STORING_SYSTEM_LOGS_ENABLED", false);
        if (Log.debugEnabled) {
            new StringBuilder("onSettingChanged: key [").append(key).append("], value [")
                    .append(mobileStoringSysLogsEnabled).append("]");
        }

        if (mobileStoringSysLogsEnabled) {
            // Also runs when logging was already on, which restarts logcat into a new file.
            startLogcat();
        } else {
            stopLogcat();
        }

        // Updated after acting so onDestroy stops logcat only when the setting was last on.
        logging = mobileStoringSysLogsEnabled;
    }

    private void startLogcat() {
        // Ensures at most one logcat process writes at a time.
        stopLogcat();

        // If the directory cannot be prepared, no process starts and logcatProcess stays null.
        if (Files.prepareDirectory("/mnt/sdcard/ttndata/files/SystemLogs")) {
            // Example: a start at 14:05:09 gives a name of the form Log_yyyyMMdd_140509, using the
            // US locale so digits stay ASCII.
            final String fileName = "Log_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                            .format(new Date(System.currentTimeMillis()));
            final String logPath = "/mnt/sdcard/ttndata/files/SystemLogs/" + fileName;
            // -f writes to the file and -r rotates it once it reaches 5 * 1000 = 5000 kilobytes.
            final String logcatCommand = String.format(Locale.US, "logcat -f %s -r %d", logPath, 5 * 1000);
            try {
                logcatProcess = Runtime.getRuntime().exec(logcatCommand);
            } catch (final IOException e) {
                // ignored; a failure only leaves the system logs unwritten
            }
        }
    }

    private void stopLogcat() {
        if (logcatProcess != null) {
            // Ends the child process and clears the handle so a repeated stop does nothing.
            logcatProcess.destroy();
            logcatProcess = null;
        }
    }
}
