/*
 * Relays a navigation cloud connection between the client and the connector manager. Sign-in,
 * consent, token and route plan requests are forwarded to the manager unchanged. The task
 * registers itself with the manager as both state listener and proposal listener in initialize,
 * and removes both in release. Every manager report is posted once for each client listener in the
 * matching set. State listeners also receive consent requests. A new state listener is sent the
 * current state at once, while a new proposal listener is sent nothing until the next proposal or
 * error.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.NavCloudConnectorManager;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorState;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudConnectorStateListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnector.NavCloudRoutePlanProposalListener;
import com.obsatro.navui.taskkit.navcloud.NavCloudConnectorTask;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Task for signing in to the navigation cloud and for the route plans it proposes. The
 * connector manager does the work; its reports reach the client listeners on the adaptation
 * thread.
 */
final class SigNavCloudConnectorTask extends SigTask implements NavCloudConnectorTask, NavCloudConnectorStateListener,
        NavCloudRoutePlanProposalListener {

    /**
     * Hears connector state changes and consent requests.
     */
    private final ListenerSet<NavCloudConnectorStateListener> stateListeners =
            new ListenerSet<NavCloudConnectorStateListener>();

    /**
     * Hears both route plan proposals and their errors.
     */
    private final ListenerSet<NavCloudRoutePlanProposalListener> proposalListeners =
            new ListenerSet<NavCloudRoutePlanProposalListener>();

    private final NavCloudConnectorManager connectorManager;

    public SigNavCloudConnectorTask(final SigTaskContext sigTaskContext) {
        super(sigTaskContext);
        this.connectorManager = sigTaskContext.getManager(NavCloudConnectorManager.class);
    }

    @Override
    void initialize() {
        this.connectorManager.addNavCloudConnectorStateListener(this);
        // Both registrations are undone in release, so a released task hears nothing more from the
        // manager.
        this.connectorManager.addNavCloudRoutePlanProposalListener(this);
    }

    @Override
    protected String getMscTagPrefix() {
        return "TaskKit.Task.NavCloudConnectorTask";
    }

    @Override
    public void release() {
        super.release();
        this.connectorManager.removeNavCloudConnectorStateListener(this);
        this.connectorManager.removeNavCloudRoutePlanProposalListener(this);
        // Both sets are cancelled listener by listener before either is cleared, because clearing
        // first would leave nothing to iterate.
        for (final NavCloudConnectorStateListener listener : this.stateListeners) {
            cancelCallbacks(listener);
        }
        for (final NavCloudRoutePlanProposalListener listener : this.proposalListeners) {
            cancelCallbacks(listener);
        }
        this.stateListeners.clear();
        this.proposalListeners.clear();
    }

    /**
     * A new listener is told the current connector state at once.
     */
    @Override
    public void addNavCloudConnectorStateListener(final NavCloudConnectorStateListener listener) {
        if (this.stateListeners.addListener(listener)) {
            // The state is read at registration and captured for the callback. Unlike the map
            // selection task there is no null check, so whatever the manager returns, null
            // included, is posted.
            final NavCloudConnectorState state = this.connectorManager.getNavCloudConnectorState();
            postCallback(new ListenerSet$Callback<NavCloudConnectorStateListener>(this.stateListeners, listener) {
                @Override
                public void doRun() {
                    getListener().onNavCloudConnectorState(state);
                }
            });
        }
    }

    @Override
    public void removeNavCloudConnectorStateListener(final NavCloudConnectorStateListener listener) {
        this.stateListeners.removeListener(listener);
        // Removal comes first, then callbacks still posted for this listener are cancelled.
        cancelCallbacks(listener);
    }

    @Override
    public void login(final String username, final String password) {
        // The credentials go straight to the manager. The task keeps neither them nor any session
        // state of its own.
        this.connectorManager.login(username, password);
    }

    @Override
    public void logout() {
        this.connectorManager.logout();
    }

    @Override
    public void consent(final boolean consentGiven) {
        this.connectorManager.consent(consentGiven);
    }

    @Override
    public void provideAccessToken(final String accessToken, final String tokenType, final String refreshToken) {
        // All three token values are passed through unchanged.
        this.connectorManager.provideAccessToken(accessToken, tokenType, refreshToken);
    }

    @Override
    public void navCloudRoutePlanProposal(final RoutePlan requestedRoutePlan, final boolean useDemoGuidance) {
        this.connectorManager.navCloudRoutePlanProposal(requestedRoutePlan, useDemoGuidance);
    }

    @Override
    public void addNavCloudRoutePlanProposalListener(final NavCloudRoutePlanProposalListener listener) {
        // No current value is sent on registration, so only proposals that arrive after this call
        // reach the listener.
        this.proposalListeners.addListener(listener);
    }

    @Override
    public void removeNavCloudRoutePlanProposalListener(final NavCloudRoutePlanProposalListener listener) {
        this.proposalListeners.removeListener(listener);
        cancelCallbacks(listener);
    }

    @Override
    public void onNavCloudConsent(final String url) {
        // Consent requests go to the state listeners, not to the proposal listeners.
        for (final NavCloudConnectorStateListener listener : this.stateListeners) {
            postCallback(new ListenerSet$Callback<NavCloudConnectorStateListener>(this.stateListeners, listener) {
                @Override
                public void doRun() {
                    getListener().onNavCloudConsent(url);
                }
            });
        }
    }

    @Override
    public void onNavCloudConnectorState(final NavCloudConnectorState connectorState) {
        for (final NavCloudConnectorStateListener listener : this.stateListeners) {
            postCallback(new ListenerSet$Callback<NavCloudConnectorStateListener>(this.stateListeners, listener) {
                @Override
                public void doRun() {
                    getListener().onNavCloudConnectorState(connectorState);
                }
            });
        }
    }

    @Override
    public void onNavCloudRoutePlanProposal(final RoutePlan suggestedRoutePlan) {
        for (final NavCloudRoutePlanProposalListener listener : this.proposalListeners) {
            // One callback is posted per proposal listener, all carrying the same plan object.
            postCallback(new ListenerSet$Callback<NavCloudRoutePlanProposalListener>(this.proposalListeners, listener) {
                @Override
                public void doRun() {
                    getListener().onNavCloudRoutePlanProposal(suggestedRoutePlan);
                }
            });
        }
    }

    @Override
    public void onNavCloudRoutePlanProposalError(final RoutePlan failedRoutePlan,
            final RoutePlanProposalErrorType routePlanProposalErrorType) {
        for (final NavCloudRoutePlanProposalListener listener : this.proposalListeners) {
            // The failed plan travels with the error type, so a listener can tell which of its
            // requests failed.
            postCallback(new ListenerSet$Callback<NavCloudRoutePlanProposalListener>(this.proposalListeners, listener) {
                @Override
                public void doRun() {
                    getListener().onNavCloudRoutePlanProposalError(failedRoutePlan, routePlanProposalErrorType);
                }
            });
        }
    }
}
