/*
 * Registers the wake-up-word PCM receiver with Robolectric's receiver export flag check switched
 * on, announces one recording on the wuw_pcm_file action, and checks its path is the next one
 * returned. The property is cleared in finally so later tests run without the check.
 */
package com.obsatro.navui.speechinputport;

import static org.junit.Assert.assertEquals;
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
 * The wake-up-word PCM input receiver: the recording announced by the app's own broadcast is the
 * next one handed to the recognition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WuwPcmInputReceiverTest {

    @Test
    public void recordingAnnouncedByTheAppArrivesWhereReceiversMustStateWhetherTheyAreExported() {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            final Context context = RuntimeEnvironment.getApplication();
            final WuwPcmInputReceiver receiver = new WuwPcmInputReceiver(context);
            receiver.register();

            // The action is wuw_pcm_file, not the pcm_file action the plain PCM receiver is sent.
            context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.wuw_pcm_file").putExtra("filepath", "/sdcard/wuw.pcm"));
            // Delivers the pending broadcast on the main looper before the path is read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("/sdcard/wuw.pcm", receiver.getNextRecordingFilepath());
            receiver.unregister();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
