package com.obsatro.navui.promptkit;

/**
     * PromptContextStateListener can be used to get notifications of changes in the PromptContext availability. 
     * 
     */
public interface PromptContext$PromptContextStateListener {
        
        /** 
         * Called when context becomes ready to use after a call to {@link PromptContext#initialize(com.obsatro.navui.appkit.AppContext)}.
         */
        public void onPromptContextReady();
        
        /**
         * Called when the context is no longer usable, for example due to shutdown via {@link PromptContext#shutdown(boolean)}.
         */
        public void onPromptContextLost();
}
