package com.obsatro.navui.mapappkit;

/**
 * The type of the screen to show for this activity.
 */
public enum ProgressScreen$ScreenType
{
    INSTALL
    {
        @Override
        public ProgressScreen$InstallContextType getInstallContextType() {
            // An INSTALL started from this screen type always counts as a manual install.
            return ProgressScreen$InstallContextType.INSTALL_MANUALLY;
        }
    },
    DELETE {
        @Override
        public ProgressScreen$InstallContextType getInstallContextType() {
            // DELETE has no install context, so callers must handle null here.
            return null;
        }
    };

    /**
     * @hide
     * @return install context type.
     */
    public abstract ProgressScreen$InstallContextType getInstallContextType();
}
