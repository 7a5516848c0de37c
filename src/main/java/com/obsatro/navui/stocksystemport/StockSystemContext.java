package com.obsatro.navui.stocksystemport;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ConfigurationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.obsatro.navcloud.connector.api.NavCloudConnectionProvider;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.mobilesystemport.util.DeviceInformation;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.stocksystemport.navcloud.StockNavCloudConnectorManager;
import com.obsatro.navui.systemport.MirrorLinkHandler;
import com.obsatro.navui.systemport.SystemActivity;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemMapConfigurationManager;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemService;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemShareExtension;
import com.obsatro.navui.systemport.SystemTempFileManager;
import com.obsatro.navui.systemport.SystemVolumeManager;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager;
import com.obsatro.navui.taskkit.TaskContext;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.obsatro.navui.systemport.SystemContext$ErrorReporter;
import com.obsatro.navui.systemport.SystemContext$OnReadyListener;
import com.obsatro.navui.systemport.SystemContext$OnVisibleAreaChangeListener;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

/**
 * The system context on Android: the settings, the observables of the platform, the notifications
 * and the services of the application, and the link to the activity that shows the screens. It
 * is also the system adaptation of the task kit, whose posted work runs on the main thread.
 */
public abstract class StockSystemContext implements SystemContext, TaskContext$SystemAdaptation {

    /**
     * The caps of the frame rate of the map in each of its modes, in frames per second. Zero
     * leaves a mode uncapped.
     */
    public interface MaxFpsCapConfigurator {

        void setMaxMap(int fps);

        int getMaxMap();

        void setMax2DMap(int fps);

        int getMax2DMap();

        void setMax3DMap(int fps);

        int getMax3DMap();

        void setMaxPlanningOverview(int fps);

        int getMaxPlanningOverview();

        void setMaxPlanning2D(int fps);

        int getMaxPlanning2D();

        void setMaxPlanning3D(int fps);

        int getMaxPlanning3D();

        void setMaxSearchingActiveMap(int fps);

        int getMaxSearchingActiveMap();

        void setMaxSearchingBackground(int fps);

        int getMaxSearchingBackground();
    }

    private static final class StockMaxFpsCapConfigurator implements MaxFpsCapConfigurator {
        private int maxMap;
        private int max2DMap;
        private int max3DMap;
        private int maxPlanningOverview;
        private int maxPlanning2D;
        private int maxPlanning3D;
        private int maxSearchingActiveMap;
        private int maxSearchingBackground;

        @Override
        public void setMaxMap(final int fps) {
            maxMap = fps;
        }

        @Override
        public int getMaxMap() {
            return maxMap;
        }

        @Override
        public void setMax2DMap(final int fps) {
            max2DMap = fps;
        }

        @Override
        public int getMax2DMap() {
            return max2DMap;
        }

        @Override
        public void setMax3DMap(final int fps) {
            max3DMap = fps;
        }

        @Override
        public int getMax3DMap() {
            return max3DMap;
        }

        @Override
        public void setMaxPlanningOverview(final int fps) {
            maxPlanningOverview = fps;
        }

        @Override
        public int getMaxPlanningOverview() {
            return maxPlanningOverview;
        }

        @Override
        public void setMaxPlanning2D(final int fps) {
            maxPlanning2D = fps;
        }

        @Override
        public int getMaxPlanning2D() {
            return maxPlanning2D;
        }

        @Override
        public void setMaxPlanning3D(final int fps) {
            maxPlanning3D = fps;
        }

        @Override
        public int getMaxPlanning3D() {
            return maxPlanning3D;
        }

        @Override
        public void setMaxSearchingActiveMap(final int fps) {
            maxSearchingActiveMap = fps;
        }

        @Override
        public int getMaxSearchingActiveMap() {
            return maxSearchingActiveMap;
        }

        @Override
        public void setMaxSearchingBackground(final int fps) {
            maxSearchingBackground = fps;
        }

        @Override
        public int getMaxSearchingBackground() {
            return maxSearchingBackground;
        }
    }

