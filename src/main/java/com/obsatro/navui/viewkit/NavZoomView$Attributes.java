package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes for NavZoomView. MAP_MODE_SWITCH_BUTTON_STATE and KEYCODE_HANDLING are typed Integer
 * although their comments describe named states, so the type does not restrict which values are
 * accepted.
 */
public enum NavZoomView$Attributes implements Model$Attributes
{
    /**
     * (NavOnZoomListener) Listener will be notified when the user
     * presses the zoom buttons.
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * (NavOnMapModeSwitchListener) Listener will be notified when the user switches the mode of
     * the map view (2D vs 3D) by pressing the corresponding button.
     */

    MAP_MODE_SWITCH_LISTENER(NavOnMapModeSwitchListener.class),

    /**
     * (Integer) The state of the lower button is switched from one state to another when it is
     * pressed. The state of the button can be either MAP_MODE or NORTH. If the button
     * corresponds to the 2D/3D mode of the map view the 3D state is represented by the MAP_MODE
     * state. The NORTH state is used to display the compass arrow that points to the north when
     * the 2D/3D state of the view is 3D.
     */
    MAP_MODE_SWITCH_BUTTON_STATE(Integer.class),

    /**
     * (Boolean) If true enables the driving direction info otherwise disables.
     */
    ENABLE_DRIVING_DIRECTION_INFO(Boolean.class),

    /** (String) Sets the driving direction info description. */
    DRIVING_DIRECTION_INFO(String.class),

    /**
     * (Integer) Sets the arrow icon heading in the heading-up 3D map mode.
     */
    MAP_MODE_ARROW_HEADING(Integer.class),

    /**
     * (Boolean) Enables the animation of arrow icon (and compass) between fixed angles,
     * otherwise no animation is seen between the angle steps. Disable this attribute when the
     * map will be moved very frequently (eg. keeping pressed a button the map auto-pan) to
     * ensure that the compass does not block the movements.
     */
    MAP_MODE_ANIMATION_ENABLED(Boolean.class),

    /**
     * (Boolean) Enable the GLOVE_FRIENDLY mode. In this mode the + and - buttons are always
     * visible.
     * 
     * @see #EXTEND_GLOVE_FRIENDLY_TIMER
     */
    GLOVE_FRIENDLY_MODE(Boolean.class),

    /**
     * (Boolean) Extend the time the + and - buttons are displayed.
     * 
     * @see #GLOVE_FRIENDLY_MODE
     */
    EXTEND_GLOVE_FRIENDLY_TIMER(Boolean.class),

    /**
     * (Boolean) Enable the INTERACTIVE mode. In this mode the map will directly respond to the
     * input.
     */
    INTERACTIVE_MODE(Boolean.class),

    /**
     * (Integer) Enable supporting keycode.
     */
    KEYCODE_HANDLING(Integer.class),
    
    /**
     * Ends the constant list. The trailing comma after KEYCODE_HANDLING is legal Java, so new
     * constants can be appended directly above.
     */
    ;

    private final Class<?> type;

    private NavZoomView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Returns the value class fixed per constant. GLOVE_FRIENDLY_MODE and
     * EXTEND_GLOVE_FRIENDLY_TIMER are both Boolean and separate attributes, each set on its own.
     */
    @Override
    public Class<?> getType()
    {
        return type;
    }
}
