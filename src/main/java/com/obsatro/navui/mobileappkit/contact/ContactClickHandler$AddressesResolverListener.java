/*
 * Receives a contact's resolved addresses and opens one of three screens. If no address is
 * visible, it opens the no-address dialog. If some visible address lacks a location, it opens the
 * unknown-address screen with those addresses. Otherwise it opens the location preview. Both the
 * success and error paths end by calling releaseResources on the resolver that started the
 * request.
 */
package com.obsatro.navui.mobileappkit.contact;

import android.content.Intent;

import com.obsatro.navui.appkit.LocationPreviewScreen;
import com.obsatro.navui.appkit.NoAddressDialog;
import com.obsatro.navui.appkit.UnknownAddressScreen;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.SearchItemResolver;
import com.obsatro.navui.searchkit.SearchItemResolver.SearchResolverListener;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the handler only to reach its app context for starting screens.
 */
class ContactClickHandler$AddressesResolverListener implements SearchResolverListener {
    private final ContactClickHandler handler;
    private final SearchItemResolver resolver;

    public ContactClickHandler$AddressesResolverListener(ContactClickHandler handler, SearchItemResolver resolver) {
        this.handler = handler;
        this.resolver = resolver;
    }

    public void onAddressesResolved(MobileSearchItem resolvedItem) {
        // Works on the copy, and the copy is what every intent below carries.
        MobileSearchItem item = resolvedItem.copy();
        ArrayList invalid_addresses = new ArrayList();

        // Addresses without a location that are not hidden are invalid
        for (MobileSearchAddress address : (List<MobileSearchAddress>)item.getObject("Addresses")) {
            boolean valid;

            // An address counts as invalid only if it has no Location and is not hidden; a hidden
            // address without a location is ignored rather than reported.
            if ((address.getObject("Location") != null) || (address.getBoolean("Is hidden"))) {
                valid = true;
            } else {
                valid = false;
            }
            if (!valid) {
                invalid_addresses.add(address);
            }

        }
        // Stays false when the address list is empty or every address is hidden; the loop stops at
        // the first non-hidden address.
        boolean has_visible = false;

        for (MobileSearchAddress address : (List<MobileSearchAddress>)item.getObject("Addresses")) {
            boolean hidden = address.getBoolean("Is hidden");
            if (hidden) {
                continue;
            } else {
                has_visible = true;
                break;
            }
        }

        // Checked before the invalid list, so with no visible address the dialog wins even if
        // invalid addresses were found.
        if (!has_visible) {
            Intent intent = new Intent(NoAddressDialog.class.getSimpleName());
            intent.addCategory("com.obsatro.navui.appkit.category.DialogScreen");
            intent.putExtra("argument-item", item);
            handler.getContext().getSystemPort().startScreen(intent);
        } else
        if (!invalid_addresses.isEmpty()) {
            Intent intent = new Intent(UnknownAddressScreen.class.getSimpleName());
            intent.putExtra("argument-item", item);
            // The cast picks the Serializable overload of putExtra; ArrayList implements
            // Serializable.
            intent.putExtra("argument-invalid-addresses", (Serializable) invalid_addresses);
            handler.getContext().getSystemPort().startScreen(intent);
        } else {
            Intent intent = new Intent(LocationPreviewScreen.class.getSimpleName());
            intent.addFlags(0x20000000);
            intent.putExtra("navui-mobilelocationpreviewscreen-mobile-search-item", item);
            handler.getContext().getSystemPort().startScreen(intent);
        }
        // Released only after the chosen screen has been started.
        resolver.releaseResources();
    }

    public void onError(Exception exception) {
        if (Log.errorEnabled) {
            String s = exception.getMessage();
            (new StringBuilder()).append("error resolving addresses: ").append(s);
        }
        // Released on failure too, so an error does not leave the resolver held.
        resolver.releaseResources();
    }
}
