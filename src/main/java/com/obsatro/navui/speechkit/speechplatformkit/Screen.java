package com.obsatro.navui.speechkit.speechplatformkit;

import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.viewkit.Hint;

import java.util.List;

/**
 * A collection of dynamic content of a screen.
 */
public interface Screen {

    /**
     * Provides this screens' id.
     *
     * @return The id from the set of possible screen ids.
     */
    ScreenId getId();

    /**
     * Sets the parameters associated to this screen.
     *
     * @param parameters Parameters to be set.
     */
    void updateParameters(Parameters parameters);

    /**
     * Displays hints on the screen.
     *
     * @param hints The hints to display.
     */
    void displayHints(List<Hint> hints);

    /**
     * Displays a prompt on the screen.
     *
     * @param prompt The prompt to display.
     */
    void displayPrompt(Prompt prompt);

    /*
     * Called when a displayed prompt has finished playing.
     */
    void promptFinished();
}
