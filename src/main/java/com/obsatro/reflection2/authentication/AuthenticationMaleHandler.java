/*
 * Runs the side that proves its identity. On activation it sends the configured identity pairs as
 * a request. It then answers the returned challenge with eight random values plus a 10-value HMAC,
 * computed under the shared secret over the challenge followed by those values. Finally it records
 * the result code sent back. Its state moves 0 → 1 → 2 → 3 through
 * AuthenticationHandler.updateStates, which also holds the other handler's state and fires
 * callbacks; an out-of-order challenge or a failing result code puts it back to 0.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iAuthentication.iAuthentication$TiAuthenticationIdentityPair;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemale;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMale;
import com.obsatro.reflection2.log.ReflectionLogger;

final class AuthenticationMaleHandler extends ReflectionHandler implements iAuthenticationMale {

    private AuthenticationHandler authHandler;
    public AuthenticationMaleHandler(AuthenticationHandler controller, ReflectionFramework framework) {
        super(framework);
        this.authHandler = controller;
    }

    /**
     * Peer that receives request, proof and abort; it stays null until bound, and also when the
     * bound handler is of another type.
     */
    private iAuthenticationFemale iFemalePeer = null;
    //1 = request sent, 2 = proof sent, 3 = authenticated
    int state = 0;

    //After the male has sent its request for identity, the female has sent a challenge.
    @Override
    public final void Challenge(final iAuthentication$TiAuthenticationIdentityPair[] identities, final short[] request) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A challenge is answered only right after a request was sent; otherwise this side resets
        // to 0 and the peer is told to abort with code 1.
        if (state == 1) {
            short[] r_proof = new short[8];
            short[] message_hmac = new short[10];
            for (int i = 0; i < 8; i++) {
                r_proof[i] = (short) authHandler.random.nextInt(256);
            }
            // Sized to hold exactly the challenge followed by the proof; e.g. an 8-value challenge
            // gives a 16-value message, the same layout the checking side rebuilds.
            int[] hmac = new int[request.length + r_proof.length];
            int i;
            for (i = 0; i < request.length; i++) {
                hmac[i] = request[i];
            }
            for (int proofIndex = 0; proofIndex < r_proof.length; proofIndex++) {
                hmac[i++] = r_proof[proofIndex];
            }
            HmacSha1Calculator hashCalc = new HmacSha1Calculator();
            hashCalc.computeHmac(hmac, authHandler.secret);
            hashCalc.toUnsignedShorts(message_hmac);


            // State 2 is recorded before the proof goes out.
            authHandler.updateStates(authHandler.femaleHandler.state, 2);
            iFemalePeer.Proof(r_proof, message_hmac);
        } else {
            authHandler.updateStates(authHandler.femaleHandler.state, 0);
            iFemalePeer.Abort((short) 1);
        }
    }

    //The final result is returned - result code indicates success, failure, unexpected, etc.
    @Override
    public final void Result(final short result) {
        // Code 0 marks this side authenticated whatever its current state. Codes 1 to 4 reset it
        // to 0. Any other code only leaves the state unchanged.
        switch (result) {
        case 0:
            ReflectionLogger.getLogger().v("AuthenticationHandler", "Authentication Success");
            authHandler.updateStates(authHandler.femaleHandler.state, 3);
            break;
        case 1:
            ReflectionLogger.getLogger().w("AuthenticationHandler", "Authentication Unexpected Message");
            authHandler.updateStates(authHandler.femaleHandler.state, 0);
            break;
        case 2:
            ReflectionLogger.getLogger().w("AuthenticationHandler", "Authentication Unknown identity");
            authHandler.updateStates(authHandler.femaleHandler.state, 0);
            break;
        case 3:
            ReflectionLogger.getLogger().w("AuthenticationHandler", "Authentication Rejected proof");
            authHandler.updateStates(authHandler.femaleHandler.state, 0);
            break;
        case 4:
            ReflectionLogger.getLogger().w("AuthenticationHandler", "Authentication Not Ready");
            authHandler.updateStates(authHandler.femaleHandler.state, 0);
            break;
        }
    }


    @Override
    protected final boolean __activateInterface(){
        try {
            // Identities form a flat tag, value, tag, value list. An odd length throws a
            // RuntimeException, which the ReflectionException catch below does not stop.
            if(authHandler.identities.length%2 != 0){
                ReflectionLogger.getLogger().e("AuthenticationHandler", "Reflection config must have as many tags as it has values. Cannot authenticate");
                throw new RuntimeException();
            }
            // A repeated activation only logs a warning, then sends a fresh request.
            if(this.state != 0){
                ReflectionLogger.getLogger().w("AuthenticationHandler", "Why do we startup a second authentication?");
            }
            int iterator=0;
            iAuthentication$TiAuthenticationIdentityPair[] pairs = new iAuthentication$TiAuthenticationIdentityPair[authHandler.identities.length / 2];
            for(int i=0;i<pairs.length;i++){
                // Arguments are evaluated left to right, so {"a","1","b","2"} becomes the pairs
                // (a,1) and (b,2).
                pairs[i] = new iAuthentication$TiAuthenticationIdentityPair(authHandler.identities[iterator++], authHandler.identities[iterator++]);
            }
            authHandler.updateStates(authHandler.femaleHandler.state, 1);
            iFemalePeer.Request(pairs);
        } catch (ReflectionException e) {
            return false;
        }
        return true;
    }


    @Override
    public final void __bindPeer(ReflectionHandler handler){
        // A handler of another type leaves the peer null instead of throwing.
        try{
            iFemalePeer = (iAuthenticationFemale)handler;
        } catch (ClassCastException e) {
            iFemalePeer = null;
        }
    }

    /**
     * Resets through updateStates, firing onAuthenticationLost if both sides were authenticated.
     */
    @Override
    protected final boolean __deactivateInterface(){
        authHandler.updateStates(authHandler.femaleHandler.state, 0);
        state = 0;
        return true;
    }

}
