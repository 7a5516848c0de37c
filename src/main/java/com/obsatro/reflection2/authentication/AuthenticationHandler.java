/*
 * Owns both authentication handlers and what they share: the identity tag/value list, the secret
 * as bytes, a SecureRandom for challenges and proofs, and the bypass flag. Each handler changes
 * its state only through updateStates, which stores both states here and tells a registered
 * callback when the combined status changes.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;

import java.security.SecureRandom;

public final class AuthenticationHandler {
    AuthenticationMaleHandler maleHandler = null;
    AuthenticationFemaleHandler femaleHandler = null;
    SecureRandom random = new SecureRandom();
    AuthenticationCallback callback = null;
    String[] identities;
    boolean bypass = false;
    final byte[] secret;

    public AuthenticationHandler(ReflectionFramework framework, final String[] identities, final String secret, boolean bypass) {
        this.identities = identities;
        this.bypass = bypass;
        maleHandler = new AuthenticationMaleHandler(this, framework);
        femaleHandler = new AuthenticationFemaleHandler(this, framework);
        // getBytes uses the platform default charset, so the HMACs match only if both peers encode
        // the secret the same way.
        this.secret = secret.getBytes();
    }

    // Sets both states and notifies the callback when the combined authenticated status (both 3) changes
    void updateStates(final int femaleState, final int maleState) {
        if (callback != null) {
            boolean authenticated = femaleState == 3 && maleState == 3;
            // The old status must be read before the fields below are overwritten; e.g. male 3
            // with female going 2 → 3 fires onAuthenticationComplete. Without a callback, the
            // states are still stored.
            boolean wasAuthenticated = femaleHandler.state == 3 && maleHandler.state == 3;
            if (authenticated != wasAuthenticated) {
                if (authenticated) {
                    callback.onAuthenticationComplete();
                } else {
                    callback.onAuthenticationLost();
                }
            }
        }
        maleHandler.state = maleState;
        femaleHandler.state = femaleState;
    }

    /**
     * Protocol id 0 gives the male handler, 1 gives the female handler, and any other id gives
     * null.
     */
    public final ReflectionHandler getHandler(final int protocolId) {
        switch (protocolId) {
        case 0: return maleHandler;
        case 1: return femaleHandler;
        default: return null;
        }
    }

    public final void registerCallback(final AuthenticationCallback callback){
        this.callback = callback;
    }
}