    /**
     * Every observable found by name in getOrCreateSystemObservable has a public constructor with
     * these parameter types.
     */
    private static final Class<?>[] OBSERVABLE_CONSTRUCTOR_PARAMS = {Context.class, StockSystemContext.class};

    /** The extra of the launch intent that names the screen to start. */
    private static final String EXTRA_START_SCREEN = "com.obsatro.navui.START_SCREEN";

    /** The observables handed out, by the interface they were requested with. */
    protected final Map<Class<?>, SystemObservable<?>> observables = new HashMap<Class<?>, SystemObservable<?>>();

    private final Context applicationContext;
    private final Class<? extends SystemService> systemServiceClass;
    private final PendingIntent appViewPendingIntent;
    private final ControlContext controlContext;
    private final SystemContext$ErrorReporter errorReporter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, StockSystemSettings> settingsById = new HashMap<String, StockSystemSettings>();
    private final StockPubSubManager pubSubManager = new StockPubSubManager();
    private final SystemNotificationManager notificationManager;
    private final StockMaxFpsCapConfigurator maxFpsCapConfigurator = new StockMaxFpsCapConfigurator();
    private final StockMapConfigurationManager mapConfigurationManager = new StockMapConfigurationManager();
    private final List<SystemContext$OnVisibleAreaChangeListener> visibleAreaListeners =
            new ArrayList<SystemContext$OnVisibleAreaChangeListener>();

    private StockActivity activity;
    private SystemContext$OnReadyListener onReadyListener;
    private RendererContext.MapRenderer mapRenderer;
    private SystemTempFileManager tempFileManager;
    private StockVolumeManager volumeManager;
    private StockShareExtension shareExtension;
    private StockMirrorLinkHandler mirrorLinkHandler;
    private StockNavCloudConnectorManager navCloudConnectorManager;

    /** The action by which the task kit starts and stops the NavCloud connector. */
    private static final String NAVCLOUD_CONNECTOR_ACTION = "com.obsatro.navcloud.connector.NavCloudConnectorService";

    /** Whether the NavCloud connector manager is bound to the connector. */
    private boolean navCloudConnectorBound;
    private boolean mapOverlayEnabled;

    private final Runnable readyRunnable = new Runnable() {
        @Override
        public void run() {
            final SystemContext$OnReadyListener listener = onReadyListener;
            if (listener != null && activity != null) {
                listener.onReady(StockSystemContext.this);
            }
        }
    };

    /**
     * @param applicationContext The application context.
     * @param systemServiceClass The service of the application that hosts the services it binds.
     * @param appViewPendingIntent The intent that opens the application, shown by its notifications.
     * @param controlContext The control kit that creates the notification controls.
     * @param errorReporter The reporter of the errors of the application.
     */
    public StockSystemContext(final Context applicationContext, final Class<? extends SystemService> systemServiceClass,
            final PendingIntent appViewPendingIntent, final ControlContext controlContext,
            final SystemContext$ErrorReporter errorReporter) {
        this.applicationContext = applicationContext;
        this.systemServiceClass = systemServiceClass;
        this.appViewPendingIntent = appViewPendingIntent;
        this.controlContext = controlContext;
        this.errorReporter = (errorReporter != null) ? errorReporter : new StockDefaultErrorReporter();
        this.notificationManager = new StockNotificationManager(this);
    }

    // ---- platform specific parts

    /**
     * @return The directory of the data files of the application.
     */
    public abstract String getDataFilesDir();

    /**
     * @return The path of the properties file of the NavCloud connector.
     */
    public abstract String getNavCloudPropertiesFilePath();

    /**
     * @return The port of the navigation engine.
     */
    public abstract int getPort();

    /**
     * @return The port of the services of the navigation engine.
     */
    public abstract int getServicesPort();

    /**
     * The intent that starts the service of the application.
     *
     * @param applicationContext The application context.
     * @param serviceClass The class of the service.
     * @return The intent.
     */
    public Intent getServiceIntent(final Context applicationContext, final Class<? extends SystemService> serviceClass) {
        return new Intent(applicationContext, serviceClass);
    }

