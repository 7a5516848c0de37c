/*
 * Mirrors the SystemAudioPolicy calls without a source argument; the pool binds one per facade.
 */
package com.obsatro.navui.promptport;

public interface SystemAudioPolicyFacade {
    public void requestChangeSource();
    public void requestChangeSource(boolean force);
    public void onAudioSourceStopped();
}
