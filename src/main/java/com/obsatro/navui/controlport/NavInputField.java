package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * The interface NavInputField describes a field in which a user can input text.<br><br>
 *
 * The InputField interface uses the model/view/controller pattern.
 * The view exposes the following possible property attribute types:
 * <ul>
 * <li>Text (type: CharSequence)</li>
 * <li>Text watcher listener (type: {@link NavTextWatcher})</li>
 * <li>Action listener (type: {@link NavInputFieldActionListener})</li>
 * <li>InputAction (type: {@link NavInputField$InputAction})</li>
 * <li>InputFieldMode (type: {@link NavInputField$InputFieldMode})</li>
 * <li>FocusMode (for pointer input devices) (type: Boolean)</li>
 * <li>Next focus for D-pad navigation up, down, left and right (type: {@link NextFocusInfo})</li>
 * </ul>
 */
public interface NavInputField extends NavControl<NavInputField.Attributes> {

    /**
     * Sets the maximum length of the input field text.
     *
     * @param maxLength
     *        the maximum length that the input field text should have
     */
    void setMaxLength(int maxLength);

    /**
     * Gets the maximum length of the input field text.
     *
     * @return the maximum length of the input field text
     */
    int getMaxLength();

    /**
     * Sets a range of text that can not be overwritten.
     *
     * @param start the first character number (inclusive) which will remain unmodifiable
     * @param length the number of characters that will remain unmodifiable.
     */
    void setUnmodifiableRange(int start, int length);

    /**
     * Sets the type of the InputField. For example multiline or numeric.
     *
     * @param inputType
     *        the InputField type
     */
    void setInputFieldType(final NavInputField$InputFieldType inputType);

    /**
     * Returns the type of the InputField. For example multiline or numeric.
     *
     * @return inputType
     *        the InputField type
     */
    NavInputField$InputFieldType getInputFieldType();

    /**
     * Should the soft input method be hidden when the action button is pressed.
     *
     * @param hide
     *        Should the soft input method be hidden when the action button is pressed
     */
    public void setHideSoftInputOnAction(boolean hide);

    /**
     * Gets if the soft input method should be hidden when the action button is pressed.
     *
     * @return Should the soft input method be hidden when the action button is pressed
     */
    public boolean getHideSoftInputOnAction();

    /**
     * Sets the hint text color for the input field.
     *
     * @param hintColor The hint color.
     */
    public void setHintTextColor(int hintColor);

    /**
     * Gets the hint text color for the input field.
     *
     * @return The color that is used to render the hint text
     */
    public int getHintTextColor();

    /**
     * Sets the highlight color for the input field.
     *
     * @param highlightColor The highlight color.
     */
    public void setHighlightTextColor(int highlightColor);

    /**
     * Gets the highlight color for the input field.
     *
     * @return The color that is used to highlight the text that is selected
     */
    public int getHighlightTextColor();

    /**
     * Sets the text color for the input field.
     *
     * @param color color for the text.
     */
    public void setTextColor(int color);

    /**
     * Gets the text color for the input field.
     *
     * @return color of the text.
     */
    public int getTextColor();

    /**
     * Sets the text size for the view.
     *
     * @param unit The unit to apply the size to
     * @param size The text size.
     */
    public void setTextSize(int unit, float size);

    /**
     * Gets the text size for the view.
     *
     * @return The text size.
     */
    public float getTextSize();

    /**
     * Sets a navigation typeface to a textview.
     *
     * @param typeface the navigation typeface to set.
     */
    public void setNavTypeface(NavTypeface typeface);

    /**
     * Returns the navigation typeface of a textview.
     *
     * @return The navigation typeface.
     */
    public NavTypeface getNavTypeface();

    /**
     * Sets the input field action icon of {@link NavInputField$InputAction}.
     *
     * @param action
     *        the {@link NavInputField$InputAction} enum
     */
    public void setInputAction(NavInputField$InputAction action);

    /**
     * Returns the action icon of the input field.
     *
     * @return the used {@link NavInputField$InputAction}
     */
    public NavInputField$InputAction getInputAction();

    /**
     * Gets the input field background
     *
     * @return The input field background
     */
    public NavInputField$Background getInputFieldBackground();

    /**
     * Sets the input field background
     *
     * @param inputFieldBackground
     *          input field background
     */
    public void setInputFieldBackground(NavInputField$Background inputFieldBackground);

    /**
     * Gets the spacing between characters in the text.
     *
     * @return The spacing between characters in the text.
     */
    public float getFontSpacing();

    /**
     * This enumerates possible sets of attributes/properties that can be applied to InputField instances.
     */
    public enum Attributes implements Model$Attributes {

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
        private Attributes(final Class<?> type) {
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
}
