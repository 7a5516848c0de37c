/*
 * Tests SigSpeechAppContext under Robolectric on the test application. One test initializes the
 * kit with an AppContext whose system port hands back that application. It checks that the kit
 * ends UNUSABLE and stays out of INITIALIZING after later lifecycle calls and a second initialize.
 * The other test shuts the kit down twice and checks that its service binding was released exactly
 * once. The AppContext and SystemContext are dynamic proxies that answer one method each and
 * return null for every other method.
 */
package com.obsatro.navui.sigspeechappkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.systemport.SystemContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;

/**
 * The speech kit as BelgradeApp builds it: on a device without a microphone it becomes unusable
 * instead of starting the speech components.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigSpeechAppContextTest {

    @Test
    public void withoutAMicrophoneTheKitIsUnusable() {
        final Context context = RuntimeEnvironment.getApplication();
        final SigSpeechAppContext speechKit = new SigSpeechAppContext(context);
        // A freshly built kit is in CREATED before initialize is ever called.
        assertTrue(speechKit.isInAnyState(SpeechAppContextInitializationState.CREATED));

        speechKit.initialize(appContextWithSystemPort(context));

        assertTrue(speechKit.isInAnyState(SpeechAppContextInitializationState.UNUSABLE));
        // An unusable kit ignores the lifecycle calls and a second initialization.
        speechKit.onResume();
        speechKit.onPause();
        // A second initialize after the kit became UNUSABLE; the assertion below requires that it
        // does not put the kit back into INITIALIZING.
        speechKit.initialize(appContextWithSystemPort(context));
        assertFalse(speechKit.isInAnyState(SpeechAppContextInitializationState.INITIALIZING));
    }

    /** The kit shut down before its query service connected releases the binding it made. */
    @Test
    public void shutdownReleasesTheQueryServiceBinding() {
        final Application application = RuntimeEnvironment.getApplication();
        final SigSpeechAppContext speechKit = new SigSpeechAppContext(application);

        speechKit.shutdown();
        // The second shutdown is deliberate: the one-element list below fails if the binding is
        // released again, so shutdown must tolerate repeated calls.
        speechKit.shutdown();

        // Robolectric's shadow records the connection of each unbindService call. Equality with a
        // list holding only the kit shows that the kit was passed as the connection and was
        // unbound once across both shutdowns.
        assertEquals(Collections.singletonList(speechKit), shadowOf(application).getUnboundServiceConnections());
    }

    /**
     * Builds the AppContext passed to initialize. getSystemPort returns a SystemContext proxy, and
     * that proxy's getApplicationContext returns the given context; every other method of either
     * proxy returns null.
     */
    private static AppContext appContextWithSystemPort(final Context context) {
        final SystemContext systemPort = proxy(SystemContext.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                return "getApplicationContext".equals(method.getName()) ? context : null;
            }
        });
        return proxy(AppContext.class, new InvocationHandler() {
            @Override
            public Object invoke(Object self, Method method, Object[] args) {
                return "getSystemPort".equals(method.getName()) ? systemPort : null;
            }
        });
    }

    /**
     * Wraps the handler in a dynamic proxy implementing only the given interface, loaded by that
     * interface's class loader; type.cast gives a typed result without an unchecked cast.
     */
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
    }
}
