/*
 * Declares the services manager contract: subscription info requests for the user or an
 * association id, invalidation, registration of authorization listeners, and queries for
 * subscriptions, their validity and whether authorization has finished.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;
import com.obsatro.navui.taskkit.liveservice.SubscriptionDetails;

import java.util.List;

public interface ServicesManager extends TaskKitManager {

    public void getSubscriptionInfo();

    public void getAssociationSubscriptionInfo(String assId);

    public void addServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener authorizationListener);

    public void removeServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener authorizationListener);

    public void invalidate();

    public boolean isValidSubscription(SubscriptionDetails subscription);

    public List<SubscriptionDetails> getSubscriptionList();

    public boolean isServicesAuthorizationComplete();
}
