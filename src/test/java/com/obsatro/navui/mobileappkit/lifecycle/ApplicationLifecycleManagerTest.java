/*
 * Runs ApplicationLifecycleManager through start-up, running and shut-down phases built on dynamic
 * proxies for the app context, system context and permission port. The tests drive it by posting
 * screen events on the EventBus instance and draining the main looper after each step. The proxies
 * record every root screen the hooks set, keep one settings object per settings id backed by
 * shared preferences, and answer permission checks from a set the tests fill. The shut-down phase
 * holds one hook that records each run and continues at once, so shutDowns counts how often
 * shut-down ran.
 */
package com.obsatro.navui.mobileappkit.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.RootScreenProvider;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$CloseApp;
import com.obsatro.navui.appkit.events.ScreenEvents$LegalNoticeAccepted;
import com.obsatro.navui.appkit.events.ScreenEvents$PermissionResultReceived;
import com.obsatro.navui.lifecycle.library.Hook;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.HookFactory;
import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.lifecycle.library.LifecyclePhase;
import com.obsatro.navui.lifecycle.library.Phase;
import com.obsatro.navui.lifecycle.library.PhaseFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.LegalNoticeHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.RuntimePermissionsCheckHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.hooks.WelcomeHookFactory;
import com.obsatro.navui.mobileappkit.lifecycle.phases.RunningPhaseFactory;
import com.obsatro.navui.stocksystemport.StockSystemSettings;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The application lifecycle as BelgradeApp wires it: the start-up phase runs its hooks in order
 * (here the legal notice, the runtime permissions check and the welcome flow), each waiting for
 * the user; the running phase follows a completed start-up and holds until the app closes, and
 * shut-down follows; closing the app during start-up goes straight to shut-down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApplicationLifecycleManagerTest {

    /**
     * Names of the root screens in the order they were set, taken from each provider handed to
     * setRootScreenProvider.
     */
    private final List<String> rootScreens = new ArrayList<String>();
    /**
     * One entry per run of the shut-down hook.
     */
    private final List<String> shutDowns = new ArrayList<String>();
    /**
     * Caches one settings object per id, so a value the test writes and a value a hook reads go
     * through the same object.
     */
    private final Map<String, SystemSettings> settingsById = new HashMap<String, SystemSettings>();
    /**
     * Permission names the permission port reports as granted; tests add to it to change the next
     * check.
     */
    private final Set<String> granted = new HashSet<String>();
    private AppContext appContext;
    private ApplicationLifecycleManager manager;

    /** Answers null, false or 0 to every call it does not handle. */
    private static Object defaultValue(final Class<?> type) {
        // A proxy handler that returns null for a primitive boolean result makes the call throw
        // NullPointerException, so boolean calls get false.
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class) {
            return 0;
        }
        return null;
    }

    @Before
    public void setUp() {
        final Context context = RuntimeEnvironment.getApplication();
        final PermissionExtSystemPort permissionPort = (PermissionExtSystemPort) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {PermissionExtSystemPort.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) {
                        if (method.getName().equals("isGranted")) {
                            // Each isGranted query reads the set afresh, so permissions added
                            // later in a test count from the next check on.
                            return granted.contains(args[0]);
                        }
                        // Reports the new permission model as in use; every other call gets a
                        // default.
                        return method.getName().equals("isUsingNewPermissionModel") ? Boolean.TRUE : defaultValue(method.getReturnType());
                    }
                });
        // Implements ExtSystemPortProvider as well, so code that treats the system context as a
        // provider of extra ports reaches the permission port through it.
        final SystemContext systemPort = (SystemContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SystemContext.class, ExtSystemPortProvider.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) {
                        if (method.getName().equals("getExtSystemPort")) {
                            // Only the permission port is provided; any other port class gets
                            // null.
                            return args[0] == PermissionExtSystemPort.class ? permissionPort : null;
                        }
                        if (method.getName().equals("getSettings")) {
                            final String id = (String) args[0];
                            // The first request for an id creates settings over the private shared
                            // preferences file of that name; later requests return the cached
                            // object.
                            if (!settingsById.containsKey(id)) {
                                settingsById.put(id, new StockSystemSettings(context.getSharedPreferences(id, Context.MODE_PRIVATE)));
                            }
                            return settingsById.get(id);
                        }
                        if (method.getName().equals("getApplicationContext")) {
                            return context;
                        }
                        return defaultValue(method.getReturnType());
                    }
                });
        appContext = (AppContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppContext.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) {
                        if (method.getName().equals("getSystemPort")) {
                            return systemPort;
                        }
                        if (method.getName().equals("setRootScreenProvider")) {
                            // Records the provider's screen name at the moment it is set rather
                            // than keeping the provider.
                            rootScreens.add(((RootScreenProvider) args[0]).getRootScreenName());
                            return null;
                        }
                        return defaultValue(method.getReturnType());
                    }
                });

        manager = new ApplicationLifecycleManager();
        manager.addPhase(LifecyclePhase.APPLICATION_START_UP, new PhaseFactory() {
            @Override
            public Phase createPhase(final AppContext context) {
                final Phase phase = new MobilePhase();
                // Each hook factory is built from the context createPhase receives, so the hooks
                // read settings and permissions through that context.
                phase.addHookFactory(new LegalNoticeHookFactory(context), new RuntimePermissionsCheckHookFactory(context),
                        new WelcomeHookFactory(context));
                return phase;
            }
        });
        manager.addPhase(LifecyclePhase.APPLICATION_RUNNING, new RunningPhaseFactory());
        manager.addPhase(LifecyclePhase.APPLICATION_SHUT_DOWN, new PhaseFactory() {
            @Override
            public Phase createPhase(final AppContext context) {
                final Phase phase = new MobilePhase();
                phase.addHookFactory(new HookFactory() {
                    @Override
                    public Hook createHook() {
                        // Reports CONTINUE from inside start, so the shut-down phase finishes as
                        // soon as its hook runs.
                        return new Hook() {
                            @Override
                            public void start(final HookCallback callback) {
                                shutDowns.add("shut down");
                                callback.onStateChanged(HookState.CONTINUE);
                            }

                            @Override
                            public void cancel() {
                            }

                            @Override
                            public HookState getHookState() {
                                return HookState.CONTINUE;
                            }
                        };
                    }
                });
                return phase;
            }
        });
        manager.initialize(appContext);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so work the lifecycle and its hooks post there
        // is done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startUpShowsTheLegalNoticePermissionsAndWelcomeThenRunsUntilTheAppCloses() {
        // Only storage is granted at first, so the first permission result leaves location out.
        granted.add("android.permission.WRITE_EXTERNAL_STORAGE");
        manager.start();
        idle();
        // Right after start only the legal notice is shown; the later hooks wait for its
        // acceptance.
        assertEquals(Arrays.asList("LegalNoticeScreen"), rootScreens);

        EventBus.getInstance().post(new ScreenEvents$LegalNoticeAccepted());
        idle();
        assertEquals(Arrays.asList("LegalNoticeScreen", "PermissionRequestScreen"), rootScreens);

        // A result that leaves a mandatory permission out asks again.
        EventBus.getInstance().post(new ScreenEvents$PermissionResultReceived());
        idle();
        // The third entry is the permission request screen set again, as the full list below
        // confirms.
        assertEquals(3, rootScreens.size());

        granted.add("android.permission.ACCESS_FINE_LOCATION");
        EventBus.getInstance().post(new ScreenEvents$PermissionResultReceived());
        idle();
        // With both permissions granted the check passes and start-up moves on, setting the splash
        // screen and then the welcome screen.
        assertEquals(Arrays.asList("LegalNoticeScreen", "PermissionRequestScreen", "PermissionRequestScreen", "SplashScreen", "WelcomeScreen"), rootScreens);

        // Writing the completed flag marks the welcome flow as done; the cache in settingsById
        // lets the hook see this write.
        appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.mobile.settings.MOBILE_WELCOME_FLOW_COMPLETED", true);
        idle();
        // The welcome flow marks the current what's new version as seen.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getInteger(com.obsatro.navui.mobileappkit.R.integer.whats_new_current_version),
                appContext.getSystemPort().getSettings("com.obsatro.navui.settings").getInt("com.obsatro.mobile.settings.MOBILE_WHATS_NEW_COMPLETED_VERSION", -1));
        // The running phase holds: nothing shuts down before the app closes.
        assertEquals(0, shutDowns.size());

        // Closing the app ends the running phase and runs shut-down once; no further root screen
        // is set, so the list stays at five.
        EventBus.getInstance().post(new ScreenEvents$CloseApp());
        idle();
        assertEquals(1, shutDowns.size());
        assertEquals(5, rootScreens.size());
    }

    @Test
    public void closingTheAppDuringStartUpShutsDownWithoutRunning() {
        // No permission is granted here, but start-up never gets past the legal notice.
        manager.start();
        idle();

        // The close arrives while the legal notice hook still waits for acceptance.
        EventBus.getInstance().post(new ScreenEvents$CloseApp());
        idle();

        assertEquals(1, shutDowns.size());
        // Neither the permissions check nor the welcome flow started.
        assertEquals(Arrays.asList("LegalNoticeScreen"), rootScreens);
    }
}
