package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.common.base.Objects;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * @ingroup mobilecontentkitmobilecontent
 * Common MobileEntitlement that represents a major content. This entitlements represents no only the entitlement properties, but part of the content properties.
 */
public abstract class MobileContent extends MobileEntitlement implements Content {

    private final String revision;

    private final String skippedRevision;

    private final long totalSize;

    /**
     * Not part of equals or hashCode; the list is mutable and may be replaced through
     * setDependencies.
     */
    private List<Content> dependencies = new LinkedList<Content>();

    /**
     * Creates an instance of this class using the entitlement builder
     * 
     * This entitlement builder should include all the fields needed by its parent class.
     * 
     * @param builder
     *            An entitlement builder carrying all the information to create an instance.
     * 
     * @throws UniversalEntitlementBuilderException
     *             If any of the needed builder data is missing.
     * @sa UniversalEntitlementBuilder
     */
    public MobileContent(final UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {
        super(builder);

        checkCondition(!TextUtils.isEmpty(builder.getRevision()), "Revision was not set");
        this.revision = builder.getRevision();

        // A null or empty skipped revision falls back to the revision, so a builder-made instance
        // never holds an empty one.
        if (TextUtils.isEmpty(builder.getSkippedRevision())) {
            this.skippedRevision = revision;
        } else {
            this.skippedRevision = builder.getSkippedRevision();
        }

        // The size is checked before it is unboxed into the long field. A missing size therefore
        // raises UniversalEntitlementBuilderException instead of NullPointerException.
        checkNotNull(builder.getSize(), "Size was not set");
        this.totalSize = builder.getSize();
    }

    /**
     * Create an instance of this class reading from a parcel.
     * 
     * @param in
     *            The parcel to read the data from.
     */
    protected MobileContent(final Parcel in) {
        // Reads in the order writeToParcel writes: parent fields, revision, skipped revision, size
        // and dependency count. Then comes a class name and a parcelable for each dependency.
        super(in);
        this.revision = in.readString();
        this.skippedRevision = in.readString();
        this.totalSize = in.readLong();

        this.dependencies = new LinkedList<Content>();
        final int dependenciesSize = in.readInt();
        for (int i = 0; i < dependenciesSize; i++) {
            final Content content = readContent(in);
            this.dependencies.add(content);
        }
    }

    /**
     * Copy constructor. Needed for the copy implementation.
     * 
     * @param content
     *            The content to copy
     */
    protected MobileContent(final MobileContent content) {
        super(content);
        revision = content.revision;
        skippedRevision = content.skippedRevision;
        totalSize = content.totalSize;
        // The copy gets its own list, but the Content elements in it are shared with the original.
        dependencies = new LinkedList<Content>(content.dependencies);
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.revision);
        dest.writeString(this.skippedRevision);
        dest.writeLong(this.totalSize);

        dest.writeInt(dependencies.size());
        for (Content content : dependencies) {
            // The class name goes first so readContent can load the class and hand its class
            // loader to readParcelable.
            dest.writeString(content.getClass().getName());
            dest.writeParcelable(content, flags);
        }
    }

    @Override
    public String getRevision() {
        return this.revision;
    }

    /**
     * Returns the skipped revision, or the revision itself if none was skipped.
     * 
     * @return The skipped revision.
     */
    public String getSkippedRevision() {
        return this.skippedRevision;
    }

    @Override
    public long getTotalSize() {
        return this.totalSize;
    }

    @Override
    public List<Content> getDependencies() {
        return this.dependencies;
    }

    /**
     * Set a list of dependencies.
     * 
     * @param dependencies
     *            The new list of dependencies.
     */
    public void setDependencies(final List<Content> dependencies) {
        // The list is stored as given, not copied; a null list makes writeToParcel throw.
        this.dependencies = dependencies;
    }

    /*
     * Helper method used to build the dependencies list.
     * @param in The parcel to read from.
     * @return The new Content.
     */
    private static Content readContent(final Parcel in) {
        final String contentClassName = in.readString();
        Class<?> contentClass = null;
        try {
            contentClass = Class.forName(contentClassName);
        } catch (ClassNotFoundException e) {
            // An unknown class name in the parcel ends the read with IllegalArgumentException.
            throw new IllegalArgumentException("Class of name " + contentClassName + " not found!");
        }
        return in.readParcelable(contentClass.getClassLoader());
    }

    @Override
    public int hashCode() {
        // Skipped revision and dependencies are left out, matching the fields equals compares.
        return Arrays.hashCode(new Object[] { super.hashCode(), revision, Long.valueOf(totalSize) });
    }

    @Override
    public boolean equals(final Object obj) {
        // The type is compared too, so a map and a voice with identical entitlement data, size and
        // revision are not equal.
        if (super.equals(obj) && obj instanceof Content) {
            final Content other = (Content) obj;
            return Objects.equal(this.getType(), other.getType()) && Objects.equal(Long.valueOf(this.getTotalSize()), Long.valueOf(other.getTotalSize())) && Objects.equal(this.getRevision(), other.getRevision());
        }
        return false;
    }    
    
}
