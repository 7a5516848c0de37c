/*
 * Bridges the services authentication reflection interface (id 119) to the task layer. Login and
 * logout requests are forwarded to the connected peer. State reports coming back through State
 * update a cached authenticated flag and are translated into AuthenticationState values for every
 * registered listener. The listener set and the flag may be used from different threads: the
 * copy-on-write set lets listeners be added or removed while State iterates, and the volatile flag
 * makes updates visible to readers.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.ServicesAuthenticationInternals;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface;
import com.obsatro.navui.sigtaskkit.reflection.ReflectionInterface$PeerType;
import com.obsatro.navui.sigtaskkit.reflection.publication.TaskDependencies$InterfaceDetails;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$AuthenticationState;
import com.obsatro.navui.taskkit.liveservice.ServicesTask$ServicesAuthenticationListener;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemaleProxy;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServicesAuthenticationHandler extends ReflectionInterface<iServicesAuthenticationFemale> implements
        ServicesAuthenticationInternals, iServicesAuthenticationMale {

    /**
     * Declares the dependency on interface 119, the id the constructor also registers with.
     */
    public static TaskDependencies$InterfaceDetails getHandlerInterfaceRequirement() {
        return new TaskDependencies$InterfaceDetails(119, 0);
    }

    public ServicesAuthenticationHandler(ReflectionFramework framework) {
        super(framework, ReflectionInterface$PeerType.EMale, 119,
                iServicesAuthenticationFemale.class, iServicesAuthenticationFemaleProxy.class);
    }

    /**
     * State iterates over a snapshot of this set, so adding or removing a listener during
     * notification does not throw; adding the same listener twice keeps one entry.
     */
    private final Set<ServicesTask$ServicesAuthenticationListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Holds the result of the latest State report; it stays false until a state of 2 arrives.
     */
    private volatile boolean authenticated = false;

    @Override
    public void servicesAuthLogin(String username, String password) {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.Authenticate(username, password);
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    public void servicesAuthLogout() {
        try {
            synchronized (lock) {
                if (hasPeer()) {
                    peer.Invalidate();
                }
            }
        } catch (ReflectionException e) {
            throw new TaskException(e);
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void Credentials(String aUsername) {
        if (Log.debugEnabled) {
            new StringBuilder("Credentials(aUsername=").append(aUsername).append(")");
        }
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("NM_METHOD_NAMING_CONVENTION")
    public void State(short aState, short aError, int aErrorDetailCode) {
        if (Log.entryEnabled) {
            new StringBuilder("State(aState=").append(aState).append(", aError=").append(aError)
                    .append(", aErrorDetailCode=").append(aErrorDetailCode).append(")");
        }
        // The flag is set before listeners run, so a listener calling isServicesAuthenticated sees
        // the new value; any state other than 2, errors included, clears it.
        authenticated = (aState == 2);
        for (ServicesTask$ServicesAuthenticationListener listener : listeners) {
            if (listener != null) {
                // State codes: 0 not performed, 1 in progress, 2 success, 3 refused, 4 error;
                // unknown codes notify no one.
                switch (aState) {
                case 0:
                    listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_NOT_PERFORMED);
                    break;
                case 1:
                    listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_IN_PROGRESS);
                    break;
                case 2:
                    listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_SUCCESS);
                    break;
                case 3:
                    listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_REFUSED);
                    break;
                case 4:
                    if (listener != null) {
                        // For state 4 the error code picks the outcome: 1 unavailable, 2 other
                        // error; any other error code sends no notification, though the flag has
                        // already been cleared.
                        switch (aError) {
                        case 1:
                            listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_UNAVAILABLE);
                            break;
                        case 2:
                            listener.onAuthenticationStateChange(ServicesTask$AuthenticationState.AUTH_OTHER_ERROR);
                            break;
                        default:
                            break;
                        }
                    }
                    break;
                default:
                    // not supported state
                    break;
                }
            }
        }
    }

    @Override
    public void addServicesAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener) {
        // Null listeners may be stored, since State skips them.
        listeners.add(listener);
    }

    @Override
    public void removeServicesAuthenticationListener(ServicesTask$ServicesAuthenticationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isServicesAuthenticated() {
        // Reads the volatile flag without the lock; it reflects only the last State call.
        return authenticated;
    }
}
