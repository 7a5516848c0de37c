/*
 * Collects a content type and a content URI through chained setters, each returning this builder,
 * and passes both to the MapProvisioningItem constructor, which turns any value left null into an
 * empty string.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

public class MapProvisioningItem$MapContentProvisioningItemBuilder {

    private String contentType;
    private String contentURI;

    public MapProvisioningItem$MapContentProvisioningItemBuilder() {
        super();
    }

    public MapProvisioningItem$MapContentProvisioningItemBuilder setContentType(
            final String contentType) {
        this.contentType = contentType;
        return this;
    }

    public MapProvisioningItem$MapContentProvisioningItemBuilder setContentURI(
            final String contentURI) {
        this.contentURI = contentURI;
        return this;
    }

    public MapProvisioningItem buildContentProvisioningItem() {
        // Can be called more than once; each call creates a new item from the values set so far.
        return new MapProvisioningItem(contentType, contentURI);
    }

}
