/*
 * Declares the services view only through its model keys: each constant names one part, such as
 * the services list or the login and logout controls, and fixes the class its value must have.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;

/** Lists the services and the account. */
public interface NavTomTomServicesView extends NavView<NavTomTomServicesView.Attributes> {

    /** The keys of the model of a NavTomTomServicesView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        TITLE(CharSequence.class),
        TOMTOM_SERVICES_LIST_VISIBILITY(Boolean.class),
        TOMTOM_SERVICES_LIST_CALLBACK(NavOnListListener.class),
        EMAIL_TITLE(CharSequence.class),
        /**
         * Login and logout each have their own label, listener and visibility key, so the two
         * buttons are set independently.
         */
        LOGIN_ACCOUNT_BUTTON_LABEL(CharSequence.class),
        LOGOUT_ACCOUNT_BUTTON_LABEL(CharSequence.class),
        LOGIN_ACCOUNT_BUTTON_LISTENER(NavOnClickListener.class),
        LOGOUT_ACCOUNT_BUTTON_LISTENER(NavOnClickListener.class),
        EMAIL_TEXT(CharSequence.class),
        LOGIN_ACCOUNT_BUTTON_VISIBILITY(Boolean.class),
        EMAIL_TITLE_VISIBILITY(Boolean.class),
        EMAIL_DIVIDER_VISIBILITY(Boolean.class),
        EMAIL_TEXT_VISIBILITY(Boolean.class),
        LOGOUT_ACCOUNT_BUTTON_VISIBILITY(Boolean.class),
        TOMTOM_SERVICES_LIST_ADAPTER(ListAdapter.class);

        /**
         * Final and set once in the constructor, so a key's class never changes after the constant
         * is made.
         */
        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        /**
         * Final, so no constant body can override it and report another class.
         */
        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
