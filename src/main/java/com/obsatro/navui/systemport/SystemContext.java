package com.obsatro.navui.systemport;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager;
import com.obsatro.navui.taskkit.TaskContext;

/**
 * The Context interface to access Android platform functionality.
 * 
 */
public interface SystemContext {

    /**
     * Get the default NavUI settings for the given settings id
     * 
     * @param id The requested environment id
     */
    SystemSettings getSettings(String id);

    /**
     * Get the NavCloud connector manager, used to connect to cloud based services.
     * 
     * @return The {@link SystemNavCloudConnectorManager} to manage the connectors.
     */
    SystemNavCloudConnectorManager getNavCloudConnectorManager();

    /**
     * Get the observable by its type. Examples of available observables are: <code>SystemGpsObservable.class</code> or <code>
     * SystemConnectivityObservable.class</code>
     * 
     * @param type The type of the requested observable.
     * @return The requested observable or null if not found or supported by this application.
     */
    <T extends SystemObservable<?>> T getSystemObservable(Class<T> type);

    /**
     * Get the error reporter.
     * 
     * @return A {@link SystemContext$ErrorReporter} object to notify about errors.
     */
    SystemContext$ErrorReporter getErrorReporter();

    /**
     * Get the tool to store temporary files.
     * 
     * @return A {@link SystemTempFileManager} object to handle temporary files.
     */
    SystemTempFileManager getTempFileManager();

    /**
     * Get the Volume Manager.
     * 
     * @return A {@link SystemVolumeManager} object to handle the volume features from the platform.
     */
    SystemVolumeManager getVolumeManager();

    /**
     * Get the map configuration manager.
     * 
     * @return A {@link SystemMapConfigurationManager} object that manages the complete map configuration data.
     */
    SystemMapConfigurationManager getSystemMapConfigurationManager();

    /**
     * Get the NavKit Notification manager.
     * 
     * @return A {@link SystemNotificationManager} object to handle any local notifications.
     */
    SystemNotificationManager getNotificationMgr();

    /**
     * Get the publish/subscribe manager.
     * 
     * @return A {@link SystemPubSubManager} object.
     */
    SystemPubSubManager getPubSubManager();

    /**
     * Register OnVisibleAreaChangeListener so it is notified when visible area is changed.
     * 
     * @param listener The listener to add
     */
    void addOnVisibleAreaChangeListener(SystemContext$OnVisibleAreaChangeListener listener);

    /**
     * Remove OnVisibleAreaChangeListener so it is no longer notified when visible area is changed.
     * 
     * @param listener The registered listener
     */
    void removeOnVisibleAreaChangeListener(SystemContext$OnVisibleAreaChangeListener listener);

    /**
     * Get the Mirror Link handler.
     * 
     * @return MirrorLink handler.
     */
    MirrorLinkHandler getMirrorLinkHandler();

    /**
     * Set the main AppKit Map Renderer instance.
     * 
     * @param mapRenderer the AppKit map renderer.
     */
    void setMapRenderer(RendererContext.MapRenderer mapRenderer);

    /**
     * Set the OnReadyListener.
     * 
     * @param listener The OnReadyListener that will receive an onReady callback.
     */
    void setOnReadyListener(SystemContext$OnReadyListener listener);

    /**
     * Get the main current screen.
     * 
     * @return the current screen. This is the visible screen on top of the map
     */
    AppScreen getCurrentScreen();

    /**
     * Create the interface to set chrome component visibility states.
     * 
     * @return the interface to set chrome component visibility states
     */
    SystemContext.ChromeState createChromeState();

    /**
     * Merge the states of the newState with the current state.
     * 
     * @param newState The new mode
     */
    void mergeChromeState(SystemContext.ChromeState newState);

    /**
     * Get the share extension object of the current platform.
     * 
     * @return the share object or null if not supported.
     */
    SystemShareExtension getShareExtension();

    /**
     * Check if the status bar on top of the screen needs extra padding for the BT toast.
     * 
     * @return true if extra padding is needed false if not
     */
    boolean needsBluetoothStatusDisplay();

    /**
     * Get this application user's machine unique identifier.
     * 
     * @return this user's machine unique ID.
     */
    String getMachineUniqueId();

