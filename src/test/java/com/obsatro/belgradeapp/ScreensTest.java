package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.InstructionPreviewScreen;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.MainMenuScreen;
import com.obsatro.navui.appkit.MoreInformationScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.NavigateToPhotoScreen;
import com.obsatro.navui.appkit.RouteAlreadyPlannedDialog;
import com.obsatro.navui.appkit.RouteDecisionScreen;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SendStreetNameCorrectionScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mobileappkit.MobileLocationPreviewScreen;
import com.obsatro.navui.sigappkit.SigControlCenterScreen;
import com.obsatro.navui.sigappkit.controller.PinDisplayerImpl;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.sigtaskkit.managers.guidance.SigInstructionSpanRouteSegment;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.viewkit.NavInstructionPreviewView;
import com.obsatro.navui.viewkit.NavRouteDecisionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.Arrays;

/**
 * The screens as the user reaches them from the home screen (on a registered device, where the
 * start-up phase shows it with the task kit ready, or opened by the program's own action once the
 * start is past the permission request): the main menu and its items, search, the control centre,
 * adding a place from My Places, navigating to a photo; the chrome's back button of each screen,
 * and the dialog the exit question shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    /** Starts the app, allows the permissions: the welcome screen, the root screen, shows. */
    private void start() {
        host = new AndroidHost();
        activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));
    }

    /** Past the permission request, opens the home screen by the program's own action. */
    private void startHome() {
        start();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/HomeScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertScreen(HomeScreen.class);
    }

    /** Starts the app on a registered device: its start-up phase shows the home screen, the task kit ready. */
    private void startHomeOnRegisteredDevice() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        activity = host.launch();
        // the start-up phase waits on the engine's and the kits' own threads: on a busy machine it
        // takes longer on the app's clock
        host.runUntil(() -> host.currentScreen() instanceof HomeScreen && mainMenuButtonShown(), Duration.ofSeconds(60));
        assertScreen(HomeScreen.class);
    }

    private boolean mainMenuButtonShown() {
        final View button = activity.findViewById(R.id.gT);
        return button != null && button.isShown();
    }

    private void assertScreen(final Class<?> screen) {
        final AppScreen shown = host.currentScreen();
        assertTrue("shown: " + shown + ", texts " + AndroidHost.visibleTexts(activity), screen.isInstance(shown));
    }

    private void back() {
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void mainMenuItemOpensItsScreenAndBackReturnsToTheMenuThenHome() {
        startHomeOnRegisteredDevice();

        assertTrue(host.tap(R.id.gT));
        host.run(Duration.ofSeconds(2));
        assertScreen(MainMenuScreen.class);

        assertTrue("the My Places item", AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_main_menu_my_places)));
        host.run(Duration.ofSeconds(2));
        assertScreen(MyPlacesScreen.class);

        back();
        assertScreen(MainMenuScreen.class);
        back();
        assertScreen(HomeScreen.class);
    }

    @Test
    public void searchFromTheMainMenuSearchesTheTypedQueryAndBackReturnsToTheMenu() {
        startHomeOnRegisteredDevice();
        assertTrue(host.tap(R.id.gT));
        host.run(Duration.ofSeconds(2));

        assertTrue("the Search item", AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_main_menu_search)));
        host.run(Duration.ofSeconds(2));
        assertScreen(SearchScreen.class);
        // once shown, the screen creates its tasks: the search's sources head their result columns
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity)
                .contains(activity.getString(R.string.navui_address_search_provider_address)));

        // the user types a query: the search task searches it, and the address column ends with no
        // results (the engine stand-in's map is empty)
        ((EditText) activity.findViewById(R.id.fD)).setText("Main");
        assertTrue(AndroidHost.visibleTexts(activity).toString(), host.runUntil(() -> AndroidHost.visibleTexts(activity)
                .contains(activity.getString(R.string.navui_search_noaddressresults)), Duration.ofSeconds(10)));

        back();
        assertScreen(MainMenuScreen.class);
    }

    @Test
    public void exitQuestionShowsTheDialogThatTheScreenCreates() {
        start();

        back();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        final View content = dialog.getWindow().getDecorView();
        assertTrue(textShown(content, activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogTitle)));
        assertTrue(textShown(content, activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogMessage)));

        // cancel: the question closes, the app stays
        assertTrue(AndroidHost.tapText(content, activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_exitDialogCancelButton)));
        host.run(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chromeShowsBackOnlyOverAnotherScreen() {
        start();
        // the welcome screen is the root screen: nothing to go back to
        assertFalse(chromeBackShown());

        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertScreen(MyPlacesScreen.class);
        assertTrue(chromeBackShown());
    }

    @Test
    public void controlCenterShortcutShowsTheControlCenterWithItsTitle() {
        startHome();

        assertTrue(host.tap(R.id.bC));
        host.run(Duration.ofSeconds(2));
        assertScreen(SigControlCenterScreen.class);
        assertTrue(AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_control_center_title)));

        back();
        assertScreen(HomeScreen.class);
    }

    @Test
    public void addPlaceFromMyPlacesStartsTheLocationSelection() {
        startHomeOnRegisteredDevice();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertScreen(MyPlacesScreen.class);

        // the action of My Places' add place directive
        final Action addPlace = activity.getAppKit().newAction(Uri.parse("action://StartAddPlace"));
        addPlace.addParameter(host.currentScreen().getBackToken());
        assertTrue(addPlace.execute(null));
        host.run(Duration.ofSeconds(2));

        assertScreen(LocationSelectionScreen.class);
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_add_new_place)));
        back();
        assertScreen(MyPlacesScreen.class);
    }

    @Test
    public void navigateToPhotoFromMyPlacesAsksForAPhotoInItsView() {
        startHome();
        activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .putBoolean("com.obsatro.mobile.settings.NAVIGATE_TO_PHOTO_ENABLED", true);
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        host.run(Duration.ofSeconds(2));

        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_navigate_to_photo)));
        host.run(Duration.ofSeconds(2));
        assertScreen(NavigateToPhotoScreen.class);
        final ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/jpeg", pick.intent.getType());

        // the view's change button asks again
        assertTrue(AndroidHost.tapText(activity.getWindow().getDecorView(), activity.getString(com.obsatro.navui.mobileappkit.R.string.er)));
        final ShadowActivity.IntentForResult again = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(again);

        // no photo picked: back to My Places
        shadowOf(activity).receiveResult(again.intent, Activity.RESULT_CANCELED, null);
        host.run(Duration.ofSeconds(2));
        assertScreen(MyPlacesScreen.class);
    }

    @Test
    public void streetNameCorrectionShowsTheReportedStreetNameInItsInput() {
        startHomeOnRegisteredDevice();
        // what the map context menu's street name entry dispatches: the selected element's location,
        // as the task kit holds it, and the street name of its address
        final Location2 location = location();
        final Action correction = activity.getAppKit().newAction(Uri.parse("action://StreetNameCorrection"));
        correction.addParameter(location.persist());
        correction.addParameter("Knez Mihailova");
        correction.dispatchAction();
        host.run(Duration.ofSeconds(2));

        assertScreen(SendStreetNameCorrectionScreen.class);
        final EditText input = AndroidHost.shownInput(activity.getWindow().getDecorView());
        assertNotNull(input);
        assertEquals("Knez Mihailova", input.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity)
                .contains(activity.getString(R.string.navui_street_name_correction_help)));

        back();
        assertScreen(HomeScreen.class);
    }

    /**
     * Planning a route to a location shown on the location preview (as an outside app's location
     * shows there) with GPS off asks to turn GPS on: the dialog's button opens the location
     * settings, and once GPS is on when the user comes back, the route to the location is planned.
     */
    @Test
    public void planningWithGpsOffAsksForGpsThenPlans() {
        host = new AndroidHost();
        activity = host.launchRegisteredToHome();
        final ShadowLocationManager gps = shadowOf(activity.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        new PinDisplayerImpl(activity.getAppKit()).displayLocation(location());
        host.run(Duration.ofSeconds(2));
        assertScreen(LocationPreviewScreen.class);

        final int shown = ShadowDialog.getShownDialogs().size();
        // what its go button gives it (its popup doesn't show on the stand-in's empty map)
        ((MobileLocationPreviewScreen) host.currentScreen()).onMapElementLocation(null, location());
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, Duration.ofSeconds(10)));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.tapText(dialog.getWindow().getDecorView(), activity.getString(com.obsatro.navui.mobileappkit.R.string.theme_aa)));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        host.run(Duration.ofSeconds(1));
        gps.simulateLocation(fix());
        host.run(Duration.ofSeconds(1));
        host.returnToApp();
        assertTrue(NavKit.getReceivedCalls().toString(), host.runUntil(
                () -> NavKit.getReceivedCalls().contains("iRoutePlanning.ConstructRoute"), Duration.ofSeconds(10)));
        assertFalse(dialog.isShowing());
    }

    /**
     * The question that a route is already planned, as planning to a location with a route active
     * asks it: replacing plans the route to the location.
     */
    @Test
    public void replacingThePlannedRoutePlansTheRouteToTheLocation() {
        host = new AndroidHost();
        activity = host.launchRegisteredToHome();
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix());
        activity.getAppKit().getSystemPort().startScreen(new Intent(RouteAlreadyPlannedDialog.class.getSimpleName())
                .addCategory("com.obsatro.navui.appkit.category.DialogScreen").putExtra("locationArgument", location().persist()));
        host.run(Duration.ofSeconds(2));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AndroidHost.tapText(dialog.getWindow().getDecorView(),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_route_already_planned_replace_button)));
        assertTrue(NavKit.getReceivedCalls().toString(), host.runUntil(
                () -> NavKit.getReceivedCalls().contains("iRoutePlanning.ConstructRoute"), Duration.ofSeconds(10)));
        assertFalse(dialog.isShowing());
    }

    /** @return a position that the device's GPS reports */
    private static android.location.Location fix() {
        final android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(44.8);
        fix.setLongitude(20.45);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** @return a location as the task kit holds it, of a point in Belgrade */
    private Location2 location() {
        final Wgs84Coordinate coordinate = new Wgs84CoordinateImpl(44.8125, 20.4612);
        return ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .createLocation(1L, null, coordinate, coordinate, null, null, null, 0L);
    }

    /**
     * A POI's more information, as its popup's directive opens it: the contact row shows the POI's
     * phone number under the contact's sub header.
     */
    @Test
    public void moreInformationOfAPoiShowsItsPhoneNumberInTheContactRow() {
        startHomeOnRegisteredDevice();
        final Wgs84Coordinate coordinate = new Wgs84CoordinateImpl(44.8125, 20.4612);
        final Location2 poi = ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .createPOI(null, "Kafana", "+381 11 3030 111", null, 0L, 2L, null, coordinate, coordinate, 0L, 0,
                        new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode(7315L).setName("Restaurant").build(), null,
                        null, 0L, null, null, null, false, null, null, null);
        final Intent intent = new Intent(MoreInformationScreen.class.getSimpleName());
        intent.putExtra("navui-appscreen-location", poi.persist());
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        assertScreen(MoreInformationScreen.class);
        // the user scrolls to the last row
        final ListView rows = AndroidHost.find(activity.getWindow().getDecorView(), ListView.class);
        rows.setSelection(rows.getCount() - 1);
        host.run(Duration.ofSeconds(1));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).containsAll(Arrays.asList(
                "+381 11 3030 111", activity.getString(R.string.navui_moreinformation_contact_subheader))));
    }

    /**
     * An alternative route tapped on the timeline opens the route decision over the map; with no
     * active route to compare it with, the screen goes back home.
     */
    @Test
    public void routeDecisionShowsItsViewAndGoesHomeWithNoActiveRoute() {
        startHomeOnRegisteredDevice();
        // the screen's view is added to the screen frame, and taken out again once it goes home
        final boolean[] shown = {false};
        ((ViewGroup) activity.findViewById(R.id.mg)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(final View parent, final View child) {
                shown[0] |= AndroidHost.viewOf(child, NavRouteDecisionView.class) != null;
            }

            @Override
            public void onChildViewRemoved(final View parent, final View child) {
            }
        });
        final Intent intent = new Intent(RouteDecisionScreen.class.getSimpleName());
        intent.putExtra("navui-alternativeroute-id", 7L);
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        assertTrue("the route decision view", shown[0]);
        assertScreen(HomeScreen.class);
    }

    /**
     * An instruction tapped in the list of instructions opens its preview on the map, as the list
     * starts it with the instruction's route segment; back returns home.
     */
    @Test
    public void instructionPreviewShowsTheSegmentsMapAndBackReturnsHome() {
        startHomeOnRegisteredDevice();
        final Intent intent = new Intent(InstructionPreviewScreen.class.getSimpleName());
        intent.putExtra("avoid-segment", new SigInstructionSpanRouteSegment(0L, 7L, RouteSegment.SegmentType.INSTRUCTION_SPAN, 100, 300));
        intent.putExtra("route-id", 7L);
        intent.putExtra("avoid-part-of-route", true);
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        assertScreen(InstructionPreviewScreen.class);
        assertTrue(AndroidHost.viewOf(activity.getWindow().getDecorView(), NavInstructionPreviewView.class).isShown());
        back();
        assertScreen(HomeScreen.class);
    }

    /** @return whether the chrome (the container in the activity's chrome frame) shows its back button */
    private boolean chromeBackShown() {
        final ViewGroup chrome = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mf)).getChildAt(0);
        // the back button is the chrome's first button
        return chrome.getChildAt(0).isShown();
    }

    private static boolean textShown(final View root, final String text) {
        return AndroidHost.shownText(root, text) != null;
    }
}
