/*
 * Maps category 2 to premium licenses, the counterpart of category 1. build sets isLicensePremium
 * to true on the caller's builder and then wraps it in a MobileLicense.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.mobilecontentkit.mobilelicenses.MobileLicense;

public class PremiumLicenseMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 2L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        universalBuilder.setIsLicensePremium(true);
        return new MobileLicense(universalBuilder);
    }

    /**
     * Throws for licenses. EntitlementFactory.getInternalType on a category-2 builder passes this
     * exception on, while getCategories skips this mapper because its family is LICENSE.
     */
    @Override
    public long getInternalType() {
        throw new UnsupportedOperationException("Licenses have no internal type");
    }

    @Override
    public Family getFamily() {
        return Family.LICENSE;
    }

    /**
     * A non-License yields false without the cast, and a License matches only when isPremium is
     * true.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return e instanceof License ? ((License) e).isPremium() : false;
    }

}
