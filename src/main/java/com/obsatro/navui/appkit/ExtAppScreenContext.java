package com.obsatro.navui.appkit;

import android.net.Uri;

import com.obsatro.navui.appkit.action.Action;

/**
 * Contract for an ExtAppContext for ScreenBased applications.
 */
public interface ExtAppScreenContext extends ExtAppContext {

    /**
     * Triggered when the framework receives a request to start an application screen. Applications
     * can intercept the creation of a specific screen by checking the passed in vocabulary name,
     * and returning an alternative screen.
     * 
     * @param screenNavName The vocabulary name of the screen that is to be started.
     * @param <T> The Screen type. This must extend {@link AppScreen}.
     * @return The screen that should be started, or {@code null} to let the framework create the
     *         requested screen.
     */
    <T extends AppScreen> T newScreen(final CharSequence screenNavName);

    /**
     * Triggered when the framework receives a request to start an application action. Applications
     * can intercept the creation of a specific action by checking the passed in vocabulary name,
     * and returning an alternative action.
     * 
     * @param actionNavName The vocabulary name of the action that is to be started.
     * @param <T> The action type. This must extend {@link Action}.
     * @return The action that should be started, or {@code null} to let the framework create the
     *         requested action.
     */
    <T extends Action> T newAction(final Uri actionNavName);
}
