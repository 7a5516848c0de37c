/*
 * Maps category 11 to the FEATURE_UNLOCK family. build wraps the builder in a MobileFeatureUnlock,
 * and EntitlementFactory.getFamily returns FEATURE_UNLOCK for builders set to 11.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.FeatureUnlock;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.mobilecontentkit.mobilefeatureunlocks.MobileFeatureUnlock;

public class FeatureUnlockMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 11L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        return new MobileFeatureUnlock(universalBuilder);
    }

    /**
     * Throws because this family has no content type. EntitlementFactory.getCategories never
     * reaches this method because it checks for the CONTENT family first.
     * EntitlementFactory.getInternalType on a category-11 builder passes this exception on to its
     * caller.
     */
    @Override
    public long getInternalType() {
        throw new UnsupportedOperationException("Feature unlocks have no internal type");
    }

    @Override
    public Family getFamily() {
        return Family.FEATURE_UNLOCK;
    }

    @Override
    public boolean mapsEntity(Entitlement e) {
        return e instanceof FeatureUnlock;
    }

}
