package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.speechkit.v2.speechappkit.wuw.WuwScore;

import java.util.List;

/**
 * Attributes for NavWuwInputView. Each constant carries the class its value must have.
 * INPUT_STRING and the button texts take CharSequence, while HINT and HELP take String.
 */
public enum NavWuwInputView$Attributes implements Model$Attributes
{
    /** (String) Text that is displayed when the input field is empty */
    HINT(String.class),

    /** (String) Help text being shown when clicking the help icon */
    HELP(String.class),

    /** (NavTextWatcher) The text watcher listening to text events */
    TEXT_WATCHER(NavTextWatcher.class),

    /** (NavInputFieldActionListener) The listener called when the user click on the input field */
    ACTION_LISTENER(NavInputFieldActionListener.class),

    /** (CharSequence) The input string */
    INPUT_STRING(CharSequence.class),

    /** (Integer) The cursor position in the input string */
    INPUT_CURSOR_POSITION(Integer.class),

    /** (Boolean) Whether the input text is selected */
    INPUT_TEXT_SELECTED(Boolean.class),

    /** (InputAction) Defines in which mode the control currently is */
    INPUT_ACTION(NavInputField$InputAction.class),

    /** (Integer) Maximum length of the text input field */
    MAX_TEXT_LENGTH(Integer.class),

    /** (InputFieldMode) Defines which types of input may appear in the field */
    INPUT_MODE(NavInputField$InputFieldMode.class),

    /** (InputFieldType) Defines the type of this field */
    INPUT_TYPE(NavInputField$InputFieldType.class),

    /** (CharSequence) Text displayed on the hear it button */
    HEAR_IT_BUTTON_TEXT(CharSequence.class),

    /** (CharSequence) Text displayed on the tips button */
    TIPS_BUTTON_TEXT(CharSequence.class),

    /**
     * (NavWuwInputView.NavWuwInputListener) The listener listening to button clicks on the
     * input view
     */
    LISTENER(NavWuwInputView$NavWuwInputListener.class),

    /** (WuwScore) The score is used to provide off-phrase help.*/
    WUW_SCORE(WuwScore.class),

    /**
     * (NavOnDirectiveClickedListener) The click listener listening to directives
     */
    CLICK_LISTENER(NavOnDirectiveClickedListener.class),

    /**
     * (List) The list of directives
     */
    FILTERED_DIRECTIVE_LIST(List.class),

    /**
     * (Boolean) Activate/Deactivate focus mode
     */
    FOCUS_MODE(Boolean.class),
    /**
     * The lone semicolon ends the constant list. The trailing comma after FOCUS_MODE is legal
     * Java, so constants can be appended above this line without editing others.
     */
    ;

    private final Class<?> type;

    private NavWuwInputView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Returns the class given at declaration. For FILTERED_DIRECTIVE_LIST this is the raw List, so
     * the element type is not expressed or checked by it.
     */
    @Override
    public Class<?> getType()
    {
        return type;
    }
}
