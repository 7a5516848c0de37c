package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 */
public enum NavAuthorizationChoiceView$Attributes implements Model$Attributes {

    /** Displays a title for login choices */
    TITLE(CharSequence.class),

    /** Title text for the first choice */
    FIRST_CHOICE_TITLE(CharSequence.class),

    /** Information text for the first choice */
    FIRST_CHOICE_INFO(CharSequence.class),

    /** Text on first choice button **/
    FIRST_CHOICE_BUTTON_TITLE(String.class),

    /** Adds an event listener to the first choice button */
    FIRST_CHOICE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /** Title text for the second choice */
    SECOND_CHOICE_TITLE(CharSequence.class),

    /** Information text for the second choice */
    SECOND_CHOICE_INFO(CharSequence.class),

    /** Text on second choice button **/
    SECOND_CHOICE_BUTTON_TITLE(String.class),

    /** Adds an event listener to the second choice button */
    SECOND_CHOICE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /** Text on later button **/
    LATER_BUTTON_TITLE(String.class),

    /** Adds an event listener to the later button */
    LATER_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

    /** Sets a visibility to later button */
    LATER_BUTTON_VISIBILITY(Visibility.class);

    private final Class<?> valueType;

    /**
     * The two choices mirror each other, each with a CharSequence title and info text, a String
     * button title and a NavOnClickListener. The later button has no info text, and its visibility
     * is keyed to Visibility, not Boolean.
     */
    NavAuthorizationChoiceView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so per-constant bodies cannot change the reported type.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
