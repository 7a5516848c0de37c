/*
 * Holds a map content entitlement: thumbnail, main and mask image Uris, the supported countries
 * and the map area bounding box, on top of the entitlement and content fields kept by its
 * superclasses. Instances come from a builder, where any missing value raises
 * UniversalEntitlementBuilderException, from a parcel through MobileMapContentCreator, or from
 * copy(). The parcel constructor must read fields in exactly the order writeToParcel writes them,
 * superclass fields first.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.util.BoundingBox;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * @ingroup mobilecontentkitmobilecontent
 * MapContent implementation.
 */
public class MobileMapContent extends MobileContent implements MapContent {

   /**
    * The Creator for the MobileMapContent object.
    */
    public static final Parcelable.Creator<MobileMapContent> CREATOR = new MobileMapContentCreator();

    private final Uri thumbnailUri;

    private final Uri imageUri;
    
    private final Uri imageMaskUri;

    private final List<String> supportedCountries;

    private final BoundingBox mapArea;

    /**
     * Create an instance of this class, using the entitlement builder.
     * 
     * This entitlement builder should include all the fields needed by its parent class.
     * 
     * @param builder
     *            An entitlement builder carrying all the information to create an instance.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If any of the needed builder data is missing.
     * 
     * @sa UniversalEntitlementBuilder
     */
    public MobileMapContent(final UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {
        // Runs the superclass checks first, so a builder missing an id, name, token budget, expire
        // date, blocked flag, revision or size fails before any map field is read.
        super(builder);
        
        // The images object must exist before its three paths are read; each path must then be
        // non-empty, or the exception carries the matching message.
        checkNotNull(builder.getImages(), "Images object not set");
        
        checkCondition(!TextUtils.isEmpty(builder.getImages().getThumb()), "Thumbnail path was not set");
        this.thumbnailUri = Uri.parse(builder.getImages().getThumb());
        
        checkCondition(!TextUtils.isEmpty(builder.getImages().getMain()), "Image path was not set");
        this.imageUri = Uri.parse(builder.getImages().getMain());
        
        checkCondition(!TextUtils.isEmpty(builder.getImages().getMask()), "Image mask path was not set");
        this.imageMaskUri = Uri.parse(builder.getImages().getMask());

        checkNotNull(builder.getSupportedCountries(), "Supported countries were not set");
        // Copied into a new list so later changes to the builder's list do not reach this object.
        this.supportedCountries = new LinkedList<String>(builder.getSupportedCountries());

        checkNotNull(builder.getMapArea(), "Map area was not set");
        this.mapArea = builder.getMapArea();
    }

    /**
     * Create an instance of this class reading from a parcel.
     * 
     * @param in
     *            The parcel to read the data from.
     */
    protected MobileMapContent(final Parcel in) {
        // Superclass fields come first because writeToParcel writes them first; every read below
        // follows the write order.
        super(in);

        this.thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        this.imageUri = in.readParcelable(Uri.class.getClassLoader());
        this.imageMaskUri = in.readParcelable(Uri.class.getClassLoader());

        this.supportedCountries = new LinkedList<String>();
        in.readList(this.supportedCountries, String.class.getClassLoader());

        // The four ints arrive as top-right latitude and longitude, then bottom-left latitude and
        // longitude, and go to BoundingBox in that same order.
        final int topRightLat = in.readInt();
        final int topRightLon = in.readInt();
        final int bottomLeftLat = in.readInt();
        final int bottomLeftLon = in.readInt();
        this.mapArea = new BoundingBox(topRightLat, topRightLon, bottomLeftLat, bottomLeftLon);
    }

    /**
     * copy constructor. Needed for the copy implementation
     * 
     * @param mapContent
     *            The mapContent to copy
     */
    private MobileMapContent(final MobileMapContent mapContent) {
        super(mapContent);
        // The Uris are shared; the country list and the map area are copied
        this.thumbnailUri = mapContent.thumbnailUri;
        this.imageUri = mapContent.imageUri;
        this.imageMaskUri = mapContent.imageMaskUri;

        this.supportedCountries = new LinkedList<String>(mapContent.supportedCountries);
        this.mapArea = new BoundingBox(mapContent.mapArea.getTopRight(), mapContent.mapArea.getBottomLeft());
    }

    @Override
    public MobileEntitlement copy() {
        // Builds the copy through the private copy constructor and returns it typed as the base
        // class declares.
        return new MobileMapContent(this);
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The superclass writes entitlement and content fields, dependencies included, before any
        // map field.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.thumbnailUri, flags);
        dest.writeParcelable(this.imageUri, flags);
        dest.writeParcelable(this.imageMaskUri, flags);

        dest.writeList(this.supportedCountries);

        // The map area is flattened to four ints, top-right before bottom-left and latitude before
        // longitude, matching the reads in the parcel constructor.
        dest.writeInt(this.mapArea.getTopRight().getLatitude());
        dest.writeInt(this.mapArea.getTopRight().getLongitude());
        dest.writeInt(this.mapArea.getBottomLeft().getLatitude());
        dest.writeInt(this.mapArea.getBottomLeft().getLongitude());
    }

    @Override
    public Content.Type getType() {
        return Content.Type.MAP;
    }

    @Override
    public Uri getThumbnailUri() {
        return this.thumbnailUri;
    }

    @Override
    public Uri getImageUri() {
        return this.imageUri;
    }

    @Override
    public Uri getImageMaskUri() {
        return this.imageMaskUri;
    }

    @Override
    public List<String> getSupportedCountries() {
        // Returns the stored list itself, so changes a caller makes to it also change what equals
        // and hashCode see.
        return this.supportedCountries;
    }

    @Override
    public BoundingBox getMapArea() {
        return this.mapArea;
    }

   
    @Override
    public int hashCode() {
        // Adds the map fields to the superclass hash, which already covers the entitlement fields,
        // revision and total size, so objects equal under equals share a hash.
        return Arrays.hashCode(new Object[] { super.hashCode(), thumbnailUri, imageUri, imageMaskUri, supportedCountries, mapArea });
    }

    @Override
    public boolean equals(final Object obj) {
        // The superclass check already requires matching entitlement fields, content type, total
        // size and revision; only then are the map fields compared, with Objects.equal treating
        // two nulls as equal.
        if (super.equals(obj) && obj instanceof MapContent) {
            final MapContent other = (MapContent) obj;
            return Objects.equal(this.getThumbnailUri(), other.getThumbnailUri())
                    && Objects.equal(this.getImageUri(), other.getImageUri())
                    && Objects.equal(this.getImageMaskUri(), other.getImageMaskUri())
                    && Objects.equal(this.getSupportedCountries(), other.getSupportedCountries())
                    && Objects.equal(this.getMapArea(), other.getMapArea());
        }
        return false;
    }

}
