/*
 * Reloads the owning view's media player each time the model's VIDEO_URI attribute changes. It
 * reads the new URI, resets the player, sets the URI as the data source and prepares it
 * synchronously. If loading throws an IOException, the exception is swallowed and the player stays
 * unprepared.
 */
package com.obsatro.navui.mobileviewkit;

import android.net.Uri;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.viewkit.NavIntroVideoView;

import java.io.IOException;

class MobileIntroVideoView$1 implements Model.ModelChangedListener
{

    /**
     * The owning view; its model, media player and context are read again on every change.
     */
    final MobileIntroVideoView  view;


    MobileIntroVideoView$1(final MobileIntroVideoView mobileintrovideoview)
    {
        super();
        this.view = mobileintrovideoview;
    }

    @Override
    public void onModelChanged()
    {
        final Uri videoUri = (Uri) this.view.model.getObject(NavIntroVideoView.Attributes.VIDEO_URI);
        if (Log.debugEnabled)
        {
            final StringBuilder stringBuilder = new StringBuilder("Video URI set to: ");
            stringBuilder.append(videoUri);
        }
        try
        {
            // The player only accepts a data source in its idle state, so it is reset first;
            // otherwise a second URI change would fail.
            this.view.mediaPlayer.reset();
            this.view.mediaPlayer.setDataSource(this.view.getContext(),
                                            videoUri);
            this.view.mediaPlayer.prepare();
        }
        catch (final IOException e)
        {
            // The video is not played when it cannot be loaded.
        }
    }
}
