package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.ContentSelectionScreen$DisplayMode;
import com.obsatro.navui.appkit.ContentSelectionScreen$Mode;
import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapCorrectionReportConfirmationScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.ReportRoadRestrictionScreen;
import com.obsatro.navui.appkit.ReportTurnRestrictionScreen;
import com.obsatro.navui.appkit.SendStreetNameCorrectionScreen;
import com.obsatro.navui.appkit.SpeedLimitCorrectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.directive.OnDirectiveClickListener;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView;
import com.obsatro.navui.controlport.NavCircularProgressIndicatorView$Attributes;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.CorruptMapRegionScreen;
import com.obsatro.navui.mapappkit.DeleteMapsScreen;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen$ScreenType;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.mapappkit.RegionListScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.sigappkit.SigBaseMapScreen;
import com.obsatro.navui.sigappkit.SigMapCtxPopupDataAdapter;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigAddress2Builder;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.Route;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.viewkit.NavLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Maps, map corrections and the engine stand-in's answers, from README's second start (a
 * registered device, on the home screen with the task kit ready): map management's changes show
 * their progress screen and return, the test update source's update (from its notification), region
 * to add and deletion run through the progress screen to the map-changed screen and change the list,
 * its region link opens the region list, the map-changed screen
 * names the changed region, the installed maps list loads its map, the map's context menu opens
 * its report screens, a search ends with no results, a plan fails, a street name report is sent, a
 * stored place shows in My Places.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    private void startHome() {
        host = new AndroidHost();
        activity = host.launchRegisteredToHome();
    }

    /** Opens the installed maps list, as the content kit's LaunchContentScreen for maps does. */
    private void showInstalledMaps() {
        final Action installed = activity.getAppKit().newAction(Uri.parse("action://LaunchContentScreen"));
        installed.addParameter(Content.Type.MAP);
        installed.addParameter(FlowMode.SETTINGS_FLOW);
        installed.addParameter(ContentSelectionScreen$Mode.AVAILABLE);
        installed.addParameter(ContentSelectionScreen$DisplayMode.BROWSE_INSTALLED);
        assertTrue(installed.dispatchAction());
    }

    private List<String> texts() {
        return AndroidHost.visibleTexts(activity);
    }

    private Location2 location() {
        return location(0);
    }

    /**
     * A place on the map as the task kit holds it, with its address, the given number of
     * thousandths of a degree further east.
     */
    private Location2 location(final int east) {
        final Wgs84Coordinate coordinate = new Wgs84CoordinateImpl(44.8125, 20.4612 + east / 1000.0);
        return ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .createLocation(1L, new SigAddress2Builder().setStreetName("Knez Mihailova").setHouseNumber("10").build(),
                        coordinate, coordinate, null, null, null, 0L);
    }

    @Test
    public void aMapDeletionShowsItsProgressScreenAndReturns() {
        startHome();
        // map region management on, as its switch on the features settings screen sets it
        activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.feature.map.region.management", true);
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/UpdateScreen")).dispatchAction());
        final View root = activity.getWindow().getDecorView();
        final String delete = activity.getString(R.string.navui_maps_delete);
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(delete), Duration.ofSeconds(10)));
        // the user taps delete, picks the engine's map's one region and deletes it
        tapWhenShown(delete);
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof DeleteMapsScreen && texts().contains(NavKit.MAP_NAME),
                Duration.ofSeconds(10)));
        assertTrue(AndroidHost.tapText(root, NavKit.MAP_NAME));
        tapWhenShown(delete);
        // the engine has no source to find the region's uninstall package at, so it refuses the job
        // and the progress screen closes again
        final boolean[] shown = new boolean[1];
        for (int s = 0; s < 10 && !shown[0]; s++) {
            host.run(Duration.ofSeconds(1), () -> shown[0] |= host.currentScreen() instanceof ProgressScreen);
        }
        assertTrue(shown[0]);
        assertTrue("shown: " + host.currentScreen(), host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10)));
        assertTrue(NavKit.getReceivedCalls().contains("iMapUpdate.AddJobs"));
    }

    /**
     * Makes the folder of the test update source with a package file (see the engine stand-in) for
     * each region named, its new version released on 1 June 2025, and types the search screen's
     * command that sets the source up.
     */
    private void addTestUpdateSource(final String... regions) throws IOException {
        final File folder = new File(activity.getAppKit().getTaskKit().getSystemAdaptation().getDataFilesDir(), "nds_map_updates/Munich");
        folder.mkdirs();
        for (final String region : regions) {
            final File update = new File(folder, region);
            Files.write(update.toPath(), new byte[4096]);
            update.setLastModified(1748736000000L);
        }
        final EditText search = openSearch();
        search.setText("*#70001");
        search.onKeyPreIme(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.run(Duration.ofSeconds(2));
    }

    /** Taps the text once it shows and takes the tap. */
    private void tapWhenShown(final String text) {
        final boolean[] tapped = new boolean[1];
        assertTrue(text + " in " + texts(), host.runUntil(() -> tapped[0] || (tapped[0] = AndroidHost.tapText(activity.getWindow().getDecorView(), text)),
                Duration.ofSeconds(10)));
    }

    /**
     * Runs the change of the maps that the user started through its progress screen, which ends in
     * the map-changed screen; its OK closes it.
     *
     * @return the texts of the map-changed screen
     */
    private List<String> runThroughProgress() {
        final boolean[] shown = new boolean[1];
        for (int s = 0; s < 20 && !(shown[0] && !(host.currentScreen() instanceof ProgressScreen)); s++) {
            host.run(Duration.ofSeconds(1), () -> shown[0] |= host.currentScreen() instanceof ProgressScreen);
        }
        assertTrue(shown[0]);
        assertTrue(String.valueOf(host.currentScreen()), host.currentScreen() instanceof NotifyMapStatusChangedScreen);
        final List<String> changed = texts();
        tapWhenShown(activity.getString(R.string.navui_button_ok));
        return changed;
    }

    /** Opens map management from its action, and asserts that its texts pass the check once the engine's answers fill its list. */
    private void assertMapManagementShows(final Predicate<List<String>> check) {
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/UpdateScreen")).dispatchAction());
        host.runUntil(() -> check.test(texts()), Duration.ofSeconds(10));
        assertTrue(texts().toString(), check.test(texts()));
    }

    @Test
    public void anUpdateOfTheTestSourceIsInstalledFromItsNotification() throws IOException {
        // on a device whose user switched on the notification of map updates (the features screen's switch)
        RuntimeEnvironment.getApplication().getSharedPreferences("com.obsatro.navui.settings", Context.MODE_PRIVATE).edit()
                .putBoolean("com.obsatro.navui.setting.feature.map.notify.when.updates.available", true).commit();
        startHome();
        addTestUpdateSource(NavKit.MAP_NAME);
        // the updates notification shows and opens map management
        final String available = activity.getString(R.string.navui_maps_updates_available);
        final Supplier<View> shown = () -> texts().stream().filter(text -> text.startsWith(available)).findFirst()
                .map(text -> (View) AndroidHost.shownText(activity.getWindow().getDecorView(), text)).orElse(null);
        // it is touched where it shows once it is laid out (a view just added has no place yet)
        assertTrue(texts().toString(), host.runUntil(() -> shown.get() != null && shown.get().isLaidOut(), Duration.ofSeconds(10)));
        final Rect notification = new Rect();
        shown.get().getGlobalVisibleRect(notification);
        host.touch(notification.exactCenterX(), notification.exactCenterY(), Duration.ofMillis(100));
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof UpdateScreen, Duration.ofSeconds(10)));
        // the user updates; the map's region then is up to date, at the new version's release date
        tapWhenShown(activity.getString(R.string.navui_maps_update));
        runThroughProgress();
        assertMapManagementShows(updated -> updated.contains(activity.getString(R.string.navui_maps_version_up_to_date))
                && updated.stream().anyMatch(text -> text.contains("2025")));
    }

    /** Turns on map region management, as its switch on the features settings screen does, and opens map management. */
    private void manageRegions() {
        activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.navui.setting.feature.map.region.management", true);
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/UpdateScreen")).dispatchAction());
        host.run(Duration.ofSeconds(3));
    }

    @Test
    public void aRegionOfTheTestSourceIsAdded() throws IOException {
        startHome();
        addTestUpdateSource("Munich");
        manageRegions();
        // the user adds a region: the add screen lists the source's region, which is installed
        tapWhenShown(activity.getString(R.string.navui_maps_add));
        tapWhenShown("Munich");
        tapWhenShown(activity.getString(R.string.navui_maps_download));
        runThroughProgress();
        assertMapManagementShows(texts -> texts.contains("Munich"));
    }

    @Test
    public void aRegionIsDeletedOnceAnUpdateSourceIsSet() throws IOException {
        startHome();
        addTestUpdateSource();
        manageRegions();
        // the user deletes the map's region
        final String delete = activity.getString(R.string.navui_maps_delete);
        tapWhenShown(delete);
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof DeleteMapsScreen, Duration.ofSeconds(10)));
        tapWhenShown(NavKit.MAP_NAME);
        tapWhenShown(delete);
        // the map-changed screen names the deleted region; map management then lists no region installed
        assertTrue(runThroughProgress().contains(activity.getString(R.string.navui_maps_notify_deleted, NavKit.MAP_NAME)));
        assertMapManagementShows(texts -> texts.contains(activity.getString(R.string.navui_no_region_map_item_installed)));
    }

    @Test
    public void changeTheRegionOpensTheRegionList() {
        startHome();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/UpdateScreen")).dispatchAction());
        final String link = activity.getString(R.string.navui_change_the_region);
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(link), Duration.ofSeconds(10)));
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), link));
        // the region list is the add-map screen
        assertTrue("shown: " + host.currentScreen(), host.runUntil(() -> host.currentScreen() instanceof RegionListScreen
                && texts().contains(activity.getString(R.string.navui_maps_addMaps)), Duration.ofSeconds(10)));
    }

    @Test
    public void theMapChangedScreenNamesTheDeletedRegionAndClosesHome() {
        startHome();
        // the engine's installed region, as the map management task reports it
        final MapManagementTask maps = activity.getAppKit().getTaskKit().newTask(MapManagementTask.class);
        final List<MapRegion> installed = new ArrayList<>();
        maps.addBasicMapRegionInfoListener((regions, others, sets) -> installed.addAll(regions));
        assertTrue(host.runUntil(() -> !installed.isEmpty(), Duration.ofSeconds(10)));
        maps.release();
        // started as the delete progress controller starts it once the region is uninstalled
        final Intent intent = new Intent(NotifyMapStatusChangedScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("navui-map-notify-screen-screen-type", NotifyMapStatusChangedScreen$ScreenType.DELETED);
        intent.putExtra("navui-map-notify-screen-map-region-list", new ArrayList<>(installed));
        activity.getAppKit().getSystemPort().startScreen(intent);
        final String deleted = activity.getString(R.string.navui_maps_notify_deleted, NavKit.MAP_NAME);
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof NotifyMapStatusChangedScreen
                && texts().contains(deleted), Duration.ofSeconds(10)));
        // its circle shows, with an icon in it
        final NavCircularProgressIndicatorView circle = (NavCircularProgressIndicatorView) AndroidHost.viewOf(activity.getWindow().getDecorView(), NavCircularProgressIndicatorView.class);
        assertTrue(circle.getView().getWidth() > 0 && circle.getModel().getObject(NavCircularProgressIndicatorView$Attributes.ICON) != null);
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_button_ok)));
        assertTrue("shown: " + host.currentScreen(), host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10)));
    }

    @Test
    public void theCorruptRegionScreenShowsItsMessage() {
        startHome();
        final MapManagementTask maps = activity.getAppKit().getTaskKit().newTask(MapManagementTask.class);
        final List<MapRegion> installed = new ArrayList<>();
        maps.addBasicMapRegionInfoListener((regions, others, sets) -> installed.addAll(regions));
        assertTrue(host.runUntil(() -> !installed.isEmpty(), Duration.ofSeconds(10)));
        maps.release();
        // started as the corruption controller starts it for dirty regions
        final Intent intent = new Intent(CorruptMapRegionScreen.class.getSimpleName());
        intent.putExtra("CORRUPT_MAP_REGIONS", new ArrayList<>(installed));
        activity.getAppKit().getSystemPort().startScreen(intent);
        final String message = activity.getString(R.string.navui_map_region_corruption_label);
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof CorruptMapRegionScreen
                && texts().contains(message), Duration.ofSeconds(10)));
    }

    @Test
    public void theInstalledMapsRowShowsTheLoadingDialogAndGoesHome() {
        startHome();
        showInstalledMaps();
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(NavKit.MAP_NAME), Duration.ofSeconds(10)));
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), NavKit.MAP_NAME));
        // the map loading dialog shows its loading view while the map is made active
        final boolean[] loading = new boolean[1];
        host.run(Duration.ofSeconds(1), () -> loading[0] |= ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AndroidHost.viewOf(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NavLoadingView.class) != null);
        assertTrue(loading[0]);
        assertTrue("shown: " + host.currentScreen(), host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10)));
    }

    @Test
    public void installedMapsListOffersToEditTheList() {
        startHome();
        showInstalledMaps();
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(activity.getString(R.string.navui_edit_list)), Duration.ofSeconds(10)));
    }

    @Test
    public void eachReportEntryOfTheMapsContextMenuOpensItsScreen() {
        startHome();
        final Class<?>[] screens = {ReportRoadRestrictionScreen.class, SpeedLimitCorrectionScreen.class,
            SendStreetNameCorrectionScreen.class, ReportTurnRestrictionScreen.class};
        for (int i = 0; i < screens.length; i++) {
            // the map's context popup for a place on the map, as the home screen shows it
            final SigBaseMapScreen home = (SigBaseMapScreen) host.currentScreen();
            home.showMapCtxPopup(MapElement.Type.FROZEN_LOCATION, location(i));
            assertTrue(texts().toString(), host.runUntil(() -> texts().stream().anyMatch(text -> text.contains("Knez Mihailova")), Duration.ofSeconds(10)));
            // the user picks the entry in the popup's context menu: road restriction, speed limit (as
            // correct speed limit does), street name, turn restriction (the menu lists them for a
            // marked location whose map corrections are known, which needs a position that the
            // stand-ins don't give)
            final SigMapCtxPopupDataAdapter menu = home.getMapCtxPopupAdapter();
            final OnDirectiveClickListener[] entries = {menu.getReportRoadRestrictionDirectiveClickListener(),
                menu.getReportSpeedLimitDirectiveClickListener(), menu.getReportStreetNameDirectiveClickListener(),
                menu.getReportTurnRestrictionDirectiveClickListener()};
            entries[i].onDirectiveClick(null);
            // the screen opens (the turn restriction report closes again at once: the engine finds no
            // intersection on its empty map)
            final Class<?> screen = screens[i];
            final boolean[] shown = new boolean[1];
            for (int s = 0; s < 10 && (s < 3 || !shown[0]); s++) {
                host.run(Duration.ofSeconds(1), () -> shown[0] |= screen.isInstance(host.currentScreen()));
            }
            assertTrue(screen + " not shown", shown[0]);
            if (!(host.currentScreen() instanceof HomeScreen)) {
                activity.onBackPressed();
            }
            assertTrue("shown: " + host.currentScreen(), host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(10)));
        }
    }

    @Test
    public void aLongPressOnTheHomeMapShowsThePressedPoint() {
        startHome();
        // the user switches the home screen from following the position to the map and presses a
        // point of the map
        assertTrue(host.tap(R.id.zoomViewMapModeButton));
        host.run(Duration.ofSeconds(1));
        final View window = activity.getWindow().getDecorView();
        host.touch(window.getWidth() / 3f, window.getHeight() / 3f, Duration.ofSeconds(1));
        // the popup of the point: the empty map has no address there, so it shows its coordinates
        final String latitude = "[0-9.]+ (" + activity.getString(R.string.navui_north) + "|" + activity.getString(R.string.navui_south) + ")";
        assertTrue(texts().toString(), host.runUntil(() -> texts().stream().anyMatch(text -> text.matches(latitude)), Duration.ofSeconds(10)));
        assertTrue(NavKit.getReceivedCalls().contains("iMapErrorReport.SelectForMaxLegalSpeed"));
    }

    @Test
    public void searchOfTheEmptyMapShowsNoResults() {
        startHome();
        openSearch().setText("Amsterdam");
        // both columns end: no addresses, no POIs
        final String noAddresses = activity.getString(R.string.navui_search_noaddressresults);
        final String noPois = activity.getString(R.string.navui_search_nopoiresults);
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(noAddresses) && texts().contains(noPois), Duration.ofSeconds(20)));
        assertTrue(NavKit.getReceivedCalls().contains("iFreeTextSearch.FtsRequest"));
    }

    /** Opens the search screen from the main menu, as the user does. */
    private EditText openSearch() {
        assertTrue(host.tap(R.id.gT));
        host.run(Duration.ofSeconds(2));
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_main_menu_search)));
        host.run(Duration.ofSeconds(2));
        return activity.findViewById(R.id.fD);
    }

    @Test
    public void streetNameReportIsSent() {
        startHome();
        final Action correction = activity.getAppKit().newAction(Uri.parse("action://StreetNameCorrection"));
        correction.addParameter(location().persist());
        correction.addParameter("Knez Mihailova");
        correction.dispatchAction();
        host.run(Duration.ofSeconds(2));
        final EditText input = AndroidHost.shownInput(activity.getWindow().getDecorView());
        input.setText("Knez Mihaila");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the report's confirmation: sent
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof MapCorrectionReportConfirmationScreen, Duration.ofSeconds(20)));
        assertTrue(texts().toString(), texts().contains(activity.getString(R.string.navui_confirmation_screen_message_confirmation)));
        assertTrue(NavKit.getReceivedCalls().contains("iMapErrorReport.ReportStreetNameError"));
    }

    @Test
    public void aPlanBetweenTwoPlacesFails() {
        startHome();
        final RoutePlanningTask planning = activity.getAppKit().getTaskKit().newTask(RoutePlanningTask.class);
        final int[] failures = new int[1];
        planning.addRoutePlanningProposalListener(new RoutePlanningTask.RoutePlanningProposalListener() {
            @Override
            public void onAlternativeRouteProposed(final Route route, final RoutePlanningTask.RoutePlanningProposalListener.ProposalType type, final int total) {
            }

            @Override
            public void onAlternativeRouteUpdate(final Route route, final RoutePlanningTask.RoutePlanningProposalListener.UpdateType type) {
            }

            @Override
            public void onRouteProposed(final Route route, final EnumSet<Road.RoadType> reasons) {
            }

            @Override
            public void onRoutePlanningFailed(final int mode, final EnumSet<Road.RoadType> reasons) {
                failures[0]++;
            }
        });
        planning.planRoute(location(0), location(10));
        assertTrue(NavKit.getReceivedCalls().toString(), host.runUntil(() -> failures[0] > 0, Duration.ofSeconds(20)));
        assertTrue(NavKit.getReceivedCalls().contains("iRoutePlanning.ConstructRoute"));
        planning.release();
    }

    @Test
    public void storedPlaceShowsInMyPlaces() {
        startHome();
        final Action add = activity.getAppKit().newAction(Uri.parse("action://AddFavoriteLocation"));
        add.addParameter(location().persist());
        add.addParameter("Knez Mihailova 10");
        add.dispatchAction();
        host.run(Duration.ofSeconds(2));
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof MyPlacesScreen && texts().contains("Knez Mihailova 10"), Duration.ofSeconds(20)));
    }
}
