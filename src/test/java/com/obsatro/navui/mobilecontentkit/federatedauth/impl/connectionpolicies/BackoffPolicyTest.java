/*
 * Drives the retry policy with contexts built from dynamic proxies and counts how often it asks
 * its listener to connect. Time moves only through Robolectric's main looper, so a delayed
 * reconnect fires exactly when the test idles the looper past its due time. Connectivity is a real
 * model that the policy reads through the proxied observable. Writing CONNECTED into that model is
 * how the test brings the network back.
 */
package com.obsatro.navui.mobilecontentkit.federatedauth.impl.connectionpolicies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.requesterror.GenericRequestError;
import com.obsatro.navui.core.BaseModel;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.systemport.SystemConnectivityObservable;
import com.obsatro.navui.systemport.SystemConnectivityObservable$Attributes;
import com.obsatro.navui.systemport.SystemContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The federated sign-in connects again after a failure: later and later while the failure may
 * pass, not at all when it can't, and at once when the network comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackoffPolicyTest {

    /**
     * The same model instance is handed out by the observable proxy in setUp and written directly
     * by the second test, so both sides see one state.
     */
    private final Model<SystemConnectivityObservable$Attributes> connectivity =
            new BaseModel<SystemConnectivityObservable$Attributes>(SystemConnectivityObservable$Attributes.class);

    private BackoffPolicy policy;

    /**
     * Counts onConnect calls. JUnit builds a new instance for each test, so every test starts from
     * zero.
     */
    private int connects;

    /** An implementation of the interface whose methods do nothing, except those answered. */
    @SuppressWarnings("unchecked")
    private static <T> T answering(final Class<T> type, final String method, final Object answer) {
        // Each call returns the given answer only when the method name matches, and null
        // otherwise. A method with a primitive return type therefore must not be called unless it
        // is the answered one, since null cannot be unboxed.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(final Object proxy, final Method called, final Object[] args) {
                return called.getName().equals(method) ? answer : null;
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static ContentContext.RequestListener.ResponseError<GenericRequestError> error(final GenericRequestError type) {
        // The raw ResponseError class forces the unchecked cast. Only getErrorType answers, with
        // the type passed in.
        return answering(ContentContext.RequestListener.ResponseError.class, "getErrorType", type);
    }

    @Before
    public void setUp() {
        final SystemConnectivityObservable observable = answering(SystemConnectivityObservable.class, "getModel", connectivity);
        // An empty method name matches nothing, so every call on this content context returns
        // null.
        policy = new BackoffPolicy(answering(ContentContext.class, "", null),
                answering(SystemContext.class, "getSystemObservable", observable));
        policy.setListener(new ConnectionPolicy.Listener() {
            @Override
            public void onConnect() {
                connects++;
            }
        });
    }

    private void pass(final int seconds) {
        // idleFor advances the looper clock and runs every task that falls due within that span.
        // pass(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aPassingFailureIsRetriedLaterEachTime() {
        // Even the first connect is posted to the looper, so the count reaches 1 only after
        // pass(0).
        policy.onRequest();
        pass(0);
        assertEquals(1, connects);

        policy.onError(error(GenericRequestError.INTERNAL_ERROR));
        // The first retry is due 30 seconds after the error: at 29 seconds the count is still 1,
        // and the 30th second brings it to 2.
        pass(29);
        assertEquals(1, connects);
        pass(1);
        assertEquals(2, connects);

        // The second failure waits 60 seconds, twice the first wait, even though its error type
        // differs from the first.
        policy.onError(error(GenericRequestError.NO_INTERNET_CONNECTION));
        pass(59);
        assertEquals(2, connects);
        pass(1);
        assertEquals(3, connects);
    }

    @Test
    public void aFailureThatCantPassIsNotRetriedUntilTheNetworkComesBack() {
        policy.onRequest();
        pass(0);
        // A deprecated API gets no timed retry at all: ten minutes pass and the count stays at 1.
        policy.onError(error(GenericRequestError.API_DEPRECATED));
        pass(600);
        assertEquals(1, connects);

        // The held-back reconnect is triggered by the model change, but it still runs on the
        // looper, hence pass(0) before the count reaches 2.
        connectivity.putBoolean(SystemConnectivityObservable$Attributes.CONNECTED, true);
        pass(0);
        assertEquals(2, connects);
    }
}
