/*
 * Defines the contract for an email-and-password login screen: an enum of model keys, each tied to
 * the class its value is expected to have, plus calls that move focus and hide the soft keyboard.
 * Focus changes go back to the caller through InputFocusListener, which names the affected input
 * with a Field constant.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;

public interface NavUserLoginView extends NavView<NavUserLoginView.Attributes> {

    enum Attributes implements Model$Attributes {

        SCREEN_HEADER(String.class),

        EMAIL_TEXT(CharSequence.class),
        EMAIL_HINT_TEXT(String.class),
        EMAIL_INPUT_MODE(NavInputField$InputFieldMode.class),
        EMAIL_TEXT_WATCHER(NavTextWatcher.class),
        EMAIL_INPUT_ACTION_LISTENER(NavInputFieldActionListener.class),

        PASSWORD_TEXT(CharSequence.class),
        PASSWORD_HINT_TEXT(String.class),
        PASSWORD_INPUT_MODE(NavInputField$InputFieldMode.class),
        PASSWORD_TEXT_WATCHER(NavTextWatcher.class),
        PASSWORD_INPUT_ACTION_LISTENER(NavInputFieldActionListener.class),

        FORGOT_PASSWORD_LABEL(CharSequence.class),
        FORGOT_PASSWORD_LISTENER(NavOnClickListener.class),

        LOGIN_ACCOUNT_BUTTON_LABEL(String.class),
        LOGIN_ACCOUNT_BUTTON_LISTENER(NavOnClickListener.class),

        SCREEN_CONTROLS_ENABLED(Boolean.class);

        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }

        @Override
        public final Class<?> getType() {
            return this.valueType;
        }
    }

    /**
     * Field has exactly two values, EMAIL and PASSWORD, so each focus request and each focus
     * callback addresses one of the two input fields.
     */
    enum Field {
        EMAIL,
        PASSWORD
    }

    void hideSoftInputIfShowing();

    void setFocusListener(InputFocusListener listener);

    void focusInputFieldAndShowSoftInput(Field field);

    interface InputFocusListener {
        /**
         * hasFocus tells whether the named field gained or lost focus.
         */
        void onInputFocusChange(Field field, boolean hasFocus);
    }
}
