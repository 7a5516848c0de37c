package com.obsatro.navui.audio.configuration;

import android.content.Context;

import com.obsatro.navui.library.R;

import java.io.InputStream;

/**
 * Where the audio source manager finds its configuration.
 */
public final class AudioConfigurationConstants {

    private AudioConfigurationConstants() {
    }

    /**
     * The audio source policy shipped with the app.
     */
    public static InputStream getPolicyResourceStream(Context context) {
        return context.getResources().openRawResource(R.raw.audio_source_policy);
    }
}