    /**
     * Applies a new theme based in its name.
     * @param newTheme new theme that will be applied.
     * @return true if a new theme has been applied,
     * false if the corresponding theme is already applied or is not a valid theme.
     */
    boolean applyNewTheme(String newTheme);

    /**
     * Checks if the current platform support the OpenGl 2.0 API
     * @return true if the platform supports OpenGl 2.0 API false otherwise
     */
    boolean isOpenGLES20Supported();

    /**
     * Start the screen of the given intent.
     * 
     * @param intent that will start the screen.
     */
    void startScreen(Intent intent);

    /**
     * Start a new AppKit instance without any screen stacked,
     * and start the intent as the first screen.
     * 
     * @param intent that will start the screen.
     */
    void startAppWithScreen(Intent intent);

    /**
     * Restart the application with the given exit code.
     * 
     * @param exitingApplicationCode The exiting application code.
     * @return <code>true</code> if restart is happened and expected by SystemContext; <code>false</code> otherwise.
     */
    boolean restartApplication(TaskContext.ContextStateListener.ErrorCode exitingApplicationCode);

    /**
     * Close all the current visible AppScreens.
     */
    void removeAllScreens();

    /**
     * Locks or unlocks the screen orientation.
     * 
     * @param lock <code>true</code> the orientation will be fixed to one orientation. <code>false</code> that orientation will be
     *            decided by the accelerometer.
     */
    void lockScreenOrientation(boolean lock);

    /**
     * Release the resources for this system context.
     */
    void release();

    /**
     * Start an intent sender for a result.
     * 
     * @param intent the intent sender to start
     * @param requestCode the code to pass when onActivityResult happens.
     * @param fillInIntent the intent to fill in the intent sender with
     * @param flagValues Bit mask of values to apply to the flag bits in flagMask
     * @param flagMask Bit mask of flag bits to modify.
     * @param extraFlags Additional flags.
     * @throws IntentSender.SendIntentException if the intent sender cannot be started
     */
    void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagValues,
                                    int flagMask, int extraFlags) throws IntentSender.SendIntentException;

    /** Activates analytics. */
    void activateAnalytics();

    /**
     * Enable/disable map overlay.
     * @param isMapAccessRequired <code>true</code> allow overlay; <code>false</code> disable overlay.
     * @param videoWindowFadingDuration if != 0L, overlay appearing/hidding is animated during the given time(ms);
     *                                  if 0L, overlay is switched on/off immediately.
     */
    void setMapOverlayEnabled(final boolean isMapAccessRequired, final long videoWindowFadingDuration);

    /**
     *
     * @return <code>true</code> if the map overlay is enabled.
     */
    boolean isMapOverlayEnabled();

    /**
     * Get the application context.
     * 
     * @return the application context.
     */
    Context getApplicationContext();

    /**
     * Exit the application.
     */
    void exitApplication();

    /**
     * Chrome state interface.
     * 
     * 
     */
    public interface ChromeState {

        /**
         * Set the behavior of the back button.
         * 
         * @param mode The {@link SystemContext.ChromeState.Mode#GONE} will set the back button to invisible,
         *            {@link SystemContext.ChromeState.Mode#SHOWN} to visible and {@link SystemContext.ChromeState.Mode#DEFAULT}
         *            will not actively change the visibility of the back button.
         */
        void setBackBehaviour(SystemContext.ChromeState.Mode mode);

        /**
         * Set the behavior of the map, only from Activity level.
         * 
         * @param mode The {@link SystemContext.ChromeState.Mode#GONE} will set the map to invisible,
         *            {@link SystemContext.ChromeState.Mode#SHOWN} to visible and {@link SystemContext.ChromeState.Mode#DEFAULT}
         *            will not actively change the visibility of the map.
         */
        void setMapBehaviour(SystemContext.ChromeState.Mode mode);

        /**
         * Get the current behavior of the back button.
         * 
         * @return The current mode
         */
        SystemContext.ChromeState.Mode getBackBehaviour();

        /**
         * Get the current behavior of the map.
         * 
         * @return The current mode
         */
        SystemContext.ChromeState.Mode getMapBehaviour();

        /**
         * Enumeration of available behaviors for the UI chrome.
         * 
         * 
         */
        public enum Mode {
            /** Default Mode. */
            DEFAULT,
            /** Visible Mode. */
            SHOWN,
            /** Invisible Mode. */
            GONE
        }
    }
}
