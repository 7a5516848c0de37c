/*
 * Renders the default contact images into the image resolver's cache directory and renders them
 * again whenever the registered setting changes. initialize registers the listener and generates
 * once, and release unregisters it with the same key, so the two calls form a pair. generateImages
 * first prepares the cache directory. For each contact icon it then deletes any existing file and
 * asks the generator manager to render a map pin from a drawable. Finally it renders the default
 * list icon the same way.
 */
package com.obsatro.navui.mobilesearchkit.imagegenerator;


import com.obsatro.navui.mobilesearchkit.contacts.ContactsSpecificDomainConverter;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.mobilesearchport.R;
import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesearchkit.ImageResolver;
import com.obsatro.navui.mobilesearchkit.contacts.ContactsSpecificDomainConverter;
import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.utilkit.Files;

import java.io.File;

/**
 * Generates the default contact images into the image cache and regenerates them
 * when the theme setting changes.
 *
 */
public class DefaultImageManager {

    private SystemSettings settings;

    private final ImageResolver imageResolver;

    private final ImageGeneratorManager imageGeneratorManager;

    /**
     * Every callback for the registered key reruns the full generation, replacing each cached
     * image rather than only the changed one.
     */
    private final SystemSettings.OnSettingChangeListener settingListener = new SystemSettings.OnSettingChangeListener() {

        @Override
        public void onSettingChanged(SystemSettings source, String key) {
            generateImages();
        }
    };

    public DefaultImageManager(AppContext appContext, ImageResolver imageResolver, ImageGeneratorManager imageGeneratorManager) {
        this.settings = appContext.getSystemPort().getSettings("com.obsatro.navui.settings");
        this.imageResolver = imageResolver;
        this.imageGeneratorManager = imageGeneratorManager;
    }

    public void initialize() {
        // The key must match the one used in release, or unregistering leaves this listener
        // attached.
        this.settings.registerOnSettingChangeListener(this.settingListener, "com.obsatro.navui.setting.themeid");

        this.generateImages();
    }

    public void release() {
        this.settings.unregisterOnSettingChangeListener(this.settingListener, "com.obsatro.navui.setting.themeid");
    }

    final void generateImages() {
        // If the cache directory cannot be prepared, no file is deleted or written, so the
        // previous images stay as they are.
        if (Files.prepareDirectory(this.imageResolver.getCachePath())) {
            this.createImage(R.drawable.g, "search_provider_contacts_default_mappin.png");
            this.createImage(R.drawable.c, ContactsSpecificDomainConverter.AddressType.CUSTOM.getIconPath("search_provider_contacts"));
            this.createImage(R.drawable.e, ContactsSpecificDomainConverter.AddressType.HOME.getIconPath("search_provider_contacts"));
            this.createImage(R.drawable.h, ContactsSpecificDomainConverter.AddressType.WORK.getIconPath("search_provider_contacts"));
            this.createImage(R.drawable.f, ContactsSpecificDomainConverter.AddressType.OTHER.getIconPath("search_provider_contacts"));

            final String imagePath = this.imageResolver.getDefaultImagePath("search_provider_contacts",
                    MobileSearchItem.ImageType.LIST_ICON);
            // The old list icon is removed before regenerating; the delete result is ignored, so a
            // missing file is not an error.
            deleteFile(imagePath);
            this.imageGeneratorManager.generateDefaultImage(MobileSearchItem.ImageType.LIST_ICON, imagePath);
        }
    }

    private void createImage(int iconDrawableId, String iconName) {
        // Plain concatenation: the file lands inside the cache directory only if getCachePath ends
        // with a separator.
        final String imagePath = this.imageResolver.getCachePath() + iconName;
        deleteFile(imagePath);
        this.imageGeneratorManager.generateImage(iconDrawableId, MobileSearchItem.ImageType.MAP_PIN, imagePath);
    }

    private static void deleteFile(final String imagePath) {
        final File file = new File(imagePath);
        file.delete();
    }
}
