package com.obsatro.navui.mobileappkit.authenticator.phases;

import android.os.Parcelable;

/**
 * A single phase in the authentication process.
 * <p>Typical implementations will send a request with the content context and
 * transition to the next phase when the request is finished.
 * It is up to the implementing phases to take care of what happens when
 * the process is paused or resumed.</p>
 * <p>
 * <b>Note:</b> instances of this class are not synchronized. This means that the methods
 * <code>execute</code>, <code>pause</code> and <code>resume</code> should be
 * called from the same thread.
 */
public interface AuthenticationPhase extends Parcelable {

    /**
     * Execute the phase.
     * 
     * @param phaseManager The phase manager to call upon finishing the phase.
     */
    void execute(AuthenticationPhaseManager phaseManager);

    /**
     * Pause the authentication phase.
     * Implementers should keep a reference to the <code>phaseManager</code>
     * so they can complete the phase whenever appropriate.
     */
    void pause();

    /**
     * Resume the authentication flow at this phase.
     * The phase should already be executing at this point but it can still take
     * some time for the phase to finish. In this case it is up to the phase to
     * take care of finishing the phase when ready.
     * 
     * <p>The <code>phaseManager</code> can be used by the phase in the same way
     * as the <code>execute</code> method and will override the one given in the method
     * <code>execute</code>.</p>
     * 
     * @param phaseManager the {@link AuthenticationPhaseManager} use for callbacks.
     */
    void resume(AuthenticationPhaseManager phaseManager);
}
