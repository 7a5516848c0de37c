/*
 * Answers the peer's identity request on the side that checks proofs. In normal mode it sends
 * eight random values as a challenge, then checks the returned proof by recomputing a keyed SHA-1
 * HMAC over challenge plus proof with the shared secret, and replies with a result code. Every
 * state change goes through the owning AuthenticationHandler, which keeps this side's state
 * alongside the other handler's state and raises callbacks.
 */
package com.obsatro.reflection2.authentication;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iAuthentication.iAuthentication$TiAuthenticationIdentityPair;
import com.obsatro.reflection2.iAuthentication.iAuthenticationFemale;
import com.obsatro.reflection2.iAuthentication.iAuthenticationMale;

import java.util.Arrays;

final class AuthenticationFemaleHandler extends ReflectionHandler implements iAuthenticationFemale {
    private iAuthenticationMale iMalePeer = null;
    private AuthenticationHandler authHandler;

    public AuthenticationFemaleHandler(AuthenticationHandler controller, ReflectionFramework framework) {
        super(framework);
        this.authHandler = controller;
    }

    //0 = none, 2 = challenge issued, 3 = authenticated
    int state = 0;
    /**
     * Last challenge sent, eight values in 0..255; it is null until the first non-bypass Request,
     * and Proof answers a null challenge as a rejected proof.
     */
    private short[] challenge = null;

    //Function called when our peer wants to know our identity - we issue a random challenge
    @Override
    public final void Request(iAuthentication$TiAuthenticationIdentityPair[] identities) throws ReflectionBadParameterException,
            ReflectionChannelFailureException, ReflectionMarshalFailureException {

        // Bypass skips the challenge: code 0 is sent and this side is marked authenticated, while
        // the other handler's state is kept.
        if(authHandler.bypass){
            //we're done, roundtrip is not needed
            iMalePeer.Result((short)0);
            authHandler.updateStates(3, authHandler.maleHandler.state);
        } else {
            // State 2 is stored before the challenge goes out, since Proof accepts a proof only
            // while state is 2.
            authHandler.updateStates(2, authHandler.maleHandler.state);
            challenge = new short[8];
            int rand;
            for (int i = 0; i < challenge.length; i++) {
                rand = authHandler.random.nextInt(256);
                challenge[i] = (short) (rand & 0xFF);
            }
            iMalePeer.Challenge(identities, challenge);
        }

    }
    //Function called when our peer sends us a proof of their identity
    @Override
    public final void Proof(final short[] r_proof, short[] r_hmac) throws ReflectionChannelFailureException,
            ReflectionMarshalFailureException {
        if(authHandler.bypass){
            iMalePeer.Result((short)0);
            authHandler.updateStates(3, authHandler.maleHandler.state);
        } else {
            // Rejected with code 3 when the challenge or proof is missing, or when the two
            // together exceed 16 values; with an 8-value challenge, that allows at most 8 proof
            // values.
            if (state == 2 && (challenge == null || r_proof == null || r_proof.length > 16 - challenge.length)) {
                iMalePeer.Result((short)3);
                authHandler.updateStates(0, authHandler.maleHandler.state);
            } else if (state == 2) {
                // The message always has 16 entries, challenge first and then proof, so a 5-value
                // proof leaves the last three entries 0, and they are hashed too.
                int[] hmac = new int[16];
                int i;
                for (i = 0; i < challenge.length; i++) {
                    hmac[i] = challenge[i];
                }
                for (int proofIndex = 0; proofIndex < r_proof.length; proofIndex++) {
                    hmac[i++] = r_proof[proofIndex];
                }
                HmacSha1Calculator hashCalc = new HmacSha1Calculator();
                hashCalc.computeHmac(hmac, authHandler.secret);
                short[] hashCalcBuf = new short[10];
                // Only the first 10 digest bytes are kept, each as 0..255; Arrays.equals fails
                // when r_hmac is null or does not have exactly 10 entries.
                hashCalc.toUnsignedShorts(hashCalcBuf);

                if (Arrays.equals(hashCalcBuf, r_hmac)) {
                    iMalePeer.Result((short)0);
                    authHandler.updateStates(3, authHandler.maleHandler.state);
                } else {
                    iMalePeer.Result((short)3);
                    authHandler.updateStates(0, authHandler.maleHandler.state);
                }
            } else {
                // A proof arriving while no challenge is pending (state not 2) gets code 1 and
                // resets this side.
                iMalePeer.Result((short) 1);
                authHandler.updateStates(0, authHandler.maleHandler.state);
            }
        }
    }


    /**
     * Resets only this side to 0, whatever errorCode is; nothing is sent back.
     */
    @Override
    public final void Abort(short errorCode){
        authHandler.updateStates(0, authHandler.maleHandler.state);
    }

    @Override
    public final void __bindPeer(ReflectionHandler handler){
        iMalePeer = (iAuthenticationMale) handler;
    }

    /**
     * Resets through updateStates, so onAuthenticationLost fires if both sides were authenticated.
     */
    @Override
    protected final boolean __deactivateInterface(){
        authHandler.updateStates(0, authHandler.maleHandler.state);
        state = 0;
        return true;
    }

}
