/*
 * Translates live-service authentication state reports into calls on the provider's listener.
 * State maps each known status to one listener method and feeds the returned Subscription to
 * handleSubscriptionResult. Unknown statuses, and error states with an unknown error code, are
 * logged and reported through onFail without calling the listener. Credentials calls one listener
 * method and ignores its data.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthenticationError;
import com.obsatro.reflectioncontext.interaction.enums.LiveServiceAuthenticationStatus;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

final class Provider_SubscribeLiveServiceAuthentication$ServicesAuthenticationMale implements iServicesAuthenticationMale, ReflectionListener {
	
	Provider_SubscribeLiveServiceAuthentication provider;
	
    @Override
	public final void onInterfaceActivated(final ReflectionHandler handler) {}

	@Override
    public final void onInterfaceDeactivated() {}

    @Override
    public final void State(final short state, final short error, final int handle) {

    	// fromValue yields null for a state with no matching status, and that case is handled as a
    	// failure just below.
    	final LiveServiceAuthenticationStatus status =	LiveServiceAuthenticationStatus.fromValue(state);
    	
    	if(status == null) {
    		//handle error
    		Logger2.warning("Invalid TiServicesAuthenticationState received %d", state);
    		provider.onFail("Invalid TiServicesAuthenticationState received " + state);
    		return;
    	}
    	// Every path that reaches handleSubscriptionResult assigns this first, so the initial
    	// UNSUBSCRIBE is never what gets passed on.
    	Subscription subscription = Subscription.UNSUBSCRIBE;
    	
		switch(status) {
		case IN_PROGRESS: 
			subscription = provider.listener.onAuthenticationStepThree();
			break;
		case NOT_PERFORMED_YET: 
			subscription = provider.listener.onAuthenticationStepFour();
			break;
		case REFUSED: 
			subscription = provider.listener.onAuthenticationStepTwo();
			break;
		case AUTHENTICATED: 
			subscription = provider.listener.onAuthenticationStepOne();
			
			break;
		case ERROR: {
			// The error code is only checked for validity; the listener is called without it.
			final LiveServiceAuthenticationError err = LiveServiceAuthenticationError.fromValue(error);
			if(err == null) {
				//handle error
				Logger2.warning("Invalid TiServicesAuthenticationError received %d", error);
				provider.onFail("Invalid TiServicesAuthenticationError received " + error);
				return;
			}
			subscription = provider.listener.onAuthenticationStepFive();
		}
    		break;
    	// Any status not handled above takes this path and is reported like an unknown state,
    	// without calling the listener.
    	default: 
    		Logger2.warning("Invalid TiServicesAuthenticationState received %d", state);
    		provider.onFail("Invalid TiServicesAuthenticationState received " + state);
    		return;
    	}
		
		provider.handleSubscriptionResult(subscription);
	}

    @Override
    public final void Credentials(final String data) {
    	// The credentials string is not passed to the listener.
    	final Subscription subscription = provider.listener.onAuthenticationStepSix();
		provider.handleSubscriptionResult(subscription);
    }
}
