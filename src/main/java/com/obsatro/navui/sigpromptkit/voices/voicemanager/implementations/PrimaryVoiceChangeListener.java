package com.obsatro.navui.sigpromptkit.voices.voicemanager.implementations;

import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.SystemSettingListenerBase;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceSelectionEvents;
import com.obsatro.navui.systemport.SystemContext;

/**
 * Listens for changes in the primary voice, forwarding updates to the provided {@link VoiceSelectionEvents} object.
 */
public class PrimaryVoiceChangeListener extends SystemSettingListenerBase {

    /**
     * Initialize the listener with the context and voice selection events.
     * 
     * @param systemContext
     *            The system context from which application objects can be accessed.
     * @param selectionEvents
     *            The event receiver for updates to the selected voice info.
     */
    public PrimaryVoiceChangeListener(SystemContext systemContext, VoiceSelectionEvents selectionEvents) {
        // This key must stay distinct from the secondary voice key so that each voice slot gets
        // only its own updates.
        super(systemContext, selectionEvents, "com.obsatro.navui.setting.PrimaryVoice", "PrimaryVoiceChangeListener");
    }

    @Override
    protected final void applyValue(String value) {
        // The stored value goes unchanged to the primary slot.
        selectionEvents.updatePrimaryVoice(value);
    }

}
