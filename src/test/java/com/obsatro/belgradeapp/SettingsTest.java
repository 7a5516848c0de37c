package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.CommunityPoiItemScreen;
import com.obsatro.navui.appkit.OnlineAsrSetupScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mobileappkit.MobileBackgroundOperationSettingScreen;
import com.obsatro.navui.sigappkit.SigCommunityPoiSettingsScreen;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.sigappkit.SigNightDriveScreen;
import com.obsatro.navui.sigappkit.SigSettingsScreen;
import com.obsatro.navui.sigappkit.SigSoundsAndWarningsSettingsScreen;
import com.obsatro.navui.sigappkit.SigVoicesSettingsScreen;
import com.obsatro.navui.sigappkit.maprenderer.CustomPoiSettingsHandler;
import com.obsatro.navui.sigappkit.util.DistanceFormattingUtilStringProvider;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.PoiCategory;
import com.obsatro.navui.util.DistanceFormattingUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.UnitsResolver;
import com.obsatro.navui.viewkit.NavNightDriveView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The settings, opened from the home screen as the main menu's settings item opens them: the
 * settings tree's root shows its entries, each entry opens its screen by a tap, and a choice made
 * there is stored under the key that its readers read. Also the night drive screen, and the debug
 * commands typed into the search field.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String SETTINGS = "action://LaunchScreen/SettingsScreen?setting=@id/system_settings_root";
    private static final String SEARCH = "action://LaunchScreen/SearchScreen";

    private AndroidHost host;
    private BelgradeAppActivity activity;

    /**
     * Starts the app on a registered device, where its own start-up runs on to the home screen
     * with the task kit ready, and waits there as a user would.
     */
    private void startAtHome() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        activity = host.launch();
        host.runUntil(() -> shown() instanceof SigHomeScreen && activity.getAppKit().getTaskKit().isReady() && homeShows(),
                Duration.ofSeconds(60));
        assertTrue("shown: " + shown() + " " + AndroidHost.visibleTexts(activity), shown() instanceof SigHomeScreen && homeShows());
        // the start's notification that no voice is installed hides after six seconds
        host.run(Duration.ofSeconds(7));
    }

    /** @return whether the home view's main menu button shows */
    private boolean homeShows() {
        final View mainMenuButton = activity.getWindow().getDecorView().findViewById(R.id.gT);
        return mainMenuButton != null && mainMenuButton.isShown();
    }

    /** Opens a screen from the home screen by the action of its main menu item. */
    private void open(final String action) {
        assertTrue(activity.getAppKit().newAction(Uri.parse(action)).execute(null));
        host.run(Duration.ofSeconds(2));
    }

    /** Opens the settings root from the home screen, as the main menu's settings item does. */
    private void openSettings() {
        startAtHome();
        open(SETTINGS);
        assertTrue("shown: " + shown(), shown() instanceof SigSettingsScreen);
    }

    /**
     * The program's event log, which the map colour handler and the renderer kit write to: on
     * for the test, with the given events expected once.
     */
    private EventLog expectEvents(final EventType... types) {
        EventLog.enabled = true;
        final EventLog events = EventLog.getInstance();
        events.clearEventLog();
        for (final EventType type : types) {
            events.setExpectedEvents(type);
        }
        return events;
    }

    @After
    public void stopEventLog() {
        EventLog.enabled = false;
    }

    /** Plays the user who taps the row that shows the given text. */
    private void tapText(final String text) {
        assertTrue("a row showing " + text + " in " + AndroidHost.visibleTexts(activity),
                AndroidHost.clickText(activity.getWindow().getDecorView(), text));
        host.run(Duration.ofSeconds(2));
    }

    private void tap(final int viewId) {
        assertTrue("a view " + activity.getResources().getResourceEntryName(viewId) + " in " + AndroidHost.visibleTexts(activity),
                host.tap(viewId));
        host.run(Duration.ofSeconds(2));
    }

    /** Plays the user who taps a switch or button that shows, whatever its listeners answer. */
    private void click(final int viewId) {
        final View view = activity.getWindow().getDecorView().findViewById(viewId);
        assertTrue("a view " + activity.getResources().getResourceEntryName(viewId), view != null && view.isShown());
        view.performClick();
        host.run(Duration.ofSeconds(2));
    }

    private void back() {
        activity.onBackPressed();
        host.run(Duration.ofSeconds(1));
    }

    private AppScreen shown() {
        return host.currentScreen();
    }

    /**
     * Each entry of the root opens its screen by a tap, and each screen of a setting screen entry
     * shows that entry's settings: sounds and warnings (with the warning type list), voices,
     * appearance (with the theme's colours, map colours and community POIs), units and background
     * operation.
     */
    @Test
    public void eachSettingsScreenOpensFromTheRootByTapping() {
        openSettings();

        tap(R.id.navui_settings_sounds_and_warnings);
        assertTrue("shown: " + shown(), shown() instanceof SigSoundsAndWarningsSettingsScreen);
        assertTrue(AndroidHost.visibleTexts(activity).contains("Speed camera warnings"));
        tap(R.id.navui_settings_warning_type);
        assertEquals("SigAudioWarningTypeListScreen", shown().getClass().getSimpleName());
        back();
        back();

        tap(R.id.navui_settings_voices);
        assertTrue("shown: " + shown(), shown() instanceof SigVoicesSettingsScreen);
        assertTrue(AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_settings_voices_change)));
        back();

        tap(R.id.navui_settings_appearance);
        assertTrue(AndroidHost.visibleTexts(activity).contains("Night colours"));
        tapText(activity.getString(R.string.navui_appearance_theme_colour_title));
        assertEquals("SigChangeThemeScreen", shown().getClass().getSimpleName());
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).size() > 4);
        back();
        tapText(activity.getString(R.string.navui_appearance_map_color_title));
        assertEquals("SigChangeMapColorScreen", shown().getClass().getSimpleName());
        back();
        tapText(activity.getString(R.string.navui_appearance_show_community_pois));
        assertTrue("shown: " + shown(), shown() instanceof SigCommunityPoiSettingsScreen);
        back();
        back();

        tapText(activity.getString(com.obsatro.navui.mobileappkit.R.string.fw));
        assertTrue("shown: " + shown(), shown() instanceof MobileBackgroundOperationSettingScreen);
        back();
        assertTrue("shown: " + shown(), shown() instanceof SigSettingsScreen);
    }

    /**
     * Night colours switched on on the appearance screen are stored as the night mode setting,
     * and the map colour handler gives the renderer the night scheme of the map's colours (the
     * renderer kit applies it; under Robolectric no GL surface makes the native viewer stand-in
     * that would load it).
     */
    @Test
    public void nightColoursChosenInTheSettingsReachTheMapColourHandler() {
        openSettings();
        tap(R.id.navui_settings_appearance);
        final EventLog events = expectEvents(EventType.NIGHT_MODE, EventType.MAP_COLOR_SCHEME_CHANGED);
        click(R.id.toggle_setting_switch);

        assertTrue(activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.NightMode", false));
        assertEquals("scheme given to the renderer", 0, events.getEventExpectedCount(EventType.MAP_COLOR_SCHEME_CHANGED));
        assertEquals("in night mode", 0, events.getEventExpectedCount(EventType.NIGHT_MODE));
    }

    /**
     * A map colour chosen on the map colour screen is stored as the map colour scheme, and the
     * map colour handler gives its scheme to the renderer; a theme chosen on the theme screen is
     * stored as the theme and its colours reach the map's renderer.
     */
    @Test
    public void aMapColourAndAThemeChosenInTheSettingsReachTheRenderer() {
        openSettings();
        tap(R.id.navui_settings_appearance);
        tapText(activity.getString(R.string.navui_appearance_map_color_title));
        final SystemSettings settings = activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings");
        EventLog events = expectEvents(EventType.MAP_COLOR_SCHEME_CHANGED);
        tapText("map_scheme_name_night");

        assertTrue(settings.getString("com.obsatro.navui.setting.mapcolorscheme", "").length() > 0);
        assertEquals("scheme given to the renderer", 0, events.getEventExpectedCount(EventType.MAP_COLOR_SCHEME_CHANGED));

        back();
        tapText(activity.getString(R.string.navui_appearance_theme_colour_title));
        events = expectEvents(EventType.UI_THEME_CHANGED);
        // The theme applies at once; the activity's recreation that follows is left queued:
        // Robolectric's recreate resumes the new activity twice (resume, then postResume), which
        // Android does not do.
        assertTrue(AndroidHost.clickText(activity.getWindow().getDecorView(), "theme_name_7"));

        assertEquals("theme colours given to the map", 0, events.getEventExpectedCount(EventType.UI_THEME_CHANGED));
        assertTrue(settings.getString("com.obsatro.navui.setting.themeid", "").length() > 0);
    }

    /**
     * The warning type chosen on the warning type list of the sounds and warnings screen is stored
     * as the warning type setting, and the screen's warning type entry shows it.
     */
    @Test
    public void aWarningTypeChosenInTheSettingsIsStoredAndShown() {
        openSettings();
        tap(R.id.navui_settings_sounds_and_warnings);
        tap(R.id.navui_settings_warning_type);
        tapText(activity.getString(R.string.navui_soundalerts_warning_type_tones));

        assertEquals("1", activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getString("com.obsatro.navui.setting.WarningType", null));
        back();
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_soundalerts_warning_type_tones)));
    }

    /**
     * The night drive screen, opened by its action as the main menu's night drive item opens it,
     * shows its view without the chrome; a tap on the view brings the chrome back.
     */
    @Test
    public void theNightDriveScreenShowsItsViewAndATapBringsBackTheChrome() {
        startAtHome();
        open("action://LaunchScreen/NightDriveScreen");

        assertTrue("shown: " + shown(), shown() instanceof SigNightDriveScreen);
        final View nightDriveView = AndroidHost.viewOf(activity.getWindow().getDecorView(), NavNightDriveView.class);
        assertTrue("the night drive view", nightDriveView != null && nightDriveView.isShown());
        assertFalse(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Back"));

        nightDriveView.performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Back"));
    }

    /**
     * A "*!" command typed into the search field and entered does what the mobile debug commands
     * do with it: *!60801 switches the hierarchical search on.
     */
    @Test
    public void aTypedMobileDebugCommandTogglesItsSetting() {
        startAtHome();
        open(SEARCH);

        type("*!60801");

        assertTrue(activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getBoolean("com.obsatro.navui.setting.feature.hierarchical.search", false));
    }

    /**
     * *!60401 typed into the search field shows the dialog that the free miles are used up; its
     * dismiss button closes it.
     */
    @Test
    public void theTypedOutOfMilesCommandShowsItsDialog() {
        startAtHome();
        open(SEARCH);

        type("*!60401");

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        final View content = dialog.getWindow().getDecorView();
        assertTrue(AndroidHost.shownText(content, activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_out_of_miles_message)) != null);
        // the dialog has no "don't show again" text: its checkbox doesn't show
        assertFalse(content.findViewById(R.id.ik).isShown());
        assertTrue(AndroidHost.tapText(content, activity.getString(com.obsatro.navui.mobileappkit.R.string.freemium_dialog_dismiss_button)));
        host.run(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * A "*#" map update test command typed into the search field reaches the debug commands that
     * need the task kit and the active map: *#70001 sets up the test update source, registers the
     * receiver of the map update test broadcasts and says so.
     */
    @Test
    public void aTypedMapUpdateTestCommandSetsUpTheTestSource() {
        startAtHome();
        open(SEARCH);

        type("*#70001");

        assertTrue(activity.getAppKit().getSystemPort().getPubSubManager().getBoolean("com.obsatro.navui.pubsub.nds_map_local", false));
        assertTrue("the map update test receiver", shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("com.obsatro.navui.MAP_UPDATE_ADD_TEST_MAPS")));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Setting up test source"));
    }

    /**
     * A "*#" command number too long for an int, typed into the search field, is no command: the
     * search screen stays.
     */
    @Test
    public void aTypedCommandNumberTooLongForAnIntIsNoCommand() {
        startAtHome();
        open(SEARCH);
        final AppScreen search = shown();

        type("*#99999999999");

        assertTrue("shown: " + shown(), shown() == search);
    }

    /**
     * *#20017 typed into the search field opens the online speech recognition setup, and the base
     * URL and the ports the user edits there are kept in the settings.
     */
    @Test
    public void aTypedCommandOpensTheOnlineAsrSetupWhichKeepsTheEditedServer() {
        startAtHome();
        open(SEARCH);

        type("*#20017");
        assertTrue("shown: " + shown(), shown() instanceof OnlineAsrSetupScreen);
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_online_asr_setup_https_port)));
        ((EditText) activity.findViewById(R.id.online_asr_base_url)).setText("https://asr.example");
        ((EditText) activity.findViewById(R.id.online_asr_http_port)).setText("8080");
        final EditText httpsPort = activity.findViewById(R.id.online_asr_https_port);
        httpsPort.setText("84a");

        final SystemSettings settings = activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings");
        assertEquals("https://asr.example", settings.getString("com.obsatro.navui.setting.OnlineAsrBaseUrl", null));
        assertEquals(8080, settings.getInt("com.obsatro.navui.setting.OnlineAsrHttpPort", 0));
        assertFalse("no port", settings.contains("com.obsatro.navui.setting.OnlineAsrHttpsPort"));
        httpsPort.setText("8443");
        assertEquals(8443, settings.getInt("com.obsatro.navui.setting.OnlineAsrHttpsPort", 0));
    }

    /**
     * A community POI category tapped in the appearance settings opens its icon choice, as the
     * category list starts it: the category's name, the row that hides it and one row per icon,
     * the chosen icon's row selected; the hiding row tapped hides the category.
     */
    @Test
    public void aCommunityPoiCategoryShowsItsIconChoiceAndItsFirstRowHidesIt() {
        startAtHome();
        final PoiCategory category = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(7001L).setName("Cafes").build();
        CustomPoiSettingsHandler.setSelectedIconId(category, activity.getAppKit(), 2);
        final Intent intent = new Intent(CommunityPoiItemScreen.class.getSimpleName());
        intent.putExtra("POI_CATEGORY_ARGUMENT", category);
        intent.putExtra("POI_CATEGORY_URI_ARGUMENT", new File(activity.getFilesDir(), "cafes.png").getPath());
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        assertTrue("shown: " + shown(), shown() instanceof CommunityPoiItemScreen);
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Cafes"));
        final ListView list = AndroidHost.find(activity.getWindow().getDecorView(), ListView.class);
        assertEquals(1 + CustomPoiSettingsHandler.iconResourceIds.size(), list.getCount());
        assertTrue("the third icon's row", list.isItemChecked(3));

        tapText(activity.getString(R.string.navui_appearance_not_show_community_poi_category));
        assertEquals(-1, CustomPoiSettingsHandler.getSelectedIconId(category, activity.getAppKit()));
        assertFalse(activity.getAppKit().getSystemPort().getSettings("COMMUNITY_POI_SETTINGS").getBoolean("COMMUNITY_POI_CATEGORY_" + category.getId(), true));
    }

    /** Plays the user who types the text into the shown input field and presses Enter. */
    private void type(final String text) {
        final EditText field = AndroidHost.shownInput(activity.getWindow().getDecorView());
        assertTrue("an input field in " + AndroidHost.visibleTexts(activity), field != null);
        field.setText(text);
        host.run(Duration.ofMillis(500));
        field.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(Duration.ofSeconds(2));
    }

    /**
     * The units chosen on the units screen are stored as the distance setting, and the distance
     * texts follow them: a distance formatted for the units now in force is in miles, and the
     * root's units entry shows the choice.
     */
    @Test
    public void unitsChosenInTheSettingsChangeTheDistanceTexts() {
        openSettings();
        tap(R.id.navui_settings_units);
        tapText("Miles and yards");

        final SystemContext systemPort = activity.getAppKit().getSystemPort();
        final SystemSettings settings = systemPort.getSettings("com.obsatro.navui.settings");
        assertEquals("3", settings.getString("com.obsatro.navui.setting.Distance", null));
        final String unit = DistanceFormattingUtil.toFormattedDistanceString(
                DistanceFormattingUtilStringProvider.getStringProvider(activity), 3219,
                UnitsResolver.getDistanceUnitsFormatter(systemPort)).second;
        assertEquals(activity.getString(R.string.navui_distance_unit_miles), unit);

        back();
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Miles and yards"));
    }
}
