/*
 * Declares no members; its model is keyed by NavContentDownloadProgressView's attributes.
 */
package com.obsatro.navui.viewkit;

public interface NavVoiceContentDownloadProgressView extends NavView<NavContentDownloadProgressView.Attributes> {
    // Marker
}
