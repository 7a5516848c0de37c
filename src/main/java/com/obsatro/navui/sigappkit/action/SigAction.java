package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppScreen;
import com.obsatro.navui.appkit.action.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class for all concrete Action implementations which can be used by an Application. The
 * class adds to the interface fields that common for all implementations.
 */
public abstract class SigAction implements Action {

    private final AppContext appContext;

    private final Uri uri;

    private final List<Object> parameters = new ArrayList<Object>();

    @Override
    public final boolean dispatchAction() {
        // Parameters are cleared once onAction returns, whether it succeeded or not, so every
        // dispatch needs its parameters added again.
        boolean result = onAction();
        parameters.clear();
        return result;
    }

    /**
     * Implement this method to do specific actions on screen and dispatch them on this screen.
     * 
     * @return true on success, false on failure.
     */
    protected abstract boolean onAction();

    /**
     * Construct AppAction object from the informal (i.e. it really can be invalid) Action data.
     * 
     * @param appContext the associated app context
     * @param uri the action uri
     */
    public SigAction(final AppContext appContext, final Uri uri) {
        // Both arguments are required; null fails here rather than later in a subclass.
        if (appContext == null) {
            throw new NullPointerException("appContext");
        }
        if (uri == null) {
            throw new NullPointerException("uri");
        }
        this.appContext = appContext;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public final AppContext getAppContext() {
        return appContext;
    }

    @Override
    public void addParameter(final Object parameter) {
        parameters.add(parameter);
    }

    /**
     * Gets the parameters for this action.
     * 
     * @return Parameters
     */
    protected final List<Object> getParameters() {
        // Returns the live list, not a copy; it is emptied after each dispatchAction.
        return parameters;
    }

    /**
     * Start a new screen from the given {@code intent}. If a forward is stored in the
     * current screen and the {@code intent} does not contain a forward, the current forward
     * is added to the {@code intent}.
     * 
     * @param intent The Intent to start.
     */
    protected final void launchIntent(final Intent intent) {
        final boolean forwardedScreen = intent.hasExtra("forwardsTo");
        final boolean clearTopScreen = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == Intent.FLAG_ACTIVITY_CLEAR_TOP;
        final boolean returningScreen = intent.hasExtra("returnTo");

        // An intent that already has its own forward, clears the top, or returns to a screen is
        // left as given; otherwise it inherits the current screen's forward so the chain
        // continues.
        if (!forwardedScreen && !clearTopScreen && !returningScreen) {
            final AppScreen screen = appContext.getSystemPort().getCurrentScreen();
            // Without a current screen there is no forward to inherit.
            final Bundle currentBundle = (screen != null) ? screen.getArguments() : null;

            if (currentBundle != null && currentBundle.containsKey("forwardsTo")) {
                intent.putExtra("forwardsTo", ((Intent) currentBundle.getParcelable("forwardsTo")));
            }
        }

        appContext.getSystemPort().startScreen(intent);
    }

    /**
     * Starts the given screen with a forward that returns to the current screen.
     * 
     * @param intent the intent of the screen to start.
     */
    protected final void startForwardedScreen(final Intent intent) {
        final AppScreen currentScreen = appContext.getSystemPort().getCurrentScreen();
        // The forward rebuilds the current screen from its name and flags and carries its back
        // token as returnTo.
        final Intent newIntent = new Intent(currentScreen.getName());
        newIntent.addFlags(currentScreen.getFlags());
        newIntent.putExtra("returnTo", currentScreen.getBackToken());

        intent.putExtra("forwardsTo", newIntent);
        // launchIntent sees forwardsTo already set, so it does not replace it with an inherited
        // forward.
        launchIntent(intent);
    }

}
