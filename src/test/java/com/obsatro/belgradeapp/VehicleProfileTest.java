package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.HazmatScreen;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.TruckDisclaimerScreen;
import com.obsatro.navui.appkit.VehicleProfileScreen;
import com.obsatro.navui.appkit.VehicleTypeListScreen;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.VehicleProfileInternals;
import com.obsatro.navui.sigtaskkit.reflection.handlers.VehicleProfileHandler;
import com.obsatro.navui.taskkit.route.VehicleProfileTask;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$HazmatCategory;
import com.obsatro.navui.taskkit.route.VehicleProfileTask$VehicleProfile$VehicleType;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResult;
import com.obsatro.reflection2.iVehicleProfile.iVehicleProfile$TiVehicleProfileResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.EnumSet;

/**
 * The vehicle profile on a registered device, from the home screen: its vehicle type row opens
 * the type list, another type passes its disclaimer and is stored, a van's dimension input is
 * stored, and a truck's hazmat row opens a toggle for each class of the region, whose chosen
 * classes show their icons on the profile. Opened without a destination, the profile offers no
 * route to plan.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleProfileTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    /** Starts on a registered device, waits for the home screen with the task kit ready, opens the given screen by its action. */
    private void open(final String action, final Class<?> screen) {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        activity = host.launch();
        host.runUntil(() -> host.currentScreen() instanceof HomeScreen && activity.getAppKit().getTaskKit().isReady(), Duration.ofSeconds(60));
        assertShown(HomeScreen.class);
        assertTrue(activity.getAppKit().newAction(Uri.parse(action)).execute(null));
        host.run(Duration.ofSeconds(2));
        assertShown(screen);
    }

    private void assertShown(final Class<?> screen) {
        assertTrue("shown: " + host.currentScreen() + " " + AndroidHost.visibleTexts(activity), screen.isInstance(host.currentScreen()));
    }

    /** @return the default vehicle profile as the task kit holds it: the engine's answers to the screens' updates change it */
    private VehicleProfileTask$VehicleProfile defaultProfile() {
        final VehicleProfileTask task = activity.getAppKit().getTaskKit().newTask(VehicleProfileTask.class);
        try {
            return task.getDefaultVehicleProfile();
        } finally {
            task.release();
        }
    }

    private void tapText(final String text) {
        assertTrue("a row showing " + text + " in " + AndroidHost.visibleTexts(activity),
                AndroidHost.tapText(activity.getWindow().getDecorView(), text));
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void vehicleTypeRowOpensTheTypeList() {
        open("action://LaunchScreen/VehicleProfileScreen", VehicleProfileScreen.class);
        // the row shows its label; the dimension rows are hidden for the standard car
        assertTrue(AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_vehicle_profile_vehicle_type)));
        assertTrue(!AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_vehicle_profile_length_width_height)));

        tapText(activity.getString(R.string.navui_vehicle_profile_vehicle_type));
        assertShown(VehicleTypeListScreen.class);
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_vehicle_type_van)));
    }

    /** More than a minute of real time after the start, as on a busy machine: the task kit stays ready, the engine's heartbeats keep its watchdog quiet. */
    @Test
    public void anotherTypePassesItsDisclaimerAndIsStoredAMinuteAfterTheStart() throws InterruptedException {
        open("action://LaunchScreen/VehicleTypeListScreen", VehicleTypeListScreen.class);
        Thread.sleep(63000);
        tapText(activity.getString(R.string.navui_vehicle_type_van));
        assertShown(TruckDisclaimerScreen.class);

        tapText(activity.getString(R.string.navui_button_ok));
        assertShown(VehicleTypeListScreen.class);
        // the type's values are stored as the user's, and the profile goes to the engine
        assertTrue(activity.getAppKit().getSystemPort().getSettings("com.obsatro.navui.settings")
                .getString("com.obsatro.navui.setting.vehicle.profile.userDefaultValues", "").contains(",VAN,"));
        assertTrue(NavKit.getReceivedCalls().toString(), NavKit.getReceivedCalls().contains("iVehicleProfile.CreateProfile"));
        assertTrue(activity.getAppKit().getTaskKit().isReady());
    }

    /**
     * From the vehicle profile, picks the type through its row and disclaimer and comes back to the
     * profile, once the engine's answer to the disclaimer's update is in the task kit (the profile
     * screen shows the task kit's profile as it resumes, within the Back).
     */
    private void pickVehicleType(final int type, final VehicleProfileTask$VehicleProfile$VehicleType vehicleType) {
        tapText(activity.getString(R.string.navui_vehicle_profile_vehicle_type));
        tapText(activity.getString(type));
        tapText(activity.getString(R.string.navui_button_ok));
        host.runUntil(() -> defaultProfile().getVehicleType() == vehicleType, Duration.ofSeconds(30));
        assertTrue("the task kit's profile: " + defaultProfile(), defaultProfile().getVehicleType() == vehicleType);
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
        assertShown(VehicleProfileScreen.class);
    }

    @Test
    public void vanDimensionInputIsStored() {
        open("action://LaunchScreen/VehicleProfileScreen", VehicleProfileScreen.class);
        pickVehicleType(R.string.navui_vehicle_type_van, VehicleProfileTask$VehicleProfile$VehicleType.VAN);
        // no destination given: no Plan route bar
        assertTrue(!activity.findViewById(R.id.mW).isShown());
        // a van has dimensions, and no hazmat (a truck's)
        assertTrue(AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_vehicle_profile_length_width_height)));
        assertTrue(!AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_vehicle_profile_hazmat)));

        // the user taps the length input, types 12 and leaves the profile, which stores it
        final EditText length = (EditText) activity.findViewById(R.id.nm);
        length.performClick();
        length.requestFocus();
        length.setText("12");
        activity.onBackPressed();
        host.runUntil(() -> defaultProfile().getLengthInMillimeters() == 12000, Duration.ofSeconds(30));
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/VehicleProfileScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertShown(VehicleProfileScreen.class);
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).containsAll(Arrays.asList(
                activity.getString(R.string.navui_vehicle_type_van), "12")));
    }

    @Test
    public void hazmatRowOfATruckShowsAToggleForEachClassOfTheRegionAndTheProfileShowsTheChosenClassesIcons() {
        open("action://LaunchScreen/VehicleProfileScreen", VehicleProfileScreen.class);
        pickVehicleType(R.string.navui_vehicle_type_truck, VehicleProfileTask$VehicleProfile$VehicleType.TRUCK);
        tapText(activity.getString(R.string.navui_vehicle_profile_hazmat));
        assertShown(HazmatScreen.class);
        // outside the USA and Canada: the three EU classes
        assertTrue(AndroidHost.visibleTexts(activity).toString(), AndroidHost.visibleTexts(activity).containsAll(Arrays.asList(
                activity.getString(R.string.navui_hazmat_general), activity.getString(R.string.navui_hazmat_explosive),
                activity.getString(R.string.navui_hazmat_harmful_to_water))));
        assertTrue(!AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_hazmat_us_class1_explosives)));

        // general and harmful to water switched on: their icons show on the profile, the explosive one's not
        for (final int row : new int[] {R.id.eD, R.id.eG}) {
            activity.findViewById(row).findViewById(R.id.toggle_setting_switch).performClick();
        }
        host.run(Duration.ofSeconds(1));
        activity.onBackPressed();
        host.run(Duration.ofSeconds(2));
        assertShown(VehicleProfileScreen.class);
        // the hazmat screen hands the classes to the engine as it leaves, and the profile screen,
        // resumed within the same Back, shows the task kit's profile as it was then: once the
        // engine's answer is in the task kit, the profile opened again shows them
        final EnumSet<VehicleProfileTask$VehicleProfile$HazmatCategory> chosen = EnumSet.of(
                VehicleProfileTask$VehicleProfile$HazmatCategory.EU_GENERAL, VehicleProfileTask$VehicleProfile$HazmatCategory.EU_HARM_WATER);
        host.runUntil(() -> chosen.equals(defaultProfile().getHazmat()), Duration.ofSeconds(30));
        assertTrue("the task kit's profile: " + defaultProfile(), chosen.equals(defaultProfile().getHazmat()));
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/VehicleProfileScreen")).execute(null));
        host.run(Duration.ofSeconds(2));
        assertShown(VehicleProfileScreen.class);
        for (final int icon : new int[] {R.id.mZ, R.id.na, R.id.mY}) {
            final ImageView image = (ImageView) activity.findViewById(icon);
            assertTrue(activity.getResources().getResourceEntryName(icon),
                    (icon != R.id.mY) == (image.isShown() && image.getWidth() > 0 && image.getDrawable() != null));
        }
    }

    /**
     * The engine reports on its own that a profile became active, and then has no data of it
     * (the app asks it for a profile it doesn't hold): the failed activation ends, and the user's
     * pick of another type is still stored.
     */
    @Test
    public void aTypeIsStoredAfterTheEngineReportsAnActivationItCannotDescribe() {
        open("action://LaunchScreen/VehicleProfileScreen", VehicleProfileScreen.class);
        final VehicleProfileHandler engine = (VehicleProfileHandler) ((SigTaskContext) activity.getAppKit().getTaskKit())
                .getInternalsProvider().getInternalHandler(VehicleProfileInternals.class);
        engine.ProfileActivated(0L, new iVehicleProfile$TiVehicleProfileResult(iVehicleProfile$TiVehicleProfileResultCode.EiVehicleProfileResultSuccess, ""), 99L);
        host.run(Duration.ofSeconds(2));
        pickVehicleType(R.string.navui_vehicle_type_van, VehicleProfileTask$VehicleProfile$VehicleType.VAN);
    }
}
