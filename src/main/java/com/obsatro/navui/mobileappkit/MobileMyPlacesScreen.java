/*
 * Extends the My Places list screen with one entry for each search provider found and an optional
 * navigate-to-photo entry, and routes clicks on these entries. onCreateView captures the view
 * context and a provider finder, and cancelPendingTasks later uses both to build the extra items,
 * so the view must exist before that method runs. Clicks are dispatched by item tag. The photoTag
 * sentinel opens the photo screen, a SearchProvider tag opens that provider's detail screen with
 * its id, and any other tag goes to the base screen.
 */
package com.obsatro.navui.mobileappkit;
import com.obsatro.navui.viewkit.NavListView$Attributes;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.appkit.ListAdapterItem;
import com.obsatro.navui.appkit.NavigateToPhotoScreen;
import com.obsatro.navui.appkit.SearchProviderDetailScreen;
import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.sigappkit.SigMyPlacesScreen;
import com.obsatro.navui.util.Theme;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;
import com.obsatro.navui.viewkit.NavListView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

public class MobileMyPlacesScreen extends SigMyPlacesScreen {
    private Context viewContext;
    private SearchProviderFinder providerFinder;

    MobileMyPlacesScreen(SigAppContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields are read in cancelPendingTasks, so they are set before delegating to the
        // base class.
        this.viewContext = container.getContext();
        this.providerFinder = new SearchProviderFinder(getContext());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as the list callback on the base class's list model each time the
        // screen resumes.
        this.listModel.addModelCallback(NavListView$Attributes.LIST_CALLBACK, this);
    }

    @Override
    public void onItemClick(View view, Object adapterObject, int index) {
        Object itemTag = ((ListAdapterItem) adapterObject).getTag();
        // Identity comparison: only the item tagged with the photoTag instance matches.
        if (itemTag == photoTag) {
            Intent intentNavigateToPhoto = new Intent(NavigateToPhotoScreen.class.getSimpleName());
            intentNavigateToPhoto.addFlags(536870912);
            startIntent(intentNavigateToPhoto);
        } else if (itemTag instanceof SearchProvider) {
            String providerId = ((SearchProvider) itemTag).getId();
            Intent intentSearchProviderDetail = new Intent(SearchProviderDetailScreen.class.getSimpleName());
            intentSearchProviderDetail.addFlags(536870912);
            // The provider id is passed as a string extra under this key.
            intentSearchProviderDetail.putExtra("navui-search-provider-detail-provider-id", providerId);
            getContext().getSystemPort().startScreen(intentSearchProviderDetail);
        } else {
            super.onItemClick(view, adapterObject, index);
        }
    }

    @Override
    protected final void cancelPendingTasks() {
        super.cancelPendingTasks();
        // Provider items are added only when clearLocations() returns true, and the list is
        // refreshed once after all of them are added, not once per item.
        if (clearLocations()) {
            Collection<SearchProvider> providers = this.providerFinder.find();
            NavListAdapter adapterObject = findHomeLocation();
            for (SearchProvider provider : providers) {
                ControlContext controlContext = getContext().getViewKit().getControlContext();
                SigListAdapterItem itemModel = new SigListAdapterItem(controlContext, this.viewContext);
                itemModel.setTag(provider);
                Model item = itemModel.getModel();
                item.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
                URI name = provider.getName();
                // The provider name's scheme-specific part is a resource name relative to the package
                String unlocalized = this.viewContext.getPackageName() + name.getSchemeSpecificPart();
                Resources resources = this.viewContext.getResources();
                // getIdentifier with a null type and package needs the full "package:type/entry"
                // form. For example, package "a.b" and part ":string/x" give "a.b:string/x". An id
                // of 0 means no match, and the item then gets no primary text.
                int id = resources.getIdentifier(unlocalized, null, null);
                if (id != 0) {
                    item.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, this.viewContext.getString(id));
                }
                applyPrimaryTextMaxLines(item);
                // If the suffixed text is not a valid URI, the exception is swallowed and the item
                // is still added, just without an icon.
                try {
                    // Appends "_light" to the icon URI text, so an icon ending in "/search" is
                    // resolved as "/search_light" through the theme resolver; an id of 0 leaves
                    // the item without an icon.
                    URI uri = new URI(provider.getIcon().toString() + "_light");
                    AttributeResolver resolver = ThemeAttributeResolver.create(this.viewContext);
                    resources = this.viewContext.getResources();
                    id = resolver.resolve(uri);
                    if (id != 0) {
                        item.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, resources.getDrawable(id));
                    }
                } catch (URISyntaxException e) {
                }
                adapterObject.add(itemModel);
            }
            adapterObject.notifyDataSetChanged();
        }
        // The photo entry needs the NAVIGATE_TO_PHOTO_ENABLED setting, which defaults to false
        // when absent, and clearLocations() returning true; it is added after the provider items
        // in the same call.
        if (getContext().getSystemPort().getSettings("com.obsatro.navui.settings").getBoolean("com.obsatro.mobile.settings.NAVIGATE_TO_PHOTO_ENABLED", false) && clearLocations()) {
            ControlContext controlContext2 = getContext().getViewKit().getControlContext();
            SigListAdapterItem itemModel2 = new SigListAdapterItem(controlContext2, this.viewContext);
            itemModel2.setTag(photoTag);
            Model item2 = itemModel2.getModel();
            item2.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);
            item2.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, this.viewContext.getString(R.string.mobile_navigate_to_photo));
            // The icon comes from the theme attribute mobile_navigateToPhotoIcon, so it follows
            // the active theme.
            item2.putObject(NavListItem.Attributes.PRIMARY_ICON_DRAWABLE, this.viewContext.getResources().getDrawable(Theme.getResourceId(this.viewContext, R.attr.mobile_navigateToPhotoIcon)));
            NavListAdapter adapterObject2 = findHomeLocation();
            adapterObject2.add(itemModel2);
            adapterObject2.notifyDataSetChanged();
        }
    }

    // Tag marking the navigate-to-photo list item
    private static final Object photoTag = new Object();
}
