/*
 * Decides when VoiceManager2 may reselect a voice. It records whether distance units and a usable
 * locale have arrived, and the reported state of the legacy and TTS providers.
 * evaluateSelectionCriteria acts only when both provider states are known and both units and
 * locale are available. It then rebuilds or refilters the manager's voice lists, tries to restore
 * the stored primary voice, and otherwise falls back to automatic selection. Provider-state
 * changes and locale updates request a rebuild, while unit updates request only a refilter. The
 * evaluationBlocked flag is set and cleared by the manager as well as here.
 */
package com.obsatro.navui.sigpromptkit.voices.voicemanager;

import com.obsatro.navui.promptkit.Voice$VoiceType;
import com.obsatro.navui.sigpromptkit.voices.voicemanager.interfaces.VoiceProvider;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.VoiceEncoderUtil;

class VoiceManager2$SelectionCriteria
{
    /**
     * While true, evaluateSelectionCriteria returns at once. It starts true, the manager's
     * initialize and scanForVoices clear it, releaseVoices sets it, and an evaluation holds it
     * while it runs.
     */
    protected boolean evaluationBlocked;
    /**
     * Set by the first updatedUnits call and never cleared here.
     */
    private boolean unitsAvailable;
    /**
     * Reflects only the most recent updatedLocale call: true when the manager's voiceLocale then
     * had at least two characters.
     */
    private boolean localeAvailable;
    /**
     * Stays UNKNOWN until the provider reports. Either state being UNKNOWN stops evaluation. The
     * manager's releaseVoices resets both fields to UNKNOWN.
     */
    VoiceProvider.ProviderState legacyProviderState;
    VoiceProvider.ProviderState ttsProviderState;
    final VoiceManager2 manager;

    VoiceManager2$SelectionCriteria(VoiceManager2 manager)
    {
        this.manager = manager;
        this.unitsAvailable = false;
        this.localeAvailable = false;
        this.legacyProviderState = VoiceProvider.ProviderState.UNKNOWN;
        this.ttsProviderState = VoiceProvider.ProviderState.UNKNOWN;
        // Starts blocked, so callbacks arriving while the manager is being built only record
        // state.
        this.evaluationBlocked = true;
    }

    public void changeLegacyProviderState(VoiceProvider.ProviderState legacyProviderState)
    {
        this.legacyProviderState = legacyProviderState;
        // Any provider state change asks for a rebuild, so the provider voice lists are merged and
        // sorted again.
        evaluateSelectionCriteria(VoiceManager2$EvaluationMode.REBUILD_LIST);
    }

    public void changeTtsProviderState(VoiceProvider.ProviderState ttsProviderState)
    {
        this.ttsProviderState = ttsProviderState;
        evaluateSelectionCriteria(VoiceManager2$EvaluationMode.REBUILD_LIST);
    }

    public synchronized void updatedUnits()
    {
        this.unitsAvailable = true;
        // Units affect only filtering, so the existing available list is kept. It is still built
        // if none exists yet.
        evaluateSelectionCriteria(VoiceManager2$EvaluationMode.REFILTER_LIST);
    }

    public synchronized void updatedLocale()
    {
        // Rejects null or one-character locales without evaluating. A valid locale triggers a full
        // rebuild because the rule sort depends on it.
        if (this.manager.voiceLocale == null || this.manager.voiceLocale.length() < 2)
        {
            this.localeAvailable = false;
        }
        else
        {
            this.localeAvailable = true;
            evaluateSelectionCriteria(VoiceManager2$EvaluationMode.REBUILD_LIST);
        }
    }

