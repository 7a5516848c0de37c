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
 * <li>InputAction (type: {@link NavInputField.InputAction})</li>
 * <li>InputFieldMode (type: {@link NavInputField.InputFieldMode})</li>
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
    void setInputFieldType(final NavInputField.InputFieldType inputType);

    /**
     * Returns the type of the InputField. For example multiline or numeric.
     *
     * @return inputType
     *        the InputField type
     */
    NavInputField.InputFieldType getInputFieldType();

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
     * Sets the input field action icon of {@link NavInputField.InputAction}.
     *
     * @param action
     *        the {@link NavInputField.InputAction} enum
     */
    public void setInputAction(NavInputField.InputAction action);

    /**
     * Returns the action icon of the input field.
     *
     * @return the used {@link NavInputField.InputAction}
     */
    public NavInputField.InputAction getInputAction();

    /**
     * Gets the input field background
     *
     * @return The input field background
     */
    public NavInputField.Background getInputFieldBackground();

    /**
     * Sets the input field background
     *
     * @param inputFieldBackground
     *          input field background
     */
    public void setInputFieldBackground(NavInputField.Background inputFieldBackground);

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
         * Possible type is {@link NavInputField.InputAction}.
         */
        INPUT_ACTION(NavInputField.InputAction.class),

        /**
         * Property containing the text field mode of the inputField.<br>
         *
         * Possible type is {@link NavInputField.InputFieldMode}.
         */
        INPUT_MODE(NavInputField.InputFieldMode.class),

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
         * NavInputFieldActionListener. INPUT_ACTION and INPUT_MODE take the NavInputField.InputAction
         * and NavInputField.InputFieldMode enums.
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

    /**
     * This interface provides the possible settings of a line under the input field.
     */
    public interface Background {

        /**
         * Sets the color of the line under the input field.
         *
         * @param colorResId
         *         The color resource id of the line.
         */
        void setLineColorResource(int colorResId);

        /**
         * Sets the color of the line under the input field.
         *
         * @param color
         *             The color of the line.
         */
        void setLineColor(int color);

        /**
         * Sets the height of the line under the input field.
         *
         * @param unit
         *        The unit in which the size is provided (for example TypedValue#COMPLEX_UNIT_DIP to define the size in dip)
         * @param height
         *        The size of the line accordingly to the given unit
         */
        void setLineHeight(int unit, float height);

        /**
         * Returns the height value of the line.
         *
         * @return the height value of the line.
         */
        float getLineHeight();

        /**
         * Sets a color to the background of the input field.
         *
         * @param colorResId
         *        The color resource id of the background
         */
        void setColorResource(int colorResId);

        /**
         * Sets a color to the background of the input field.
         *
         * @param color
         *         The color for the background of the field
         */
        void setColor(int color);
    }

    /**
     * This enumerates a possible set of actions used by this {@link NavInputField}.<br><br>
     */
    public enum InputAction {

        /**
         * Inputfield with keyboard, with the option to close the keyboard
         */
        DEFAULT,

        /**
         * Searchicon, closes the keyboard after clicking on 'enter'
         */
        SEARCH,

        /**
         * Plusicon for adding data to an existing OMD
         */
        ADD,

        /**
         * This action icon comes with the meta-data-query input field
         */
        SHOW_ALL,

        /**
         * Input Field with button to save changes
         */
        RENAME,

        /**
         * Input field where no action is possible
         */
        NO_ACTION,

        /**
         * Entering coordinates
         *
         *  Differences between updating a favorite with coordinates
         *  and entering coordinates is that the latter affects the way the InputField is drawn.
         *  When a favorite is updated with a coordinate, the input doesn't necessarily 'affect' the way the inputField
         *  looks (e.g. ditto as Rename) while the 'entering coordinates' does affect the positioning of the (OMD)button.
         */
        COORDINATE,

        /**
         * Save action
         */
        SAVE,

        /**
         * Be able to send report
         */
        REPORT,

        /**
         * Action for using wuw input field
         */
        WUW_PHRASE,

        /**
         * Entering a house number
         *
         *  It is been used as part of the WUW drilldown to let the user enter a housenumber.
         */
        HOUSE_NUMBER;
    }

    /**
     * This enumerates the possible text field highlighting modes.
     */
    public enum InputFieldHighlightMode {

        /**
         * Default text field setting.
         */
        NORMAL,

        /**
         * Interface to indicate that the information should be highlighted.
         */
        HIGHLIGHT,

    }

    /**
     * This enumerates the possible text field modes used to signal certain states.<br>
     *
     * Currently the mode is used to signal wrongly entered data in the field.
     */
    public enum InputFieldMode {

        /**
         * Default text field setting.
         */
        NORMAL,

        /**
         * Interface to indicate that the user has entered something that is wrong.<br>
         */
        WARN,

        /**
         * Interface to hide all field decorations.<br>
         */
        NONE
    }

    /**
     * This enumerates a possible set of used field types.<br>
     */
    public enum InputFieldType {

        /**
         * The widget holds a normal text field.
         */
        DEFAULT,

        /**
         * The widget holds a multiline text field.
         */
        MULTILINE,

        /**
         * The widget holds a normal text password field.
         */
        PASSWORD,

        /**
         * The widget holds an e-mail address field.
         */
        EMAILADDRESS,

        /**
         * The widget holds a Number field.
         */
        NUMBER,

        /**
         * The widget holds a Numeric password field.
         */
        NUMERIC_PASSWORD,

        /**
         * The widget holds a normal text field in capitals.
         */
        CAPITAL,

        /**
         * The widget holds a visible normal text password field.
         */
        VISIBLE_PASSWORD
    }
}
