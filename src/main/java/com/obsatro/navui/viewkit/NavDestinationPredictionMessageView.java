package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/** Asks whether the predicted destination is right. */
public interface NavDestinationPredictionMessageView extends NavView<NavDestinationPredictionMessageView.Attributes> {

    /** How the user answers the message. */
    public enum ResponseType {
        STANDARD,
        ASR
    }

    /** The icon of the predicted destination. */
    public enum ImageType {
        NONE,
        HOME,
        WORK,
        FAVORITE
    }

    /** Listener of the answer to the message. */
    public interface NavOnDestinationPredictionMessageListener extends Model$ModelCallback {

        /** Called when the predicted destination is accepted. */
        void onAcceptDestinationPrediction();

        /** Called when the predicted destination is rejected. */
        void onRejectDestinationPrediction();
    }

    /**
     * The keys of the model of a NavDestinationPredictionMessageView, each with the class of its value.
     */
    public enum Attributes implements Model$Attributes {
        WIDE_ROUTE_BAR(Boolean.class),
        ICON(ImageType.class),
        QUESTION(CharSequence.class),
        ACCEPT_BUTTON_TEXT(CharSequence.class),
        REJECT_BUTTON_TEXT(CharSequence.class),
        LISTENER(NavOnDestinationPredictionMessageListener.class),
        PROGRESS_VALUE(Integer.class),
        RESPONSE_TYPE(ResponseType.class),
        LOCKED_MODE(Boolean.class);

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