    public synchronized void evaluateSelectionCriteria(VoiceManager2$EvaluationMode mode)
    {
        if (!evaluationBlocked)
        {
            // Both providers must have reported some state, not necessarily AVAILABLE, before
            // anything is selected.
            if (this.legacyProviderState == VoiceProvider.ProviderState.UNKNOWN
                    || this.ttsProviderState == VoiceProvider.ProviderState.UNKNOWN)
            {
                if (Log.verboseEnabled)
                {
                    new StringBuilder("evaluateSelectionCriteria: provider states not known, won't reselect voice L: ")
                            .append(this.legacyProviderState).append(" T: ").append(this.ttsProviderState);
                }
                return;
            }

            if (this.unitsAvailable && this.localeAvailable)
            {
                // Blocks before building and selecting. Re-entrant calls made during the work
                // below then do nothing until the flag is cleared again after selection.
                evaluationBlocked = true;

                // Rebuild the list when there is none yet or a rebuild is requested.
                if (manager.availableVoices == null || mode == VoiceManager2$EvaluationMode.REBUILD_LIST)
                {
                    // Also taken for REFILTER_LIST or SELECTION_ONLY when the list was released or
                    // never built.
                    VoiceManager2.buildAvailableVoices(manager);
                }
                // Always filter here.
                VoiceManager2.filterVoiceLists(manager);

                /**
                 * Check we have valid previously stored voice. Try to restore voice
                 * from last session. Restore from previous session only if language has not changed or
                 * if language has changed we can only restore celebrity voices
                 */
                boolean restore = false;
                // Restore decision. For example, if the stored last locale differs from the
                // current one and the stored voice is not Celebrity, restore stays false and
                // auto-selection runs.
                if (manager.primaryVoiceId != null)
                {
                    String lastLocale = manager.settings.getString("com.obsatro.navui.setting.VoiceLastKnownLocale", null);

                    /**
                     * Check if language has changed
                     */
                    if (manager.voiceLocale.equalsIgnoreCase(lastLocale))
                    {
                        restore = true;
                    }
                    /**
                     * No previous locale stored, just restore the voice
                     */
                    else if (lastLocale == null)
                    {
                        restore = true;
                    }
                    /**
                     * Language has changed, restore only if the previous voice is of type Celebrity.
                     */
                    else if (VoiceEncoderUtil.getVoiceType(manager.primaryVoiceId) == Voice$VoiceType.Celebrity)
                    {
                        restore = true;
                    }
                    else
                    {
                        if (Log.debugEnabled)
                        {
                            new StringBuilder("evaluateSelectionCriteria: Language has changed, will ignore previous voice: ")
                                    .append(VoiceEncoderUtil.getVoiceName(manager.primaryVoiceId));
                        }
                    }
                }

                // Defaults to true, so a missing stored id or a refused restore both lead to
                // autoSelectVoices.
                boolean autoSelectNeeded = true;
                if (restore)
                {
                    // restorePreviousVoice returns true only when a matching voice was found in
                    // the filtered lists and applied.
                    autoSelectNeeded = !VoiceManager2.restorePreviousVoice(manager, manager.primaryVoiceId);
                    if (autoSelectNeeded)
                    {
                        if (Log.warningEnabled)
                        {
                            new StringBuilder("evaluateSelectionCriteria - Can't apply previously selected voice (")
                                    .append(VoiceEncoderUtil.getVoiceName(manager.primaryVoiceId))
                                    .append("), will select alternative ");
                        }
                        if (VoiceEncoderUtil.getVoiceType(manager.primaryVoiceId) == Voice$VoiceType.TTS)
                        {
                            if (manager.ttsVoices == null || manager.ttsVoices.isEmpty())
                            {
                                if (Log.warningEnabled)
                                {
                                }
                            }
                        }
                    }
                    else
                    {
                        if (Log.debugEnabled)
                        {
                            new StringBuilder("evaluateSelectionCriteria - Able to use previously stored primary voice: ")
                                    .append(VoiceEncoderUtil.getVoiceName(manager.primaryVoiceId));
                        }
                    }
                }

                if (autoSelectNeeded)
                {
                    VoiceManager2.autoSelectVoices(manager);
                }

                // Unblocked only after selection finishes, so later callbacks can evaluate again.
                evaluationBlocked = false;
            }
            else
            {
                // Units or locale are still missing. Nothing is selected until a later
                // updatedUnits or updatedLocale call retries.
                if (Log.verboseEnabled)
                {
                    new StringBuilder("evaluateSelectionCriteria: cant select a voice - UnitsAvail: ")
                            .append(this.unitsAvailable).append(" LocaleAvail: ").append(this.localeAvailable);
                }
            }
        }
    }
}
