/*
 * Launches the avoid-road-type screen and can tell it whether to pop itself when finished. An
 * optional first parameter must be a Boolean, and it is stored under "POP_SCREEN_ON_FINISH".
 * Without parameters the screen is launched with no such extra.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AvoidRoadTypeScreen;
import com.obsatro.navui.appkit.action.StartShowAvoidRoadTypeScreenAction;

import java.util.List;

/**
 * An action starting a {@link AvoidRoadTypeScreen}, allowing the user to select road types that shall be avoided
 * during route calculation.
 */
public class SigStartShowAvoidRoadTypeScreenAction extends SigAction implements StartShowAvoidRoadTypeScreenAction {

    /**
     * Constructor.
     * 
     * @param appContext
     *            the app context
     * @param uri
     *            the action uri
     */
    public SigStartShowAvoidRoadTypeScreenAction(final AppContext appContext, final Uri uri) {
        // No state of its own; everything is read from the parameters in onAction.
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final Intent intent = new Intent(AvoidRoadTypeScreen.class.getSimpleName());
        final List<Object> parameters = getParameters();
        // A null or empty parameter list launches the screen without the flag; only the first
        // parameter is examined.
        if (parameters != null && !parameters.isEmpty()) {
            final Object firstArgument = parameters.get(0);
            if (firstArgument instanceof Boolean) {
                final Boolean finishOnAccept = (Boolean) firstArgument;
                // The bundle holds just the one flag, so its initial capacity is 1.
                final Bundle args = new Bundle(1);
                args.putBoolean("POP_SCREEN_ON_FINISH", finishOnAccept);
                intent.putExtras(args);
            } else {
                // A non-Boolean or null first parameter throws before any screen is launched.
                throw new IllegalArgumentException("Expecting Boolean got " + (firstArgument != null ? firstArgument.getClass() : "null"));
            }
        }
        launchIntent(intent);
        // Reaching this point means the screen was launched, so the action reports true.
        return true;
    }
}
