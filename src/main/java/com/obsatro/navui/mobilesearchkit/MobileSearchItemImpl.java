/*
 * Holds one search result as a keyed value bundle. It stores the id, provider id, name, phone
 * number, source image URI and a list of addresses, plus an image resolver that locates the item's
 * images. The item owns its address list: fetchLocations, copy and release each walk the list and
 * delegate to every address. Equality and hashing use only the id, while getUniqueItemId also
 * includes the provider id.
 */
package com.obsatro.navui.mobilesearchkit;

import com.google.common.base.MoreObjects;
import com.obsatro.navui.searchkit.MobileSearchAddress;
import com.obsatro.navui.searchkit.MobileSearchItem;
import com.obsatro.navui.searchkit.MobileSearchItem.ImageType;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.util.ValueBundle;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MobileSearchItemImpl extends ValueBundle implements MobileSearchItem {

    private ImageResolver imageResolver;

    public MobileSearchItemImpl(long id, String providerId, ImageResolver imageResolver) {
        putLong("Id", id);
        putString("Provider id", providerId);
        // The address list starts empty rather than null, which fetchLocations, copy and release
        // rely on when they iterate it.
        putObject("Addresses", new LinkedList<MobileSearchAddress>());
        // The image key is stored with a null value; the icon handler ignores that value and
        // resolves the file through getImagePath.
        putObject("Image path file", null);
        this.imageResolver = imageResolver;
    }

    @Override
    public void fetchLocations(TaskContext taskContext) {
        // Does nothing without a ready task context; otherwise each address looks up its own
        // location.
        if (taskContext != null && taskContext.isReady()) {

            List<MobileSearchAddress> mobileSearchAddresses = (List<MobileSearchAddress>) getObject("Addresses");

            for (MobileSearchAddress address : mobileSearchAddresses) {
                address.fetchLocation(taskContext);
            }
        }
    }

    public long getId() {
        return getLong("Id");
    }

    public void setName(String name) {
        putString("Name", name);
    }

    public String getName() {
        return getString("Name");
    }

    @Override
    public File getImagePath(ImageType imageType) {
        File langResolvedImagePath;
        // Resolution order: no resolver gives null. Otherwise the language-resolved path is used
        // if its file exists, else the default image path, which is returned without an existence
        // check.
        if (imageResolver == null) {
            langResolvedImagePath = null;
        } else {
            String imagePath = imageResolver.getImagePath(this, imageType);
            langResolvedImagePath = new File(imagePath);

            if (!langResolvedImagePath.exists()) {
                // Resolved image not found, fall back to the default image.
                imagePath = imageResolver.getDefaultImagePath(this, imageType);
                langResolvedImagePath = new File(imagePath);
            }
        }
        return langResolvedImagePath;
    }

    public URI getSourceImageURI() {
        URI sourceImageURI = (URI) getObject("Source image uri");

        return sourceImageURI;
    }

    public void setSourceImageURI(URI uri) {
        putObject("Source image uri", uri);
    }

    public List<MobileSearchAddressImpl> getAddresses() {
        List<MobileSearchAddressImpl> mobileSearchAddresses = (List<MobileSearchAddressImpl>) getObject("Addresses");
        return mobileSearchAddresses;
    }

    public void setAddresses(List<MobileSearchAddressImpl> addresses) {
        // Null is rejected, so the methods that iterate the list can always rely on one being
        // present.
        if (addresses == null) {
            throw new IllegalStateException("list of addresses cannot be null");
        }

        putObject("Addresses", addresses);
    }

    public String getProviderId() {
        return getString("Provider id");
    }

    public String getPhoneNumber() {
        return getString("Phone number");
    }

    public void setPhoneNumber(String phoneNumber) {
        putString("Phone number", phoneNumber);
    }

    @Override
    public MobileSearchItem copy() {
        // Deep copy: each address is duplicated through its own copy, so the new item owns
        // separate locations. The cast requires every stored address to be a
        // MobileSearchAddressImpl.
        MobileSearchItemImpl copy = new MobileSearchItemImpl(getId(), getProviderId(), imageResolver);
        copy.setName(getName());
        copy.setPhoneNumber(getPhoneNumber());
        copy.setSourceImageURI(getSourceImageURI());
        List<MobileSearchAddressImpl> addresses = new ArrayList<MobileSearchAddressImpl>();
        List<MobileSearchAddress> msApp = (List<MobileSearchAddress>) getObject("Addresses");
        for (MobileSearchAddress address : msApp) {
            addresses.add((MobileSearchAddressImpl) address.copy());
        }
        copy.setAddresses(addresses);
        return copy;
    }

    @Override
    public void release() {
        // Releases each address's location; the list itself stays in place.
        List<MobileSearchAddress> address = (List<MobileSearchAddress>) getObject("Addresses");
        for (MobileSearchAddress mobileSearchAddress : address) {
            mobileSearchAddress.release();
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, consistent with
        // equals comparing only ids.
        result = prime * result + (int) (getLong("Id") ^ (getLong("Id") >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance with the same id is not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        MobileSearchItemImpl other = (MobileSearchItemImpl) obj;
        // A SearchItem is considered equal if it has the same id
        return getLong("Id") == other.getLong("Id");
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("map", getAsMap()).add("mImageResolver", imageResolver).toString();
    }

    /**
     * Joins the provider and the id, so provider "contacts" with id 42 gives "contacts_42". Items
     * with the same id from different providers therefore stay distinct here, unlike in equals.
     */
    public String getUniqueItemId() {
        return getProviderId() + "_" + getId();
    }
}
