/*
 * Each create call returns a new AudioSourceClient built from the given context and listener.
 */
package audio.source.client;

import android.content.Context;

/**
 * Creates implementations of AudioSourceController
 *
 */
public final class AudioSourceControllerFactory {

    public static AudioSourceController create(final Context context, final AudioServiceListener listener) {
        return new AudioSourceClient(context, listener);
    }
}
