package com.obsatro.navui.sigtaskkit.internals;

/**
 * Listener which listens for factory reset.
     */
    public interface SettingsInternals$NavSettingsFactoryResetListener {

        /**
         * Called when a factory reset succeeded.
         */
        public void onNavSettingsFactoryReset();
    }
