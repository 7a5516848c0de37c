package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$ModelCallback;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Alternative route selection messages
 * 
 * <p>
 * It is important that this view supports setting the {@link Attributes#LOCKED_MODE} through
 * {@link NavSetAttributeTransaction}.
 */
public interface NavAlternativeRouteMessageView extends NavView<NavAlternativeRouteMessageView.Attributes> {
    /**
     * The identifiers of the attributes that are applicable to objects of the type NavAlternativeRouteMessageView. For
     * each attribute, the JavaType are mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes { // NO_UCD
        /**
         * Wide route bar. It should be centered horizontally, nearly as wide as the screen and a bit higher.
         */
        WIDE_ROUTE_BAR(Boolean.class),
        /**
         * Icon on the left of the estimated time label. See {@link ImageType}
         */
        ICON(ImageType.class),
        /**
         * Estimated time label text
         */
        TIME_DIFFERENCE_TEXT(String.class),
        /**
         * Message field may contain a question of the form "Do you want the faster route?".
         */
        QUESTION(String.class),
        /**
         * Text on the accept button, used as a normal button. Can be null if the label should not be rendered.
         */
        ACCEPT_BUTTON_TEXT(CharSequence.class),
        /**
         * Listener for choice made by the user.
         */
        LISTENER(NavOnAlternativeRouteMessageListener.class),
        /**
         * Type of response. See {@link ResponseType}
         */
        RESPONSE_TYPE(ResponseType.class),
        /**
         * The view will ignore {@link NavSetAttributeTransaction} operations while locked. This should be set after the user takes
         * action, so that additional screen updates by NavKit will not cause the view to jump from one state to another.
         */
        LOCKED_MODE(Boolean.class);

        /**
         * ACCEPT_BUTTON_TEXT is a CharSequence that may be null to skip the label. LISTENER
         * expects the nested NavOnAlternativeRouteMessageListener.
         */
        private final Class<?> valueType;

        /**
         * Each constant passes the class its value must have, and getType returns it unchanged.
         */
        private Attributes(final Class<?> valueType) { this.valueType = valueType; }

        @Override
        public final Class<?> getType() { return valueType; }
    }

    /**
     * Type of response to customize dialog text.
     */
    enum ResponseType {
        /**
         * Standard response type where the user presses gives a yes or no answer.
         */
        STANDARD,
        /**
         * ASR response type where the user can say yes or no instead of pressing the button.
         */
        ASR
    }

    /**
     * Enumeration of the possible images in the left hand side of the view. Currently it just
     * contains an empty image (used as a spacer, to align the time label) and the alternative route
     * icon.
     */
    enum ImageType {
        /**
         * No image shown. Used for alignment of the time label.
         */
        NONE,
        /**
         * Alternative route icon.
         */
        ALTERNATIVE_ROUTE;

        /**
         * Mutable state on an enum constant is shared by every user of that constant in the
         * process. It is 0 until setResourceId is called.
         */
        private int resourceId;

        /**
         * Set the resource associated with the calling enum type.
         * 
         * @param id The resource id of the calling type.
         * @return The calling enum type.
         */
        public final ImageType setResourceId(final int id) {
            resourceId = id;
            // Returns the constant itself so the call can be chained, for example
            // ImageType.NONE.setResourceId(id) passed directly as an attribute value.
            return this;
        }

        /**
         * Gets the resource associated with the calling enum type.
         * 
         * @return The resource id associated with the type. Note that the resource id must have been set with
         *         {@link #setResourceId(int)} first before this method can return a valid resource Id.
         */
        public final int getResourceId() {
            // Returns 0 if setResourceId has not been called for this constant.
            return resourceId;
        }
    }

    /**
     * Callback for button click.
     */
    public interface NavOnAlternativeRouteMessageListener extends Model$ModelCallback {
        /**
         * User chose to accept the fastest route
         */
        void onAcceptAlternativeRoute();

        /**
         * User chose to reject the fastest route
         */
        void onRejectAlternativeRoute();
    }
}
