/*
 * Passes the media player's end-of-playback callback on to the owning view's model. Every
 * VideoEventListener registered there under VIDEO_EVENT_LISTENER gets onVideoComplete. The
 * registered callbacks are copied before any are called, so the loop is unaffected if a listener
 * adds or removes callbacks while it is being notified.
 */
package com.obsatro.navui.mobileviewkit;

import android.media.MediaPlayer;

import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavIntroVideoView;
import com.obsatro.navui.viewkit.NavIntroVideoView.Attributes.VideoEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Called when video playback was completed. This will notify the VideoEventListener to
 * notify the controller about it.
 */
class MobileIntroVideoView$VideoCompletionListener implements MediaPlayer.OnCompletionListener
{

    /**
     * The owning view; its model is read at each completion, so a model swapped in later is used.
     */
    final MobileIntroVideoView view;

    MobileIntroVideoView$VideoCompletionListener(final MobileIntroVideoView mobileintrovideoview)
    {
        super();
        this.view = mobileintrovideoview;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer)
    {
        if (Log.debugEnabled)
        {
            final StringBuilder stringBuilder = new StringBuilder("onCompletion ");
            stringBuilder.append(mediaPlayer);
        }
        // Snapshot of the registered callbacks. Changes made during notification only take effect
        // at the next completion.
        final Collection<VideoEventListener> copiedSet = new ArrayList<NavIntroVideoView.Attributes.VideoEventListener>((Collection<? extends VideoEventListener>) this.view.model.<VideoEventListener>getModelCallbacks(NavIntroVideoView.Attributes.VIDEO_EVENT_LISTENER));
        final Iterator<VideoEventListener> setIt = copiedSet.iterator();
        while (setIt.hasNext())
        {
            final VideoEventListener videoEventListener = setIt.next();
            // Listeners are called one after another in the snapshot's order. An exception thrown
            // by one stops the loop, so the rest are not notified.
            videoEventListener.onVideoComplete();
        }
    }
}
