package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;

/**
 * Listens for changes in the secondary voice, forwarding updates to the provided {@link VoiceSelectionEvents} object.
 */
public class SecondaryVoiceChangeListener extends SystemSettingListenerBase {

    /**
     * Initialize the listener with the context and voice selection events.
     * 
     * @param systemContext
     *            The system context from which application objects can be accessed.
     * @param selectionEvents
     *            The event receiver for updates to the selected voice info.
     */
    public SecondaryVoiceChangeListener(SystemContext systemContext, VoiceSelectionEvents selectionEvents) {
        // Watches the secondary voice key; swapping it with the primary key would route updates to
        // the wrong slot.
        super(systemContext, selectionEvents, "com.obsatro.navui.setting.SecondaryVoice", "SecondaryVoiceChangeListener");
    }

    @Override
    protected final void applyValue(String value) {
        // Forwarded unchanged; the receiver decides what an empty or missing secondary voice
        // means.
        selectionEvents.updateSecondaryVoice(value);
    }

}
