/*
 * Gives access to the SystemAudioPolicy, or to a facade tied to one source type and callback, so
 * callers need not repeat the source on every call.
 */
package com.obsatro.navui.promptport;

import com.obsatro.navui.promptport.SystemAudioPolicy.AudioClientCallback;
import com.obsatro.navui.promptport.SystemAudioPolicy.SystemAudioSourceTypes;

public interface SystemAudioPolicyPool extends AudioEngine {
    SystemAudioPolicy getSystemAudioPolicy();
    SystemAudioPolicyFacade getSystemAudioPolicy(SystemAudioSourceTypes type, AudioClientCallback audioCallback);
}
