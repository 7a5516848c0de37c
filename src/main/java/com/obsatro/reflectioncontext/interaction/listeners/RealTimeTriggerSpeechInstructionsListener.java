/*
 * Three callbacks with no arguments, for a speech instruction that starts, finishes or fails, each
 * answering with a Subscription.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

public interface RealTimeTriggerSpeechInstructionsListener extends BaseListener {
    Subscription onSpeechInstructionStarted();
    Subscription onSpeechInstructionFinished();
    Subscription onSpeechInstructionFailed();
}