    /**
     * The mode of the shared preferences of a settings id.
     *
     * @param prefsName The settings id.
     * @return A Context.MODE_* value.
     */
    protected int getSettingsFlags(final String prefsName) {
        return Context.MODE_PRIVATE;
    }

    // ---- the activity

    /**
     * Set the activity that shows the screens, or null when it is gone. The system is ready once
     * an activity is registered.
     *
     * @param systemActivity The activity, a StockActivity, or null.
     */
    public void registerActivity(final SystemActivity systemActivity) {
        if (activity != null) {
            for (final SystemContext$OnVisibleAreaChangeListener listener : visibleAreaListeners) {
                activity.removeOnVisibleAreaChangeListener(listener);
            }
        }
        activity = (StockActivity) systemActivity;
        if (activity != null) {
            for (final SystemContext$OnVisibleAreaChangeListener listener : visibleAreaListeners) {
                activity.addOnVisibleAreaChangeListener(listener);
            }
            if (onReadyListener != null) {
                handler.post(readyRunnable);
            }
            if (mapRenderer != null) {
                activity.attachCoreRenderer(mapRenderer.getCoreRenderer());
            }
        }
    }

    /**
     * @return The activity that shows the screens, or null when there is none.
     */
    public StockActivity getActivityContext() {
        return activity;
    }

