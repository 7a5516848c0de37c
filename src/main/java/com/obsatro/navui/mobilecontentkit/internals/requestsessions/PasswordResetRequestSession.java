/*
 * Sends a password reset for the given username through the LCMS connector and hands the
 * connector's response to the inherited handleResponse, which decides what is delivered.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.google.common.base.Preconditions;
import com.obsatro.navui.mobilecontentkit.internals.ContentRequestExecutionContext;

/**
 * Resets user's account password.
 */
public class PasswordResetRequestSession extends GenericRequestSession<Void, ContentRequestExecutionContext> {

    private final String username;

    public PasswordResetRequestSession(final String username) {
        // A null username is rejected with NullPointerException at construction, before any
        // request runs.
        Preconditions.checkNotNull(username, "username cannot be null");
        this.username = username;
    }

    @Override
    public void execute() {
        handleResponse(getExecutionContext().getSimplifiedLcmsConnector().resetAccountPassword(this, username));
    }

}
