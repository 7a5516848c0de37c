/*
 * Drives the full-address step of hierarchical search, turning the location modifier into a
 * numeric house-number field limited to the pre-specified area. showSearchResult puts a crossing
 * address's crossing text into the modifier and empties it for other address types. Both
 * showSearchResult and resetHouseNumberField then apply the house-number hint and number input. A
 * lazily created listener re-runs the search on each unflagged modifier change, or marks the
 * search as pending while tasks are not yet created. openCrossingSearch clears the modifier,
 * pushes the hierarchical crossing controller with the active result and switches input back to
 * the default type.
 */
package com.obsatro.navui.sigappkit.controllers.search;

import android.os.Bundle;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationModifiers;
import com.obsatro.navui.controlport.NavInputField;
import com.obsatro.navui.controlport.NavInputField$InputAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.Address2$AddressType;
import com.obsatro.navui.taskkit.search.AddressSearchResult;
import com.obsatro.navui.taskkit.search.SearchResult;
import com.obsatro.navui.controlport.NavInputField$InputFieldType;

final class HierarchicalDriveSearchController extends DriveSearchController
{

    HierarchicalDriveSearchController(MasterController masterController, AppContext context,
            SearchController.SearchListItemCallback listItemCallback)
    {
        super(masterController, context, listItemCallback);
    }

    @Override
    final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final BaseSearchController$ModifierListener getHouseNumberListener()
    {
        // Built on the first call and reused afterwards, so every caller gets the same listener.
        if (houseNumberListener != null)
        {
            return houseNumberListener;
        }
        houseNumberListener = new HouseNumberStringListener(this);
        return houseNumberListener;
    }

    @Override
    protected final void showSearchResult(SearchResult searchResult)
    {
        // Results that are not address results leave the view model unchanged.
        if (searchResult instanceof AddressSearchResult)
        {
            viewModel.setLocationModifierType(LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA);
            // Example: for an address of type CROSSING the modifier shows getCrossing(); for any
            // other type it is emptied, so text left by an earlier result does not remain.
            if (((AddressSearchResult) searchResult).getLocation().getAddress().getAddressType()
                    != Address2$AddressType.CROSSING)
            {
                viewModel.setModifierText("");
            }
            else
            {
                viewModel.setModifierText(((AddressSearchResult) searchResult).getCrossing());
            }
            configureHouseNumberField();
        }
    }

    @Override
    protected final void resetHouseNumberField()
    {
        viewModel.setLocationModifierType(LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA);
        configureHouseNumberField();
    }

    private void configureHouseNumberField()
    {
        // Hint and NUMBER input type are always applied together, keeping the modifier field a
        // digit-only house-number entry.
        viewModel.setLocationModifierHint(LocationModifiers.LocationModifierType.IN_PRESPECIFIED_AREA,
                context.getString(R.string.navui_hierarchical_search_house_number_hint));
        viewModel.setInputFieldType(NavInputField$InputFieldType.NUMBER);
    }

    @Override
    protected final void openCrossingSearch()
    {
        // Emptied before the crossing controller is pushed; the field type is set back to DEFAULT
        // afterwards, so later entry is no longer limited to digits.
        viewModel.setModifierText("");
        masterController.pushNewController(
                MasterController.ControllerType.HIERARCHICAL_ADD_CROSSING, getActiveResult(),
                null);
        viewModel.setInputFieldType(NavInputField$InputFieldType.DEFAULT);
    }

    @Override
    final MasterController.ControllerType getControllerType()
    {
        return MasterController.ControllerType.HIERARCHICAL_SEARCH_FULL_ADDRESS_ENTRY;
    }

    @Override
    final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final NavInputField$InputAction getInputAction()
    {
        return NavInputField$InputAction.HOUSE_NUMBER;
    }

    /**
     * Input listener for the house number.
     */
    private static final class HouseNumberStringListener extends BaseSearchController$ModifierListener
    {

        /**
         * Constructs a new input listener for the house number of the destination address
         * @param driveController The drive search reference
         */
        private HouseNumberStringListener(HierarchicalDriveSearchController driveController)
        {
            super(driveController);
            this.driveController = driveController;
        }

        @Override
        public final void onModelChanged()
        {
            if (!isIgnoringChange())
            {
                // With tasks not yet created, no search can run, so searchPending records the
                // request instead.
                if (driveController.isTasksCreated())
                {
                    // The search uses the main search text; the changed modifier value is not
                    // passed in directly.
                    driveController.search(driveController.getSearchText());
                }
                else
                {
                    driveController.searchPending = true;
                }
            }
        }

        /**
         * The owning controller, used to check task state, run the search and set searchPending.
         */
        private final HierarchicalDriveSearchController driveController;
    }
}
