package com.obsatro.navui.viewkit;


/**
 * Interface for a search view.
 */
public interface NavSearchView extends NavView<NavSearchView$Attributes> {

    /**
     * Sets the current Selection Mode.
     * @param selectionMode the new Selection Mode.
     */
    void setSelectionMode(NavSearchView.SelectionMode selectionMode);

    /**
     * Request for an InputField to be focused and immediately show the soft-keyboard.
     */
    void focusInputFieldAndShowSoftInput();

    /**
     * Request for a LocationModifier InputField to be focused and immediately show the soft-keyboard
     */
    void focusLocationModifierInputFieldAndShowSoftInput();

    /**
     * If the soft keyboard is shown, it will be hidden.
     */
    void hideSoftInputIfShowing();

    /**
     * The selection modes of the search view.
     */
    public enum SelectionMode {

        /**
         * Set through setSelectionMode or through the SELECTION_MODE attribute.
         */
        SUGGESTIONS,
        LOCATION_MODIFIERS,
        MAP_AREA,
        ADDRESS_OPTIONS,
        DETAILED_SEARCH_HINT;
    }
}
