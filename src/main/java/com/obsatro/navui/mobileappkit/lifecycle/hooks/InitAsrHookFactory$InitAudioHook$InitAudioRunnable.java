/*
 * Runnable posted by the speech-recognition init hook to do the actual setup. It looks for an asr
 * folder under the task kit's data files directory. Only if that folder exists does it store the
 * folder's path as the default recognition data directory and initialise the speech kit. The hook
 * continues either way.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.obsatro.navui.lifecycle.library.HookState;
import com.obsatro.navui.systemport.SystemSettings;

import java.io.File;

class InitAsrHookFactory$InitAudioHook$InitAudioRunnable implements Runnable {
            final InitAsrHookFactory$InitAudioHook hook;

            private InitAsrHookFactory$InitAudioHook$InitAudioRunnable(InitAsrHookFactory$InitAudioHook initAudioHook) {
                this.hook = initAudioHook;
            }

            InitAsrHookFactory$InitAudioHook$InitAudioRunnable(InitAsrHookFactory$InitAudioHook initAudioHook, byte b) {
                this(initAudioHook);
            }

            @Override // java.lang.Runnable
            public void run() {
                SystemSettings systemSettings =
                    hook.appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
                File asrFilesDir = new File(
                    hook.appContext.getTaskKit().getSystemAdaptation().getDataFilesDir(), "asr");
                if (asrFilesDir.exists()) {
                    systemSettings.putString("com.obsatro.navui.setting.AsrDefaultDataDirectory",
                        asrFilesDir.toString() + File.separatorChar);
                    hook.speechAppContext.initialize(hook.appContext);
                }
                hook.setState(HookState.CONTINUE);
            }
        }
