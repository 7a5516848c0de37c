/*
 * Tests SpeechComponentStateManager with a real RunnableExecutor and a SystemPubSubManager proxy
 * that records each putBoolean key and value in a map. The first test drives engine readiness, TTS
 * availability and locale support. It checks the derived availability, permission, state and
 * published flags, and the order in which listeners heard the changes. The second test registers
 * listeners that unregister themselves during notification. Both tests treat listener delivery as
 * queued on the executor: they wait for a later task before reading what the listeners heard.
 */
package com.obsatro.navui.sigspeechappkit.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obsatro.navui.speechkit.pooling.RunnableExecutor;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechStateManager;
import com.obsatro.navui.speechkit.v2.speechappkit.state.SpeechState;
import com.obsatro.navui.systemport.SystemPubSubManager;

import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The speech state: speech is available once the engine is ready, allowed only with a supported
 * locale and a voice, disabled while the engine is gone, and every change reaches the listeners in
 * order and the published availability.
 */
public class SpeechComponentStateManagerTest {

    @Test
    public void speechStateFollowsTheEngineLocaleAndVoice() throws InterruptedException {
        // Holds the last value published for each key; a later putBoolean on the same key
        // overwrites the earlier one.
        final Map<String, Boolean> published = new HashMap<String, Boolean>();
        final RunnableExecutor executor = new RunnableExecutor();
        final SpeechComponentStateManager manager = new SpeechComponentStateManager(executor, pubSub(published));
        // Synchronized because listeners may add to it from the executor while the test thread
        // reads it.
        final List<SpeechState> heard = Collections.synchronizedList(new ArrayList<SpeechState>());
        manager.registerSpeechStateChangedListener(new SpeechStateManager.SpeechStateChangedListener() {
            @Override
            public void onSpeechStateChanged(SpeechState state) {
                heard.add(state);
            }
        });
        // Speech is not available before the engine has been reported ready.
        assertFalse(manager.isSpeechAvailable());

        // Locale support is set false first so that availability and permission can be seen to
        // differ. With TTS and a ready engine, speech is available but not allowed.
        manager.setLocaleSupported(false);
        manager.setTtsAvailable(true);
        manager.setEngineReady(true);
        assertTrue(manager.isSpeechAvailable());
        assertFalse(manager.isSpeechAllowed());

        manager.setLocaleSupported(true);
        assertTrue(manager.isSpeechAllowed());
        // With the locale now supported, speech is allowed, and the current-availability flag has
        // been published as true.
        assertEquals(Boolean.TRUE, published.get("com.obsatro.navui.pubsub.asr_currently_available"));

        // A state asked for while the engine is gone comes back with the engine.
        manager.setEngineReady(false);
        // With the engine gone, the state reads DISABLED whatever was set earlier, and the device
        // support flag is published as false.
        assertEquals(SpeechState.DISABLED, manager.getSpeechState());
        assertEquals(Boolean.FALSE, published.get("com.obsatro.navui.pubsub.asr_device_support"));
        manager.setSpeechState(SpeechState.NOT_ALLOWED);
        manager.setEngineReady(true);
        assertEquals(SpeechState.NOT_ALLOWED, manager.getSpeechState());

        awaitQueued(executor);
        // Exactly three changes are heard, in the order they were made; the other setter calls add
        // no entry.
        assertEquals(Arrays.asList(SpeechState.AVAILABLE, SpeechState.DISABLED, SpeechState.NOT_ALLOWED), heard);
        executor.shutdown();
    }

    @Test
    public void listenersThatLeaveWhenToldAllHearTheChange() throws InterruptedException {
        final RunnableExecutor executor = new RunnableExecutor();
        final SpeechComponentStateManager manager = new SpeechComponentStateManager(executor,
                pubSub(new HashMap<String, Boolean>()));
        final List<SpeechState> heard = Collections.synchronizedList(new ArrayList<SpeechState>());
        // Two distinct listeners; each removes itself from inside its own callback, so the
        // listener set changes while a notification is being delivered.
        for (int i = 0; i < 2; i++) {
            manager.registerSpeechStateChangedListener(new SpeechStateManager.SpeechStateChangedListener() {
                @Override
                public void onSpeechStateChanged(SpeechState state) {
                    heard.add(state);
                    manager.unregisterSpeechStateChangedListener(this);
                }
            });
        }

        manager.setEngineReady(true);

        awaitQueued(executor);
        // Both listeners hear AVAILABLE once: the first one's removal during delivery neither
        // skips the second listener nor breaks the notification.
        assertEquals(Arrays.asList(SpeechState.AVAILABLE, SpeechState.AVAILABLE), heard);
        executor.shutdown();
    }

    /**
     * Assumes the executor runs tasks in submission order, so once this task counts down, the
     * notifications queued before it have run. The test fails if that takes longer than five
     * seconds.
     */
    private static void awaitQueued(final RunnableExecutor executor) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /**
     * Records every putBoolean call. Methods returning boolean answer false and all other methods
     * answer null, so a primitive boolean result never has to unbox null.
     */
    private static SystemPubSubManager pubSub(final Map<String, Boolean> published) {
        return (SystemPubSubManager) Proxy.newProxyInstance(SystemPubSubManager.class.getClassLoader(),
                new Class<?>[] { SystemPubSubManager.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        if ("putBoolean".equals(method.getName())) {
                            published.put((String) args[0], (Boolean) args[1]);
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }
}
