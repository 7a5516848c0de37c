package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.core.Model;

/** A text input with a hint and a help text. */
public interface NavTextInputView extends NavView<NavTextInputView.Attributes> {

    /** Focuses the input field and shows the soft input for it. */
    void focusInputFieldAndShowSoftInput();

    /** Hides the soft input if the input field has the focus. */
    void hideSoftInputIfShowing();

    /** The keys of the model of a NavTextInputView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        HELP(String.class),
        HINT(String.class),
        INPUT_STRING(CharSequence.class),
        INPUT_CURSOR_POSITION(Integer.class),
        INPUT_TEXT_SELECTED(Boolean.class),
        INPUT_ACTION(NavInputField$InputAction.class),
        MAX_TEXT_LENGTH(Integer.class),
        TEXT_WATCHER(NavTextWatcher.class),
        ACTION_LISTENER(NavInputFieldActionListener.class),
        INPUT_MODE(NavInputField$InputFieldMode.class),
        INPUT_TYPE(NavInputField$InputFieldType.class);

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
