/*
 * When the search string in the model changes, and the base listener is not set to ignore the
 * change, this reads the current text, starts a coordinate search with it and saves it for when
 * the screen resumes.
 */
package com.obsatro.navui.sigappkit.controllers.search;

final class CoordinateSearchController$SearchStringListener extends BaseSearchController$ModifierListener
{
    final CoordinateSearchController controller;

    CoordinateSearchController$SearchStringListener(CoordinateSearchController c)
    {
        super(c);
        controller = c;
    }

    @Override
    public final void onModelChanged()
    {
        if (!isIgnoringChange())
        {
            final String searchString = controller.getSearchText();
            // The search starts before the string is saved, so the saved value is always the text
            // of the latest search.
            controller.startCoordinateSearch(searchString);
            controller.setSavedSearchString(searchString);
        }
    }

}
