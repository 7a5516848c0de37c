package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;

/**
 * Has no members of its own; it only types this screen as an AppScreen.
 */
public interface ProgressScreen extends AppScreen
{

    /**
     * @hide
     *
     * The type of the screen to show for this ProgressScreen.
     */
    public enum InstallContextType
    {
        /**
         * the install process was started manually by a driver.
         */
        INSTALL_MANUALLY,

        /**
         * the install process was started at application startup.
         */
        INSTALL_AT_STARTUP,

        /**
         * the install process was started at application shutdown.
         */
        INSTALL_AT_SHUTDOWN
    }

    /**
     * The type of the screen to show for this activity.
     */
    public enum ScreenType
    {
        INSTALL
        {
            @Override
            public ProgressScreen.InstallContextType getInstallContextType() {
                // An INSTALL started from this screen type always counts as a manual install.
                return ProgressScreen.InstallContextType.INSTALL_MANUALLY;
            }
        },
        DELETE {
            @Override
            public ProgressScreen.InstallContextType getInstallContextType() {
                // DELETE has no install context, so callers must handle null here.
                return null;
            }
        };

        /**
         * @hide
         * @return install context type.
         */
        public abstract ProgressScreen.InstallContextType getInstallContextType();
    }
}
