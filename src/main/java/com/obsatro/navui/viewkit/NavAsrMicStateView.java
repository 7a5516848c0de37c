package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * An interface you use to access and control a view whose function is to show the active voice
 * command status.
 */
public interface NavAsrMicStateView extends NavView<NavAsrMicStateView.Attributes> {

    /**
     * Defines the attributes of an ASR mic state view. It defines the current status of the mic
     * that is currently used to capture a user's utterance.
     *
     */
    public enum Attributes implements Model$Attributes {

        /**
         * The speech status
         *
         * @key-type {@link NavAsrMicStateView.Status}
         */
        SPEECH_STATUS(NavAsrMicStateView.Status.class);

        /**
         * Creates a new instance of this enum attribute.
         *
         * @param valueType
         *            The expected type for this enum attribute.
         */
        Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the class passed to the constructor; for the only constant, SPEECH_STATUS, that is
         * NavAsrMicStateView.Status, whose values are TALKING, LISTENING and BUSY.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

        private final Class<?> valueType;

    }

    /**
     * Defines the status of the mic
     */
    public enum Status {

        /**
         * ASR communicates with the user
         */
        TALKING,

        /**
         * Listening to the microphone
         */
        LISTENING,

        /**
         * ASR takes the input and processes it
         */
        BUSY
    }
}
