/*
 * Adapts the stock system context for a mobile Android app. The constructor caps every map
 * rendering mode at 25 FPS, hands that configurator to an FPS controller, and listens on the
 * pub/sub manager for requested-orientation changes. It also installs a dialog notification
 * manager and registers four extension ports, each keyed by its interface class. Observables are
 * found by name: a "Mobile"-prefixed class in this package is built by reflection and cached, and
 * when none exists the superclass supplies one. release undoes the port, controller and listener
 * setup before the superclass releases, and a static flag shared by all instances gates NavCloud
 * access.
 */
package com.obsatro.navui.mobilesystemport;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obsatro.mobilenavapp.variations.VariationContextImpl;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.mobilesystemport.extsystemport.MobileActivityResultExtSystemPort;
import com.obsatro.navui.mobilesystemport.extsystemport.MobileLauncherShortcutExtSystemPort;
import com.obsatro.navui.mobilesystemport.extsystemport.MobileNotificationChannelExtSystemPort;
import com.obsatro.navui.mobilesystemport.extsystemport.permissions.MobilePermissionExtSystemPort;
import com.obsatro.navui.mobilesystemport.renderer.MapRendererFpsController;
import com.obsatro.navui.mobilesystemport.renderer.MaxFpsCapConfiguratorWrapper;
import com.obsatro.navui.mobilesystemport.variations.DataDirectory;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.stocksystemport.StockSystemContext;
import com.obsatro.navui.stocksystemport.StockSystemObservable;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemPubSubManager;
import com.obsatro.navui.systemport.SystemService;
import com.obsatro.navui.systemport.extsystemport.ActivityResultExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.LauncherShortcutExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.NotificationChannelExtSystemPort;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.systemport.navcloud.SystemNavCloudConnectorManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import com.obsatro.navui.systemport.SystemContext$ErrorReporter;

public class MobileSystemContext extends StockSystemContext implements ExtSystemPortProvider {
    /**
     * Every Mobile observable loaded by reflection must declare a public constructor with these
     * parameter types, in this order; getOrCreateSystemObservable passes the application context
     * and this context to it.
     */
    private static final Class<?>[] observableConstructorParams = { Context.class,
            StockSystemContext.class };

    private final MapRendererFpsController fpsController;
    /**
     * Kept in a field so release can unregister the same instance that the constructor registered.
     */
    private final SystemPubSubManager.OnValueChangeListener orientationListener;

    private DataDirectory dataDirectory;
    /**
     * getNotificationMgr returns this in place of the superclass manager.
     */
    private final SystemNotificationManager notificationManager2;

    /**
     * Static, so setting it affects every instance. It defaults to false, so
     * getNavCloudConnectorManager returns null until setNavCloudEnabled(true) is called.
     */
    private static boolean navCloudEnabled;

    /**
     * Reacts to the set_requested_orientation topic by applying its int value to the current
     * activity. When the topic holds no value it falls back to -1, which Android treats as an
     * unspecified orientation.
     */
    class OnSetOrientationRequestListener implements SystemPubSubManager.OnValueChangeListener {

        @Override
        public void onValueChanged(SystemPubSubManager pubSubManager, String topic) {
            final Activity activity = getActivityContext();
            // With no activity attached, the request is dropped, not queued for later.
            if (activity != null) {
                activity.setRequestedOrientation(pubSubManager.getInt(topic, -1));
            }
        }
    }

