package com.obsatro.navui.mobilecontentkit.apkexpansion;

import com.obsatro.navui.apkexpansion.ApkExpansionFilesInfo;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

/**
 * A class to provide the proper AppResourceContent for the main OBB file.
 */
public class ApkExpansionContent {
    private static String tag = ApkExpansionContent.class.getSimpleName();

    /**
     * Creates the AppResourceContent object for the main OBB File. It looks up
     * variables in {@link ApkExpansionFilesInfo} to provide the glue between
     * the main OBB file and the ContentStoreKit.
     * 
     * @return the new AppResourceContent instance for the main OBB file, which
     *         can be null if it could not be instantiated.
     */
    public static AppResourceContent getAppResourceContent() {
        UniversalEntitlementBuilder appResourceBuilder;

        appResourceBuilder = new UniversalEntitlementBuilder();

        appResourceBuilder.setId(164L);
        appResourceBuilder.setName("App Data");
        appResourceBuilder.setRevision(String.valueOf(ApkExpansionFilesInfo.getMainFileVersion()));
        appResourceBuilder.setBlocked(false);
        appResourceBuilder.setCategory(10L);
        appResourceBuilder.setSize(ApkExpansionFilesInfo.getMainObbFileExtractedSize());
        appResourceBuilder.setTokenBudget(0);
        appResourceBuilder.setExpireDate(0);

        AppResourceContent appResourceContent = null;

        try {
            appResourceContent = (AppResourceContent) appResourceBuilder.build();
        } catch (UniversalEntitlementBuilderException e) {
            // The content stays null when it cannot be built.
        }

        return appResourceContent;
    }
}
