/*
 * Checks that the search kit, started against an app context made only of dynamic proxies, reports
 * ready, hands out a search item resolver and asks for a permission-granted listener while it
 * starts. The proxy method answers the few calls the kit makes at start-up: nested kits and ports
 * come back as further proxies, settings come back as real shared preferences, and `isReady`
 * answers true. Every method name called on any of these proxies goes into one shared list, which
 * the test inspects after `initialize`.
 */
package com.obsatro.navui.mobilesearchkit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.stocksystemport.StockSystemSettings;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.extsystemport.ExtSystemPortProvider;
import com.obsatro.navui.systemport.extsystemport.permissions.PermissionExtSystemPort;
import com.obsatro.navui.taskkit.TaskContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The search kit started by the application, seen from the screens that resolve search items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileSearchContextTest {

    /**
     * Names of the methods called on every proxy this test makes, nested ones included, in call
     * order.
     */
    private final List<String> calls = new ArrayList<String>();

    /** Records each call by name; newTask gets a task, the named answers below, the rest defaults. */
    private Object proxy(final Class<?>... types) {
        final Application android = RuntimeEnvironment.getApplication();
        return Proxy.newProxyInstance(getClass().getClassLoader(), types, new InvocationHandler() {
            @Override
            public Object invoke(final Object self, final Method method, final Object[] args) {
                final String name = method.getName();
                calls.add(name);
                if ("newTask".equals(name)) {
                    // `newTask` receives the wanted task interface as its first argument, so it
                    // gets back a proxy of that interface whose calls are logged as well.
                    return proxy((Class<?>) args[0]);
                } else if ("getSystemPort".equals(name)) {
                    // The system port proxy implements both interfaces, so the kit can cast it to
                    // `ExtSystemPortProvider` and reach `getExtSystemPort`.
                    return proxy(SystemContext.class, ExtSystemPortProvider.class);
                } else if ("getTaskKit".equals(name)) {
                    return proxy(TaskContext.class);
                } else if ("getExtSystemPort".equals(name)) {
                    return proxy(PermissionExtSystemPort.class);
                } else if ("getSettings".equals(name)) {
                    // The first argument of `getSettings` names the preferences file, so the kit
                    // reads and writes real preferences of the test application.
                    return new StockSystemSettings(android.getSharedPreferences((String) args[0], Context.MODE_PRIVATE));
                } else if ("isReady".equals(name)) {
                    return Boolean.TRUE;
                }
                // A primitive boolean result cannot be null, so it gets FALSE. Every other
                // unmatched call gets null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
    }

    @Test
    public void aSearchKitStartedWhileTheEngineIsConnectedResolvesItems() {
        final AppContext appContext = (AppContext) proxy(AppContext.class);
        final MobileSearchContext search = new MobileSearchContext(RuntimeEnvironment.getApplication(), appContext);

        // The same proxy given to the constructor is passed again here, so all calls from either
        // path land in `calls`.
        search.initialize(appContext);

        assertTrue(search.isReady());
        assertNotNull(search.newSearchItemResolver());
        // The contacts provider makes this call on the permission port proxy while the kit starts.
        assertTrue("the contacts provider waits for its permission", calls.contains("addPermissionGrantedListener"));
        search.shutdown();
    }
}
