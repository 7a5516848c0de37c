package com.obsatro.navui.systemport.extsystemport;

import java.util.List;

/**
 * Publishes the shortcuts of the application in the launcher.
 */
public interface LauncherShortcutExtSystemPort extends ExtSystemPort {

    /**
     * A shortcut that opens the application with an action.
     */
    public interface LauncherShortcut {

        String getId();

        /** @return The action of the intent the shortcut starts. */
        String getAction();

        int getShortLabelId();

        int getLongLabelId();

        int getDisabledMessageId();

        /** @return The theme attribute of the icon. */
        int getIconAttrId();

        int getRank();
    }

    /**
     * Replace the shortcuts of the application.
     */
    void setLauncherShortcuts(List<LauncherShortcut> shortcuts);

    /**
     * @return true if the platform has launcher shortcuts.
     */
    boolean isSupportingLauncherShortcuts();
}
