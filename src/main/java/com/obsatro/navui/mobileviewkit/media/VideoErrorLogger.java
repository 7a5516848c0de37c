/*
 * MediaPlayer error listener that leaves every error unhandled.
 */
package com.obsatro.navui.mobileviewkit.media;

import android.media.MediaPlayer;

import com.obsatro.navui.util.Log;

public class VideoErrorLogger implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        if (Log.E) {
            new StringBuilder("onError ").append(player).append(", ").append(what).append(", ").append(extra);
        }
        // Returning false lets the player go on to call its completion listener.
        return false;
    }
}
