package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * View controller for the device's connection state for ASR.
 */
public interface NavAsrDeviceConnectionView extends NavView<NavAsrDeviceConnectionView.Attributes> {

    /**
     * The representation of client connection state in the view as one of:
     * <ul>
     * <li>{@link #HIDDEN}</li>
     * <li>{@link #DISCONNECTED}</li>
     * <li>{@link #CONNECTING}</li>
     * <li>{@link #CONNECTED}</li>
     * </ul>
     */
    enum ViewState {
        /**
         * View is hidden completely.
         */
        HIDDEN,
        /**
         * Client device is not connected to the head unit.
         */
        DISCONNECTED,
        /**
         * Client device is negotiating connection with the head unit.
         */
        CONNECTING,
        /**
         * Client device is fully connected with the head unit.
         */
        CONNECTED
    }

    /**
     * The identifiers of the attributes that are applicable to objects of {@link NavAsrDeviceConnectionView}.
     * Descriptions of the attributes can be found in the documentation for this enum.
     */
    public enum Attributes implements Model$Attributes {
        /**
         * The type of this attribute. is a {@link ViewState}.
         */
        STATE(ViewState.class),
        /**
         * The type of this attribute. is a {@link NavOnClickListener}.
         */
        ON_CLICK_LISTENER(NavOnClickListener.class);

        /**
         * STATE expects the nested ViewState enum, where HIDDEN hides the view completely.
         * ON_CLICK_LISTENER expects a NavOnClickListener.
         */
        private final Class<?> valueType;

        /**
         * Each constant passes the class its value must have.
         */
        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        /**
         * Returns the value class chosen in the constructor call for this constant.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

    }

}
