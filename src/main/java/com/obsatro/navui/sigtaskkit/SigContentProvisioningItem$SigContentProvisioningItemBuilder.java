/*
 * Collects a content type and URI through chained setters and makes items from them; building
 * resets nothing, so later items reuse any value not set again.
 */
package com.obsatro.navui.sigtaskkit;

/**
 * Builds content provisioning items; one builder can build several.
 */
public class SigContentProvisioningItem$SigContentProvisioningItemBuilder {

    private String contentType;

    private String contentURI;

    public SigContentProvisioningItem$SigContentProvisioningItemBuilder setContentType(final String contentType) {
        this.contentType = contentType;
        return this;
    }

    public SigContentProvisioningItem$SigContentProvisioningItemBuilder setContentURI(final String contentURI) {
        this.contentURI = contentURI;
        return this;
    }

    /**
     * A field never set stays null here and becomes an empty string in the item.
     */
    public SigContentProvisioningItem buildContentProvisioningItem() {
        return new SigContentProvisioningItem(contentType, contentURI);
    }
}
