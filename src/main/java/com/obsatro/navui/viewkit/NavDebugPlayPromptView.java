package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.promptkit.AudioPolicy;
import com.obsatro.navui.promptkit.AudioPolicy$AudioSourceTypes;

/** A debug view to play a prompt text on an audio source. */
public interface NavDebugPlayPromptView extends NavView<NavDebugPlayPromptView.Attributes> {

    /** The keys of the model of a NavDebugPlayPromptView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        PROMPT_TEXT(CharSequence.class),
        AUDIO_SOURCE_TYPE(AudioPolicy$AudioSourceTypes.class),
        PLAY_BUTTON_TEXT(CharSequence.class),
        PLAY_BUTTON_LISTENER(NavOnClickListener.class),
        PREVIOUS_PROMPT_LIST_ADAPTER(ListAdapter.class),
        PREVIOUS_PROMPT_LIST_CALLBACK(NavOnListListener.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
