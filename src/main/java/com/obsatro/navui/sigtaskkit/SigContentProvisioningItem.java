/*
 * Immutable value of a content type and URI with value equality, so equal items match in hash sets
 * and maps; null inputs become empty strings, so the fields are never null.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;

/**
 * An item of content as the engine reports it: a content type and a URI. Null values are kept as
 * empty strings.
 */
public final class SigContentProvisioningItem implements ContentProvisioningItem {

    private final String contentType;

    private final String contentURI;

    /**
     * Package-private, so code in other packages cannot call it directly; a null and an empty
     * string give equal items.
     */
    SigContentProvisioningItem(final String contentType, final String contentURI) {
        this.contentType = contentType == null ? "" : contentType;
        this.contentURI = contentURI == null ? "" : contentURI;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public String getContentURI() {
        return contentURI;
    }

    @Override
    public int hashCode() {
        // Combines both hashes in the usual 31-based way: type hash 2 and URI hash 5 give
        // 31*(31+2)+5 = 1028.
        return 31 * (31 + contentType.hashCode()) + contentURI.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SigContentProvisioningItem)) {
            return false;
        }
        final SigContentProvisioningItem other = (SigContentProvisioningItem) obj;
        return contentType.equals(other.contentType) && contentURI.equals(other.contentURI);
    }

    @Override
    public String toString() {
        return "SigContentProvisioningItem{contentType=" + contentType + ", contentURI=" + contentURI + "}";
    }
}
