/*
 * Turns the access manager's internal sign-in and sign-out events into calls to public listeners,
 * and keeps a last-known signed-in flag and username in the system settings. The callbacks act
 * only when the stored flag changes, so repeated events do not notify listeners twice. The
 * constructor registers with the access manager, which requires the main thread, and shutdown
 * unregisters.
 */
package com.obsatro.navui.mobilecontentkit.internals.useridentity;

import com.obsatro.navui.contentkit.ContentContext;
import com.obsatro.navui.contentkit.UserCredentials;
import com.obsatro.navui.mobilecontentkit.internals.ExecutionContext;
import com.obsatro.navui.systemport.SystemSettings;

import java.util.HashSet;
import java.util.Set;

/**
 * Facade for the User identity components. Allows components to transition to a signed in or out state
 */
public class UserStateManagerImpl implements UserAccessManager.InternalSignedInOrOutListener, UserStateManager {

    private final UserAccessManager userAccessManager;
    private final SystemSettings settings;

    private final Set<ContentContext.SignedInOrOutListener> signedInOrOutListeners = new HashSet<ContentContext.SignedInOrOutListener>();

    public UserStateManagerImpl(ExecutionContext executionContext, SystemSettings systemSettings) {
        settings = systemSettings;
        userAccessManager = executionContext.getSingleSignOnRequestExecutionContext().getUserAccessManager();
        // Runs on the main thread only; creating a second instance against the same access manager
        // registers a different object, which is allowed.
        userAccessManager.addInternalSignedInOrOutListener(this);
    }

    @Override
    public void shutdown() {
        userAccessManager.removeInternalSignedInOrOutListener(this);
        signedInOrOutListeners.clear();
    }

    @Override
    public boolean isSignedIn() {
        // False when the setting was never written.
        return settings.getBoolean("com.obsatro.mobile.setting.MOBILE_LAST_KNOWN_SIGNED_IN", false);
    }

    @Override
    public String getLastValidUsername() {
        // Null when no sign-in has been stored yet.
        return settings.getString("com.obsatro.mobile.setting.MOBILE_LAST_USED_TOMTOM_ACCOUNT_USERNAME", null);
    }

    @Override
    public void addSignedInOrOutListener(ContentContext.SignedInOrOutListener listener) {
        signedInOrOutListeners.add(listener);
    }

    @Override
    public void removeSignedInOrOutListener(ContentContext.SignedInOrOutListener listener) {
        signedInOrOutListeners.remove(listener);
    }

    @Override
    public void onSignedIn(UserCredentials credentials) {
        // Example: signing in again while signed in still notifies, because signIn first posts a
        // sign-out that sets the flag to false, and then this sign-in sets it back to true.
        if (!isSignedIn() && credentials != null) {
            settings.putString("com.obsatro.mobile.setting.MOBILE_LAST_USED_TOMTOM_ACCOUNT_USERNAME", credentials.getUsername());
            settings.putBoolean("com.obsatro.mobile.setting.MOBILE_LAST_KNOWN_SIGNED_IN", true);

            // Iterates a copy, so a listener may add or remove listeners during its callback
            // without breaking the loop.
            for (ContentContext.SignedInOrOutListener listener : new HashSet<ContentContext.SignedInOrOutListener>(signedInOrOutListeners)) {
                listener.onSignedIn();
            }
        }
    }

    @Override
    public void onSignedOut(boolean forced) {
        // Only a change from signed in to signed out notifies; the unforced sign-out that signIn
        // always sends is dropped here when the flag is already false.
        if (isSignedIn()) {
            settings.putBoolean("com.obsatro.mobile.setting.MOBILE_LAST_KNOWN_SIGNED_IN", false);

            for (ContentContext.SignedInOrOutListener listener : new HashSet<ContentContext.SignedInOrOutListener>(signedInOrOutListeners)) {
                listener.onSignedOut(forced);
            }
        }
    }

    /**
     * This triggers an onSignedOut() callback on all listeners without changing the stored sign in state.
     * Be careful when using this method!
     */
    public void debugCommandTriggerAutomaticSignOutCallback() {
        // Sends a forced sign-out while the stored flag keeps its value, so isSignedIn may still
        // return true afterwards.
        for (ContentContext.SignedInOrOutListener listener : new HashSet<ContentContext.SignedInOrOutListener>(signedInOrOutListeners)) {
            listener.onSignedOut(true);
        }
    }
}
