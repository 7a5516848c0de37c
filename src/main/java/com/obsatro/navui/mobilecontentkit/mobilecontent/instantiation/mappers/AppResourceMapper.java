/*
 * Maps entitlement category 10 to app resource content. EntitlementFactory.build picks this mapper
 * when a builder's category equals 10, and build then wraps the whole builder in a
 * MobileAppResourceContent. Its CONTENT family and APP_RESOURCE internal type make
 * EntitlementFactory.getCategories(APP_RESOURCE) include 10.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.AppResourceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileAppResourceContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

public class AppResourceMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 10L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        return new MobileAppResourceContent(universalBuilder);   
    }

    @Override
    public long getInternalType() {
        return Content.Type.APP_RESOURCE.getValue();
    }

    @Override
    public Family getFamily() {
        return Family.CONTENT;
    }

    /**
     * Any AppResourceContent instance matches, so EntitlementFactory.getCategory returns 10 for it
     * unless an earlier mapper in its list matches first.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return (e instanceof AppResourceContent);
    }

}
