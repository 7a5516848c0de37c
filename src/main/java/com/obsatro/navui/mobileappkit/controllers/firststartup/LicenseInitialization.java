/*
 * Adapts the license context's initialization-state callbacks to the first-startup status
 * listener. start() registers this object with the license context and cancel() unregisters it.
 * Between those two calls, each state change is passed on as the status of the same name. load and
 * save do nothing, because this class holds no request of its own.
 */
package com.obsatro.navui.mobileappkit.controllers.firststartup;
import com.obsatro.navui.licensekit.LicenseContext$InitializationStateListener;

import android.os.Bundle;

import com.obsatro.navui.appkit.controller.firststartup.Initialization;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener;
import com.obsatro.navui.appkit.controller.firststartup.InitializationListener$Status;
import com.obsatro.navui.licensekit.LicenseContext;
import com.obsatro.navui.licensekit.LicenseContext$InitializationStateListener$InitializationState;

public class LicenseInitialization implements Initialization, LicenseContext$InitializationStateListener {

    private final LicenseContext licenseContext;

    private final InitializationListener listener;

    public LicenseInitialization(final LicenseContext _licenseContext,
            final InitializationListener _listener) {
        licenseContext = _licenseContext;
        listener = _listener;
    }

    @Override
    public void start() {
        // Nothing is reported here; the first status arrives only through onStateChange.
        licenseContext.addInitializationListener(this);
    }

    @Override
    public void cancel() {
        // After removal, later license state changes no longer reach the listener.
        licenseContext.removeInitializationListener(this);
    }

    @Override
    public void load(final Bundle state) {
    }

    @Override
    public void save(final Bundle state) {
    }

    @Override
    public void onStateChange(final LicenseContext$InitializationStateListener$InitializationState initializationState) {
        // A state with no mapping throws IllegalStateException rather than leaving the status as
        // it was.
        switch (initializationState) {
        case INITIALIZING:
            notifyStatus(InitializationListener$Status.INITIALIZING);
            break;
        case OK:
            notifyStatus(InitializationListener$Status.OK);
            break;
        case INITIALIZATION_ERROR:
            notifyStatus(InitializationListener$Status.INITIALIZATION_ERROR);
            break;
        case API_DEPRECATED:
            notifyStatus(InitializationListener$Status.API_DEPRECATED);
            break;
        default:
            throw new IllegalStateException("Unknown value: " + initializationState);
        }
    }

    private void notifyStatus(final InitializationListener$Status status) {
        listener.setStatus(status);
    }
}
