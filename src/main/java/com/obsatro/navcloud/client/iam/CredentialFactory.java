package com.obsatro.navcloud.client.iam;

import java.net.URL;

import org.c.b_2;
import org.c.c_2;

/**
 * @deprecated Will be removed in future versions.
 */
@Deprecated
public class CredentialFactory
    extends AuthenticationManager {

    private static final b_2 LOGGER = c_2.a(CredentialFactory.class);

    @Deprecated
    public CredentialFactory() {
        super();
        // Logged on every construction, so each instance repeats the notice. Apart from this,
        // behaviour is that of AuthenticationManager.
        LOGGER.c("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

    @Deprecated
    public CredentialFactory(URL logonUrl, URL tokenInfoUrl, String clientId, String clientSecret) {
        super(logonUrl, tokenInfoUrl, clientId, clientSecret);
        LOGGER.c("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

    @Deprecated
    public CredentialFactory(URL logonUrl, URL tokenInfoUrl, String clientId, String clientSecret,
        String providerId) {
        super(logonUrl, tokenInfoUrl, clientId, clientSecret, providerId);
        LOGGER.c("{} is deprecated and will be removed in future versions", CredentialFactory.class);
    }

}
