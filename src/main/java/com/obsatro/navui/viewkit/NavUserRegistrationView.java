/*
 * Defines the contract for an account-creation screen: an enum of model keys, each tied to the
 * class of its value, covering email and password inputs, a show/hide-password toggle, a country
 * button with a flag image, a newsletter checkbox and the create button. Beyond the model, callers
 * can move focus, hide the soft keyboard and switch the password field's input type.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.graphics.drawable.Drawable;

import com.obsatro.navui.controlport.NavInputField$InputFieldMode;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;
import com.obsatro.navui.controlport.NavInputFieldActionListener;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnToggleChangeListener;
import com.obsatro.navui.controlport.NavTextWatcher;
import com.obsatro.navui.core.Model;

public interface NavUserRegistrationView extends NavView<NavUserRegistrationView.Attributes> {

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

        /**
         * The toggle's checked state is a model value, whereas the password field's type is set
         * through setPasswordInputFieldType, a direct call outside the model.
         */
        PASSWORD_HIDING_CHECKED(Boolean.class),
        PASSWORD_HIDING_CHANGE_LISTENER(NavOnToggleChangeListener.class),

        COUNTRY_BUTTON_NAME(String.class),
        /**
         * COUNTRY_BUTTON_FLAG takes an Android Drawable, so this enum depends on the Android
         * graphics classes.
         */
        COUNTRY_BUTTON_FLAG(Drawable.class),
        COUNTRY_BUTTON_LISTENER(NavOnClickListener.class),

        CHECKBOX_NEWSLETTER_DESCRIPTION(String.class),
        CHECKBOX_NEWSLETTER_CHECKED(Boolean.class),

        CREATE_ACCOUNT_BUTTON_LABEL(String.class),
        CREATE_ACCOUNT_BUTTON_LISTENER(NavOnClickListener.class),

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

    enum Field {
        EMAIL,
        PASSWORD
    }

    void hideSoftInputIfShowing();

    void setFocusListener(InputFocusListener listener);

    void focusInputFieldAndShowSoftInput(Field field);

    void setPasswordInputFieldType(NavInputField$InputFieldType type);

    interface InputFocusListener {
        /**
         * Receives which of the two Field inputs changed focus and whether it now holds focus.
         */
        void onInputFocusChange(Field field, boolean hasFocus);
    }
}
