package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** A panel whose content is set by the screen, animated in and out. */
public interface NavCustomPanelView extends NavView<NavCustomPanelView.Attributes> {

    /** Adds the content view to the panel. */
    void addView();

    /** Removes the content view from the panel. */
    void removeView();

    /** Called when the enter animation starts. */
    void onEnterAnimationStart();

    /** Called when the enter animation ends. */
    void onEnterAnimationEnd();

    /** Called when the exit animation starts. */
    void onExitAnimationStart();

    /** Called when the exit animation ends. */
    void onExitAnimationEnd();

    /** The keys of the model of a NavCustomPanelView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
;

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
