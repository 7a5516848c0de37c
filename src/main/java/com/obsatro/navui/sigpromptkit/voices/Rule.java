package com.obsatro.navui.sigpromptkit.voices;

import com.obsatro.navui.promptkit.Voice;

import java.util.List;

/**
 * One step of the voice selection rules. A rule takes the voices it selects out of the list it is
 * given and returns them in its order; its sub-rules order what it selected.
 */
public abstract class Rule {

    protected List<Rule> subRules;

    public abstract List<Voice> perform(List<Voice> inputVoices);
}
