/*
 * Builds the stock audio engine context, initializes it and takes its audio policy pool, from
 * which the tests get per-source facades or the shared policy. A Recorder logs each callback as
 * source, event and result text, so whole event sequences can be compared. The tests show that one
 * source is granted focus at a time, a source that asked to wait is granted once the playing one
 * stops, listeners hear only their own source, and a context shut down and initialized again hands
 * out a new pool.
 */
package com.obsatro.navui.stockaudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.CallbackEvent;
import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback.Result;
import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;
import com.obsatro.navui.promptport.SystemAudioPolicyFacade;
import com.obsatro.navui.promptport.SystemAudioPolicyPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio policy the prompt kit gets from the stock audio engine context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StockAudioPolicyTest {

    /**
     * Callback that keeps every event it receives, in order and as text, for comparison with the
     * expected lists.
     */
    private static class Recorder implements AudioClientCallback {
        final List<String> events = new ArrayList<String>();

        @Override
        public void receiveEvent(SystemAudioSourceTypes source, CallbackEvent event, Result result) {
            events.add(source + " " + event + " " + result);
        }
    }

    /**
     * Pool taken from the context initialized in setUp.
     */
    private SystemAudioPolicyPool pool;

    @Before
    public void setUp() {
        StockAudioEngineContext engines = new StockAudioEngineContext(RuntimeEnvironment.getApplication());
        // Before initialize the context has no pool, so the setup also shows that initialize is
        // what creates it.
        assertNull(engines.getEngineImplementation(SystemAudioPolicyPool.class));
        engines.initialize();
        pool = engines.getEngineImplementation(SystemAudioPolicyPool.class);
        assertNotNull(pool);
    }

    @Test
    public void oneSourcePlaysAtATimeAndAWaitingSourceFollows() {
        Recorder instructions = new Recorder();
        Recorder alert = new Recorder();
        Recorder route = new Recorder();
        SystemAudioPolicyFacade first = pool.getSystemAudioPolicy(SystemAudioSourceTypes.VOICE_INSTRUCTIONS, instructions);
        SystemAudioPolicyFacade ignoring = pool.getSystemAudioPolicy(SystemAudioSourceTypes.SAFETY_ALERT, alert);
        SystemAudioPolicyFacade waiting = pool.getSystemAudioPolicy(SystemAudioSourceTypes.ALTERNATIVE_ROUTE, route);

        first.requestChangeSource(true);
        // Only the requests made with true are granted later when the playing source stops; this
        // one, made without it, is denied and never retried.
        ignoring.requestChangeSource();
        waiting.requestChangeSource(true);
        // Stopping the playing source hands focus to the waiting ALTERNATIVE_ROUTE request, which
        // is its second event.
        first.onAudioSourceStopped();

        assertEquals("[VOICE_INSTRUCTIONS FOCUS_GAIN REQUEST_GRANTED]", instructions.events.toString());
        assertEquals("[SAFETY_ALERT FOCUS_GAIN REQUEST_DENIED]", alert.events.toString());
        assertEquals("[ALTERNATIVE_ROUTE FOCUS_GAIN REQUEST_DENIED, ALTERNATIVE_ROUTE FOCUS_GAIN REQUEST_GRANTED]",
                route.events.toString());

        // Once the route source stops too, nothing plays, so a new request from the safety alert
        // source is granted as its second event.
        waiting.onAudioSourceStopped();
        ignoring.requestChangeSource();
        assertEquals("SAFETY_ALERT FOCUS_GAIN REQUEST_GRANTED", alert.events.get(1));
    }

    @Test
    public void sourceListenersAreToldForTheirSourceOnly() {
        Recorder alerts = new Recorder();
        Recorder other = new Recorder();
        // Listeners are registered on the shared policy by source type rather than through a
        // facade.
        pool.getSystemAudioPolicy().registerAudioClientCallbackListener(SystemAudioSourceTypes.SAFETY_ALERT, alerts);
        pool.getSystemAudioPolicy().registerAudioClientCallbackListener(SystemAudioSourceTypes.GENERAL_TRAFFIC_INFO, other);

        pool.getSystemAudioPolicy().requestChangeSource(SystemAudioSourceTypes.SAFETY_ALERT);

        assertEquals("[SAFETY_ALERT FOCUS_GAIN REQUEST_GRANTED]", alerts.events.toString());
        // The traffic info listener hears nothing, since the request was for another source.
        assertEquals(0, other.events.size());
    }

    @Test
    public void aWaitingSourceFollowsWhenThePlayingOneStopsAfterAFocusLoss() {
        Recorder instructions = new Recorder();
        Recorder route = new Recorder();
        SystemAudioPolicyFacade first = pool.getSystemAudioPolicy(SystemAudioSourceTypes.VOICE_INSTRUCTIONS, instructions);
        SystemAudioPolicyFacade waiting = pool.getSystemAudioPolicy(SystemAudioSourceTypes.ALTERNATIVE_ROUTE, route);

        first.requestChangeSource(true);
        waiting.requestChangeSource(true);
        AudioManager audioManager = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Simulates the system taking focus away by calling the listener of the last focus request
        // recorded by the AudioManager shadow.
        shadowOf(audioManager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // Even after the focus loss, stopping the first source still grants the waiting one.
        first.onAudioSourceStopped();

        assertEquals("[ALTERNATIVE_ROUTE FOCUS_GAIN REQUEST_DENIED, ALTERNATIVE_ROUTE FOCUS_GAIN REQUEST_GRANTED]",
                route.events.toString());
    }

    @Test
    public void aRestartedEngineContextHandsOutItsNewEngines() {
        StockAudioEngineContext engines = new StockAudioEngineContext(RuntimeEnvironment.getApplication());
        engines.initialize();
        SystemAudioPolicyPool released = engines.getEngineImplementation(SystemAudioPolicyPool.class);
        // Shutdown then initialize must build a new pool rather than reuse the old one, so callers
        // have to fetch the pool again after a restart.
        engines.shutdown();
        engines.initialize();

        assertNotSame(released, engines.getEngineImplementation(SystemAudioPolicyPool.class));
    }
}
