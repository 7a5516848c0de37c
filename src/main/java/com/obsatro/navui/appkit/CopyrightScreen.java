package com.obsatro.navui.appkit;

/**
 * Text screen to show copyright or licence information. The kind of content is described by
 * {@link CopyrightScreen$ContentType}.
 */
public interface CopyrightScreen extends AppScreen {

}
