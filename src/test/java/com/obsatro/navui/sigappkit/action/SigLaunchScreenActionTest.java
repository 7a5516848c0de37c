/*
 * Checks the launch-screen action built from an action URI. Through the Fakes app context it must
 * start an Intent whose action is the screen named by the URI path, with URI query and Bundle
 * parameters as string extras. It must also notify its listeners and report success.
 */
package com.obsatro.navui.sigappkit.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.action.Action;
import com.obsatro.navui.appkit.action.ObservableAction$ActionCompleteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SigLaunchScreenActionTest {

    private final Fakes fakes = new Fakes();

    @Test
    public void startsTheScreenNamedByTheUriThroughTheAppContext() {
        // The path segment SettingsScreen becomes the Intent action, and the query pair
        // setting=units becomes the extra setting.
        final SigLaunchScreenAction action = new SigLaunchScreenAction(fakes.appContext,
                Uri.parse("action://LaunchScreen/SettingsScreen?setting=units"));

        assertTrue(action.dispatchAction());

        assertEquals(1, fakes.startedScreens.size());
        final Intent intent = fakes.startedScreens.get(0);
        assertEquals("SettingsScreen", intent.getAction());
        assertEquals("units", intent.getStringExtra("setting"));
    }

    @Test
    public void bundleParametersBecomeExtrasOfTheScreenForOneDispatchOnly() {
        final SigLaunchScreenAction action = new SigLaunchScreenAction(fakes.appContext,
                Uri.parse("action://LaunchScreen/SearchScreen"));
        final Bundle extras = new Bundle();
        extras.putString("query", "Amsterdam");
        action.addParameter(extras);

        // Dispatching twice shows that the Bundle given to addParameter is used by the first start
        // only: the second Intent has no query extra.
        action.dispatchAction();
        action.dispatchAction();

        assertEquals("Amsterdam", fakes.startedScreens.get(0).getStringExtra("query"));
        assertEquals(null, fakes.startedScreens.get(1).getStringExtra("query"));
    }

    @Test
    public void tellsItsListenersThatTheScreenWasStarted() {
        final SigLaunchScreenAction action = new SigLaunchScreenAction(fakes.appContext,
                Uri.parse("action://LaunchScreen/MyPlacesScreen"));
        final List<Action> completed = new ArrayList<Action>();
        // The local variable keeps the listener strongly reachable through the dispatch, since the
        // action holds it only by a weak reference.
        final ObservableAction$ActionCompleteListener listener = completed::add;
        action.addListenerAsWeakReference(listener);

        action.dispatchAction();

        assertEquals(1, completed.size());
        assertSame(action, completed.get(0));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAUriWithoutAScreen() {
        // The URI has a host but no path, so it names no screen; the exception may come from the
        // constructor or from dispatchAction.
        new SigLaunchScreenAction(fakes.appContext, Uri.parse("action://LaunchScreen")).dispatchAction();
    }

    @Test
    public void theMainMenuActionOfTheActionInterfaceLaunchesTheMainMenuScreen() {
        final SigLaunchScreenAction action = new SigLaunchScreenAction(fakes.appContext, Action.SHOW_MAIN_MENU);

        // The Action constant serves as the URI here, and execute with a null argument must still
        // start the main menu screen.
        assertTrue(action.execute(null));

        assertEquals("MainMenuScreen", fakes.startedScreens.get(0).getAction());
    }
}
