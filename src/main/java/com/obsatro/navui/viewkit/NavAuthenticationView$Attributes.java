package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The Attributes enum contains the set of attributes used by the implementation of this view.
 */
public enum NavAuthenticationView$Attributes implements Model$Attributes {

    /** Displays a personalised message above the login field */
    LOGIN_MSG(String.class),

    /** Displays the login field hint */
    USERNAME(String.class),

    /** Displays the password field hint */
    PASSWORD(String.class),

    /** Displays the text on login button */
    LOGIN(String.class),

    /** Displays the text on logout button */
    LOGOUT(String.class),

    /** Displays the current authentication status */
    STATUS(String.class),

    /** Displays the text in the username field */
    USERNAME_TEXT(CharSequence.class),

    /** Displays the username hint */
    USERNAME_HINT(String.class),

    /** Adds controller to the username text field */
    USERNAME_TEXT_WATCHER(NavTextWatcher.class),

    /** Add an event listener to handle the editors actions */
    USERNAME_ACTION_LISTENER(NavInputFieldActionListener.class),

    /** sets the cursor in the desired position */
    USERNAME_CURSOR_POSITION(Integer.class),

    /** Displays the text in the password field */
    PASSWORD_TEXT(CharSequence.class),

    /** Displays the password hint */
    PASSWORD_HINT(String.class),

    /** Adds controller to the password text field */
    PASSWORD_TEXT_WATCHER(NavTextWatcher.class),

    /** Add an event listener to handle the editors actions */
    PASSWORD_ACTION_LISTENER(NavInputFieldActionListener.class),

    /** sets the cursor in the desired position */
    PASSWORD_CURSOR_POSITION(Integer.class),

    /** Adds an event listener to handle the user actions with the authentication form */
    AUTH_SCREEN_ACTION_LISTENER(NavOnAuthenticationListener.class);

    /**
     * Set once per constant when the enum class loads and never changed afterwards.
     */
    private final Class<?> valueType;

    /**
     * Each constant passes the class its value must have: CharSequence for field texts, String for
     * labels and hints, Integer for cursor positions and listener interfaces for callbacks.
     */
    NavAuthenticationView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Declared final, so no constant can supply a body that reports a different type.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
