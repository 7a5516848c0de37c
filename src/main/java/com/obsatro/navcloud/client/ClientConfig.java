package com.obsatro.navcloud.client;

import com.google.common.base.Preconditions;

import java.security.cert.Certificate;

/**
 * How a {@link NavCloudClient} talks to the server: the application identifier it presents, and
 * whether its sessions are encrypted, for which the server's certificate is needed.
 */
public class ClientConfig {

    private final String applicationIdentifier;

    ClientConfig(final String applicationIdentifier) {
        this.applicationIdentifier = Preconditions.checkNotNull(applicationIdentifier);
    }

    /**
     * @param applicationIdentifier the identifier of the application.
     * @return a configuration for sessions that are not encrypted.
     */
    public static ClientConfig plain(final String applicationIdentifier) {
        return new ClientConfig(applicationIdentifier);
    }

    /**
     * @param applicationIdentifier the identifier of the application.
     * @param useMockProxy has no effect; this client always talks to the configured server.
     * @return a configuration for sessions that are not encrypted.
     */
    public static ClientConfig plain(final String applicationIdentifier, final boolean useMockProxy) {
        return new ClientConfig(applicationIdentifier);
    }

    /**
     * @param applicationIdentifier the identifier of the application.
     * @param certificate the server's certificate, with which the session keys are encrypted.
     * @return a configuration for encrypted sessions.
     */
    public static ClientConfig secure(final String applicationIdentifier, final Certificate certificate) {
        return new SecureConfig(applicationIdentifier, certificate);
    }

    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public boolean isSecure() {
        return false;
    }

    /**
     * @return true to talk HTTP through Apache's client instead of HttpURLConnection; always false.
     */
    public boolean getUseApacheClient() {
        return false;
    }

    /**
     * A configuration for encrypted sessions.
     */
    public static class SecureConfig extends ClientConfig {

        private final Certificate certificate;

        SecureConfig(final String applicationIdentifier, final Certificate certificate) {
            super(applicationIdentifier);
            this.certificate = Preconditions.checkNotNull(certificate);
        }

        public Certificate getCertificate() {
            return certificate;
        }

        @Override
        public boolean isSecure() {
            return true;
        }
    }
}
