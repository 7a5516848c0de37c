/*
 * Execution context for single sign-on requests: it builds one UserAccessManager at construction.
 * An LcmsRequestLauncher made from the system context and error reporter feeds a
 * SingleSignOnConnectorImpl, which is combined with the local repository and error reporter.
 * Sessions bound to this context reach it through getUserAccessManager().
 */
package com.obsatro.navui.mobilecontentkit.internals;

import com.obsatro.navui.mobilecontentkit.analytics.MobileContentKitErrorReporter;
import com.obsatro.navui.mobilecontentkit.internals.useridentity.UserAccessManager;
import com.obsatro.navui.mobilecontentkit.internals.useridentity.UserAccessManagerImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.SingleSignOnConnectorImpl;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.requests.LcmsRequestLauncher;
import com.obsatro.navui.mobilecontentkit.localrepo.LocalRepository;
import com.obsatro.navui.systemport.SystemContext;

public class SingleSignOnRequestExecutionContext implements RequestExecutionContext {

    private final UserAccessManager userAccessManager;

    public SingleSignOnRequestExecutionContext(final SystemContext systemContext, final LocalRepository localRepository,
            MobileContentKitErrorReporter errorReporter) {

        this.userAccessManager =
                new UserAccessManagerImpl(new SingleSignOnConnectorImpl(new LcmsRequestLauncher(systemContext, errorReporter)),
                        localRepository, errorReporter);
    }

    /**
     * Returns the same instance on every call, so all sessions that share this context share that
     * manager.
     */
    public UserAccessManager getUserAccessManager() {
        return userAccessManager;
    }
}
