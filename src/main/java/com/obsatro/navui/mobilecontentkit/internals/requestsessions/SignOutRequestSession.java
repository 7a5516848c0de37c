/*
 * Asks the single sign-on context's user access manager to sign out, passing this session, and
 * hands the response to handleResponse.
 */
package com.obsatro.navui.mobilecontentkit.internals.requestsessions;

import com.obsatro.navui.mobilecontentkit.internals.SingleSignOnRequestExecutionContext;

public class SignOutRequestSession extends GenericRequestSession<Void, SingleSignOnRequestExecutionContext> {

    @Override
    public void execute() {
        handleResponse(getExecutionContext().getUserAccessManager().signOut(this));
    }

}
