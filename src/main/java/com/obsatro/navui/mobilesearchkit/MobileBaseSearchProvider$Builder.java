/*
 * Collects the fields for a MobileBaseSearchProvider and validates them in build, which throws
 * IllegalArgumentException for the first one that is missing. The name URI, result name URI and
 * capabilities are never set directly; they are copied from the controller when controller is
 * called. So controller must be called before build, or those checks fail.
 */
package com.obsatro.navui.mobilesearchkit;


import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchext.SearchProvider;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.EnumSet;

public class MobileBaseSearchProvider$Builder
{
    String id;
    URI nameUri;
    URI resultNameUri;
    URI iconUri;
    SearchProviderController controller;
    EnumSet<SearchProvider.SearchProviderCapability> capabilities;
    
    public MobileBaseSearchProvider$Builder() {
        this.id = null;
        this.nameUri = null;
        this.resultNameUri = null;
        this.iconUri = null;
    }
    
    public MobileBaseSearchProvider$Builder id(final String id) {
        this.id = id;
        return this;
    }
    
    /**
     * A malformed string throws URISyntaxException before the assignment, so the previous icon URI
     * stays in place.
     */
    public MobileBaseSearchProvider$Builder iconURI(final String s) throws URISyntaxException {
        this.iconUri = new URI(s);
        return this;
    }
    
    /**
     * Reads the controller's name URI, result name URI and capabilities at this point; a null
     * controller throws NullPointerException here, before build's null check can be reached.
     */
    public MobileBaseSearchProvider$Builder controller(final SearchProviderController controller) throws URISyntaxException {
        this.controller = controller;
        this.nameUri = controller.getNameURI();
        this.resultNameUri = controller.getResultNameURI();
        this.capabilities = controller.getCapabilities();
        return this;
    }
    
    public MobileBaseSearchProvider build() {
        if (this.id == null) {
            throw new IllegalArgumentException("ProviderId cannot be null");
        }
        if (this.nameUri == null) {
            throw new IllegalArgumentException("NameURI cannot be null");
        }
        if (this.resultNameUri == null) {
            throw new IllegalArgumentException("ResultNameURI cannot be null");
        }
        if (this.iconUri == null) {
            throw new IllegalArgumentException("IconURI cannot be null");
        }
        // An empty capability set is rejected just as null is.
        if (this.capabilities == null || this.capabilities.isEmpty()) {
            throw new IllegalArgumentException("SearchProviderInfo cannot exist without capabilities");
        }
        if (this.controller == null) {
            throw new IllegalArgumentException("SearchProviderController cannot be null");
        }
        // The extra byte argument exists only to reach the package-visible provider constructor.
        return new MobileBaseSearchProvider(this, (byte)0);
    }
}
