package com.obsatro.navui.controlport;

import android.view.View;

import java.util.Map;

/**
 * 
 * This interface defines the button which can hold any arbitrary content that can be
 *          added through the interface method addView()
 * 
 */
public interface NavSpecialButton extends NavControl<NavSpecialButton.Attributes> {

    /**
     * NavSpecialButton Attributes.
     */
    enum Attributes implements com.obsatro.navui.core.Model$Attributes {
        /**
         * Action received on user click
         */
        CLICK_LISTENER(NavOnClickListener.class),

        /**
         * Action executed when button is long-pressed.
         */
        LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /**
         * Boolean attribute which indicates if this button can take focus
         */
        FOCUS_MODE(Boolean.class),

        /**
         * Attribute which specifies current state of button background.
         */
        BACKGROUND_STATE(NavSpecialButton.ButtonBackgroundState.class),

        /**
         * Attribute for defining next focusable item to which focus will move on directional pad
         * click.
         */
        NEXT_FOCUS(NextFocusInfo.class);

        /**
         * The class that any value stored under this key must be assignable to. BaseModel rejects
         * puts whose value class fails the getType().isAssignableFrom check.
         */
        private final Class<?> type;

        /**
         * @param type class for the attribute
         */
        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * @see com.obsatro.navui.core.Model.Attributes#getType()
         */
        @Override
        public final Class<?> getType() {
            // FOCUS_MODE is Boolean, so it goes through putBoolean. BACKGROUND_STATE is an enum,
            // so it goes through putEnum. The listener and NextFocusInfo keys take objects of
            // their class.
            return this.type;
        }
    }

    /**
     * Button background state.
     * @see NavSpecialButton.Attributes#BACKGROUND_STATE
     */
    enum ButtonBackgroundState {
        /**
         * Button is not in any special state.
         */
        NORMAL,
        /**
         * Button is in pressed state.
         */
        PRESSED,
        /**
         * Button is currently animated to set to be highlighted.
         */
        HIGHLIGHT_ANIMATION;
    }

    /**
     * Types of special button layouts.
     */
    enum LayoutType {
        /**
         * Align child in the center of the parent.
         */
        CENTER,
        /**
         * Align child in the horizontal center of the parent.
         */
        CENTER_HORIZONTAL,
        /**
         * Align child in the vertical center of the parent.
         */
        CENTER_VERTICAL,
        /**
         * Align child left of another child.
         */
        LEFT_OF,
        /**
         * Align child above another child.
         */
        ABOVE,
        /**
         * Align child right of another child.
         */
        RIGHT_OF,
        /**
         * Align child below another child.
         */
        BELOW;
    }

    /**
     * Method provides possibility to add view to existing special button.
     *
     * @param view view to be included.
     * @param layoutParams layout parameters of the view.
     */
    void addView(View view, Map<LayoutType, Integer> layoutParams);

}
