/*
 * Declares the model keys of a view that lists content items to choose from, with loading, empty
 * and error states and a filtered bar of directives. Each Attributes constant carries the class of
 * its value, which getType returns. The list is filled through the ListAdapter and
 * NavOnListListener stored as values. The bottom bar has its own model, keyed by
 * NavButtonBarView$Attributes.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import android.widget.ListAdapter;

import com.obsatro.navui.appkit.FlowMode;
import com.obsatro.navui.controlport.NavList;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.controlport.NavOnListListener;
import com.obsatro.navui.core.Model;

import java.util.List;

/** Shows a list of content items to choose from. */
public interface NavContentSelectionView extends NavView<NavContentSelectionView.Attributes> {

    /** @return the model of the bottom bar */
    Model<NavButtonBarView$Attributes> getBottomBarFilterModel();

    /** The keys of the model of a NavContentSelectionView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        FLOW_MODE(FlowMode.class),
        /**
         * Integer position of the chosen row in the list.
         */
        SELECTED_LIST_ITEM_INDEX(Integer.class),
        HEADER_TITLE(CharSequence.class),
        /**
         * Holds a NavList.SelectionMode value for the list.
         */
        LIST_SELECTION_MODE(NavList.SelectionMode.class),
        TRANSPARENT_BACKGROUND(Boolean.class),
        CONTENT_LIST_ADAPTER(ListAdapter.class),
        CONTENT_LIST_CALLBACK(NavOnListListener.class),
        CONTENT_LOADING_TEXT_PLACEHOLDER(CharSequence.class),
        /**
         * Boolean flag for the loading state; the placeholder text above is its label.
         */
        LOADING(Boolean.class),
        CONTENT_NO_ITEM_LABEL(CharSequence.class),
        /**
         * Boolean that shows the error notification; it works with the message, the try again text
         * and the try again callback below.
         */
        ERROR_NOTIFICATION_VISIBILITY(Boolean.class),
        ERROR_MESSAGE(CharSequence.class),
        TRY_AGAIN_BUTTON_TEXT(CharSequence.class),
        TRY_AGAIN_BUTTON_CALLBACK(NavOnClickListener.class),
        /**
         * Declared as a raw List, so the type of its elements is not fixed here.
         */
        FILTERED_DIRECTIVE_LIST(List.class),
        DIRECTIVE_CLICK_LISTENER(NavOnDirectiveClickedListener.class);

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
