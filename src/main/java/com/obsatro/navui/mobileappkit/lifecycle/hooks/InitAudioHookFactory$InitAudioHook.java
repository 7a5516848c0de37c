/*
 * Startup hook that initialises the prompt kit. run passes the callback to the lifecycle base,
 * then posts a runnable that does the initialisation and sets the hook's state. The hook declares
 * a 20-second timeout.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.promptkit.PromptContext;

class InitAudioHookFactory$InitAudioHook extends AbstractHookFactory.AbstractHook implements Timeoutable {

        AppContext appContext;
        PromptContext promptContext;

        InitAudioHookFactory$InitAudioHook(final AppContext appContext) {
            this.appContext = appContext;
            // Taken once from the app context when the hook is built.
            this.promptContext = this.appContext.getPromptKit();
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);

            /* Initialise asynchronously. */
            post(new InitAudioHookFactory$InitAudioHook$InitAudioRunnable(this, (byte) 0));
        }

        @Override
        public long timeoutInSeconds() {
            return 20L;
        }
    }
