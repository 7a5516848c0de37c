/*
 * A signal prompt context that withholds the text-to-speech prompt and leaves every other prompt
 * type to the parent.
 */
package com.obsatro.belgradeapp;

import android.content.Context;

import com.obsatro.navui.promptkit.AudiblePrompt;
import com.obsatro.navui.promptkit.TextToSpeech;
import com.obsatro.navui.promptport.AudioEngineContext;
import com.obsatro.navui.sigpromptkit.SigPromptContext;
import com.obsatro.navui.systemport.SystemContext;

public class NoTtsPromptContext extends SigPromptContext {

    /**
     * Constructs a PromptContext.
     *
     * @param context            The context.
     * @param audioEngineContext The audioEngine for playing prompts.
     * @param systemContext      The systemContext for audioManagers/Resource etc.
     */
    public NoTtsPromptContext(final Context context, final AudioEngineContext audioEngineContext, final SystemContext systemContext) {
        super(context, audioEngineContext, systemContext);
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized <T extends AudiblePrompt> T getPromptImplementation(final Class<T> promptClass) {
        // Only a request for exactly TextToSpeech gets null, so callers must cope with no
        // implementation; a subclass's Class object is not equal to it and goes to the parent.
        if (promptClass.equals(TextToSpeech.class)) {
            return null;
        }else {
            return super.getPromptImplementation(promptClass);
        }
    }

}
