package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import java.util.List;

/**
 * View component for displaying search panel
 */
public interface NavSearchResultsPanelView extends NavView<NavSearchResultsPanelView.Attributes> {

    /**
     * Updates the height of the search online button.
     */
    public void updateSearchOnlineButtonHeight();

    /**
     * Get the number of visible columns shown by this view.
     * @return The number of columns.
     */
    public int getNumVisibleColumns();

    /**
     * The attributes that can be set for a search panel view.
     */
    public enum Attributes implements Model$Attributes
    {
        SEARCH_ONLINE_BUTTON_TEXT(CharSequence.class),
        SEARCH_ONLINE_BUTTON_VISIBLE(Boolean.class),
        SEARCH_ONLINE_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        /**
         * The mode takes a NavSearchResultsPanelView.SearchOnlineButtonMode; the button's visibility
         * is a separate Boolean attribute.
         */
        SEARCH_ONLINE_BUTTON_MODE(NavSearchResultsPanelView.SearchOnlineButtonMode.class),
        SHOW_SUBCATEGORIES_BUTTON_VISIBLE(Boolean.class),
        SHOW_SUBCATEGORIES_BUTTON_TEXT(CharSequence.class),
        SHOW_SUBCATEGORIES_BUTTON_CLICK_LISTENER(NavOnClickListener.class),
        LIST_CALLBACK(NavOnSearchResultListListener.class),
        SOURCES_BAR_VISIBILITY(Boolean.class),
        /**
         * Headers and columns use the raw List class, so their element types are not recorded in the
         * type token.
         */
        RESULTS_HEADERS(List.class),
        RESULTS_COLUMNS(List.class),
        /**
         * The POI and focus columns are Integers whose range this enum does not constrain.
         */
        RESULTS_POI_COLUMN(Integer.class),
        RESULTS_FOCUS_COLUMN(Integer.class),
        FOCUS_MODE(Boolean.class),

        ;

        private final Class<?> valueType;

        private Attributes(final Class<?> type)
        {
            this.valueType = type;
        }

        @Override
        public final Class<?> getType()
        {
            return this.valueType;
        }
    }

    /**
     * This is the value type of SEARCH_ONLINE_BUTTON_MODE; a switch over it must cover all three
     * constants.
     */
    public enum SearchOnlineButtonMode {
        ENABLED, NO_INTERNET, TTPLACES_UNAVAILABLE
    }
}
