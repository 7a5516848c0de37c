package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;

/**
 * View that shows information about logged in account
 */
public interface NavAccountInfoView extends NavView<NavAccountInfoView.Attributes> {

    /**
     * The identifiers of the attributes that are applicable to objects of the type NavAccountInfoView. For each
     * attribute, the return type is mentioned in the javadoc.
     */
    enum Attributes implements Model$Attributes {
        /**
         * Title text that explains the content of account information.
         */
        TITLE(String.class),
        /**
         * Title of email row text that explains the referenced email row.
         */
        EMAIL_TITLE(String.class),
        /**
         * Email of used account.
         */
        EMAIL_TEXT(CharSequence.class),
        /**
         * Label of log out from account button.
         */
        LOGOUT_ACCOUNT_BUTTON_LABEL(String.class),
        /**
         * Click listener for log out button.
         * 
         */
        LOGOUT_ACCOUNT_BUTTON_LISTENER(NavOnClickListener.class),;

        /**
         * The ",;" after the last constant is legal Java, so new constants can be appended before
         * the semicolon.
         */
        @Override
        public final Class<?> getType() {
            return valueType;
        }

        /**
         * EMAIL_TEXT is the only CharSequence attribute here. The titles and the button label are
         * declared as String.
         */
        private final Class<?> valueType;

        private Attributes(final Class<?> valueType) {
            this.valueType = valueType;
        }
    }
}