    /**
     * @return The control kit.
     */
    public ControlContext getControlPort() {
        return controlContext;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void setOnReadyListener(final SystemContext$OnReadyListener listener) {
        onReadyListener = listener;
        if (listener != null && activity != null) {
            handler.post(readyRunnable);
        }
    }

    @Override
    public AppScreen getCurrentScreen() {
        return (activity != null) ? activity.getCurrentScreen() : null;
    }

    /**
     * Start the screen of the intent in the activity. Without an activity, the application is
     * opened with the screen to start.
     */
    @Override
    public void startScreen(final Intent intent) {
        if (activity != null) {
            activity.startScreen(intent);
        } else {
            final Intent launchIntent = getLaunchIntent();
            launchIntent.putExtra(EXTRA_START_SCREEN, intent);
            applicationContext.startActivity(launchIntent);
        }
    }

    @Override
    public void startAppWithScreen(final Intent intent) {
        final Intent launchIntent = getLaunchIntent();
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent.putExtra(EXTRA_START_SCREEN, intent);
        applicationContext.startActivity(launchIntent);
    }

    private Intent getLaunchIntent() {
        Intent launchIntent = applicationContext.getPackageManager()
                .getLaunchIntentForPackage(applicationContext.getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.setPackage(applicationContext.getPackageName());
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntent;
    }

    /**
     * Restart the application: the activity is finished and the application opened again.
     *
     * @return false when there is no activity to restart.
     */
    @Override
    public boolean restartApplication(final TaskContext.ContextStateListener.ErrorCode exitingApplicationCode) {
        if (activity == null) {
            return false;
        }
        final StockActivity finishing = activity;
        finishing.finish();
        final Intent launchIntent = getLaunchIntent();
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        applicationContext.startActivity(launchIntent);
        return true;
    }

    @Override
    public void exitApplication() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void removeAllScreens() {
        if (activity != null) {
            activity.removeAllScreens();
        }
    }

    @Override
    public void lockScreenOrientation(final boolean lock) {
        if (activity != null) {
            activity.lockScreenOrientation(lock);
        }
    }

    @Override
    public SystemContext.ChromeState createChromeState() {
        return (activity != null) ? activity.createChromeState() : new StockChromeState();
    }

    /**
     * A mode of the new state that is null keeps the current mode of that button.
     */
    @Override
    public void mergeChromeState(final SystemContext.ChromeState newState) {
        if (activity != null) {
            activity.setChromeState(newState);
        }
    }

    @Override
    public void addOnVisibleAreaChangeListener(final SystemContext$OnVisibleAreaChangeListener listener) {
        visibleAreaListeners.add(listener);
        if (activity != null) {
            activity.addOnVisibleAreaChangeListener(listener);
        }
    }

    @Override
    public void removeOnVisibleAreaChangeListener(final SystemContext$OnVisibleAreaChangeListener listener) {
        visibleAreaListeners.remove(listener);
        if (activity != null) {
            activity.removeOnVisibleAreaChangeListener(listener);
        }
    }

    @Override
    public void startIntentSenderForResult(final IntentSender intent, final int requestCode, final Intent fillInIntent,
            final int flagValues, final int flagMask, final int extraFlags) throws IntentSender.SendIntentException {
        if (activity == null) {
            throw new IntentSender.SendIntentException("No activity to start " + intent);
        }
        activity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagValues, flagMask, extraFlags);
    }

    @Override
    public boolean applyNewTheme(final String newTheme) {
        final SystemSettings settings = getSettings("com.obsatro.navui.settings");
        if (newTheme == null || newTheme.equals(settings.getString("com.obsatro.navui.setting.themeid", ""))) {
            return false;
        }
        settings.putString("com.obsatro.navui.setting.themeid", newTheme);
        if (activity != null) {
            activity.recreate();
        }
        return true;
    }

    // ---- the parts of the system

    @Override
    public SystemSettings getSettings(final String id) {
        synchronized (settingsById) {
            StockSystemSettings settings = settingsById.get(id);
            if (settings == null) {
                settings = new StockSystemSettings(applicationContext.getSharedPreferences(id, getSettingsFlags(id)));
                settingsById.put(id, settings);
            }
            return settings;
        }
    }

    @Override
    public SystemPubSubManager getPubSubManager() {
        return pubSubManager;
    }

    @Override
    public SystemNotificationManager getNotificationMgr() {
        return notificationManager;
    }

    @Override
    public SystemContext$ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    @Override
    public SystemTempFileManager getTempFileManager() {
        if (tempFileManager == null) {
            tempFileManager = new StockTempFileManager(this);
        }
        return tempFileManager;
    }

    @Override
    public SystemVolumeManager getVolumeManager() {
        if (volumeManager == null) {
            volumeManager = new StockVolumeManager(applicationContext, getSettings("com.obsatro.navui.settings"));
        }
        return volumeManager;
    }

    @Override
    public SystemMapConfigurationManager getSystemMapConfigurationManager() {
        return mapConfigurationManager;
    }

    @Override
    public SystemShareExtension getShareExtension() {
        if (shareExtension == null) {
            shareExtension = new StockShareExtension(this);
        }
        return shareExtension;
    }

    @Override
    public MirrorLinkHandler getMirrorLinkHandler() {
        if (mirrorLinkHandler == null) {
            mirrorLinkHandler = new StockMirrorLinkHandler(this);
        }
        return mirrorLinkHandler;
    }

    @Override
    public SystemNavCloudConnectorManager getNavCloudConnectorManager() {
        if (navCloudConnectorManager == null) {
            navCloudConnectorManager = new StockNavCloudConnectorManager(this);
        }
        return navCloudConnectorManager;
    }

    /**
     * @return The frame rate caps of the map.
     */
    public MaxFpsCapConfigurator getMaxFpsCapConfigurator() {
        return maxFpsCapConfigurator;
    }

    @Override
    public void setMapRenderer(final RendererContext.MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
        // the activity's map view draws the map renderer's frames
        if (activity != null) {
            activity.attachCoreRenderer(mapRenderer.getCoreRenderer());
        }
    }

    @Override
    public void setMapOverlayEnabled(final boolean isMapAccessRequired, final long videoWindowFadingDuration) {
        mapOverlayEnabled = isMapAccessRequired;
        if (activity != null) {
            activity.setFadeLayoutVisible(isMapAccessRequired, videoWindowFadingDuration);
        }
    }

    @Override
    public boolean isMapOverlayEnabled() {
        return mapOverlayEnabled;
    }

    @Override
    public boolean needsBluetoothStatusDisplay() {
        return false;
    }

    @Override
    public String getMachineUniqueId() {
        return new DeviceInformation(applicationContext).getMachineUniqueId();
    }

    @Override
    public boolean isOpenGLES20Supported() {
        final ActivityManager activityManager =
                (ActivityManager) applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo info = (activityManager != null) ? activityManager.getDeviceConfigurationInfo() : null;
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    @Override
    public void activateAnalytics() {
        errorReporter.setEnabled();
    }

    // ---- observables

    @Override
    public <T extends SystemObservable<?>> T getSystemObservable(final Class<T> type) {
        return getOrCreateSystemObservable(type);
    }

    /**
     * Get the shared observable of an interface, creating it on the first request: the class
     * com.obsatro.navui.stocksystemport.Stock + the simple name of the interface.
     *
     * @return The observable, or null when this platform has none for the interface.
     */
    public <T extends SystemObservable<?>> T getOrCreateSystemObservable(final Class<T> clientInterface) {
        StockSystemObservable observable = (StockSystemObservable) observables.get(clientInterface);
        if (observable == null) {
            final String className = StockSystemContext.class.getPackage().getName() + ".Stock"
                    + clientInterface.getSimpleName();
            try {
                final Constructor<?> constructor = Class.forName(className).getConstructor(OBSERVABLE_CONSTRUCTOR_PARAMS);
                observable = (StockSystemObservable) constructor.newInstance(applicationContext, this);
            } catch (ClassNotFoundException e) {
                return null;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(className, e);
            } catch (InstantiationException e) {
                throw new RuntimeException(className, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(className, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(className, e);
            }
            observable.initialise();
            observables.put(clientInterface, (SystemObservable<?>) observable);
        } else {
            observable.copy();
        }
        @SuppressWarnings("unchecked")
        final T result = (T) observable;
        return result;
    }

    /**
     * Forget the observable of an interface, after its last reference was released.
     */
    public void removeSystemObservable(final Class<?> clientInterface) {
        observables.remove(clientInterface);
    }

    // ---- the system adaptation of the task kit

    @Override
    public void postRunnable(final Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void postRunnable(final Runnable runnable, final Object token) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis());
    }

    @Override
    public void postDelayed(final Runnable runnable, final long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void postDelayed(final Runnable runnable, final long delayMillis, final Object token) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void postAtFrontOfQueue(final Runnable runnable) {
        handler.postAtFrontOfQueue(runnable);
    }

    @Override
    public void postAtFrontOfQueue(final Runnable runnable, final Object token) {
        final Message message = Message.obtain(handler, runnable);
        message.obj = token;
        handler.sendMessageAtFrontOfQueue(message);
    }

    @Override
    public void removeCallbacks(final Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Remove the runnables posted with a token.
     */
    @Override
    public void removeCallbacks(final Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * The key store of the speech data of the map is in the data files directory; the map of
     * this platform brings no cipher for it.
     */
    @Override
    public TaskContext$SystemAdaptation.AsrDecryptionDetails getNdsAsrDecryptionDetails() {
        final String keyStoreFile = getDataFilesDir() + File.separator + "asr" + File.separator + "nds.keystore";
        return new TaskContext$SystemAdaptation.AsrDecryptionDetails() {
            @Override
            public String getNdsKeyStoreFile() {
                return keyStoreFile;
            }

            @Override
            public String getNdsCipherKey() {
                return null;
            }

            @Override
            public String getNdsCipherText() {
                return null;
            }
        };
    }

    @Override
    public Thread getAdaptationThread() {
        return Looper.getMainLooper().getThread();
    }

    @Override
    public int getRendererDensity() {
        return applicationContext.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * @return the system adaptation of the renderer kit: its client thread is the thread that
     * initialises it; files, density and the NavKit port are the system's.
     */
    public RendererContext.SystemAdaptation getRendererContextSystemAdaptation() {
        return rendererAdaptation;
    }

    private final RendererContext.SystemAdaptation rendererAdaptation = new RendererContext.SystemAdaptation() {

        private Handler clientHandler = handler;

        @Override
        public void initializeClientThread() {
            clientHandler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        }

        @Override
        public void postRunnable(final Runnable runnable) {
            clientHandler.post(runnable);
        }

        @Override
        public void postRunnable(final Runnable runnable, final Object token) {
            clientHandler.postAtTime(runnable, token, SystemClock.uptimeMillis());
        }

        @Override
        public void removeCallbacks(final Object token) {
            clientHandler.removeCallbacksAndMessages(token);
        }

        @Override
        public String getDataFilesDir() {
            return StockSystemContext.this.getDataFilesDir();
        }

        @Override
        public int getRendererDensity() {
            return StockSystemContext.this.getRendererDensity();
        }

        @Override
        public int getPort() {
            return StockSystemContext.this.getPort();
        }

        /**
         * This platform brings no file that customizes the map's visual features.
         */
        @Override
        public String getVisualCustomizationFilePath() {
            return null;
        }

        @Override
        public long elapsedTimeMillis() {
            return SystemClock.elapsedRealtime();
        }

        @Override
        public long elapsedTimeMicros() {
            return SystemClock.elapsedRealtimeNanos() / 1000L;
        }
    };

    @Override
    public String getMapViewerDataDir() {
        return getDataFilesDir() + File.separator + "mapviewer" + File.separator;
    }

    /**
     * Have the service of the application bind the service of an action.
     */
    @Override
    public void startService(final String action) {
        if (NAVCLOUD_CONNECTOR_ACTION.equals(action) && getNavCloudConnectorManager() instanceof ServiceConnection) {
            // The connector reads its properties file and NavKit's package and port from the
            // extras of its own intent; the manager talks to it through the binder.
            final String packageName = applicationContext.getPackageName();
            navCloudConnectorBound = applicationContext.bindService(new NavCloudConnectionProvider(getNavCloudPropertiesFilePath())
                    .bindingIntentBuilder().withNCCProcessPackageName(packageName).withNavKitProcessPackageName(packageName)
                    .withNavKitPort(getPort()).buildIntent(), navCloudConnectorManager, Context.BIND_AUTO_CREATE);
            return;
        }
        final Intent intent = getServiceIntent(applicationContext, systemServiceClass);
        intent.putExtra(StockService.EXTRA_BIND_ACTION, action);
        applicationContext.startService(intent);
    }

    /**
     * Have the service of the application unbind the service of an action.
     */
    @Override
    public void stopService(final String action) {
        if (NAVCLOUD_CONNECTOR_ACTION.equals(action) && navCloudConnectorBound) {
            navCloudConnectorBound = false;
            applicationContext.unbindService(navCloudConnectorManager);
            return;
        }
        final Intent intent = getServiceIntent(applicationContext, systemServiceClass);
        intent.putExtra(StockService.EXTRA_UNBIND_ACTION, action);
        applicationContext.startService(intent);
    }

    @Override
    public void setServicesInForeground(final boolean foreground) {
        final Intent intent = getServiceIntent(applicationContext, systemServiceClass);
        intent.putExtra(StockService.EXTRA_FOREGROUND, foreground);
        intent.putExtra(StockService.EXTRA_PENDING_INTENT, appViewPendingIntent);
        applicationContext.startService(intent);
    }

    @Override
    public void release() {
        for (final SystemObservable<?> observable : new ArrayList<SystemObservable<?>>(observables.values())) {
            ((StockSystemObservable) observable).forceRelease();
        }
        observables.clear();
        handler.removeCallbacks(readyRunnable);
        if (navCloudConnectorManager != null) {
            if (navCloudConnectorBound) {
                navCloudConnectorBound = false;
                applicationContext.unbindService(navCloudConnectorManager);
            }
            navCloudConnectorManager.release();
            navCloudConnectorManager = null;
        }
        if (volumeManager != null) {
            volumeManager.release();
            volumeManager = null;
        }
        pubSubManager.release();
        mapRenderer = null;
    }
}
