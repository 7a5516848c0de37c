/*
 * Tells every VideoEventListener registered under VIDEO_EVENT_LISTENER in the owning view's model,
 * by calling onVideoPrepared, that the media player has finished preparing its video. The
 * callbacks are copied into a list first, so listeners may register or unregister during
 * notification without disturbing the iteration.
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
 * Called when the MediaPlayer is prepared.
 */
class MobileIntroVideoView$VideoPreparedListener implements MediaPlayer.OnPreparedListener
{

    /**
     * The owning view; its model supplies the callbacks each time preparation completes.
     */
    final MobileIntroVideoView view;

    MobileIntroVideoView$VideoPreparedListener(final MobileIntroVideoView mobileintrovideoview)
    {
        super();
        this.view = mobileintrovideoview;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer)
    {
        if (Log.debugEnabled)
        {
            final StringBuilder stringBuilder = new StringBuilder("onPrepared ");
            stringBuilder.append(mediaPlayer);
        }
        // The loop walks this copy rather than the live callback collection.
        final Collection<VideoEventListener> copiedSet = new ArrayList<NavIntroVideoView.Attributes.VideoEventListener>((Collection<? extends VideoEventListener>) this.view.model.<VideoEventListener>getModelCallbacks(NavIntroVideoView.Attributes.VIDEO_EVENT_LISTENER));
        final Iterator<VideoEventListener> setIt = copiedSet.iterator();
        while (setIt.hasNext())
        {
            final VideoEventListener videoEventListener = setIt.next();
            // An exception thrown here ends the loop, and any later listeners are skipped.
            videoEventListener.onVideoPrepared();
        }
    }
}
