package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.NotificationScreen;
import com.obsatro.navui.appkit.StoreTrackScreen;
import com.obsatro.navui.appkit.TrackImportScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigStoreTrackScreen;
import com.obsatro.navui.sigappkit.action.SigStopTrackRecordingAction;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask;
import com.obsatro.navui.taskkit.route.ItineraryStorageTask$Result;
import com.obsatro.navui.taskkit.route.TrackTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes and tracks that another app shares, on a registered device with the routes import
 * switched on: Android hands the share to the running app, which opens the import screen; the
 * shared file reaches the engine's import, which ends on the import's notification, and what it
 * imported is listed in My Routes.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRoutesTest {

    private static final String WALK = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\"><trk><name>Walk</name><trkseg>"
            + "<trkpt lat=\"44.8125\" lon=\"20.4612\"/><trkpt lat=\"44.8130\" lon=\"20.4620\"/></trkseg></trk></gpx>";
    private static final String TRIP = "2046120|4481250|Start|4|\r\n2046200|4481300|End|2|\r\n";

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

    /**
     * Hands the share to the app as Android does, and waits through the import screen and the
     * engine's import for the import's notification.
     *
     * @return the notification's texts
     */
    private List<String> share(final Intent intent) {
        assertTrue("the app takes the share", !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty());
        host.deliver(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        final boolean[] importShown = {false};
        for (int s = 0; s < 20 && !(host.currentScreen() instanceof NotificationScreen); s++) {
            host.run(Duration.ofSeconds(1), () -> importShown[0] |= host.currentScreen() instanceof TrackImportScreen);
        }
        assertTrue("the import screen shows", importShown[0]);
        assertTrue(NavKit.getReceivedCalls().toString(), NavKit.getReceivedCalls().contains("iLocationSetExchange.ImportFromFile"));
        assertTrue("shown: " + host.currentScreen() + " " + AndroidHost.visibleTexts(activity), host.currentScreen() instanceof NotificationScreen);
        return AndroidHost.visibleTexts(activity);
    }

    private static Intent sent(final String type, final Uri file) {
        return new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, file);
    }

    /** Taps the notification's OK, which goes home. */
    private void tapOk() {
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_button_ok)));
        host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof HomeScreen);
    }

    /** Opens My Routes from the main menu's entry, and waits for its list to show the text. */
    private void openMyRoutesShowing(final String text) {
        activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyRoutesScreen")).dispatchAction();
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(text), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains(text));
    }

    @Test
    public void sharedGpxEndsOnTheImportSuccessAndOkGoesHome() throws IOException {
        startWithImportOn();
        final List<String> shown = share(sent("application/gpx+xml", sharedFile("walk.gpx", WALK)));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.navui_import_successful)));
        tapOk();
    }

    @Test
    public void sharedItnEndsOnTheImportSuccess() throws IOException {
        startWithImportOn();
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/itn");
        intent.setClipData(ClipData.newRawUri("trip", sharedFile("trip.itn", TRIP)));
        final List<String> shown = share(intent);
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.navui_import_successful)));
    }

    @Test
    public void sharedEmptyGpxEndsOnTheImportFailure() throws IOException {
        startWithImportOn();
        final List<String> shown = share(sent("application/gpx+xml", sharedFile("empty.gpx", "")));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.navui_import_totally_failed)));
    }

    @Test
    public void partlyFailedImportNamesTheFailedFile() throws IOException {
        startWithImportOn();
        final Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/gpx+xml");
        intent.setClipData(ClipData.newRawUri("walk", sharedFile("walk.gpx", WALK)));
        intent.getClipData().addItem(new ClipData.Item(sharedFile("broken.gpx", "<gpx><trk>")));
        final List<String> shown = share(intent);
        assertTrue(shown.toString(), shown.contains("broken.gpx") && !shown.contains("walk.gpx"));
    }

    /**
     * Opens the store-track screen as the stop of a recording opens it, gives it the imported track's
     * details as the stop's answer gives them (the engine stand-in records no track), and taps Done
     * on the name typed, or on the name offered when none is given; Done goes home to rename the
     * track, and the rename's answer shows its notification.
     *
     * @return the name that the screen offered
     */
    private String storeTrackName(final String typed) {
        final TrackTask trackTask = activity.getAppKit().getTaskKit().newTask(TrackTask.class);
        final List<TrackTask.TrackDetails> tracks = new ArrayList<>();
        trackTask.getTracks(1, tracks::addAll);
        host.runUntil(() -> !tracks.isEmpty(), Duration.ofSeconds(10));
        trackTask.release();
        activity.getAppKit().newAction(Uri.parse("action://StopPrepareTrackRecording")).dispatchAction();
        host.runUntil(() -> host.currentScreen() instanceof StoreTrackScreen, Duration.ofSeconds(10));
        final SigStopTrackRecordingAction stop = activity.getAppKit().newAction(Uri.parse("action://StopTrackRecording?name=Walk"));
        stop.addListenerAsWeakReference((SigStoreTrackScreen) host.currentScreen());
        stop.onTrackRecorded(tracks.get(0), 0);
        final EditText input = AndroidHost.shownInput(activity.getWindow().getDecorView());
        final String offered = input.getText().toString();
        if (typed != null) {
            input.setText(typed);
        }
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof HomeScreen);
        // the rename's answer comes after the action released its task
        final String finished = activity.getString(R.string.navui_track_recording_finished);
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(finished), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains(finished));
        return offered;
    }

    /** The store-track screen offers the stop's default name, which Done without typing keeps. */
    @Test
    public void stoppedRecordingKeepsTheOfferedDefaultName() throws IOException {
        startWithImportOn();
        share(sent("application/gpx+xml", sharedFile("walk.gpx", WALK)));
        tapOk();
        final String offered = storeTrackName(null);
        assertFalse(offered.trim().isEmpty());
        share(sent("application/itn", sharedFile("trip.itn", TRIP)));
        tapOk();
        openMyRoutesShowing(offered);
    }

    @Test
    public void importedRoutesAreListedRenamedAndDeletedInMyRoutes() throws IOException {
        startWithImportOn();
        share(sent("application/gpx+xml", sharedFile("walk.gpx", WALK)));
        tapOk();
        // the user names the track and taps Done, which goes home to rename it
        storeTrackName("Canal walk");
        // the next import reads the tracks again from the engine, whose name My Routes then lists
        share(sent("application/itn", sharedFile("trip.itn", TRIP)));
        tapOk();
        openMyRoutesShowing("Canal walk");
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("trip"));

        // My Routes' edit list: the user picks the track and deletes it
        final View root = activity.getWindow().getDecorView();
        assertTrue(AndroidHost.tapText(root, activity.getString(R.string.navui_edit_list)));
        host.run(Duration.ofSeconds(1));
        // the edit list asks the engine for the routes again
        host.runUntil(() -> AndroidHost.shownText(root, "Canal walk") != null, Duration.ofSeconds(10));
        assertTrue(AndroidHost.tapText(root, "Canal walk"));
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.tapText(root, activity.getString(R.string.navui_delete)));
        host.runUntil(() -> !AndroidHost.visibleTexts(activity).contains("Canal walk"), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity) + " " + NavKit.getReceivedCalls(), NavKit.getReceivedCalls().contains("iTrack.Delete")
                && !AndroidHost.visibleTexts(activity).contains("Canal walk") && AndroidHost.visibleTexts(activity).contains("trip"));
    }

    /** Storing the active route under a name with no route planned is refused, and a later store is still answered. */
    @Test
    public void storingWithNoActiveRouteIsRefused() {
        startWithImportOn();
        final ItineraryStorageTask task = activity.getAppKit().getTaskKit().newTask(ItineraryStorageTask.class);
        final List<ItineraryStorageTask$Result> results = new ArrayList<>();
        task.storeItineraryByName("Trip", (result, description) -> results.add(result));
        task.storeItineraryByName("Trip 2", (result, description) -> results.add(result));
        host.runUntil(() -> results.size() == 2, Duration.ofSeconds(10));
        assertEquals(List.of(ItineraryStorageTask$Result.INVALID_OPERATION, ItineraryStorageTask$Result.INVALID_OPERATION), results);
        task.release();
    }
}
