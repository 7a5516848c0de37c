package com.obsatro.navui.signaturespeechplatformkit.ui;

import com.obsatro.navui.speechkit.speechplatformkit.Prompt;
import com.obsatro.navui.speechkit.speechplatformkit.Screen;
import com.obsatro.navui.speechkit.speechplatformkit.ScreenId;
import com.obsatro.navui.util.Parameters;
import com.obsatro.navui.viewkit.Hint;

import java.util.List;

/**
 * Basic screen implementation, which captures the current screen state.
 */
public class SigScreen implements Screen {

    /**
     * Only the id is kept. Prompts, hints and parameters passed in are ignored, so getId() is the
     * whole observable state.
     */
    private ScreenId screenId;

    /**
     * Creates a new screen for the specific screenId
     * 
     * @param screenId id of the screen
     */
    public SigScreen(ScreenId screenId) {
        super();
        this.screenId = screenId;
    }

    @Override
    public void displayPrompt(Prompt prompt) {
        // nothing to do
    }

    @Override
    public void displayHints(List<Hint> hints) {
        // nothing to do
    }

    @Override
    public void promptFinished() {
        // nothing to do
    }

    @Override
    public ScreenId getId() {
        return screenId;
    }

    @Override
    public void updateParameters(Parameters parameters) {
        // nothing to do
    }
}
