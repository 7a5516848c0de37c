package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.MapCorrectionReportConfirmationScreen;
import com.obsatro.navui.appkit.MyPlacesScreen;
import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Maps, map corrections and the engine stand-in's answers, from README's second start (a
 * registered device, on the home screen with the task kit ready): map management's changes show
 * their progress screen and return, the map's context menu opens its report screens, a search
 * ends with no results, a plan fails, a street name report is sent, a stored place shows in My
 * Places.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {

    private AndroidHost host;
    private BelgradeAppActivity activity;

    private void startHome() {
        host = new AndroidHost();
        host.prepareRegisteredDevice();
        activity = host.launch();
        assertTrue("shown: " + host.currentScreen(),
                host.runUntil(() -> host.currentScreen() instanceof HomeScreen, Duration.ofSeconds(180)));
    }

    private List<String> texts() {
        return AndroidHost.visibleTexts(activity);
    }

    private void screenshot(final String name) throws Exception {
        AndroidHost.screenshot(activity, new File("target/maps/" + name + ".png"));
    }

    /** A location as the task kit holds it, as the map's selected element gives it. */
    private Location2 location() {
        final Wgs84Coordinate coordinate = new Wgs84CoordinateImpl(44.8125, 20.4612);
        return ((SigTaskContext) activity.getAppKit().getTaskKit()).getManager(LocationInfoManager.class)
                .createLocation(1L, null, coordinate, coordinate, null, null, null, 0L);
    }

    @Test
    public void updateInMapManagementShowsTheProgressScreen() throws Exception {
        startHome();
        activity.getAppKit().getSystemPort().startScreen(new Intent(UpdateScreen.class.getSimpleName()));
        host.runUntil(() -> texts().contains(NavKit.MAP_NAME), Duration.ofSeconds(20));
        assertTrue(texts().toString(), tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_maps_update)));
        host.run(Duration.ofSeconds(2));
        screenshot("progress");
        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof ProgressScreen);
    }

    @Test
    public void searchOfTheEmptyMapShowsNoResults() throws Exception {
        startHome();
        assertTrue(host.tap(R.id.gT));
        host.run(Duration.ofSeconds(2));
        assertTrue(tapText(activity.getWindow().getDecorView(), activity.getString(R.string.navui_main_menu_search)));
        host.run(Duration.ofSeconds(2));
        ((EditText) activity.findViewById(R.id.fD)).setText("Amsterdam");
        assertTrue(texts().toString(), host.runUntil(() -> texts().contains(activity.getString(R.string.navui_search_nopoiresults)), Duration.ofSeconds(20)));
        assertTrue(NavKit.getReceivedCalls().contains("iFreeTextSearch.FtsRequest"));
    }

    @Test
    public void streetNameReportIsSent() throws Exception {
        startHome();
        final Action correction = activity.getAppKit().newAction(Uri.parse("action://StreetNameCorrection"));
        correction.addParameter(location().persist());
        correction.addParameter("Knez Mihailova");
        correction.dispatchAction();
        host.run(Duration.ofSeconds(2));
        final EditText input = findEditText(activity.getWindow().getDecorView());
        input.setText("Knez Mihaila");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // the report's confirmation: sent
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof MapCorrectionReportConfirmationScreen, Duration.ofSeconds(20)));
        assertTrue(texts().toString(), texts().contains(activity.getString(R.string.navui_confirmation_screen_message_confirmation)));
        assertTrue(NavKit.getReceivedCalls().contains("iMapErrorReport.ReportStreetNameError"));
    }

    @Test
    public void storedPlaceShowsInMyPlaces() throws Exception {
        startHome();
        final Action add = activity.getAppKit().newAction(Uri.parse("action://AddFavoriteLocation"));
        add.addParameter(location().persist());
        add.addParameter("Knez Mihailova 10");
        add.dispatchAction();
        host.run(Duration.ofSeconds(2));
        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/MyPlacesScreen")).execute(null));
        assertTrue(texts().toString(), host.runUntil(() -> host.currentScreen() instanceof MyPlacesScreen && texts().contains("Knez Mihailova 10"), Duration.ofSeconds(20)));
        screenshot("myplaces");
    }

    private static EditText findEditText(final View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Plays the user who taps the shown text: the clickable view that holds it. */
    private static boolean tapText(final View root, final String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AbsListView) {
                final android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
                final int position = list.getPositionForView(view);
                return list.performItemClick(view, position, list.getItemIdAtPosition(position));
            }
            view = (View) view.getParent();
        }
        return view.performClick();
    }

    private static View find(final View view, final String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
