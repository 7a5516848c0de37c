/*
 * Extends the base delete-places screen so that, after its pending tasks are cancelled, each
 * search provider found by a SearchProviderFinder is appended to a list adapter as a disabled row.
 * onCreateView records the container's context and creates the finder before handing off to the
 * superclass, and cancelPendingTasks depends on both, so the view must exist before it runs. Each
 * row is built from the provider's name URI, which is turned into a string resource lookup, and
 * its icon URI, to which "_light" is appended to pick a secondary icon.
 */
package com.obsatro.navui.mobileappkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatro.navui.controlport.ControlContext;
import com.obsatro.navui.controlport.NavListItem;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.sigappkit.NavListAdapter;
import com.obsatro.navui.sigappkit.SigAppContext;
import com.obsatro.navui.sigappkit.SigDeletePlacesScreen;
import com.obsatro.navui.sigappkit.SigListAdapterItem;
import com.obsatro.navui.util.theme.ThemeAttributeResolver;
import com.obsatro.navui.util.theme.resolver.AttributeResolver;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;

/**
 * SIG screen implementation for the delete places screen.
 */
public class MobileDeletePlacesScreen extends SigDeletePlacesScreen {

    /**
     * Created in onCreateView and used only in cancelPendingTasks.
     */
    private SearchProviderFinder providerFinder;
    /**
     * The view container's context, used for resources, the package name and theme resolution when
     * building rows.
     */
    private Context context;

    /**
     * Constructor.
     *
     * @param app the Navigation UI application context.
     */
    public MobileDeletePlacesScreen(final SigAppContext app) {
        super(app);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container must be non-null; its context is kept rather than taken from the
        // application.
        context = container.getContext();
        providerFinder = new SearchProviderFinder(getContext());
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    /**
     * Adds the registered search providers to the list as disabled items.
     */
    @Override
    protected final void cancelPendingTasks() {
        super.cancelPendingTasks();

        // Providers are added only when clearLocations returns true; otherwise the superclass
        // behaviour is all that happens.
        if (clearLocations()) {
            Collection<SearchProvider> providers = providerFinder.find();
            NavListAdapter navigateToPlacesHomeLocationAdapter = findHomeLocation();
            for (SearchProvider provider : providers) {
                Context context = this.context;
                ControlContext controlContext = getContext().getViewKit().getControlContext();
                SigListAdapterItem listAdapterItem = new SigListAdapterItem(controlContext, context);
                // The provider object is kept as the item's tag, so it stays attached to its row.
                listAdapterItem.setTag(provider);
                Model itemModel = listAdapterItem.getModel();
                applyPrimaryTextMaxLines(itemModel);
                // Marks the row as an icon-type item.
                itemModel.putEnum(NavListItem.Attributes.TYPE, NavListItem.Type.ICON);

                URI providerName = provider.getName();
                // The resource name is the package name joined directly to the URI's
                // scheme-specific part; for getIdentifier with null type and package, the result
                // must read as package:type/entry, e.g. package a.b and part ":string/x" give
                // "a.b:string/x".
                String temp = context.getPackageName() + providerName.getSchemeSpecificPart();
                int stringId = context.getResources().getIdentifier(temp, null, null);
                // Zero means no such resource, so the row keeps no primary text.
                if (stringId != 0) {
                    CharSequence formattedTemp = context.getString(stringId);
                    itemModel.putCharSequence(NavListItem.Attributes.PRIMARY_TEXT, formattedTemp);
                }
                URI iconId = provider.getIcon();

                try {
                    // Appending "_light" to the icon URI selects its light variant; if the new
                    // string is not a valid URI, the exception is swallowed and the row simply
                    // gets no secondary icon.
                    URI lightIconId = new URI(iconId.toString() + "_light");
                    AttributeResolver resolver = ThemeAttributeResolver.create(context);
                    int resId = resolver.resolve(lightIconId);
                    // A zero id means the theme could not resolve the URI, so no drawable is set.
                    if (resId != 0) {
                        Drawable drawable = context.getResources().getDrawable(resId);
                        itemModel.putObject(NavListItem.Attributes.SECONDARY_ICON_DRAWABLE, drawable);
                    }
                } catch (URISyntaxException e) {
                    // Ignore
                }

                navigateToPlacesHomeLocationAdapter.add(listAdapterItem);
                // The item just added sits at index count minus one; disabling it shows the
                // provider without letting it be selected.
                navigateToPlacesHomeLocationAdapter.setItemEnabled(navigateToPlacesHomeLocationAdapter.getCount() - 1, false);
            }
            // A single change notification is sent after all providers are added rather than one
            // per row.
            navigateToPlacesHomeLocationAdapter.notifyDataSetChanged();
        }
    }
}