    public MobileSystemContext(final Context applicationContext, final Class<? extends SystemService> systemServiceClass,
            PendingIntent appErrorViewPendingIntent, ControlContext abstractControlContext,
            SystemContext$ErrorReporter errorReporter) {
        super(applicationContext, systemServiceClass, appErrorViewPendingIntent,
                abstractControlContext, errorReporter);

        // Cap the frame rate of every map rendering mode at 25 FPS
        final StockSystemContext.MaxFpsCapConfigurator maxFpsCapConfigurator = getMaxFpsCapConfigurator();
        // All eight caps are set before the FPS controller wraps the configurator below.
        maxFpsCapConfigurator.setMaxMap(25);
        maxFpsCapConfigurator.setMax2DMap(25);
        maxFpsCapConfigurator.setMax3DMap(25);
        maxFpsCapConfigurator.setMaxPlanningOverview(25);
        maxFpsCapConfigurator.setMaxPlanning2D(25);
        maxFpsCapConfigurator.setMaxPlanning3D(25);
        maxFpsCapConfigurator.setMaxSearchingActiveMap(25);
        maxFpsCapConfigurator.setMaxSearchingBackground(25);

        this.fpsController = new MapRendererFpsController(this,
                new MaxFpsCapConfiguratorWrapper(getMaxFpsCapConfigurator()));

        this.orientationListener = new OnSetOrientationRequestListener();
        // This topic string must match the one release passes when it unregisters, or the listener
        // stays registered.
        getPubSubManager().registerOnValueChangeListener(this.orientationListener,
                "com.obsatro.navui.stocknavapp.set_requested_orientation");

        this.notificationManager2 = new MobileDialogNotificationManager(this);

        // Each port is stored under its interface class, so getExtSystemPort(Interface.class)
        // finds it; registering the same class twice keeps only the later port.
        registerExtSystemPort(ActivityResultExtSystemPort.class, new MobileActivityResultExtSystemPort());
        registerExtSystemPort(LauncherShortcutExtSystemPort.class, new MobileLauncherShortcutExtSystemPort(applicationContext));
        registerExtSystemPort(NotificationChannelExtSystemPort.class, new MobileNotificationChannelExtSystemPort(applicationContext));
        registerExtSystemPort(PermissionExtSystemPort.class, new MobilePermissionExtSystemPort(applicationContext, this));
    }

    @Override
    public Intent getServiceIntent(Context applicationContext, Class<? extends SystemService> serviceClass) {
        // The intent names the service class explicitly and carries the app's package name and the
        // navkit port read from resources.
        Intent navkitServiceIntent = new Intent(applicationContext, serviceClass);
        navkitServiceIntent.putExtra("CUSTOM_PACKAGE_NAME", applicationContext.getPackageName());
        navkitServiceIntent.putExtra("CUSTOM_NAVKIT_PORT", getPort());
        return navkitServiceIntent;
    }

    @Override
    public SystemNavCloudConnectorManager getNavCloudConnectorManager() {
        // While the flag is false callers get null instead of the superclass manager, so they must
        // check for null.
        return (MobileSystemContext.navCloudEnabled ? super.getNavCloudConnectorManager() : null);
    }

    /**
     * Sets the navcloud enabled flag.
     *
     * @param enabled If navcloud is enabled.
     */
    public static void setNavCloudEnabled(final boolean enabled) {
        MobileSystemContext.navCloudEnabled = enabled;
    }

    /**
     * @return whether the map comes from a map SDK instead of the renderer kit; this system
     * renders its map with the renderer kit the application adds.
     */
    public boolean useMapSdk() {
        return false;
    }

    @Override
    protected final int getSettingsFlags(String prefsName) {
        // Every settings file is opened with MODE_PRIVATE, whatever prefsName is passed.
        return Context.MODE_PRIVATE;
    }

    @Override
    public void setMapRenderer(final RendererContext.MapRenderer mapRenderer) {
        // The superclass gets the renderer first, then the FPS controller is pointed at the same
        // renderer.
        super.setMapRenderer(mapRenderer);

        // Connect the FPS controller to the map renderer
        this.fpsController.setMapRenderer(mapRenderer);
    }

