/*
 * Holds a map content type and URI as an immutable ContentProvisioningItem whose getters never
 * return null. Equality and hashing use both fields, so two items with the same type and URI are
 * interchangeable in hash-based collections.
 */
package com.obsatro.navui.mobilecontentkit.handlers;

import com.obsatro.navui.taskkit.contentprovisioning.ContentProvisioningItem;

public class MapProvisioningItem implements ContentProvisioningItem {

    private final String contentType;
    private final String contentURI;

    public MapProvisioningItem(
        String contentType,
        String contentURI) {

        // A null argument is stored as an empty string, so an item built from (null, null) equals
        // one built from ("", "").
        if (contentType == null) {
            this.contentType = "";
        } else {
            this.contentType = contentType;
        }
        if (contentURI == null) {
            this.contentURI = "";
        } else {
            this.contentURI = contentURI;
        }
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
        final int prime = 31;
        int result = 1;
        // Standard 31-based combination of both fields; for example, type "a" (hash 97) and URI ""
        // (hash 0) give 31*1+97 = 128, then 31*128+0 = 3968.
        result = prime * result + ((contentType == null) ? 0 : contentType.hashCode());
        result = prime * result + ((contentURI == null) ? 0 : contentURI.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj == null) {
            return false;
        }
        // The instanceof test also accepts subclasses; the null case was already handled above.
        if (!(obj instanceof MapProvisioningItem)) {
            return false;
        }

        // Type is compared first; equal types still need equal URIs for the items to match.
        final MapProvisioningItem other = (MapProvisioningItem) obj;
        if (contentType == null) {
            if (other.contentType != null) {
                return false;
            }
        } else if (!contentType.equals(other.contentType)) {
            return false;
        }
        if (contentURI == null) {
            if (other.contentURI != null) {
                return false;
            }
        } else if (!contentURI.equals(other.contentURI)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        StringBuilder temp = new StringBuilder("SigProvisionedContentDetails (");
        temp.append("contentType=").append(contentType);
        temp.append("contentURI=").append(contentURI);
        temp.append(")");
        return temp.toString();
    }

}
