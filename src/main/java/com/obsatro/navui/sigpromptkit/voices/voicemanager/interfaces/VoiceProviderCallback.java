/*
 * Callback a VoiceProvider holds: it lets the provider report its id and availability state to its
 * owner, and supplies the Android, app and prompt contexts the provider may need.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces;

import android.content.Context;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.promptkit.PromptContext;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider.ProviderId;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider.ProviderState;

public interface VoiceProviderCallback {

    void providerAvailable(final ProviderId providerId, final ProviderState providerState);

    AppContext getAppContext();

    PromptContext getPromptContext();

    Context getContext();

}
