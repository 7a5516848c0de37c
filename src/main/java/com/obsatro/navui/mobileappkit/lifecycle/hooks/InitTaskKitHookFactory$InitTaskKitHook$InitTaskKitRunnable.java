/*
 * Runnable posted by the task kit init hook. It starts task kit initialisation and then registers
 * the hook as a context state listener.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

final class InitTaskKitHookFactory$InitTaskKitHook$InitTaskKitRunnable implements Runnable {
            final InitTaskKitHookFactory$InitTaskKitHook hook;

            private InitTaskKitHookFactory$InitTaskKitHook$InitTaskKitRunnable(InitTaskKitHookFactory$InitTaskKitHook initTaskKitHook) {
                this.hook = initTaskKitHook;
            }

            InitTaskKitHookFactory$InitTaskKitHook$InitTaskKitRunnable(InitTaskKitHookFactory$InitTaskKitHook initTaskKitHook, byte b) {
                this(initTaskKitHook);
            }

            @Override // java.lang.Runnable
            public final void run() {
                /* Initialise TaskKit. */
                this.hook.taskContext.initialise();

                // This runnable never sets the hook's state; the hook continues only when task kit
                // reports readiness through onTaskContextReady.
                this.hook.taskContext.addContextStateListener(this.hook);
            }
        }
