/*
 * Keeps an older name for AuthenticationManager and adds no behavior of its own. Each constructor
 * passes its arguments to the matching superclass constructor and then logs a deprecation warning,
 * so the warning is written every time an instance is created.
 */
package com.obsatro.navcloud.client.iam;

import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @deprecated Will be removed in future versions.
 */
@Deprecated
public class CredentialFactory
    extends AuthenticationManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(CredentialFactory.class);

    @Deprecated
    public CredentialFactory() {
        super();
        LOGGER.warn("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

    @Deprecated
    public CredentialFactory(URL logonUrl, URL tokenInfoUrl, String clientId, String clientSecret) {
        super(logonUrl, tokenInfoUrl, clientId, clientSecret);
        LOGGER.warn("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

    @Deprecated
    public CredentialFactory(URL logonUrl, URL tokenInfoUrl, String clientId, String clientSecret,
        String providerId) {
        super(logonUrl, tokenInfoUrl, clientId, clientSecret, providerId);
        LOGGER.warn("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

}
