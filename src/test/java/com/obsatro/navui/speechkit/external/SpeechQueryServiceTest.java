/*
 * Starts the speech query service under Robolectric, binds to it through a Messenger and sends
 * messages as a client would. Replies come back to a Handler on the main looper that copies each
 * Message into a list, and the test polls until a reply is in or about two seconds pass. Both
 * tests first construct the service with two nulls, the case they name as having no speech kit;
 * the second sends a wake-up-word start before registering and checks the registration is still
 * answered.
 */
package com.obsatro.navui.speechkit.external;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The external speech query service: a client that registers for the speech status is told at
 * once, and without a speech kit the status is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeechQueryServiceTest {

    @Test
    public void aRegisteringClientHearsThatSpeechIsUnavailableWithoutASpeechKit() throws Exception {
        // The instance is not kept; the bound service below is a separate one built by
        // Robolectric.
        new SpeechQueryService(null, null);
        final ServiceController<SpeechQueryService> controller = Robolectric.buildService(SpeechQueryService.class).create();
        // onBind returns the service's IBinder, and wrapping it in a Messenger lets the test send
        // messages as a bound client.
        final Messenger service = new Messenger(controller.get().onBind(new Intent()));

        final List<Message> replies = new ArrayList<Message>();
        final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) takes a copy because the looper recycles the original once
                // handleMessage returns.
                replies.add(Message.obtain(msg));
            }
        });
        final Message register = Message.obtain(null, SpeechQueryMessages.MSG_REGISTER_QUERY_CALLBACK);
        // replyTo gives the service the client's Messenger to answer through.
        register.replyTo = client;
        service.send(register);

        // The service answers from its own thread.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            // Each round sleeps 20 ms, then idles the main looper so a reply posted to it is
            // handled; 100 rounds cap the wait at about two seconds, and the loop ends as soon as
            // a reply is in.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Destroyed before the assertions, so the service is torn down whatever they find.
        controller.destroy();

        // Exactly one reply: the registration is answered with a single status message.
        assertEquals(1, replies.size());
        assertEquals(SpeechQueryMessages.MSG_SEND_SPEECH_STATUS, replies.get(0).what);
        assertEquals(SpeechQueryMessages.SPEECH_STATUS_UNAVAILABLE, replies.get(0).arg1);
    }

    @Test
    public void aWakeUpWordRequestWithoutASpeechKitLeavesTheServiceAnswering() throws Exception {
        new SpeechQueryService(null, null);
        final ServiceController<SpeechQueryService> controller = Robolectric.buildService(SpeechQueryService.class).create();
        final Messenger service = new Messenger(controller.get().onBind(new Intent()));

        final List<Message> replies = new ArrayList<Message>();
        final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        // Sent with no replyTo and before registering; the test needs only that the later
        // registration still gets its status reply.
        service.send(Message.obtain(null, SpeechQueryMessages.MSG_START_WUW_DETECTION));
        final Message register = Message.obtain(null, SpeechQueryMessages.MSG_REGISTER_QUERY_CALLBACK);
        register.replyTo = client;
        service.send(register);

        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.destroy();

        assertEquals(1, replies.size());
        assertEquals(SpeechQueryMessages.MSG_SEND_SPEECH_STATUS, replies.get(0).what);
    }
}
