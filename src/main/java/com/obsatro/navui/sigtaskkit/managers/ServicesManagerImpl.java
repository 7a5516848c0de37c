/*
 * Bridges the services authorization internals to task-level listeners and tracks which
 * subscriptions are currently valid. It registers itself with the authorization internals and,
 * when one exists, with the current position manager for time updates. Requests are forwarded to
 * the internals, and authorization state changes are relayed to registered listeners. Subscription
 * details are stored in full alongside a filtered valid subset, which time updates prune as
 * entries expire. Copy-on-write collections let the lists and listeners be iterated while
 * registrations or updates happen on other threads.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.SigTaskContext;
import com.obsatro.navui.sigtaskkit.internals.ServicesAuthorizationInternals;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider$TimeListener;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$ClockValidity;
import com.obsatro.navui.sigtaskkit.utils.SystemTimeProvider$LocalTimeInfo;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthorizationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails$SubscriptionServiceId;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServicesManagerImpl extends TaskKitManagerBase implements ServicesManager, TimeProvider$TimeListener,
        ServicesTask$ServicesAuthorizationListener {

    private final ServicesAuthorizationInternals authorizationInternals;
    private final CurrentPositionManager positionManager;

    /**
     * Shared by the class. The static block declares the internals and position manager
     * dependencies that collectDependenciesAndRegister publishes and the constructor resolves.
     */
    private static final TaskKitManagerBase$ManagerDependencyAccess dependencyAccess
            = new TaskKitManagerBase$ManagerDependencyAccess(ServicesManager.class, ServicesManagerImpl.class);

    /**
     * Copy-on-write set, so duplicate registrations collapse and the notify loops iterate a
     * snapshot; listeners may therefore register or unregister while being notified.
     */
    private final Set<ServicesTask$ServicesAuthorizationListener> authorizationListeners = new CopyOnWriteArraySet<ServicesTask$ServicesAuthorizationListener>();
    /**
     * Every subscription from the latest details callback, valid or not.
     */
    private final List<SubscriptionDetails> subscriptionList = new CopyOnWriteArrayList<SubscriptionDetails>();
    /**
     * Subscriptions that passed isValidSubscription when received, minus those later pruned by
     * onTimeUpdate.
     */
    private final List<SubscriptionDetails> validSubscriptions = new CopyOnWriteArrayList<SubscriptionDetails>();

    static {
        dependencyAccess.addInternalDependency(ServicesAuthorizationInternals.class);
        dependencyAccess.addManagerDependency(CurrentPositionManager.class);
    }

    /**
     * Resolves dependencies and subscribes to authorization events immediately. If no position
     * manager exists, no time updates arrive and isValidSubscription rejects every subscription,
     * because local time is unknown.
     */
    public ServicesManagerImpl(final SigTaskContext paramContext, TaskKitManager$InitializationObserver observer) {
        super(paramContext, observer);

        authorizationInternals = dependencyAccess.getInternal(paramContext, ServicesAuthorizationInternals.class);
        positionManager = paramContext.getManager(CurrentPositionManager.class);

        authorizationInternals.addServicesAuthorizationListener(this);

        if (positionManager != null) {
            positionManager.addTimeListener(this);
        }
    }

    /**
     * Collects the dependencies of this manager and registers them.
     *
     * @param registrator use this registrator to add the dependencies
     */
    @SuppressWarnings("synthetic-access")
    public static void collectDependenciesAndRegister(final TaskDependencies registrator) {
        dependencyAccess.registerDependencies(registrator);
    }

    @Override
    protected final void onInitialize() {

        /* initialization can be completed immediately since this class doesn't wait for startup */
        this.completeInitialization();
    }

    @Override
    protected final void onShutdown() {

        /* shutdown can be completed immediately */
        this.completeShutdown();

        if (positionManager != null) {
            positionManager.removeTimeListener(this);
        }
    }

    @Override
    protected void onNoMap() {
    /* left intentionally empty */
    }

    @Override
    protected final void onMapActivated() {
        this.completeInitialization();
    }

	/*
     * ######### Methods implementing "ServicesManager" interface. ###########
	 */

    @Override
    public void getSubscriptionInfo() {
        authorizationInternals.getSubscriptionInfo();
    }

    @Override
    public void getAssociationSubscriptionInfo(final String assId) {
        authorizationInternals.getAssociationSubscriptionInfo(assId);
    }

    @Override
    public void invalidate() {
        authorizationInternals.invalidate();
    }

    @Override
    public void addServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener authorizationListener) {
        authorizationListeners.add(authorizationListener);

    }

    @Override
    public void removeServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener authorizationListener) {
        authorizationListeners.remove(authorizationListener);
    }

    @Override
    public boolean isServicesAuthorizationComplete() {
        return authorizationInternals.isServicesAuthorizationComplete();
    }

	/*
     * ######### ServicesAuthorizationListener implementation starts here ##########
	 */

    @Override
    public void onAuthorizationStateChange(ServicesTask$AuthorizationState status) {
        for (ServicesTask$ServicesAuthorizationListener l : authorizationListeners) {
            l.onAuthorizationStateChange(status);
        }
    }

    @Override
    public void onSubscriptionDetails(List<SubscriptionDetails> subscriptionDetails) {
        // A reader between these clears and the adds below can see the lists empty or partly
        // filled.
        subscriptionList.clear();
        validSubscriptions.clear();

        for (SubscriptionDetails details : subscriptionDetails) {
            subscriptionList.add(details);
            if (isValidSubscription(details)) {
                validSubscriptions.add(details);
            }
        }

        notifySubscriptionListeners();
    }

    @Override
    public List<SubscriptionDetails> getSubscriptionList() {
        return Collections.unmodifiableList(subscriptionList);
    }

    /**
     * Each listener receives the full stored list as a read-only view.
     */
    private void notifySubscriptionListeners() {
        for (ServicesTask$ServicesAuthorizationListener l : authorizationListeners) {
            l.onSubscriptionDetails(getSubscriptionList());
        }
    }

    @Override
    public boolean isValidSubscription(SubscriptionDetails subs) {

        boolean isValid = true;
        boolean startValid = subs.getStartDate() > 0;
        boolean endValid = false;

        SystemTimeProvider$LocalTimeInfo localTimeInfo = ((positionManager == null) ? null : positionManager.getLocalTimeInfo());
        if (localTimeInfo != null) {
            endValid = localTimeInfo.getLocalTime() < subs.getEndDate();
        }

        boolean serviceIdValid = !(subs.getSubscriptionServiceId() == SubscriptionDetails$SubscriptionServiceId.UNKNOWN);

        isValid = startValid && endValid && serviceIdValid;

        return isValid;
    }

    @Override
    public void onTimeUpdate(SystemTimeProvider$LocalTimeInfo localTime) {

        // Expired entries are collected first and removed in one call, so listeners are notified
        // at most once per update.
        List<SubscriptionDetails> invalidSubscriptions = new ArrayList<SubscriptionDetails>();

        for (SubscriptionDetails subscription : validSubscriptions) {
            // An end date equal to the local time does not count as expired here.
            if (getContext().getSystemTimeProvider().getClockValidity() != SystemTimeProvider$ClockValidity.INVALID && subscription.getEndDate() < localTime.getLocalTime()) {
                if (Log.debugEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("The subscription :");
                    sb.append(subscription.toString());
                    sb.append(" is not valid anymore");
                }
                invalidSubscriptions.add(subscription);
            }
        }

        if (!ComparisonUtil.collectionIsEmpty(invalidSubscriptions)) {
            validSubscriptions.removeAll(invalidSubscriptions);
            // Listeners receive the full list, which still includes the subscriptions just pruned
            // from the valid subset.
            notifySubscriptionListeners();
        }
    }
}
