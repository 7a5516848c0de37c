package com.obsatro.navui.promptkit;

/**
     * Interface for changes to the readiness of an audible prompt implementation.
     */
public interface AudiblePrompt$AudiblePromptReadinessListener {
        
        /**
         * Callback that will be called when an audible prompt's readiness to be used changes.
         * 
         * @param available True when the prompt is ready to be used, false when is not.
         */
        void onAudiblePromptReadinessChange(boolean available);
}
