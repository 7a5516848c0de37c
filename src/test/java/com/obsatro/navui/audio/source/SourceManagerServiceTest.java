/*
 * Drives the audio source manager service through its stub API the way clients do. Each test
 * registers clients, asks for source changes, waits for the service's queue to drain, and checks
 * the last focus event each client received. The service is built fresh for each test, and every
 * registered client is unregistered afterwards.
 */
package com.obsatro.navui.audio.source;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import audio.source.client.AudioSourceType;
import audio.source.client.ClientEventCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Clients of the audio source manager service asking to play, through the service's binder API.
 * Events are told as "event/result": 201/101 focus gained, 201/102 denied, 201/103 denied but
 * waiting, 202/101 focus lost, 203/101 lost for a while.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SourceManagerServiceTest {

    /**
     * One Binder serves both as the token the client registers and requests with and as what
     * asBinder returns; the lock lets the test thread read the events under the same lock the
     * callback writes them with.
     */
    private static class Client implements ClientEventCallback {
        final IBinder token = new Binder();
        final List<String> events = new ArrayList<String>();

        @Override
        public synchronized void receiveEvent(int event, int result, int sourceType) {
            // Events coded 206 are not recorded, so last() reports only the focus events the tests
            // compare.
            if (event != 206) {
                events.add(event + "/" + result);
            }
        }

        synchronized String last() {
            // With no event yet this returns an empty string instead of throwing, so a missing
            // event shows up as an assertion mismatch.
            return events.isEmpty() ? "" : events.get(events.size() - 1);
        }

        @Override
        public IBinder asBinder() {
            return token;
        }
    }

    private SourceManagerService service;
    private SourceManagerService$SourceManagerStubAPI api;
    private final List<Client> clients = new ArrayList<Client>();

    @Before
    public void setUp() {
        service = Robolectric.buildService(SourceManagerService.class).create().get();
        api = service.stubApi;
    }

    @After
    public void tearDown() throws InterruptedException {
        for (Client client : clients) {
            // Each client drops all of its registrations, and settle then waits for anything still
            // queued.
            api.unregisterAll(client.token);
        }
        settle();
    }

    private Client register(AudioSourceType type) {
        Client client = new Client();
        clients.add(client);
        // The test requires register to return 100, so any other result stops it here.
        assertEquals(100, api.register(client.token, type.ordinal(), client, false));
        return client;
    }

    /**
     * Requests are carried out on the service's queue thread; a request queued after them and
     * waited for marks when they are done.
     */
    private void settle() throws InterruptedException {
        // The interface value and the service's executor only satisfy the Request constructor;
        // executeRequest returns 0 and changes nothing.
        Request marker = new Request(Request.Interface.ON_AUDIO_SOURCE_STOPPED, null, SourceManagerService.serviceExecutor) {
            @Override
            protected int executeRequest() {
                return 0;
            }
        };
        service.requestQueue.add(marker);
        marker.waitForRequestProcessingToFinish();
    }

    @Test
    public void mainSourceTakesOverFromPromptAndDeniesWhatItsPolicyRefuses() throws InterruptedException {
        Client instructions = register(AudioSourceType.SRC_VOICE_INSTRUCTIONS);
        Client speech = register(AudioSourceType.SRC_ASR_ACTIVE);
        Client alert = register(AudioSourceType.SRC_SAFETY_ALERT);

        api.requestChangeSource(instructions.token, AudioSourceType.SRC_VOICE_INSTRUCTIONS.ordinal(), false);
        settle();
        assertEquals("201/101", instructions.last());

        // The speech source takes over: instructions get a loss event, speech is granted, and it
        // becomes the first active source.
        api.requestChangeSource(speech.token, AudioSourceType.SRC_ASR_ACTIVE.ordinal(), false);
        settle();
        assertEquals("202/101", instructions.last());
        assertEquals("201/101", speech.last());
        assertEquals(AudioSourceType.SRC_ASR_ACTIVE.ordinal(), (int) api.currentActiveSources().get(0));

        // While speech holds the focus, the alert's request is denied.
        api.requestChangeSource(alert.token, AudioSourceType.SRC_SAFETY_ALERT.ordinal(), false);
        settle();
        assertEquals("201/102", alert.last());
    }

    @Test
    public void promptOverPromptPausesItAndAWaitingSourcePlaysWhenTheOtherStops() throws InterruptedException {
        Client instructions = register(AudioSourceType.SRC_VOICE_INSTRUCTIONS);
        Client alert = register(AudioSourceType.SRC_SAFETY_ALERT);

        api.requestChangeSource(alert.token, AudioSourceType.SRC_SAFETY_ALERT.ordinal(), false);
        settle();
        // Asked with the last argument true while the alert plays, instructions get 201/103
        // instead of a plain denial.
        api.requestChangeSource(instructions.token, AudioSourceType.SRC_VOICE_INSTRUCTIONS.ordinal(), true);
        settle();
        assertEquals("201/103", instructions.last());

        // Once the alert reports it has stopped, the waiting instructions are granted without
        // asking again.
        api.onAudioSourceStopped(alert.token, AudioSourceType.SRC_SAFETY_ALERT.ordinal());
        settle();
        assertEquals("201/101", instructions.last());
    }
}
