/*
 * Runnable posted by the audio init hook. It initialises the prompt kit with the app context, then
 * marks the hook CONTINUE, so startup moves on only after initialize has returned.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.lifecycle.library.HookState;

class InitAudioHookFactory$InitAudioHook$InitAudioRunnable implements Runnable {
            final InitAudioHookFactory$InitAudioHook hook;

            private InitAudioHookFactory$InitAudioHook$InitAudioRunnable(InitAudioHookFactory$InitAudioHook initAudioHook) {
                this.hook = initAudioHook;
            }

            InitAudioHookFactory$InitAudioHook$InitAudioRunnable(InitAudioHookFactory$InitAudioHook initAudioHook, byte b) {
                this(initAudioHook);
            }

            @Override // java.lang.Runnable
            public void run() {
                this.hook.promptContext.initialize(this.hook.appContext);
                this.hook.setState(HookState.CONTINUE);
            }
        }
