package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Defines the attributes of an ASR mic state view. It defines the current status of the mic
 * that is currently used to capture a user's utterance.
 *
 */
public enum NavAsrMicStateView$Attributes implements Model$Attributes {

    /**
     * The speech status
     *
     * @key-type {@link NavAsrMicStateView$Status}
     */
    SPEECH_STATUS(NavAsrMicStateView$Status.class);

    /**
     * Creates a new instance of this enum attribute.
     *
     * @param valueType
     *            The expected type for this enum attribute.
     */
    NavAsrMicStateView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Returns the class passed to the constructor; for the only constant, SPEECH_STATUS, that is
     * NavAsrMicStateView$Status, whose values are TALKING, LISTENING and BUSY.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

    private final Class<?> valueType;

}
