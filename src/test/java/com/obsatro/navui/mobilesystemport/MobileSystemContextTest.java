/*
 * Checks the system context built on the Robolectric application with `MobileSystemService` as its
 * service class and null for the other three arguments. The tests cover posting and cancelling
 * runnables by token, named settings stores, shared and reference-counted system observables,
 * releasing observables after the context itself, and frame-rate caps pushed to a map renderer
 * when it is attached. The tests drive the main looper by hand through its shadow, so posted work
 * and broadcasts run only when `idle` or `idleFor` is called.
 */
package com.obsatro.navui.mobilesystemport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.rendererkit.MapRenderControl;
import com.obsatro.navui.rendererkit.RendererContext;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;
import com.obsatro.navui.systemport.SystemConfigurationChangeObservable;
import com.obsatro.navui.systemport.SystemExternalStorageObservable;
import com.obsatro.navui.systemport.SystemSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The system kit as the application builds it, seen from the task kit and the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileSystemContextTest {

    private MobileSystemContext system;
    /**
     * Names of the `step` runnables in the order they actually ran.
     */
    private final List<String> ran = new ArrayList<String>();

    @Before
    public void setUp() {
        system = new MobileSystemContext(RuntimeEnvironment.getApplication(), MobileSystemService.class, null, null,
                null);
    }

    /**
     * Makes a runnable that appends its name to `ran`, so the order the looper runs things in can
     * be checked.
     */
    private Runnable step(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                ran.add(name);
            }
        };
    }

    @Test
    public void removingATokenDropsEveryRunnablePostedUnderIt() {
        final Object route = new Object();
        final Object search = new Object();
        // Three runnables go under the `route` token: one posted now, one delayed, and one at the
        // front of the queue.
        system.postRunnable(step("route now"), route);
        system.postDelayed(step("route later"), 1000L, route);
        system.postRunnable(step("search"), search);
        system.postAtFrontOfQueue(step("route first"), route);
        system.postAtFrontOfQueue(step("first"));
        system.postDelayed(step("later"), 500L);

        // Removes all three `route` runnables, including the delayed one and the one at the front
        // of the queue.
        system.removeCallbacks(route);
        // Two seconds covers the 500 ms delay. The 1000 ms `route` runnable would also have run
        // here had it not been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // "first" was posted at the front of the queue, so it runs before "search", and "later"
        // runs after its delay.
        assertEquals(Arrays.asList("first", "search", "later"), ran);
    }

    @Test
    public void settingsAreKeptInTheSharedPreferencesOfTheirName() {
        final SystemSettings settings = system.getSettings("com.obsatro.navui.settings");
        // Asking again with the same name returns the same instance.
        assertSame(settings, system.getSettings("com.obsatro.navui.settings"));

        settings.putString("com.obsatro.navui.setting.themeid", "night");
        // The value can be read through plain `getSharedPreferences` under the same name, so
        // settings are stored in that private file.
        assertEquals("night", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE)
                .getString("com.obsatro.navui.setting.themeid", null));
    }

    /**
     * Sets the active network on the shadow connectivity manager (null means no network), sends
     * the connectivity broadcast, and idles the main looper so the receivers have run by the time
     * this returns.
     */
    private static void connectivityChanges(final NetworkInfo network) {
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(network);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theConnectivityObservableFollowsTheNetworkUntilItsLastHolderReleasesIt() {
        final SystemConnectivityObservable first = system.getSystemObservable(SystemConnectivityObservable.class);
        final SystemConnectivityObservable second = system.getSystemObservable(SystemConnectivityObservable.class);
        // Both requests share one observable, so it now has two holders.
        assertSame(first, second);
        final Model<SystemConnectivityObservable$Attributes> model = first.getModel();
        // In this environment the model starts out connected.
        assertTrue(model.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED));

        connectivityChanges(null);
        // With no active network, the broadcast turns CONNECTED to false.
        assertFalse(model.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED));

        // One holder remains, so the observable keeps listening and sees the Wi-Fi network come
        // back.
        first.release();
        connectivityChanges(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue("still held", model.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED));

        second.release();
        // After the last holder releases it, listening stops: losing the network leaves CONNECTED
        // at its last value, true.
        connectivityChanges(null);
        assertTrue("released", model.getBoolean(SystemConnectivityObservable$Attributes.CONNECTED));
        // Once fully released, the next request creates a new observable instead of returning the
        // old one.
        assertNotSame(first, system.getSystemObservable(SystemConnectivityObservable.class));
    }

    @Test
    public void observablesGivenBackAfterTheSystemContextIsReleasedStopListeningOnlyOnce() {
        final SystemConfigurationChangeObservable configuration =
                system.getSystemObservable(SystemConfigurationChangeObservable.class);
        final SystemExternalStorageObservable storage = system.getSystemObservable(SystemExternalStorageObservable.class);

        // The context is released before its observables. The test passes as long as the later
        // `release` calls do not throw.
        system.release();
        // Their holders give them back afterwards, as screens do when they are destroyed.
        configuration.release();
        storage.release();
    }

    @Test
    public void aMapRendererGetsTheFrameRateCapsWhenItIsAttached() {
        final List<String> caps = new ArrayList<String>();
        final MapRenderControl control = (MapRenderControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MapRenderControl.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object self, final Method method, final Object[] args) {
                        if ("setFPSCap".equals(method.getName())) {
                            // Records "mode=cap", taking the cap from the first argument of
                            // `setFPSCap` and the mode from the second.
                            caps.add(args[1] + "=" + args[0]);
                        }
                        return null;
                    }
                });
        // The caps are set during `setMapRenderer`, through the control returned by the renderer's
        // `getMapRenderControl`. No looper idling is needed before the checks.
        system.setMapRenderer((RendererContext.MapRenderer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {RendererContext.MapRenderer.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(final Object self, final Method method, final Object[] args) {
                        return "getMapRenderControl".equals(method.getName()) ? control : null;
                    }
                }));

        // Both the map overview mode and the searching background mode get a cap of 25.
        assertTrue(caps.toString(), caps.contains(MapRenderControl.Mode.MAP_OVERVIEW + "=25"));
        assertTrue(caps.toString(), caps.contains(MapRenderControl.Mode.SEARCHING_BACKGROUND + "=25"));
    }
}
