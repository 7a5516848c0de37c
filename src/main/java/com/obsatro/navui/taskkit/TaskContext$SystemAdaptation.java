package com.obsatro.navui.taskkit;

import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemTempFileManager;

/**
 * What the task kit needs from the system it runs on: a thread to post its callbacks to, the
 * settings, the data directories, the engine's ports and its services. The system kit implements
 * it.
 */
public interface TaskContext$SystemAdaptation {

    /**
     * The files and keys that unlock the speech recognition data of the map.
     */
    interface AsrDecryptionDetails {
        String getNdsKeyStoreFile();

        String getNdsCipherKey();

        String getNdsCipherText();
    }

    /**
     * Posts a runnable to the adaptation thread.
     */
    void postRunnable(Runnable runnable);

    /**
     * Posts a runnable to the adaptation thread under a token, so that removeCallbacks(token)
     * drops it while it waits.
     */
    void postRunnable(Runnable runnable, Object token);

    /**
     * Posts a runnable to the adaptation thread to run after the delay.
     */
    void postDelayed(Runnable runnable, long delayMillis);

    /**
     * Posts a runnable under a token to the adaptation thread to run after the delay.
     */
    void postDelayed(Runnable runnable, long delayMillis, Object token);

    /**
     * Posts a runnable to the front of the queue of the adaptation thread.
     */
    void postAtFrontOfQueue(Runnable runnable);

    /**
     * Posts a runnable under a token to the front of the queue of the adaptation thread.
     */
    void postAtFrontOfQueue(Runnable runnable, Object token);

    /**
     * Removes the waiting posts of the runnable.
     */
    void removeCallbacks(Runnable runnable);

    /**
     * Removes every waiting runnable posted under the token.
     */
    void removeCallbacks(Object token);

    /**
     * @return The thread the runnables are posted to.
     */
    Thread getAdaptationThread();

    SystemSettings getSettings(String id);

    SystemPubSubManager getPubSubManager();

    SystemTempFileManager getTempFileManager();

    <T extends SystemObservable<?>> T getSystemObservable(Class<T> type);

    /**
     * @return The directory of the application's data files.
     */
    String getDataFilesDir();

    /**
     * @return The directory of the map viewer's data, ending with a separator.
     */
    String getMapViewerDataDir();

    /**
     * @return The path of the properties file of the NavCloud connector.
     */
    String getNavCloudPropertiesFilePath();

    /**
     * @return The density of the renderer in dots per inch.
     */
    int getRendererDensity();

    /**
     * @return The port of the navigation engine.
     */
    int getPort();

    /**
     * @return The port of the engine's services, or a negative number for the default.
     */
    int getServicesPort();

    /**
     * Starts the service of the given action.
     */
    void startService(String action);

    /**
     * Stops the service of the given action.
     */
    void stopService(String action);

    /**
     * Keeps the services in the foreground or lets them go to the background.
     */
    void setServicesInForeground(boolean foreground);

    /**
     * @return What unlocks the speech recognition data of the map.
     */
    AsrDecryptionDetails getNdsAsrDecryptionDetails();
}
