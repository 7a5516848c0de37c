package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.TrackImportScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Routes and tracks that another app shares, on a registered device with the routes import
 * switched on: Android hands the share to the running app, which opens the import screen, and the
 * shared file reaches the engine's import.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRoutesTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    private void startWithImportOn() {
        host = new AndroidHost();
        activity = host.launchRegisteredToHome();
        activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.feature.RoutesImportExport", true);
        host.run(Duration.ofSeconds(1));
    }

    /** @return the URI of a file of the other app */
    private static Uri sharedFile(final String name, final String content) throws IOException {
        final File file = new File(Files.createTempDirectory("other-app").toFile(), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(file);
    }

    /** Hands the share to the app as Android does, and waits for the import screen and the engine's import. */
    private void share(final Intent intent) {
        assertTrue("the app takes the share", !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty());
        host.deliver(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        host.runUntil(() -> host.currentScreen() instanceof TrackImportScreen, Duration.ofSeconds(10));
        assertTrue("shown: " + host.currentScreen() + " " + AndroidHost.visibleTexts(activity), host.currentScreen() instanceof TrackImportScreen);
        host.runUntil(() -> NavKit.getReceivedCalls().contains("iLocationSetExchange.ImportFromFile"), Duration.ofSeconds(10));
        assertTrue(NavKit.getReceivedCalls().toString(), NavKit.getReceivedCalls().contains("iLocationSetExchange.ImportFromFile"));
    }

    @Test
    public void sharedGpxOpensTheImportAndReachesTheEngine() throws IOException {
        startWithImportOn();
        share(new Intent(Intent.ACTION_SEND).setType("application/gpx+xml").putExtra(Intent.EXTRA_STREAM,
                sharedFile("walk.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\"><trk><name>Walk</name><trkseg>"
                        + "<trkpt lat=\"44.8125\" lon=\"20.4612\"/><trkpt lat=\"44.8130\" lon=\"20.4620\"/></trkseg></trk></gpx>")));
    }

    @Test
    public void sharedItnFilesOpenTheImportAndReachTheEngine() throws IOException {
        startWithImportOn();
        final Uri itn = sharedFile("trip.itn", "2046120|4481250|Start|4|\r\n2046200|4481300|End|2|\r\n");
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/itn");
        intent.setClipData(ClipData.newRawUri("trip", itn));
        share(intent);
    }
}
