package com.obsatro.navui.mobilecontentkit.mobilecontent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.obsatro.navui.apkexpansion.ApkExpansionFiles;
import com.obsatro.navui.apkexpansion.ApkExpansionFilesInfo;
import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

import java.io.File;

/**
 * @ingroup mobilecontentkitmobilecontent
 * AppResourceContent implementation.
 */
public class MobileAppResourceContent extends MobileContent implements AppResourceContent {

    /**
     * The Creator for the MobileAppResource object.
     */
   public static final Parcelable.Creator<MobileAppResourceContent> CREATOR = new MobileAppResourceContentCreator();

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
    public MobileAppResourceContent(UniversalEntitlementBuilder builder) throws UniversalEntitlementBuilderException {
        // Adds no fields, so the builder only has to pass the checks of MobileContent and
        // MobileEntitlement.
        super(builder);
    }

    /**
     * Create an instance of this class reading from a parcel.
     * 
     * @param in
     *            The parcel to read the data from.
     */
    protected MobileAppResourceContent(final Parcel in) {
        super(in);
    }

    /**
     * copy constructor. Needed for the copy implementation
     * 
     * @param appRescContent
     *            The appRescContent to copy
     */
    private MobileAppResourceContent(final MobileAppResourceContent appRescContent) {
        super(appRescContent);
    }

    @Override
    public int hashCode() {
        // equals adds only a type test and no fields, so the parent hash still makes equal objects
        // hash alike.
        return super.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // Besides passing the parent comparison, the other object must itself be an
        // AppResourceContent.
        return super.equals(obj) && (obj instanceof AppResourceContent);
    }

    @Override
    public Content.Type getType() {
        return Content.Type.APP_RESOURCE;
    }
    
    @Override
    public boolean installationRequiresDownload(final Context context) {
        // A download is needed unless the main APK expansion file for the current main file
        // version is known and exists on disk. An absent Optional counts as needing a download.
        final Optional<File> extensionFile =
                ApkExpansionFiles.getMainAPKExpansionFile(context, ApkExpansionFilesInfo.getMainFileVersion());
        return !(extensionFile.isPresent() && extensionFile.get().exists());

    }

    @Override
    public MobileEntitlement copy() {
        return new MobileAppResourceContent(this);
    }

}
