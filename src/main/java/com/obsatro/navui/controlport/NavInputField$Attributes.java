package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This enumerates possible sets of attributes/properties that can be applied to InputField instances.
 */
public enum NavInputField$Attributes implements Model$Attributes {

    /**
     * Property containing the text to be displayed in the input field.
     *
     * Possible type is CharSequence.
     */
    TEXT(CharSequence.class),

    /**
     * Property containing the hint text, which shows when there is no input text in the field.
     *
     * Possible type is String.
     */
    HINT(String.class),

    /**
     * Property containing the text watch listener of this input field.
     *
     * Possible type is {@link NavTextWatcher}.
     */
    TEXT_WATCHER(NavTextWatcher.class),

    /**
     * Property containing the action listener of this input field.
     *
     * Possible type is {@link NavInputFieldActionListener}.
     */
    ACTION_LISTENER(NavInputFieldActionListener.class),

    /**
     * Property containing the current cursor position of this input field.
     *
     * Possible type is Integer.
     */
    CURSOR_POSITION(Integer.class),

    /**
     * Property containing the visibility of the cursor and command icon in a inputField.<br>
     *
     * Possible type is Boolean.
     */
    INPUT_TEXT_SELECTED(Boolean.class),

    /**
     * Property containing the action icon state of the input field.
     *
     * Possible type is {@link NavInputField$InputAction}.
     */
    INPUT_ACTION(NavInputField$InputAction.class),

    /**
     * Property containing the text field mode of the inputField.<br>
     *
     * Possible type is {@link NavInputField$InputFieldMode}.
     */
    INPUT_MODE(NavInputField$InputFieldMode.class),

    /**
     * Property containing the focus mode of the inputField.
     * If focus mode is true the inputField is focusable.
     * If false the inputField is not focusable
     *
     * Possible type is Boolean.
     */
    FOCUS_MODE(Boolean.class),

    /**
     * Property containing the 'next' focusable Views <em>they'll</em> get the focus when the
     * user presses the arrow keys.
     *
     * Possible type is the {@link NextFocusInfo}
     */
    NEXT_FOCUS(NextFocusInfo.class);

    /**
     * Expected value class. HINT accepts only a String, while TEXT takes any CharSequence.
     * CURSOR_POSITION is an Integer.
     */
    private final Class<?> type;

    /**
     * Every constant names its class. Listeners must implement NavTextWatcher or
     * NavInputFieldActionListener. INPUT_ACTION and INPUT_MODE take the NavInputField$InputAction
     * and NavInputField$InputFieldMode enums.
     */
    private NavInputField$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that a constant body cannot override the type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
