package com.obsatro.navui.mobilesearchkit;

import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider.SearchProviderCapability;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

/**
 * SearchProviderXmlInflator creates implementations by reflection. They therefore need a (Context,
 * SearchContext) constructor. The inflator then calls setProvider, setImageGeneratorManager and
 * setImageResolver, in that order.
 */
public interface SearchProviderController {

    /**
     * Initialization step.
     */
    void init();

    /**
     * Release all resources held by controller. The controller should not be used after it has been released.
     */
    void release();

    /**
     * Starts implementation specific search procedure with provided {@code MobileSearchSession}.
     * During search the results should be reported immediately via {@code MobileSearchSession.onSearchResults} callback.
     * Note: The implementation details of searching are left to implementor, it may be any synchronous and asynchronous operation too.
     * Search should be asynchronous for providers with network connection.
     *
     * @param session has all info needed to start search procedure.
     */
    void search(MobileSearchSession session);

    /**
     * Cancels all ongoing searches (if any).
     *
     */
    void cancelSearch();

    /**
     * Called when the map has been changed.
     */
    void onNewMapInstalled();

    /**
     * Set search provider owner of instantiated {@code SearchProviderController}.
     *
     * @param provider owner of instantiated {@code SearchProviderController}.
     */
    void setProvider(SearchProvider provider);

    /**
     * Returns the provider passed to setProvider.
     */
    SearchProvider getProvider();

    /**
     * Set image manager for instantiated {@code SearchProviderController}.
     *
     * @param imageGeneratorManager {@code ImageGeneratorManager}
     */
    void setImageGeneratorManager(ImageGeneratorManager imageGeneratorManager);

    /**
     * @param resolver {@code ImageResolver}
     */
    void setImageResolver(ImageResolver resolver);

    /**
     * Notifies subsystem about features supported by this provider.
     *
     * @return an {@code EnumSet} of supported capabilities.
     */
    EnumSet<SearchProviderCapability> getCapabilities();

    /**
     * Gets the URI for the name of this provider.
     */
    URI getNameURI() throws URISyntaxException;

    /**
     * Gets URI for name shall be assumed for search result. It can differ from {@code getNameURI}.
     *
     * @return URI for name shall be assumed for search result item.
     *
     * @throws URISyntaxException if the URI cannot be created.
     */
    URI getResultNameURI() throws URISyntaxException;

    /**
     * MobileSearchItemResolver casts resolved addresses to MobileSearchAddressImpl, so addresses
     * it will resolve must be of that type.
     */
    MobileSearchAddress newAddress(MobileSearchItem result);

    MobileSearchItem updateSearchItem(MobileSearchItem searchItem);
}
