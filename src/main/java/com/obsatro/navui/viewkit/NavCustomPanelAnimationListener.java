package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model;

/**
 * Implemented by the content of a {@link NavCustomPanelView} that wants to know when the panel
 * animates in and out.
 */
public interface NavCustomPanelAnimationListener extends Model$ModelCallback {

    /** Called when the panel starts to animate in. */
    void onEnterAnimationStart();

    /** Called when the panel has animated in. */
    void onEnterAnimationEnd();

    /** Called when the panel starts to animate out. */
    void onExitAnimationStart();

    /** Called when the panel has animated out. */
    void onExitAnimationEnd();
}
