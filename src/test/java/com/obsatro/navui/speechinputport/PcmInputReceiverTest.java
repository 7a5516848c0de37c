/*
 * Registers a PCM input receiver, sends it recording announcements on the pcm_file action and
 * reads back the queued file paths. The first test puts an announcement with no filepath extra
 * before two valid ones and checks that only the valid paths come out, first in first out, then
 * null once the queue is empty. The second sends one announcement with Robolectric's receiver
 * export flag check on.
 */
package com.obsatro.navui.speechinputport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The PCM input receiver: recordings announced by broadcast are handed to the recognition in the
 * order they came, and broadcasts without a file path are ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcmInputReceiverTest {

    @Test
    public void announcedRecordingsAreHandedOnInOrder() {
        final Context context = RuntimeEnvironment.getApplication();
        final PcmInputReceiver receiver = new PcmInputReceiver(context);
        receiver.register();

        // No filepath extra: this broadcast must add nothing to the queue.
        context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.pcm_file"));
        context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.pcm_file").putExtra("filepath", "/sdcard/first.pcm"));
        context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.pcm_file").putExtra("filepath", "/sdcard/second.pcm"));
        // All three broadcasts are delivered here, in the order sent, when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Recordings are already waiting, so holdForIntent must report true without the wait limit
        // running out.
        assertTrue(receiver.holdForIntent(1000));
        assertEquals("/sdcard/first.pcm", receiver.getNextRecordingFilepath());
        assertEquals("/sdcard/second.pcm", receiver.getNextRecordingFilepath());
        // After both paths are taken the queue is empty, and the getter returns null rather than
        // blocking or throwing.
        assertNull(receiver.getNextRecordingFilepath());
        receiver.unregister();
    }

    @Test
    public void recordingAnnouncedByTheAppArrivesWhereReceiversMustStateWhetherTheyAreExported() {
        // Set before the receiver registers, so its registration is checked for an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            final Context context = RuntimeEnvironment.getApplication();
            final PcmInputReceiver receiver = new PcmInputReceiver(context);
            receiver.register();

            context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.pcm_file").putExtra("filepath", "/sdcard/first.pcm"));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("/sdcard/first.pcm", receiver.getNextRecordingFilepath());
            receiver.unregister();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
