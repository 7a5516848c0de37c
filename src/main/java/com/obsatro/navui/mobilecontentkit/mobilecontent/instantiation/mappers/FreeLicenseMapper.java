/*
 * Maps category 1 to non-premium licenses. build marks the builder as not premium and wraps it in
 * a MobileLicense, the same class PremiumLicenseMapper uses for category 2.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.License;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;
import com.obsatro.navui.mobilecontentkit.mobilelicenses.MobileLicense;

public class FreeLicenseMapper implements EntitlementCategoryMapper {
    
    public FreeLicenseMapper() {
        /* Purposefully do nothing here */
    }

    @Override
    public long getSupportedCategory() {
        return 1L;
    }

    /**
     * The flag is set before construction, so a category-1 builder reaches MobileLicense with
     * isLicensePremium false regardless of the caller's value. The caller's builder keeps that
     * false value afterwards.
     */
    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder)
            throws UniversalEntitlementBuilderException {
        universalBuilder.setIsLicensePremium(false);
        return new MobileLicense(universalBuilder);
    }

    @Override
    public long getInternalType() {
        throw new UnsupportedOperationException("Licenses have no internal type");
    }

    @Override
    public Family getFamily() {
        return Family.LICENSE;
    }

    /**
     * Only a License whose isPremium is false matches, which leaves premium licenses to
     * PremiumLicenseMapper.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return (e instanceof License && !((License) e).isPremium());
    }

}
