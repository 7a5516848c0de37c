package com.obsatro.navui.rendererkit;

/**
 * Controls the junctions views a map renderer shows ahead of complex junctions.
 */
public interface MapJunctionsViewControl {

    enum JunctionsViewType {
        SYNTHETIC_VIEW,
        REALISTIC_VIEW
    }

    enum JunctionsViewState {
        SHOWN,
        HIDDEN,
        SHOULD_HIDE
    }

    interface JunctionsViewListener {
        void onJunctionsViewStateChange(JunctionsViewType type, JunctionsViewState state);
    }

    void addJunctionsViewListener(JunctionsViewListener listener);

    void removeJunctionsViewListener(JunctionsViewListener listener);

    /**
     * Hides the junctions view that is shown.
     */
    void clearJunctionsView();

    /**
     * Sets the screen area, in pixels, the junctions view of the type is shown in.
     */
    void setJunctionsViewArea(JunctionsViewType type, int x0, int y0, int x1, int y1);

    void setJunctionsViewAutoHide(JunctionsViewType type, boolean enabled);

    JunctionsViewState getJunctionsViewState(JunctionsViewType type);
}
