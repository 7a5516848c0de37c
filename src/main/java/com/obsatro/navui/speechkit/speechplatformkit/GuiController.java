/*
 * Gives access to the current screen and shows screens by type, error dialogs and toasts.
 */
package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.util.Parameters;

public interface GuiController {
    Screen getCurrentScreen();

    void showScreen(int screenType, Parameters parameters);

    void showErrorDialog(String errorText);

    void showToast(String text);
}
