/*
 * Callback contract for content that is installed, removed or selected, plus selection lookup,
 * audio sample playback and shutdown.
 */
package com.obsatro.navui.mobilecontentkit;

import com.obsatro.navui.contentkit.Content;

public interface ContentInternalHandler
{

    void onInstalled(Content content);

    void onRemoved(Content content);

    void onSelected(Content content);

    Content getSelected();

    void playAudioSample(Content content);

    void shutdown();

}
