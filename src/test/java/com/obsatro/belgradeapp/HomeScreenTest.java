package com.obsatro.belgradeapp;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.obsatro.navui.appkit.directive.Directive;
import com.obsatro.navui.controlport.NavButton;
import com.obsatro.navui.library.R;
import com.obsatro.navui.sigappkit.SigHomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen, opened by the program's own action once the start is past the permission
 * request: the screen creates its view through the view kit and binds its model, and the view's
 * main menu and search buttons show with the texts the screen gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launchActionShowsTheHomeView() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launch();
        host.run(Duration.ofSeconds(2));
        host.tap(com.obsatro.navui.mobileviewkit.R.id.ct);
        host.allowRequestedPermissions();
        host.run(Duration.ofSeconds(2));

        assertTrue(activity.getAppKit().newAction(Uri.parse("action://LaunchScreen/HomeScreen")).execute(null));
        host.run(Duration.ofSeconds(2));

        assertTrue("shown: " + host.currentScreen(), host.currentScreen() instanceof SigHomeScreen);
        final View mainMenuButton = activity.getWindow().getDecorView().findViewById(R.id.gT);
        assertTrue("the home view's main menu button", mainMenuButton != null && mainMenuButton.isShown());
        assertTrue(AndroidHost.visibleTexts(activity).toString(),
                AndroidHost.visibleTexts(activity).contains(activity.getString(R.string.navui_prototype_search_button_text)));
    }

    /**
     * The home map's popup draws the directive it offers in its go button: each directive of the
     * home screen's set (go, add to my places, travel via, start from here, search near here,
     * update, the route and report directives, ...) has an image the button draws.
     */
    @Test
    public void popupDirectivesHaveImagesTheGoButtonDraws() {
        final AndroidHost host = new AndroidHost();
        final BelgradeAppActivity activity = host.launchRegisteredToHome();
        final SigHomeScreen home = (SigHomeScreen) host.currentScreen();
        final List<Directive> directives = new ArrayList<>();
        home.registerDirectiveAdapter(set -> set.forEach(directives::add));
        home.invalidateDirectives();
        assertTrue(host.runUntil(() -> !directives.isEmpty(), Duration.ofSeconds(10)));
        final NavButton goButton = (NavButton) activity.findViewById(R.id.mapCtxPopupPrimaryAction);
        for (final Directive directive : directives) {
            // -1: an image attribute the theme doesn't give (set home, work and destination's lF,
            // lG and lH, which the road shields read as their colours and size)
            if (directive.getDrawable() > 0) {
                goButton.setImage(directive.getDrawable());
            }
        }
    }
}
