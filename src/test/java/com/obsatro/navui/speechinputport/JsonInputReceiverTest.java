/*
 * Writes a JSON result into a file in the app's files directory, announces the file's path by
 * broadcast, and checks the receiver returns the file's text as its result. Robolectric's receiver
 * export flag check is switched on around the run, so registering without an export flag fails.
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The JSON input receiver: a result file announced by the app's own broadcast is read as the next
 * result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonInputReceiverTest {

    @Test
    public void resultAnnouncedByTheAppArrivesWhereReceiversMustStateWhetherTheyAreExported() throws Exception {
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            final Context context = RuntimeEnvironment.getApplication();
            final File file = new File(context.getFilesDir(), "result.json");
            // Try-with-resources closes the stream, so every byte is in the file before the
            // receiver reads it.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("{\"result\":\"home\"}".getBytes(StandardCharsets.UTF_8));
            }
            final JsonInputReceiver receiver = new JsonInputReceiver(context);
            receiver.register();

            // The "result" extra carries the file's path, not the JSON, so the receiver has to
            // read the file to return its text.
            context.sendBroadcast(new Intent("com.obsatro.navui.speechinputport.result").putExtra("result", file.getPath()));
            shadowOf(Looper.getMainLooper()).idle();

            // The expected text is exactly the bytes written, so any trimming or reformatting by
            // the receiver fails this.
            assertEquals("{\"result\":\"home\"}", receiver.getResult());
            receiver.unregister();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }
}
