/*
 * Startup hook that sets up speech recognition. run hands the callback to the lifecycle base and
 * then posts the init runnable, which does the work and moves the hook on to CONTINUE. The hook
 * declares a 20-second timeout through Timeoutable.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.lifecycle.library.HookCallback;
import com.obsatro.navui.lifecycle.library.Timeoutable;
import com.obsatro.navui.speechkit.v2.speechappkit.SpeechAppContext;

class InitAsrHookFactory$InitAudioHook extends AbstractHookFactory.AbstractHook implements Timeoutable {

        final AppContext appContext;
        /**
         * Fetched once at construction from the app context's speech kit.
         */
        final SpeechAppContext speechAppContext;

        InitAsrHookFactory$InitAudioHook(AppContext appContext) {
            this.appContext = appContext;
            this.speechAppContext = this.appContext.getSpeechAppKit();
        }

        @Override
        public void run(HookCallback callback) {
            super.run(callback);

            /* Initialise asynchronously. */
            post(new InitAsrHookFactory$InitAudioHook$InitAudioRunnable(this, (byte) 0));
        }

        @Override
        public long timeoutInSeconds() {
            return 20L;
        }
    }
