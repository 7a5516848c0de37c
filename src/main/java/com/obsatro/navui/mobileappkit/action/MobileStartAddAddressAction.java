package com.obsatro.navui.mobileappkit.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.LocationSelectionScreen;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.mobileappkit.R;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.sigappkit.action.SigAction;

import java.util.List;

/**
 * Adds an address to a search item of a provider, such as a contact with no address: the
 * parameters are the provider's id and the item. The location selection screen, given the item,
 * adds the location the user picks as the item's new address and has the provider store it; the
 * item is then shown in the location preview, which leads on to the provider's list.
 */
public class MobileStartAddAddressAction extends SigAction {

    public MobileStartAddAddressAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        return startLocationSelection(R.string.mobile_add_address, SearchScreen$Verb.ADD_FAVORITE);
    }

    /** Starts the location selection for the item given as parameter, with the address given as parameter hidden. */
    @SuppressWarnings("unchecked")
    protected final boolean startLocationSelection(final int titleId, final SearchScreen$Verb verb) {
        String providerId = null;
        MobileSearchItem item = null;
        MobileSearchAddress address = null;
        for (final Object parameter : getParameters()) {
            if (parameter instanceof String) {
                providerId = (String) parameter;
            } else if (parameter instanceof MobileSearchItem) {
                item = ((MobileSearchItem) parameter).copy();
            } else if (parameter instanceof MobileSearchAddress) {
                address = (MobileSearchAddress) parameter;
            }
        }
        if (providerId == null || item == null) {
            throw new IllegalArgumentException("Expecting the provider id and the search item");
        }
        // the address being updated is hidden in the item: the picked location is its new address
        if (address != null) {
            for (final MobileSearchAddress itemAddress : (List<MobileSearchAddress>) item.getObject("Addresses")) {
                if (itemAddress.equals(address)) {
                    itemAddress.setHidden(true);
                }
            }
        }
        final Intent intent = new Intent(LocationSelectionScreen.class.getSimpleName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navui-location-selection-screen-searchitem", item);
        intent.putExtra("navui-location-selection-screen-title", getAppContext().getSystemPort().getApplicationContext().getString(titleId));
        intent.putExtra("navui-search-screen-verb", verb);
        intent.putExtra("navui-appscreen-action", new Uri.Builder().scheme("action").authority("ShowSearchItem")
                .appendQueryParameter("navui-search-provider-detail-provider-id", providerId).build());
        final Intent forward = new Intent(LocationPreviewScreen.class.getSimpleName());
        forward.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // the preview's Back leads on to the provider's list, which takes the preview's place
        forward.putExtra("no-history", true);
        intent.putExtra("forwardsTo", forward);
        // started once the calling screen is done: the unknown address screen finishes itself
        // right after its search button dispatches this action
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                launchIntent(intent);
            }
        });
        return true;
    }
}
