package com.obsatro.navcloud.client;

/**
 * The server refused a session because the user's consent is not for the current privacy
 * agreement; the consent has to be asked for again.
 */
public class NavCloudPrivacyConsentException extends NavCloudCommunicationException {
    private static final long serialVersionUID = 1L;

    public NavCloudPrivacyConsentException() {
        super("The privacy consent is not valid for the current agreement", ServerErrorCode.InvalidPrivacyConsent.getServerCode(), 409);
    }
}
