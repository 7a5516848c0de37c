/*
 * Builds an app context from dynamic proxies whose unhandled methods return false, zero or null,
 * and wires in a real battery model. It drives the power saving context by writing battery states
 * into that model and idling the main looper. The app context proxy also implements AppVisibility
 * and the app state provider, so one object reports the app as running and hidden. The system
 * context proxy counts exitApplication calls, which is what the tests measure, and a fresh context
 * is created and initialized before every test.
 */
package com.obsatro.navui.mobilepowersavingkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppStates$AppState;
import com.obsatro.navui.appkit.AppStates$AppStateProvider;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.powersavingkit.AppVisibility;
import com.obsatro.navui.powersavingkit.ShutdownLock;
import com.obsatro.navui.stocksystemport.StockSystemSettings;
import com.obsatro.navui.systemport.SystemBatteryObservable;
import com.obsatro.navui.systemport.SystemBatteryObservable$Attributes;
import com.obsatro.navui.systemport.SystemBatteryObservable$BatteryStatus;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.TaskContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

/**
 * The application exits by itself once it has run for three minutes in the background on battery
 * with no lock held; any of these conditions turning stops the countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobilePowerSavingContextTest {

    /**
     * Only the battery status is ever written here. The power saving context reaches this model
     * through the battery observable proxy's getModel.
     */
    private final Model<SystemBatteryObservable$Attributes> batteryModel =
            new BaseModel<SystemBatteryObservable$Attributes>(SystemBatteryObservable$Attributes.class);
    /**
     * Incremented by the system proxy. The tests read it only after idling the looper.
     */
    private int exits;
    private AppContext appContext;
    private MobilePowerSavingContext powerSaving;

    /** Answers the named methods; any other call gets the default value of its return type. */
    private static Object defaultValue(final Class<?> type) {
        // A proxy handler returning null for a primitive return type would throw on unboxing.
        // Boolean, int and long therefore get zero values, and every other return type gets null.
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return 0;
        } else if (type == long.class) {
            return 0L;
        }
        return null;
    }

    private static <T> T proxy(final InvocationHandler handler, final Class<?>... types) {
        @SuppressWarnings("unchecked")
        final T proxy = (T) Proxy.newProxyInstance(MobilePowerSavingContextTest.class.getClassLoader(), types, handler);
        return proxy;
    }

    @Before
    public void setUp() {
        final Context android = RuntimeEnvironment.getApplication();
        final SystemBatteryObservable battery = proxy(new InvocationHandler() {
            @Override
            public Object invoke(final Object self, final Method method, final Object[] args) {
                return "getModel".equals(method.getName()) ? batteryModel : defaultValue(method.getReturnType());
            }
        }, SystemBatteryObservable.class);
        final SystemContext system = proxy(new InvocationHandler() {
            @Override
            public Object invoke(final Object self, final Method method, final Object[] args) {
                final String name = method.getName();
                if ("getApplicationContext".equals(name)) {
                    return android;
                } else if ("getSettings".equals(name)) {
                    // Each settings name gets a SharedPreferences file of that name wrapped in
                    // stock settings. The wrapper is new on each call, but the preferences behind
                    // it are the same.
                    return new StockSystemSettings(android.getSharedPreferences((String) args[0], Context.MODE_PRIVATE));
                } else if ("getSystemObservable".equals(name) && args[0] == SystemBatteryObservable.class) {
                    return battery;
                } else if ("exitApplication".equals(name)) {
                    exits++;
                }
                return defaultValue(method.getReturnType());
            }
        }, SystemContext.class);
        final TaskContext tasks = proxy(new InvocationHandler() {
            @Override
            public Object invoke(final Object self, final Method method, final Object[] args) {
                return defaultValue(method.getReturnType());
            }
        }, TaskContext.class);
        appContext = proxy(new InvocationHandler() {
            @Override
            public Object invoke(final Object self, final Method method, final Object[] args) {
                final String name = method.getName();
                if ("getSystemPort".equals(name)) {
                    return system;
                } else if ("getTaskKit".equals(name)) {
                    return tasks;
                } else if ("getCurrentState".equals(name)) {
                    return AppStates$AppState.RUNNING;
                } else if ("equals".equals(name)) {
                    return self == args[0];
                } else if ("hashCode".equals(name)) {
                    return System.identityHashCode(self);
                }
                // isAppVisible and isShutdown answer false: the app runs hidden.
                return defaultValue(method.getReturnType());
            }
        }, AppContext.class, AppVisibility.class, AppStates$AppStateProvider.class);
        powerSaving = new MobilePowerSavingContext(appContext);
        // The setUp call is the first initialize. The restart test calls initialize again after
        // shutdown on the same instance, so it must work more than once.
        powerSaving.initialize(appContext);
    }

    @Test
    public void aHiddenAppOnBatteryIsClosedAfterThreeMinutes() {
        // The model starts with no battery status, and an unknown charging state does not start
        // the timer.
        assertFalse("charging state unknown", powerSaving.isShutdownTimerRunning());

        batteryModel.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                SystemBatteryObservable$BatteryStatus.DISCHARGING);
        // Writing DISCHARGING starts the timer at once, with no looper step needed.
        assertTrue(powerSaving.isShutdownTimerRunning());

        // Three minutes in, the app is only asked to close, so exitApplication has not been called
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals("the app is first asked to close", 0, exits);

        // Three seconds later the forced exit comes, bringing the total to exactly one
        // exitApplication call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("an app that did not close is forced to exit", 1, exits);
    }

    @Test
    public void chargingOrALockStopsTheCountdown() {
        batteryModel.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                SystemBatteryObservable$BatteryStatus.DISCHARGING);

        // Holding any lock stops the countdown even though the app is hidden and on battery.
        final ShutdownLock lock = powerSaving.requestLock(String.class);
        assertFalse(powerSaving.isShutdownTimerRunning());
        // A second request for String.class followed by releasing the first lock leaves the timer
        // running again. Both requests therefore counted as one lock, released by a single
        // release.
        powerSaving.requestLock(String.class);
        powerSaving.releaseLock(lock);
        assertTrue("locks of one class are one lock", powerSaving.isShutdownTimerRunning());

        // Charging stops the timer even with no lock held.
        batteryModel.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                SystemBatteryObservable$BatteryStatus.CHARGING);
        assertFalse(powerSaving.isShutdownTimerRunning());

        // Five minutes is longer than the three minutes plus the few seconds' grace, yet no exit
        // happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(0, exits);
    }

    @Test
    public void aRestartedContextStillWatchesTheBattery() {
        // After shutdown and a second initialize on the same instance and model, a status change
        // must still start and stop the timer. This shows the battery is watched again after the
        // restart.
        powerSaving.shutdown();
        powerSaving.initialize(appContext);

        batteryModel.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                SystemBatteryObservable$BatteryStatus.DISCHARGING);
        assertTrue(powerSaving.isShutdownTimerRunning());

        batteryModel.putEnum(SystemBatteryObservable$Attributes.BATTERY_STATUS,
                SystemBatteryObservable$BatteryStatus.CHARGING);
        assertFalse(powerSaving.isShutdownTimerRunning());
    }
}
