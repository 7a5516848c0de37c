/*
 * Builds the default list-item factory for search results, covering only the item name and its
 * list icon, each mapped by its own handler instance.
 */
package com.obsatro.navui.mobilesearchkit;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.viewkit.NavSearchResultView;

import java.io.File;

public class MobileListItemFactoryHandler {

    public MobileListItemFactory createListItemFactory() {
        MobileListItemFactory factory = new MobileListItemFactory();
        factory.registerSearchItemAttributeHandler("Name", new MobileListItemAttrHandler());
        factory.registerSearchItemAttributeHandler("Image path file", new MobileListItemAttrHandler());

        return factory;
    }

    /**
     * Decodes the icon file on every call without caching, and writes null to the image attribute
     * when the item has no list icon path.
     */
    final static class MobileListItemAttrHandler implements SearchItemAttributeHandler {

        /**
         * The private constructor limits creation to the enclosing factory builder.
         */
        private MobileListItemAttrHandler() {
        }

        @Override
        public final void mapAttribute(Model<? extends Model$Attributes> model, String key, Object value, SearchItem source) {
            // The cast assumes every item passed here is a MobileSearchItem; any other SearchItem
            // raises ClassCastException.
            MobileSearchItem item = (MobileSearchItem) source;

            // Primary text is read from the item under the same key, not taken from the value
            // argument.
            if (key.contentEquals("Name")) {
                ((Model) model).putCharSequence(NavSearchResultView.Attributes.PRIMARY_TEXT, item.getString(key));
            }
            if (key.contentEquals("Image path file")) {
                Drawable drawable = null;
                File iconFile = item.getImagePath(MobileSearchItem.ImageType.LIST_ICON);
                if (iconFile != null) {
                    drawable = Drawable.createFromPath(iconFile.getAbsolutePath());
                }
                ((Model) model).putObject(NavSearchResultView.Attributes.IMAGE_DRAWABLE, drawable);
            }
        }
    }
}
