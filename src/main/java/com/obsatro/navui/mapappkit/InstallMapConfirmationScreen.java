package com.obsatro.navui.mapappkit;

import com.obsatro.navui.appkit.AppScreen;
import java.io.Serializable;

/**
 * Has no members of its own; it only types this screen as an AppScreen.
 */
public interface InstallMapConfirmationScreen extends AppScreen
{

    /**
     * Extends Serializable, so implementations and the fields they hold must be serializable too.
     */
    public interface ConfirmationListener extends Serializable
    {
        void onConfirmationButton();
    }
}
