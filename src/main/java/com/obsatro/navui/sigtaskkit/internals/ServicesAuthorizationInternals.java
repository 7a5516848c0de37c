package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthorizationListener;

/**
 * ServicesAuthorizationInternals.
 *
 */
public interface ServicesAuthorizationInternals extends Internal {
    /** Add servicesAuthorizationListener.
     * .
     * @param servicesAuthorizationListener servicesAuthorizationListener
     */
    void addServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener servicesAuthorizationListener);

    /** Remove servicesAuthorizationListener.
     * .
     * @param servicesAuthorizationListener servicesAuthorizationListener
     */
    void removeServicesAuthorizationListener(ServicesTask$ServicesAuthorizationListener servicesAuthorizationListener);

    /**
     * getSubscriptionInfo method.
     */
    void getSubscriptionInfo();

    /**
     * getAssociationSubscriptionInfo method.
     * @param userName userName
     */
    void getAssociationSubscriptionInfo(String userName);

    /**
     * isServicesAuthorizationComplete method.
     * @return isServicesAuthorizationComplete
     */
    boolean isServicesAuthorizationComplete();

    /**
     * Servcies invalidate method with in servcies authorization.
     */
    void invalidate();
}
