package com.obsatro.navui.speechkit.v2.speechappkit;

/**
 * The speech list screen, as the speech framework names it; it is the application's
 * {@link com.obsatro.navui.appkit.AsrListScreen}.
 */
public interface AsrListScreen extends com.obsatro.navui.appkit.AsrListScreen {
}
