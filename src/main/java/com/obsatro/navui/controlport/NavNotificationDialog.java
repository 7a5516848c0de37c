package com.obsatro.navui.controlport;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.viewkit.NavView;

import java.util.List;

/**
 * The NavUI notification dialog interface: a title, a message and up to three buttons, with an
 * optional icon, list, progress indicator, content view and "don't show again" check box.
 */
public interface NavNotificationDialog extends NavControl<NavNotificationDialog.Attributes> {

    /** The kinds of notification dialogs. */
    public enum Type {
        /** A normal notification. */
        NORMAL,
        /** A critical notification, shown in the accent color. */
        CRITICAL
    }

    /** The keys of the model of a NavNotificationDialog, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        /** The title. */
        TITLE(CharSequence.class),

        /** The message. */
        MESSAGE(CharSequence.class),

        /** The resource id of the icon; 0 for none. */
        ICON(Integer.class),

        /** The type of the dialog. Possible type is {@link Type}. */
        TYPE(Type.class),

        /** Whether a progress indicator is shown. */
        SHOW_PROGRESS(Boolean.class),

        /** The adapter of a list in the dialog. */
        LIST_ADAPTER(ListAdapter.class),

        /** A list of icon resource ids shown in a row. */
        MULTI_ICONS(List.class),

        /** A view shown as the content of the dialog. */
        CONTENT_VIEW(NavView.class),

        /** The text of the positive button. */
        POSITIVE_BUTTON_TEXT(CharSequence.class),

        /** The click listener of the positive button. */
        POSITIVE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /** The long click listener of the positive button. */
        POSITIVE_BUTTON_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /** The text of the negative button. */
        NEGATIVE_BUTTON_TEXT(CharSequence.class),

        /** The click listener of the negative button. */
        NEGATIVE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /** The long click listener of the negative button. */
        NEGATIVE_BUTTON_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /** The text of the neutral button. */
        NEUTRAL_BUTTON_TEXT(CharSequence.class),

        /** The click listener of the neutral button. */
        NEUTRAL_BUTTON_CLICK_LISTENER(NavOnClickListener.class),

        /** The long click listener of the neutral button. */
        NEUTRAL_BUTTON_LONG_CLICK_LISTENER(NavOnLongClickListener.class),

        /** The text of the "don't show again" check box. */
        DONT_SHOW_AGAIN_TEXT(CharSequence.class),

        /** The listener of the "don't show again" check box. */
        DONT_SHOW_AGAIN_CLICK_LISTENER(NavOnToggleChangeListener.class);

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
