/*
 * Either sends a username and password to the services-authentication interface or invalidates the
 * current credentials, as chosen by useAuthentication. State reports and the Credentials callback
 * together decide when the task finishes, and they share the credentials and stateReached fields.
 * execute only unsubscribes the listener.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflectioncontext.interaction.listeners.LiveServiceCredentialsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;

/**
 * A task to set or invalidate Live Service credentials.
 */
public class Task_SetLiveServiceCredentials extends BaseTask<LiveServiceCredentialsListener> {
    /**
     * Last value delivered by the Credentials callback; null until one arrives.
     */
    String credentials;
    String username;
    String password;
    boolean useAuthentication;
    /**
     * Set once state 2 is reported, so a later Credentials callback can finish the task.
     */
    boolean stateReached;

    private ServicesAuthenticationMale servicesAuthenticationMale;

    @Override
    protected final void execute() {
        registry.unsubscribe(servicesAuthenticationMale);
    }

    protected Task_SetLiveServiceCredentials() {
        super(null, null);
    }

    private final class ServicesAuthenticationMale implements iServicesAuthenticationMale, ReflectionListener {

        @Override
        public void onInterfaceActivated(ReflectionHandler femaleHandler) {
            iServicesAuthenticationFemale autheticationFemale = (iServicesAuthenticationFemale) femaleHandler;
            try {
                // True sends Authenticate with the stored username and password; false sends
                // Invalidate instead.
                if (useAuthentication) {
	                autheticationFemale.Authenticate(username, password);
                } else {
	                autheticationFemale.Invalidate();
                }
            } catch (ReflectionBadParameterException e) {
                fail("ReflectionBadParameterException");
            } catch (ReflectionMarshalFailureException e) {
                fail("ReflectionMarshalFailureException");
            } catch (ReflectionChannelFailureException e) {
                fail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            fail("onInterfaceDeactivated");
        }

        @Override
        public void State(short state, short authenticationResult, int validRemaining) {
            // State 2 finishes at once only if credentials already arrived, else it waits; states
            // 0, 3 and 4 finish immediately, and other states are ignored. E.g. state 2 then
            // Credentials("x") finishes in the second callback.
            switch (state) {
                case 2:
                	stateReached = true;
                	if (credentials == null) {
                        // Wait for updated credentials
                		return;
                    }
                    // falls through
                case 0:
                case 3:
                case 4:
                	finish();
                    break;
            }
        }

        @Override
        public void Credentials(String value) {
        	credentials = value;
        	// Credentials finish the task only after state 2, in both authenticate and invalidate
        	// mode. Before state 2 they are stored and nothing else happens.
        	if (stateReached) {
                finish();
            }
        }
    }
}
