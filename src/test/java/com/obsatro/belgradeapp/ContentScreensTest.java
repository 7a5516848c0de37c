package com.obsatro.belgradeapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.ContentDownloadPreviewScreen;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.ContentUpdatePreviewScreen;
import com.obsatro.navui.appkit.MapContentDownloadProgressScreen;
import com.obsatro.navui.appkit.MapContentUpdateProgressScreen;
import com.obsatro.navui.appkit.events.EventBus;
import com.obsatro.navui.appkit.events.ScreenEvents$ContentUpdateCanceled;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.VoiceContent;
import com.obsatro.navui.mapappkit.AutomaticMapUpdateRegionConfigurationScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.mobileappkit.MobileContentSelectionScreen;
import com.obsatro.navui.mobileappkit.MobileVoiceSelectionScreen;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.mobileappkit.content.list.item.voice.MobileOnDownloadVoiceListener;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.ImageLocations;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.files.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The map and voice content screens, opened as the program opens them: the map list asks the
 * content server for the maps the user can have, which can't be had here, and shows its error;
 * the installed maps show their list; the voice selection, once the prompt kit is initialised,
 * shows its list. On the registered device the map management screens show the map that the
 * engine stand-in reports.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private static void launchContentScreen(final BelgradeAppActivity activity, final Content.Type type,
            final ContentSelectionScreen$DisplayMode displayMode) {
        final Action action = activity.getAppKit().newAction(Uri.parse("action://LaunchContentScreen"));
        action.addParameter(type);
        action.addParameter(FlowMode.SETTINGS_FLOW);
        action.addParameter(ContentSelectionScreen$Mode.AVAILABLE);
        action.addParameter(displayMode);
        assertTrue(action.dispatchAction());
    }

    @Test
    public void theContentScreensShowTheirState() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        launchContentScreen(activity, Content.Type.MAP, ContentSelectionScreen$DisplayMode.BROWSE_AVALIABLE_FOR_DOWNLOAD);
        // the content kit's request fails on its own thread
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.download_error_maps)), Duration.ofSeconds(20));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobileContentSelectionScreen);
        List<String> texts = AndroidHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.download_error_maps)));

        launchContentScreen(activity, Content.Type.MAP, ContentSelectionScreen$DisplayMode.BROWSE_INSTALLED);
        host.run(Duration.ofSeconds(4));
        texts = AndroidHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.content_title_maps)));
    }

    @Test
    public void theVoiceSelectionShowsItsList() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();

        activity.getAppKit().getSystemPort().startScreen(new Intent(VoiceSelectionScreen.class.getSimpleName()));
        host.run(Duration.ofSeconds(4));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MobileVoiceSelectionScreen);
        final List<String> texts = AndroidHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.voice_selection_header_title)));
    }

    @Test
    public void theMapManagementScreensShowTheEnginesMap() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();

        activity.getAppKit().getSystemPort().startScreen(new Intent(UpdateScreen.class.getSimpleName()));
        // the map list comes from the engine's own thread
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(NavKit.MAP_NAME), Duration.ofSeconds(20));
        List<String> texts = AndroidHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(NavKit.MAP_NAME));

        activity.getAppKit().getSystemPort().startScreen(new Intent(AutomaticMapUpdateRegionConfigurationScreen.class.getSimpleName()));
        host.run(Duration.ofSeconds(4));
        texts = AndroidHost.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(com.obsatro.navui.library.R.string.navui_automatic_region_setting_title)));
    }

    /**
     * Downloads on a device with too little free space: the space check of a map picked for
     * download shows the no-space dialog with the map's name, and so does that of a voice's
     * download button with the voice's; the dialog's button closes it.
     */
    @Test
    public void aDownloadWithTooLittleSpaceShowsTheNoSpaceDialog() throws Exception {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 1 << 20, 16, 16);

        final Dialog mapDialog = downloadMap(host, activity);
        assertTrue(AndroidHost.shownText(mapDialog.getWindow().getDecorView(), activity.getString(R.string.mobile_no_map_space_message, "Serbia")) != null);
        assertTrue(AndroidHost.tapText(mapDialog.getWindow().getDecorView(), activity.getString(R.string.result_dialog_positive_button)));
        host.run(Duration.ofSeconds(1));
        assertFalse(mapDialog.isShowing());

        // the download button of a voice's row in the voice downloads
        final VoiceContent voice = (VoiceContent) new UniversalEntitlementBuilder().setCategory(5L).setId(8L).setName("Kate")
                .setRevision("1").setSize(10L << 20).setTokenBudget(0L).setExpireDate(0L).setBlocked(false)
                .setImages(new ImageLocations("voice.png", "voice-mask.png", "voice-thumb.png")).setVoiceSamplePath("sample.ogg")
                .setLocale("en_GB").setGender(true).build();
        new MobileOnDownloadVoiceListener(activity.getAppKit(), voice).onClick(null);
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != mapDialog, Duration.ofSeconds(10)));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.shownText(dialog.getWindow().getDecorView(), activity.getString(R.string.mobile_no_voice_space_message, "Kate", FileUtils.convertToStringRepresentation(10L << 20))) != null);
        assertTrue(AndroidHost.tapText(dialog.getWindow().getDecorView(), activity.getString(R.string.result_dialog_positive_button)));
        host.run(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * A map picked for download while the device's network is up without Wi-Fi (the host's mobile
     * network): the Wi-Fi check asks, and continuing stores the choice and starts the download.
     */
    @Test
    public void aMapDownloadWithoutWifiAsksAndContinues() throws Exception {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();

        final Dialog dialog = downloadMap(host, activity);
        assertTrue(AndroidHost.shownText(dialog.getWindow().getDecorView(), activity.getString(R.string.mobile_no_wifi_download_message)) != null);
        assertTrue(AndroidHost.tapText(dialog.getWindow().getDecorView(), activity.getString(R.string.mobile_no_wifi_continue_button)));
        host.run(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        assertTrue(activity.getAppKit().getSystemPort().getPubSubManager().getBoolean("com.obsatro.mobile.setting.CONTINUE_ON_NO_WIFI_ENABLED", false));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof MapContentDownloadProgressScreen);
    }

    /**
     * A map update started from its preview: an app update cancelled later (which tells the event
     * bus) leaves the map update's progress screen open.
     */
    @Test
    public void aLaterCancelledUpdateLeavesTheStartedMapUpdateOpen() throws Exception {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        activity.getAppKit().getSystemPort().startScreen(new Intent(ContentUpdatePreviewScreen.class.getSimpleName())
                .putExtra("content-info'", map()).putExtra("flow-mode", FlowMode.SETTINGS_FLOW));
        host.run(Duration.ofSeconds(2));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.tapText(activity.getWindow().getDecorView(),
                activity.getString(R.string.R)));
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof MapContentUpdateProgressScreen, Duration.ofSeconds(10)));
        final AppScreen progress = host.currentScreen();

        EventBus.getInstance().post(new ScreenEvents$ContentUpdateCanceled());
        host.run(Duration.ofSeconds(2));
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() == progress);
    }

    private static Content map() throws Exception {
        return (Content) new UniversalEntitlementBuilder().setCategory(3L).setId(2L).setName("Serbia")
                .setRevision("1").setSize(100L << 20).setTokenBudget(0L).setExpireDate(0L).setBlocked(false)
                .setImages(new ImageLocations("map.png", "map-mask.png", "map-thumb.png"))
                .setSupportedCountries(new ArrayList<String>())
                .setMapArea(new BoundingBox(42000000, 19000000, 46000000, 23000000)).build();
    }

    /**
     * Opens the download preview of a map of 100 MB as a row of the maps list opens it, taps its
     * download button and waits for the dialog that the download's checks show.
     */
    private static Dialog downloadMap(final AndroidHost host, final BelgradeAppActivity activity) throws Exception {
        activity.getAppKit().getSystemPort().startScreen(new Intent(ContentDownloadPreviewScreen.class.getSimpleName())
                .putExtra("content-info'", map()).putExtra("flow-mode", FlowMode.SETTINGS_FLOW));
        host.run(Duration.ofSeconds(2));
        final int shown = ShadowDialog.getShownDialogs().size();
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.tapText(activity.getWindow().getDecorView(),
                activity.getString(R.string.content_preview_download_button)));
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, Duration.ofSeconds(10)));
        host.run(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }
}
