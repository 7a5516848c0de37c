package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;

/**
 * Category 6 in the SERVICE family. Used only for getFamily routing.
 */
public class ServiceTrafficMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 6L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder) {
        // Service entitlements are not instantiated by this mapper
        return null;
    }

    @Override
    public long getInternalType() {
        // No internal SDK type for this category; just return an invalid value
        return 0;
    }

    @Override
    public Family getFamily() {
        return Family.SERVICE;
    }

    @Override
    public boolean mapsEntity(Entitlement e) {
        // Never matches, so getCategory never yields 6.
        return false;
    }

}
