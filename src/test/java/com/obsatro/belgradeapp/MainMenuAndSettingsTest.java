package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.MainMenuScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.StartImportResultsScreenAction$ScreenMode;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigControlCenterScreen;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.systemport.SystemSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The main menu, the settings tree and the info screens, reached from the home screen of README's
 * second start as the user reaches them: the main menu's bottom bar and items, the settings'
 * entries, and the texts of the screens and dialogs they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuAndSettingsTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    private void startAtHome() {
        startAtHome(false);
    }

    /**
     * Starts the app on a registered device, one of glove-friendly screens (a feature setting of
     * the product) or not, and waits on the home screen, the task kit ready.
     */
    private void startAtHome(final boolean gloveFriendly) {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE).edit()
                .putBoolean("com.obsatro.navui.setting.feature.GloveFriendly", gloveFriendly).commit();
        activity = host.launch();
        host.runUntil(() -> shown() instanceof SigHomeScreen && activity.getAppKit().getTaskKit().isReady() && shows(R.id.gT),
                Duration.ofSeconds(180));
        assertTrue("shown: " + shown() + " " + AndroidHost.visibleTexts(activity), shown() instanceof SigHomeScreen && shows(R.id.gT));
        // the start's notification that no voice is installed hides after six seconds
        host.run(Duration.ofSeconds(7));
    }

    private AppScreen shown() {
        return host.currentScreen();
    }

    private boolean shows(final int viewId) {
        final View view = activity.getWindow().getDecorView().findViewById(viewId);
        return view != null && view.isShown();
    }

    private SystemSettings settings() {
        return activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings");
    }

    /** Plays the user who taps the view with the given id, whatever its listeners answer. */
    private void click(final int viewId) {
        assertTrue("a view " + activity.getResources().getResourceEntryName(viewId) + " in " + AndroidHost.visibleTexts(activity),
                shows(viewId));
        activity.getWindow().getDecorView().findViewById(viewId).performClick();
        host.run(Duration.ofSeconds(2));
    }

    /** Opens the main menu by the home screen's main menu button. */
    private void openMainMenu() {
        click(R.id.gT);
        assertTrue("shown: " + shown(), shown() instanceof MainMenuScreen);
    }

    /** Opens a screen by the program's own action, as its menu item or entry does. */
    private void open(final String action) {
        assertTrue(action, activity.getAppKit().newAction(Uri.parse(action)).execute(null));
        host.run(Duration.ofSeconds(2));
    }

    private void back() {
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
    }

    private void assertShown(final String name) {
        assertEquals(AndroidHost.visibleTexts(activity).toString(), name, shown().getClass().getSimpleName());
    }

    /** Plays the user who taps the row or button that shows the given text. */
    private void tapText(final String text) {
        assertTrue("a view showing " + text + " in " + AndroidHost.visibleTexts(activity),
                AndroidHost.clickText(activity.getWindow().getDecorView(), text));
        host.run(Duration.ofSeconds(2));
    }

    /** Asserts that each of the texts shows in the window's tree, none of them over another. */
    static void assertShownApart(final View root, final String... texts) {
        final Rect[] places = new Rect[texts.length];
        for (int i = 0; i < texts.length; i++) {
            final TextView view = AndroidHost.shownText(root, texts[i]);
            assertTrue(texts[i] + " shows", view != null && view.getWidth() > 0 && view.getHeight() > 0);
            places[i] = new Rect();
            view.getGlobalVisibleRect(places[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(texts[j] + " " + places[j] + " apart from " + texts[i] + " " + places[i], Rect.intersects(places[j], places[i]));
            }
        }
    }

    /**
     * The main menu's bottom bar: the day/night toggle switches night mode, the voice instruction
     * toggle mutes the voice instructions, the mute button mutes the sound (each back to the home
     * screen), and the control centre button opens the control centre.
     */
    @Test
    public void eachBottomBarControlOfTheMainMenuChangesItsSettingAndTheControlCentreOpens() {
        startAtHome();
        openMainMenu();
        click(R.id.day_night_toggle_button);
        assertTrue(settings().getBoolean("com.obsatro.navui.setting.NightMode", false));
        assertTrue("shown: " + shown(), shown() instanceof SigHomeScreen);

        openMainMenu();
        click(R.id.voiceInstructionButton);
        assertTrue(settings().getBoolean("com.obsatro.navui.setting.VoiceInstructionMute", false));

        openMainMenu();
        click(R.id.volumeMuteButton);
        assertTrue(activity.getAppKit().getSystemPort().getVolumeManager().isMuted());
        assertTrue("shown: " + shown(), shown() instanceof SigHomeScreen);

        // on glove-friendly screens the bar shows the control centre button in their place
        settings().putBoolean("com.obsatro.navui.setting.feature.GloveFriendly", true);
        openMainMenu();
        click(R.id.control_center_button);
        assertTrue("shown: " + shown(), shown() instanceof SigControlCenterScreen);
    }

    /** On glove-friendly screens the home shows its control centre shortcut, which opens the control centre. */
    @Test
    public void theHomeShowsTheControlCentreShortcutOnGloveFriendlyScreens() {
        startAtHome(true);
        click(R.id.bC);
        assertTrue("shown: " + shown(), shown() instanceof SigControlCenterScreen);
    }

    /**
     * Help, where the rate reminder's help answer leads, opens About (and through it the
     * copyright and licence texts), the services screen and the legal notice.
     */
    @Test
    public void helpLeadsToAboutWithItsCopyrightAndLicencesAndToTheServicesAndLegalNotice() {
        startAtHome();
        open("action://LaunchScreen/SettingsScreen?setting=@id/navui_settings_help");

        tapText("About");
        assertShown("MobileAboutScreen");
        tapText(activity.getString(com.obsatro.navui.mobileappkit.R.string.about_copyright_link));
        assertShown("MobileCopyrightScreen");
        back();
        tapText(activity.getString(com.obsatro.navui.mobileappkit.R.string.about_licenses_link));
        assertShown("MobileCopyrightScreen");
        back();
        back();

        tapText("Services");
        assertTrue("shown: " + shown(), shown().getClass().getSimpleName().endsWith("ServicesScreen"));
        back();
        tapText("Legal notice");
        assertShown("MobileLegalNoticeScreen");
    }

    /** The main menu's night drive item, hidden until the search screen's typed command shows it, opens the night drive screen. */
    @Test
    public void nightDriveOpensFromTheMainMenu() {
        startAtHome();
        openMainMenu();
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                !AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_main_menu_night_drive)));
        back();
        open("action://LaunchScreen/SearchScreen");
        type("nightdrive");
        openMainMenu();
        tapText(activity.getString(R.string.navui_main_menu_night_drive));
        assertShown("SigNightDriveScreen");
    }

    /** The warning type goes off, and from there back to voice, and to tones. */
    @Test
    public void theWarningTypeGoesOffAndBackToVoiceAndTones() {
        startAtHome();
        open("action://LaunchScreen/SettingsScreen?setting=@id/system_settings_root");
        click(R.id.navui_settings_sounds_and_warnings);
        click(R.id.navui_settings_warning_type);

        tapText(activity.getString(R.string.navui_soundalerts_warning_type_off));
        assertEquals("2", settings().getString("com.obsatro.navui.setting.WarningType", null));
        tapText(activity.getString(R.string.navui_soundalerts_warning_type_voice));
        assertEquals("0", settings().getString("com.obsatro.navui.setting.WarningType", null));
        tapText(activity.getString(R.string.navui_soundalerts_warning_type_off));
        tapText(activity.getString(R.string.navui_soundalerts_warning_type_tones));
        assertEquals("1", settings().getString("com.obsatro.navui.setting.WarningType", null));
    }

    /** After the hierarchical search switch, a query typed into the open search screen is searched. */
    @Test
    public void searchStillSearchesAfterTheHierarchicalSearchSwitch() {
        startAtHome();
        open("action://LaunchScreen/SearchScreen");
        type("*!60801");
        assertTrue(settings().getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false));
        assertShown("MobileSearchScreen");

        ((EditText) activity.findViewById(R.id.fD)).setText("Main");
        assertTrue(AndroidHost.visibleTexts(activity).toString(), host.runUntil(() -> AndroidHost.visibleTexts(activity)
                .contains(activity.getString(R.string.navui_search_noaddressresults)), Duration.ofSeconds(10)));
    }

    /** Plays the user who types the text into the shown input field and presses Enter. */
    private void type(final String text) {
        final EditText field = (EditText) activity.findViewById(R.id.fD);
        assertTrue("the search field in " + AndroidHost.visibleTexts(activity), field != null && field.isShown());
        field.setText(text);
        host.run(Duration.ofMillis(500));
        field.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(Duration.ofSeconds(2));
    }

    /** The import's partial-failure form shows its title, its list's title and the failed file apart. */
    @Test
    public void theImportNotificationShowsItsPartialFailureForm() {
        startAtHome();
        final Action action = activity.getAppKit().newAction(Uri.parse("action://StartImportResultsScreen"));
        action.addParameter(StartImportResultsScreenAction$ScreenMode.MODE_PARTIAL_FAILURE);
        action.addParameter(Integer.valueOf(1));
        action.addParameter(new ArrayList<String>());
        action.addParameter(new ArrayList<String>());
        action.addParameter(new ArrayList<String>());
        action.addParameter(new ArrayList<String>(Arrays.asList("file:///sdcard/broken.gpx")));
        assertTrue(action.dispatchAction());
        host.run(Duration.ofSeconds(2));

        assertShown("SigNotificationScreen");
        assertShownApart(activity.getWindow().getDecorView(), activity.getString(R.string.navui_import_completed),
                activity.getString(R.string.navui_import_partially_failed_list_title), "broken.gpx");
    }

    /**
     * The rate reminder, opened by its intent as the start-up's rate reminder opens it, shows its
     * title, message and answers apart.
     */
    @Test
    public void theRateReminderShowsItsTextsApart() {
        startAtHome();
        final Intent intent = new Intent("RateReminderScreen");
        intent.putExtra("MESSENGER", new Messenger(new Handler(Looper.getMainLooper())));
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        assertShown("MobileRateReminderScreen");
        assertShownApart(activity.getWindow().getDecorView(),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_rate_reminder_title),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_rate_reminder_message),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_rate_reminder_great),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_rate_reminder_later));
    }

    /**
     * A notification dialog, the exit question opened by its intent as the start's screens open it,
     * shows its title, message and buttons apart.
     */
    @Test
    public void theNotificationDialogShowsItsTitleAndMessageApart() {
        startAtHome();
        activity.getAppKit().getSystemPort().startScreen(new Intent("AppExitDialog")
                .addCategory("com.obsatro.navui.appkit.category.DialogScreen"));
        host.run(Duration.ofSeconds(2));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        assertShownApart(dialog.getWindow().getDecorView(),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogTitle),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogMessage),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogCancelButton),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogExitButton));
    }
}
