package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.VoiceSelectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mapappkit.AutomaticMapUpdateRegionConfigurationScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.mobileappkit.MobileContentSelectionScreen;
import com.obsatro.navui.mobileappkit.MobileVoiceSelectionScreen;
import com.obsatro.navui.mobileappkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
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
        host.run(Duration.ofSeconds(4));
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
}
