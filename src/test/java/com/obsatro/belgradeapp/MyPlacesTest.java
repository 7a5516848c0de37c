package com.obsatro.belgradeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.AppContext$DefaultMap;
import com.obsatro.navui.appkit.DeletePlacesScreen;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.RenameLocationScreen;
import com.obsatro.navui.appkit.StoreLocationScreen;
import com.obsatro.navui.appkit.UnknownAddressScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mobileappkit.MobileLocationSelectionScreen;
import com.obsatro.navui.mobileappkit.MobileMyPlacesScreen;
import com.obsatro.navui.mobileappkit.MobileSearchProviderDetailScreen;
import com.obsatro.navui.mobileappkit.MobileSearchScreen;
import com.obsatro.navui.mobilesearchkit.MobileSearchAddressImpl;
import com.obsatro.navui.mobilesearchkit.MobileSearchItemImpl;
import com.obsatro.navui.sigappkit.SigHomeScreen;
import com.obsatro.navui.sigappkit.SigLocationSelectionScreen;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Location2$LocationType;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * My Places on a registered device, from the home screen: setting home and work, adding a named
 * place, renaming a favourite and deleting an added place from the edit list each reach the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPlacesTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    /** Starts on a registered device, waits for the home screen with the task kit ready, opens My Places as its main menu item does. */
    private void openMyPlaces() {
        host = new AndroidHost();
        activity = host.launchRegisteredToHome();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertShown(MyPlacesScreen.class);
    }

    private void assertShown(final Class<?> screen) {
        assertTrue("shown: " + host.currentScreen() + " " + AndroidHost.visibleTexts(activity), screen.isInstance(host.currentScreen()));
    }

    /** @return the location of a point of the map as the task kit finds a pressed point: the engine's, by its coordinate query */
    private Location2 location() {
        final AtomicReference<Location2> found = new AtomicReference<>();
        ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .getLocationByCoordinate(new Wgs84CoordinateImpl(44.8125, 20.4612), (id, locations) -> found.set(locations.get(0).copy()), 0);
        host.runUntil(() -> found.get() != null, Duration.ofSeconds(10));
        return found.get();
    }

    /** @return a favourite of the task kit, "Cafe Central" in the root folder, as the engine's location query reports it */
    private Location2 favourite() {
        final Wgs84Coordinate coordinate = new Wgs84CoordinateImpl(44.8125, 20.4612);
        return ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .createLocation(2L, null, coordinate, coordinate, "/", "Cafe Central", null, 0L, Location2$LocationType.FAVORITE,
                        Collections.<String, String>emptyMap(), "favourite-of-the-test");
    }

    /**
     * The user picks a point in the location selection and taps its directive: the screen gets the
     * point's location as the directive hands it on (a tap on the map shows the point's popup, but
     * the app offers the directive only for a point with a name or an address, which no point of
     * the engine stand-in's empty map has).
     */
    private void pickMapPoint() {
        // opened once the engine's answer is in (My Places' home and work rows ask it for their place first)
        host.runUntil(() -> host.currentScreen() instanceof LocationSelectionScreen, Duration.ofSeconds(10));
        assertShown(LocationSelectionScreen.class);
        final Location2 location = location();
        ((SigLocationSelectionScreen) host.currentScreen()).onMapElementLocation(
                new MapElement(MapElement.Type.LOCATION, location, activity.getAppKit().getDefaultMap()), location);
        host.run(Duration.ofSeconds(2));
    }

    /** Plays the user who types a name into the shown input and confirms it. */
    private void enterName(final String name) {
        final EditText input = AndroidHost.shownInput(activity.getWindow().getDecorView());
        assertTrue("an input in " + AndroidHost.visibleTexts(activity), input != null);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.run(Duration.ofSeconds(2));
    }

    private void tapText(final String text) {
        assertTrue("a row showing " + text + " in " + AndroidHost.visibleTexts(activity), AndroidHost.tapText(activity.getWindow().getDecorView(), text));
        host.run(Duration.ofSeconds(2));
    }

    private void assertEngineReceived(final String call) {
        host.runUntil(() -> NavKit.getReceivedCalls().contains(call), Duration.ofSeconds(10));
        assertTrue(NavKit.getReceivedCalls().toString(), NavKit.getReceivedCalls().contains(call));
    }

    /** Opens the contact from the contacts entry of My Places, which lists the host's contacts. */
    private void openContact(final String name) {
        tapText(activity.getString(com.obsatro.navui.mobileappkit.R.string.navui_address_search_provider_contacts));
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(name), Duration.ofSeconds(10));
        tapText(name);
    }

    /**
     * A contact with no address, found by the search and tapped in its contacts column, asks to add
     * one; the answer opens the location selection for the contact's address, and the point picked
     * there is stored as the contact's address in the host's contacts, the contact then previewed
     * by name; Back from the preview goes on to the contacts list and back the way the user came.
     */
    @Test
    public void contactWithNoAddressGetsTheAddressPickedOnTheMap() {
        final HostContacts contacts = HostContacts.install();
        contacts.add(1L, "Ana Petrovic", null);
        openMyPlaces();
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/SearchScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        ((EditText) activity.findViewById(R.id.fD)).setText("Ana");
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains("Ana Petrovic"), Duration.ofSeconds(10));
        tapText("Ana Petrovic");

        // the no address dialog's positive answer
        assertTrue(AndroidHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(com.obsatro.navui.mobileappkit.R.string.eD)));
        host.run(Duration.ofSeconds(2));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(com.obsatro.navui.mobileappkit.R.string.mobile_add_address)));
        pickMapPoint();
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof LocationPreviewScreen, Duration.ofSeconds(10)));
        assertEquals(1, contacts.addressesOf(1L).size());
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains("Ana Petrovic"));
        // Back leaves the preview for the contacts list, and on through the location selection,
        // the search and My Places to home
        final List<Class<?>> path = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            activity.onBackPressed();
            host.run(Duration.ofSeconds(2));
            path.add(host.currentScreen().getClass());
        }
        assertEquals(Arrays.asList(MobileSearchProviderDetailScreen.class, MobileLocationSelectionScreen.class,
                MobileSearchScreen.class, MobileMyPlacesScreen.class, SigHomeScreen.class), path);
    }

    /**
     * A contact's address that can't be found, as the unknown address list shows it: its search
     * button opens the location selection to update the address, and the point picked there is
     * stored as the contact's address beside the unknown one, the contact then previewed.
     */
    @Test
    public void contactsUnknownAddressIsUpdatedByTheAddressPickedOnTheMap() {
        final HostContacts contacts = HostContacts.install();
        contacts.add(1L, "Ana Petrovic", "Nepoznata 99, Nigde");
        openMyPlaces();
        // the contact as the contacts provider gives it, and its address that the resolver did not find
        final MobileSearchItemImpl contact = new MobileSearchItemImpl(1L, "search_provider_contacts", null);
        contact.setName("Ana Petrovic");
        final MobileSearchAddressImpl unknown = new MobileSearchAddressImpl(101L, null);
        unknown.setTextAddress("Nepoznata 99, Nigde");
        unknown.setLabelId(ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME);
        unknown.setHidden(false);
        contact.getAddresses().add(unknown);
        final Intent intent = new Intent(UnknownAddressScreen.class.getSimpleName());
        intent.putExtra("argument-item", contact);
        intent.putExtra("argument-invalid-addresses", new ArrayList<>(Collections.singletonList(unknown.copy())));
        activity.getAppKit().getSystemPort().startScreen(intent);
        host.run(Duration.ofSeconds(2));

        tapText(activity.getString(com.obsatro.navui.mobileappkit.R.string.gD));
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_update_address)));
        pickMapPoint();
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof LocationPreviewScreen, Duration.ofSeconds(10)));
        assertEquals(Arrays.asList("Nepoznata 99, Nigde", ""), contacts.addressesOf(1L));
    }

    @Test
    public void setHomeFromMyPlacesReachesTheEngine() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_home_location_add));
        pickMapPoint();
        assertShown(MyPlacesScreen.class);
        assertEngineReceived("iLocationInfo.AddLocation");
        // My Places then lists the home in place of the row that adds one
        final String home = activity.getString(R.string.navui_home_location);
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(home), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).contains(home));
        // on the map: an enabled row, not under the "not on current map" heading
        final AbsListView list = AndroidHost.find(activity.getWindow().getDecorView(), AbsListView.class);
        assertTrue(list.getAdapter().isEnabled(list.getPositionForView(AndroidHost.shownText(list, home))));
        assertFalse(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_not_on_current_map)));
    }

    /**
     * The home set as above, tapped in My Places, opens its preview, and Back returns to My Places;
     * on a device held sideways, where the preview's popup does not fit above the point, so the map
     * nudges until the popup fits.
     */
    @Test
    @Config(qualifiers = "land")
    public void homeTappedInMyPlacesOpensItsPreview() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_home_location_add));
        pickMapPoint();
        final String home = activity.getString(R.string.navui_home_location);
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains(home), Duration.ofSeconds(10));
        tapText(home);
        assertTrue(host.runUntil(() -> host.currentScreen() instanceof LocationPreviewScreen, Duration.ofSeconds(10)));
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
        assertShown(MyPlacesScreen.class);
    }

    @Test
    public void setWorkFromMyPlacesReachesTheEngine() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_work_location_add));
        pickMapPoint();
        assertShown(MyPlacesScreen.class);
        assertEngineReceived("iLocationInfo.AddLocation");
    }

    /** My Places opened on the Work folder, as a folder row opens its folder, lists the work place set before. */
    @Test
    public void workFolderListsTheWorkPlace() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_work_location_add));
        pickMapPoint();
        assertEngineReceived("iLocationInfo.AddLocation");
        activity.getAppKit().getSystemPort().startScreen(new Intent(MyPlacesScreen.class.getSimpleName()).putExtra("currentFolder", "/Work/"));
        host.run(Duration.ofSeconds(2));
        assertShown(MyPlacesScreen.class);
        host.runUntil(() -> AndroidHost.find(activity.getWindow().getDecorView(), AbsListView.class).getCount() > 0, Duration.ofSeconds(10));
        assertEquals(1, AndroidHost.find(activity.getWindow().getDecorView(), AbsListView.class).getCount());
    }

    @Test
    public void addedPlaceIsNamedAndReachesTheEngine() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_add_new_place));
        pickMapPoint();
        // My Places runs the step the location selection forwarded: the naming screen
        assertShown(StoreLocationScreen.class);
        enterName("Cafe Central");
        assertEngineReceived("iLocationInfo.AddLocation");
    }

    /** Done tapped twice before the naming screen closes still stores the place. */
    @Test
    public void doneTappedTwiceStoresThePlace() {
        openMyPlaces();
        tapText(activity.getString(R.string.navui_add_new_place));
        pickMapPoint();
        assertShown(StoreLocationScreen.class);
        final EditText input = AndroidHost.shownInput(activity.getWindow().getDecorView());
        input.setText("Cafe Central");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEngineReceived("iLocationInfo.AddLocation");
    }

    @Test
    public void renamedFavouriteReachesTheEngine() {
        openMyPlaces();
        // the map context menu's rename directive of a favourite
        final Action rename = activity.getAppKit().newAction(Uri.parse("action://StartRename"));
        rename.addParameter(new MapElement(MapElement.Type.FAVORITE, favourite(), activity.getAppKit().getDefaultMap()));
        rename.dispatchAction();
        host.run(Duration.ofSeconds(2));
        assertShown(RenameLocationScreen.class);
        enterName("Cafe Corner");
        assertEngineReceived("iLocationInfo.UpdateLocation");
    }

    @Test
    public void deletedFavouriteReachesTheEngine() {
        openMyPlaces();
        // the user adds "Cafe Central" as addedPlaceIsNamedAndReachesTheEngine does
        tapText(activity.getString(R.string.navui_add_new_place));
        pickMapPoint();
        enterName("Cafe Central");
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains("Cafe Central"), Duration.ofSeconds(10));

        // My Places' delete directive opens the edit list, where the user picks the place and deletes it
        tapText(activity.getString(R.string.navui_delete));
        assertShown(DeletePlacesScreen.class);
        // the edit list asks the engine for the places
        host.runUntil(() -> AndroidHost.visibleTexts(activity).contains("Cafe Central"), Duration.ofSeconds(10));
        tapText("Cafe Central");
        tapText(activity.getString(R.string.navui_delete));
        assertShown(MyPlacesScreen.class);
        assertEngineReceived("iLocationInfo.RemoveAndReleaseLocations");
        host.runUntil(() -> !AndroidHost.visibleTexts(activity).contains("Cafe Central"), Duration.ofSeconds(10));
        assertTrue(AndroidHost.visibleTexts(activity).toString(), !AndroidHost.visibleTexts(activity).contains("Cafe Central"));
    }
}
