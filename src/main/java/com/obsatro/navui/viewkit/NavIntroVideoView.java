package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model$Attributes;
import android.net.Uri;
import android.widget.MediaController;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/** Plays the introduction video. */
public interface NavIntroVideoView extends NavView<NavIntroVideoView.Attributes> {

    /** @return the control of the video player */
    MediaController.MediaPlayerControl getMediaPlayerControl();

    /** The keys of the model of a NavIntroVideoView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        VIDEO_URI(Uri.class),
        SKIP_BUTTON_TEXT(CharSequence.class),
        SKIP_BUTTON_VISIBILITY(Visibility.class),
        VIDEO_EVENT_LISTENER(VideoEventListener.class),
        SKIP_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        PROGRESS_FRACTION(Float.class),
        SUBTITLE_TEXT(CharSequence.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }

        /** Listener of the events of the video. */
        public interface VideoEventListener extends Model$ModelCallback {

            /** Called when the video is ready to play. */
            void onVideoPrepared();

            /** Called when the video has played to its end. */
            void onVideoComplete();
        }
    }
}
