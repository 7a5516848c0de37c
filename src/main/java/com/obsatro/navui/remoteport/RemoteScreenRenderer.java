package com.obsatro.navui.remoteport;

/**
 * Interface that provides a method that allows an RemoteScreen to be {@link #render(RemoteScreen)}.
 */
public interface RemoteScreenRenderer {

    /**
     * Renders a complete screen page.
     * @param remoteScreen instance of the screen to be rendered.
     */
    void render(RemoteScreen remoteScreen);
}
