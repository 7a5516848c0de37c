/*
 * Relays access-token requests from the sign-on-tokens peer (interface 184) to a single listener,
 * and sends the answers back to the peer. `GetAccessToken` wraps each request in a
 * `SigServiceAuthorisationRequest`. With a listener set, the request is delivered at once.
 * Otherwise it is parked in `pendingRequests` keyed by service name until
 * `setServiceAuthorisationRequestListener` drains the map. `authorize` returns either a token or
 * an error for a request id, and `revokeAuthorization` reports a revoked token.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.SignOnTokensInternals;
import com.obsatro.navui.sigtaskkit.managers.signontokens.SigServiceAuthorisationRequest;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iSignOnTokens.iSignOnTokens.TiSignOnTokensAccessToken;
import com.obsatro.reflection2.iSignOnTokens.iSignOnTokensFemale;
import com.obsatro.reflection2.iSignOnTokens.iSignOnTokensFemaleProxy;
import com.obsatro.reflection2.iSignOnTokens.iSignOnTokensMale;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.obsatro.navui.sigtaskkit.internals.SignOnTokensInternals$ServiceAuthorisationRequestListener;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnAccessToken;
import com.obsatro.navui.taskkit.liveservice.SignOnTokensTask$SignOnTokensError;

public class SignOnTokensHandler extends ReflectionInterface<iSignOnTokensFemale> implements SignOnTokensInternals, iSignOnTokensMale {


    
    /**
     * Holds a single listener; setting a new one replaces the previous one.
     */
    private volatile SignOnTokensInternals$ServiceAuthorisationRequestListener authorisationRequestListener;
    /**
     * Keyed by service name, so a second request for the same service while no listener is set
     * replaces the first.
     */
    private final Map<String,SigServiceAuthorisationRequest> pendingRequests = new ConcurrentHashMap<String,SigServiceAuthorisationRequest>();
    
    public SignOnTokensHandler(ReflectionFramework reflectionFramework) {
        super(reflectionFramework, ReflectionInterface$PeerType.EMale, 184, iSignOnTokensFemale.class, iSignOnTokensFemaleProxy.class);
    }

    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(184, 0);
    }

    @Override
    public void setServiceAuthorisationRequestListener(SignOnTokensInternals$ServiceAuthorisationRequestListener listener) {
        // The listener is stored before draining, so requests that arrive during the drain are
        // delivered directly.
        authorisationRequestListener = listener;
        if(!pendingRequests.isEmpty()) {
            for(Map.Entry<String, SigServiceAuthorisationRequest> entry : pendingRequests.entrySet()) {
                // The conditional remove succeeds for only one caller. Combined with the same
                // check in `GetAccessToken`, each parked request is delivered once.
                if(pendingRequests.remove(entry.getKey(), entry.getValue())) {
                    authorisationRequestListener.onServiceAuthorisationRequest(entry.getValue()); 
                }
            }
        }
    }

    @Override
    public void removeServiceAuthorisationRequestListener(SignOnTokensInternals$ServiceAuthorisationRequestListener listener) {
        // The argument is not compared: whichever listener is currently set is cleared.
        authorisationRequestListener = null;
    }

    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    @Override
    public void GetAccessToken(short aRequestId, String aServiceName, TiSignOnTokensAccessToken aAuthentication) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("GetAccessToken(").append(aRequestId).append(",").append(aServiceName).append(")");
        }

        // A null `aAuthentication` produces a request whose token value and provider id are null.
        SigServiceAuthorisationRequest request = new SigServiceAuthorisationRequest(aRequestId, 
                aServiceName,
                (aAuthentication == null ? null : aAuthentication.tokenValue),
                (aAuthentication == null ? null : aAuthentication.providerId));
        if(authorisationRequestListener == null) {
            // After parking the request, the listener is re-read. If one was set between the null
            // check and the put, the conditional remove lets exactly one of this path or the drain
            // deliver the request.
            pendingRequests.put(aServiceName,request);
            SignOnTokensInternals$ServiceAuthorisationRequestListener listener = authorisationRequestListener;
            if(listener != null && pendingRequests.remove(aServiceName, request)) {
                listener.onServiceAuthorisationRequest(request);
            }
        } else { 
            authorisationRequestListener.onServiceAuthorisationRequest(request);
        }
        
    }

    /**
     * Copies the token's value, provider id and service name into the peer's struct, in that
     * argument order.
     */
    private static TiSignOnTokensAccessToken toTiAccessToken(SignOnTokensTask$SignOnAccessToken token) {
        return new TiSignOnTokensAccessToken(token.getValue(), token.getProviderId(), token.getServiceName());
    }

    @Override
    public void authorize(short aRequestId, String aServiceName, SignOnTokensTask$SignOnAccessToken aToken, SignOnTokensTask$SignOnTokensError aError) {
        try {
            // aToken is only logged when non-null, so the error path may pass no token.
            if (Log.messageSequenceChartEnabled && aToken != null) {
                StringBuilder builder = new StringBuilder();
                builder.append("AccessToken(").append(aToken.getServiceName()).append(",").append(aToken.getProviderId()).append(")");
            }

            // NONE sends the converted token with the codes 0 and 0. Any other error sends the
            // fixed codes 1 and 1 with no token, and the specific error value is not passed on.
            if (aError == SignOnTokensTask$SignOnTokensError.NONE) {
                peer.AccessToken(aRequestId,
                                 (short) 0,
                                 toTiAccessToken(aToken),
                                 (short) 0);
            } else {
                peer.AccessToken(aRequestId,
                                 (short) 1,
                                 null,
                                 (short) 1);
            }

        } catch (ReflectionException e) {
            // A peer failure is printed rather than rethrown, so the caller is not told that the
            // answer was not sent.
            e.printStackTrace();
        }
    }

    @Override
    public void revokeAuthorization(SignOnTokensTask$SignOnAccessToken aToken) {

        try {
            if (Log.messageSequenceChartEnabled) {
                StringBuilder builder = new StringBuilder();
                // `aToken` must be non-null, because it is dereferenced here whenever
                // sequence-chart logging is on and is always dereferenced by the conversion below.
                builder.append("AccessTokenRevoked(").append(aToken.getServiceName()).append(",").append(aToken.getProviderId()).append(")");
            }
            peer.AccessTokenRevoked(toTiAccessToken(aToken));
        } catch (ReflectionException e) {
            e.printStackTrace();
        }

    }

}
