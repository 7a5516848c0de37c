package com.obsatro.navui.mobileappkit.action;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.UpdateSearchItemAction;
import com.obsatro.navui.appkit.action.UpdateSearchItemAction$UpdateVerb;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.UpdatableSearchProvider;
import com.obsatro.navui.sigappkit.action.SigObservableAction;
import com.obsatro.navui.sigappkit.search.SigSearchProviderManager;
import com.obsatro.navui.taskkit.Location2;

import java.util.List;

/**
 * Adds a location as a new address of a search item (such as a contact) and has the item's
 * provider store it. The parameters are the location, the item, the search provider manager and
 * the verb ADD_NEW_ADDRESS. The provider stores the item off the main thread; the listeners are
 * told on the main thread, and {@link #getUpdatedSearchItem()} is then the stored item, or null
 * when it could not be stored.
 */
public class MobileUpdateSearchItemAction extends SigObservableAction implements UpdateSearchItemAction {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MobileSearchItem updatedSearchItem;

    public MobileUpdateSearchItemAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        Location2 location = null;
        MobileSearchItem item = null;
        SigSearchProviderManager providerManager = null;
        UpdateSearchItemAction$UpdateVerb verb = null;
        for (final Object parameter : getParameters()) {
            if (parameter instanceof Location2) {
                location = (Location2) parameter;
            } else if (parameter instanceof MobileSearchItem) {
                item = (MobileSearchItem) parameter;
            } else if (parameter instanceof SigSearchProviderManager) {
                providerManager = (SigSearchProviderManager) parameter;
            } else if (parameter instanceof UpdateSearchItemAction$UpdateVerb) {
                verb = (UpdateSearchItemAction$UpdateVerb) parameter;
            }
        }
        final UpdatableSearchProvider provider = providerManager != null && item != null
                ? findProvider(providerManager, item.getString("Provider id")) : null;
        if (verb != UpdateSearchItemAction$UpdateVerb.ADD_NEW_ADDRESS || location == null || provider == null) {
            notifyListeners();
            return false;
        }
        final MobileSearchAddress address = provider.newAddress(item);
        address.setCoordinate(location.getCoordinate());
        address.setTextAddress(location.getAddress() != null
                ? location.getAddress().getLocalizedAddressStringForLocation() : location.getName());
        @SuppressWarnings("unchecked")
        final List<MobileSearchAddress> addresses = (List<MobileSearchAddress>) item.getObject("Addresses");
        addresses.add(address);
        final MobileSearchItem itemToStore = item;
        new Thread(new Runnable() {
            @Override
            public void run() {
                updatedSearchItem = provider.updateSearchItem(itemToStore);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListeners();
                    }
                });
            }
        }, "UpdateSearchItem").start();
        return true;
    }

    private static UpdatableSearchProvider findProvider(final SigSearchProviderManager providerManager, final String providerId) {
        for (final SearchProvider provider : providerManager.getProviders()) {
            if (provider instanceof UpdatableSearchProvider && provider.getId().equals(providerId)) {
                return (UpdatableSearchProvider) provider;
            }
        }
        return null;
    }

    /**
     * The item as the provider stored it, or null when it could not be stored.
     */
    public MobileSearchItem getUpdatedSearchItem() {
        return updatedSearchItem;
    }
}
