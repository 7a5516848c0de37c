package com.obsatro.belgradeapp;

import com.obsatro.navkit.NavKit;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.mobileappkit.MobilePermissionRequestScreen;
import com.obsatro.navui.mobileviewkit.R;
import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;
import com.obsatro.navui.taskkit.TaskContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Objects;

/**
 * The start command of the README (not a test: surefire runs it only when named): starts the app
 * from its manifest under Robolectric, runs it for a while, playing the user who accepts the
 * permission request and allows the permissions, and prints each screen it shows with its visible
 * texts, saving a screenshot of each into target/start/. Its second form starts on a registered
 * device (see {@link AndroidHost#prepareRegisteredDevice()}), saves its screenshots into
 * target/start/registered/, and at the end prints the task kit's
 * state, the speech kit's state and the engine interfaces and methods that the NavKit stand-in received from the app.
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.seconds=30] [-Dstart.registered=true]}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private AppScreen shown;
    private int count;
    /** The screenshot of the screen shown last. */
    private File lastPng;

    @Test
    public void start() throws Exception {
        final AndroidHost host = new AndroidHost();
        final boolean registered = Boolean.getBoolean("start.registered");
        if (registered) {
            host.prepareRegisteredDevice();
        }
        final BelgradeAppActivity activity = host.launch();
        final int seconds = Integer.getInteger("start.seconds", 30);
        final Runnable watcher = () -> {
            final AppScreen screen = host.currentScreen();
            if (screen != null && !Objects.equals(screen, shown)) {
                shown = screen;
                final File png = lastPng = new File((registered ? "target/start/registered/" : "target/start/") + (++count) + "-" + screen.getClass().getSimpleName() + ".png");
                try {
                    AndroidHost.screenshot(activity, png);
                } catch (final IOException e) {
                    throw new UncheckedIOException(e);
                }
                System.out.println("Screen: " + screen.getClass().getName() + "  texts: " + AndroidHost.visibleTexts(activity) + "  screenshot: " + png);
            }
        };
        watcher.run();
        for (int s = 0; s < seconds * 2; s++) {
            // the user: accepts what the screen asks, and allows the permissions Android asks for
            if (host.currentScreen() instanceof MobilePermissionRequestScreen) {
                host.tap(R.id.ct);
            }
            host.allowRequestedPermissions();
            host.run(Duration.ofMillis(500), watcher);
        }
        if (count == 0) {
            System.out.println("No screen shows; texts: " + AndroidHost.visibleTexts(activity));
        } else {
            // the screen shown last, again once laid out and drawn
            AndroidHost.screenshot(activity, lastPng);
        }
        if (registered) {
            final TaskContext taskKit = activity.getAppKit().getTaskKit();
            System.out.println("Task kit: " + (taskKit.isReady() ? "ready" : "not ready")
                    + (taskKit instanceof SigTaskContext ? " (" + ((SigTaskContext) taskKit).getState() + ")" : ""));
            final SpeechAppContext speechKit = activity.getAppKit().getSpeechAppKit();
            final boolean[] initialized = new boolean[1];
            final SpeechAppContext.SpeechAppContextStateListener listener = new SpeechAppContext.SpeechAppContextStateListener() {
                @Override
                public void onSpeechAppContextReady() {
                    initialized[0] = true;
                }

                @Override
                public void onSpeechAppContextLost() {
                }
            };
            // a listener hears at once that the kit is ready once it is initialised
            speechKit.registerStateListener(listener);
            speechKit.unregisterStateListener(listener);
            System.out.println("Speech kit: " + (initialized[0] ? "initialized (speech "
                    + speechKit.getSpeechStateManager().getSpeechState() + ")" : "not initialized"));
            System.out.println("NavKit stand-in received:");
            for (final String call : NavKit.getReceivedCalls()) {
                System.out.println("  " + call);
            }
        }
    }
}
