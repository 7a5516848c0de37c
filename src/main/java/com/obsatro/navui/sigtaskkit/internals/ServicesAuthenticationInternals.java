package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthenticationListener;

/**
 * ServicesAuthenticationInternals.
 *
 */
public interface ServicesAuthenticationInternals extends Internal {
    /** Add servicesAuthenticationListener.
     * .
     * @param servicesAuthorizationListener servicesAuthorizationListener
     */
    void addServicesAuthenticationListener(ServicesTask$ServicesAuthenticationListener servicesAuthorizationListener);

    /** Remove servicesAuthenticationListener.
     * .
     * @param servicesAuthenticationListener servicesAuthenticationListener
     */
    void removeServicesAuthenticationListener(ServicesTask$ServicesAuthenticationListener servicesAuthenticationListener);

    /**
     * servicesAuthLogin method.
     * @param userName userName
     * @param password password
     */
    void servicesAuthLogin(String userName, String password);

    /**
     * servicesAuthLogout method.
     */
    void servicesAuthLogout();

    /**
     * isServicesAuthenticated method.
     * @return isServicesAuthenticated
     */
    boolean isServicesAuthenticated();

}
