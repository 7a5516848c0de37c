/*
 * Location selection screen that, when given a search item, turns a picked map location into a new
 * address on that item. The picked location's copy, the item and a search provider manager are
 * passed to an UpdateSearchItem action. When the action completes, the listener stores the updated
 * item and finishWithSearchItem returns it as the result for the stored action URI. Without a
 * search item, map picks and cancellation go to the base screen.
 */
package com.obsatro.navui.mobileappkit;


import com.obsatro.navui.appkit.AppScreen;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.AppScreen$AutoActionParameters;
import com.obsatro.navui.appkit.SearchScreen;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.appkit.action.ObservableAction;
import com.obsatro.navui.appkit.action.UpdateSearchItemAction$UpdateVerb;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigLocationSelectionScreen;
import com.obsatro.navui.sigappkit.SimpleAutoActionParameters;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.util.Log;

public class MobileLocationSelectionScreen extends SigLocationSelectionScreen {
    /**
     * Created in each onCreateView from this class's canonical name and passed to the update
     * action.
     */
    private SigSearchProviderManager searchProviderManager;
    /**
     * Set only from the arguments. It is package-private so the completion listener can replace it
     * with the updated item.
     */
    MobileSearchItem searchItem;
    /**
     * Kept in a field because the action holds its listener only as a weak reference; without this
     * strong reference the listener could be collected before the action completes.
     */
    private MobileLocationSelectionScreen$UpdateAddressActionListener updateAddressListener;

    protected MobileLocationSelectionScreen(SigAppContext context) {
        super(context);
    }

    /**
     * Wraps the item as the only auto-action parameter, sets it as the result for the action URI
     * in the arguments under navui-appscreen-action, then closes the screen.
     */
    void finishWithSearchItem(MobileSearchItem item) {
        if (Log.entryEnabled) {
            new StringBuilder("finishWithSearchItem(), searchItem: ").append(item);
        }
        AppScreen$AutoActionParameters autoActionParameters = new SimpleAutoActionParameters();
        autoActionParameters.addParameter(item);
        setResultsAction((Uri) getArguments().getParcelable("navui-appscreen-action"),
                autoActionParameters);
        finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        searchProviderManager = new SigSearchProviderManager(getContext(), getClass().getCanonicalName());

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A null entry leaves searchItem as it was.
            MobileSearchItem tempItem = (MobileSearchItem) arguments.getSerializable("navui-location-selection-screen-searchitem");
            if (tempItem != null) {
                searchItem = tempItem;
            }
        }

        return view;
    }

    @Override
    public void onMapElementLocation(MapElement mapElement, Location2 location) {
        if (searchItem == null) {
            super.onMapElementLocation(mapElement, location);
        } else if (location != null) {
            // The copy is taken before the map element is released, and the copy is what the
            // action receives.
            Location2 theLocation = location.copy();
            mapElement.release();
            final Uri actionUri = Uri.parse("action://UpdateSearchItem");
            ObservableAction updateAction = (ObservableAction) getContext().newAction(actionUri);
            updateAddressListener = new MobileLocationSelectionScreen$UpdateAddressActionListener(this);
            updateAction.addListenerAsWeakReference(updateAddressListener);
            updateAction.addParameter(theLocation);
            updateAction.addParameter(searchItem);
            updateAction.addParameter(searchProviderManager);
            updateAction.addParameter(UpdateSearchItemAction$UpdateVerb.ADD_NEW_ADDRESS);
            updateAction.dispatchAction();
        } else {
            // A null location is only logged. The element is still released, as it is on the
            // update path.
            if (Log.errorEnabled) {
                new StringBuilder("Failed to get location for element type: ").append(mapElement.getType());
            }
            mapElement.release();
        }
    }

    /**
     * With a search item, cancelling reopens the search screen instead of running the base
     * behaviour. It forwards the forwardsTo target, action URI and search verb from the arguments,
     * plus the current item.
     */
    @Override
    protected final void cancelPendingTasks() {
        if (searchItem == null) {
            super.cancelPendingTasks();
        } else {
            final Intent intent = new Intent(SearchScreen.class.getSimpleName());
            intent.putExtra("forwardsTo",
                    (Parcelable) getArguments().getParcelable("forwardsTo"));
            intent.putExtra("navui-appscreen-action",
                    (Uri) getArguments().getParcelable("navui-appscreen-action"));
            intent.putExtra("navui-search-screen-verb",
                    (SearchScreen$Verb) getArguments().getSerializable("navui-search-screen-verb"));
            intent.putExtra("navui-search-screen-search-item", searchItem);
            getContext().getSystemPort().startScreen(intent);
        }
    }

}