    @Override
    public <T extends SystemObservable<?>> T getOrCreateSystemObservable(Class<T> clientInterface) {
        @SuppressWarnings("unchecked")
        StockSystemObservable navObs = (StockSystemObservable) this.observables.get(clientInterface);
        // A cache miss triggers construction by reflection; the map is only updated when
        // construction and initialise both succeed.
        if (navObs == null) {
            // For SystemExternalStorageObservable this looks up
            // com.obsatro.navui.mobilesystemport.MobileSystemExternalStorageObservable.
            final String className = "com.obsatro.navui.mobilesystemport.Mobile"
                    + clientInterface.getSimpleName();

            try {
                // If no Mobile class exists, the superclass handles the request; nothing is put in
                // this map here.
                Class<?> navObsClass = Class.forName(className);
                Constructor<?> constructor = navObsClass
                        .getConstructor(MobileSystemContext.observableConstructorParams);
                // initialise runs before caching, so if it throws, the map stays unchanged.
                navObs = (StockSystemObservable) constructor.newInstance(this.getApplicationContext(), this);
                navObs.initialise();
                this.observables.put(clientInterface, (SystemObservable) navObs);
            } catch (ClassNotFoundException e) {
                // No mobile specific implementation, fall back to the default one
                return super.getOrCreateSystemObservable(clientInterface);
            } catch (NoSuchMethodException e) {
                // Any other reflection failure is rethrown unchecked, with the class name as
                // message. InvocationTargetException means the constructor itself threw.
                throw new RuntimeException(className, e);
            } catch (InstantiationException e) {
                throw new RuntimeException(className, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(className, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(className, e);
            }
        } else {
            // On a cache hit, copy() is called on the cached observable before it is returned
            // again.
            navObs.copy();
        }

        @SuppressWarnings("unchecked")
        T result = (T) navObs;

        return result;
    }

    @Override
    public String getDataFilesDir() {
        // Created lazily from the variation context on first call and reused afterwards.
        if (this.dataDirectory == null) {
            this.dataDirectory = VariationContextImpl.getInstance().createDataDirectory(
                    getApplicationContext());
        }

        return this.dataDirectory.getDataFilesDir();
    }

    @Override
    public String getNavCloudPropertiesFilePath() {
        // Built from the app's own files directory, independent of getDataFilesDir.
        return getApplicationContext().getFilesDir().getAbsolutePath() + "/NavCloud.properties";
    }

    @Override
    public int getPort() {
        // The same resource value that getServiceIntent puts into the service intent as
        // CUSTOM_NAVKIT_PORT.
        return getApplicationContext().getResources().getInteger(R.integer.navkit_port);
    }

    @Override
    public int getServicesPort() {
        return getApplicationContext().getResources().getInteger(R.integer.services_port);
    }

    @Override
    public SystemNotificationManager getNotificationMgr() {
        return this.notificationManager2;
    }

    @Override
    public void release() {
        // Teardown order: extension ports, FPS controller, orientation listener, and finally the
        // superclass.
        for (ExtSystemPort extSystemPort : extSystemPorts.values()) {
             extSystemPort.release();
        }
        this.fpsController.release();
        getPubSubManager().unregisterOnValueChangeListener(this.orientationListener, "com.obsatro.navui.stocknavapp.set_requested_orientation");
        super.release();
    }

    /**
     * Although declared below the constructor, this initializer runs before the constructor body,
     * so the map exists when the constructor registers ports.
     */
    private final Map<Class, ExtSystemPort> extSystemPorts = new HashMap<Class, ExtSystemPort>();

    private <T extends ExtSystemPort> void registerExtSystemPort(Class<T> clazz, T extSystemPort) {
        this.extSystemPorts.put(clazz, extSystemPort);
    }

    @Override
    public <T extends ExtSystemPort> T getExtSystemPort(Class<T> clazz) {
        // An unregistered class throws IllegalStateException naming it; this method never returns
        // null.
        if (!extSystemPorts.containsKey(clazz)) {
            throw new IllegalStateException("ExtSystemPort for " + clazz.getSimpleName() + " not available");
        }
        // registerExtSystemPort's signature ties each stored port to its key type, so the cast
        // yields the port registered for clazz.
        return (T) extSystemPorts.get(clazz);
    }

}
