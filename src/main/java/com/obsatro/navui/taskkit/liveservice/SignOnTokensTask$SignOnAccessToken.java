package com.obsatro.navui.taskkit.liveservice;

/**
 * An access token used in Single Sign On.
 */
public interface SignOnTokensTask$SignOnAccessToken {
    /**
     * The value of the token.
     *
     * @return the token value.
     */
    String getValue();

    /**
     * The service name associated with the token.
     *
     * @return the service name.
     */
    String getServiceName();

    /**
     * The provider id associated with the token.
     *
     * @return the token provider id.
     */
    String getProviderId();
}
