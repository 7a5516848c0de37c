/*
 * Declares getters for five collaborators the spoken guidance code shares: task context, message
 * parameterizer, string provider, voice instruction builder and voice instruction preferences. An
 * implementation supplies all five.
 */
package com.obsatro.navui.sigpromptkit.spokenguidance;

import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionBuilder;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.VoiceInstructionPreferences;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.InstructionStringsProvider;
import com.obsatro.navui.sigpromptkit.spokenguidance.instructions.tts.MessageParameterizer;
import com.obsatro.navui.taskkit.TaskContext;

public interface SpokenGuidanceContext {

    TaskContext getTaskContext();

    MessageParameterizer getMessageParametrizer();

    InstructionStringsProvider getStringProvider();

    VoiceInstructionBuilder getVoiceInstructionBuilder();

    VoiceInstructionPreferences getVoiceInstructionPreferences();
}
