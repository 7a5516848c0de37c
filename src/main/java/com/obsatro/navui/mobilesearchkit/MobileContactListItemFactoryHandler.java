/*
 * Builds list-item factories for contact search results. It registers one attribute handler per
 * supported key: name, addresses and list icon. Filling a row model then turns a contact's bundle
 * values into the result view's primary text, secondary text and image. Each key gets its own
 * handler instance, so each handler keeps its own drawable cache. Localized address strings come
 * from the app context supplied to the constructor.
 */
package com.obsatro.navui.mobilesearchkit;

import android.graphics.drawable.Drawable;

import com.obsatro.mobilesearchport.R;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Extends the base builder by adding the "Addresses" key to the name and icon keys; each key is
 * registered once, since the factory throws on a duplicate key.
 */
public class MobileContactListItemFactoryHandler extends MobileListItemFactoryHandler {
    private final AppContext appContext;

    public MobileContactListItemFactoryHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    @Override
    public MobileListItemFactory createListItemFactory() {
        MobileListItemFactory factory = new MobileListItemFactory();
        // Separate handler instances are created per key, so only the handler registered for
        // "Image path file" ever fills its drawable cache.
        factory.registerSearchItemAttributeHandler("Name", new MobileListItemAttrHandler(appContext));
        factory.registerSearchItemAttributeHandler("Addresses", new MobileListItemAttrHandler(appContext));
        factory.registerSearchItemAttributeHandler("Image path file", new MobileListItemAttrHandler(appContext));

        return factory;
    }

    /**
     * Maps one contact attribute into the row model. The branch that runs depends only on the key,
     * and values are read from the source item rather than from the value argument.
     */
    final static class MobileListItemAttrHandler implements SearchItemAttributeHandler {

        // Decoded drawables by absolute image path
        private final Map<String, Drawable> drawableCache = new WeakHashMap<>();
        private final AppContext appContext;

        public MobileListItemAttrHandler(AppContext appContext) {
            this.appContext = appContext;
        }

        @Override
        public final void mapAttribute(Model<? extends Model$Attributes> model, String key, Object value, SearchItem source) {
            // The cast assumes every item passed here is a MobileSearchItem; any other SearchItem
            // raises ClassCastException.
            MobileSearchItem item = (MobileSearchItem) source;

            if (key.contentEquals("Name")) {
                ((Model) model).putCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT, item.getString(key));
            }
            if (key.contentEquals("Image path file")) {
                Drawable drawable = null;
                File iconFile = item.getImagePath(MobileSearchItem.ImageType.LIST_ICON);
                // With no icon file the drawable stays null, and null is still written under the
                // image attribute.
                if (iconFile != null) {
                    String path = iconFile.getAbsolutePath();
                    // A path seen before reuses its drawable. A failed decode is stored as null,
                    // and containsKey still counts it as cached, so the file is not decoded again
                    // while the entry lives.
                    if (drawableCache.containsKey(path)) {
                        drawable = drawableCache.get(path);
                    } else {
                        drawable = Drawable.createFromPath(path);
                        drawableCache.put(path, drawable);
                    }
                }
                ((Model) model).putObject(NavSearchResultView.Attributes.IMAGE_DRAWABLE, drawable);
            }
            if (key.contentEquals("Addresses")) {
                String multipleAddresses;

                List<MobileSearchAddress> mobileSearchAddresses = (List<MobileSearchAddress>) item.getObject("Addresses");
                // Secondary text depends on the address count: a null or empty list gives the "no
                // addresses" string, one address gives its one-line text, and two or more give the
                // "multiple addresses" string. For example, a contact with 3 addresses shows the
                // localized multiple-addresses text instead of any single address.
                if (mobileSearchAddresses != null && !mobileSearchAddresses.isEmpty()) {
                    if (mobileSearchAddresses.size() > 1) {
                        multipleAddresses = getLocalizedString(R.string.multipleAddresses);
                    } else {
                        MobileSearchAddress mobileSearchAddress = mobileSearchAddresses.get(0);
                        multipleAddresses = mobileSearchAddress.getString("One line text address");
                    }
                } else {
                    multipleAddresses = getLocalizedString(R.string.noAddresses);
                }
                ((Model) model).putCharSequence(NavSearchResultView.Attributes.SECONDARY_TEXT, multipleAddresses);
            }
        }

        /**
         * Resolves a string resource through the Android application context reached from the app
         * context's system port.
         */
        private String getLocalizedString(int id) {
            return appContext.getSystemPort().getApplicationContext().getString(id);
        }
    }
}
