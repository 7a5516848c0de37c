/*
 * Maps category 3 to map content. EntitlementFactory.build hands a category-3 builder to build,
 * which wraps it in a MobileMapContent. getCategories(MAP) returns 3 through the CONTENT family
 * and the MAP internal type.
 */
package com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.mappers;

import com.obsatro.navui.contentkit.Content;
import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.contentkit.content.MapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.MobileMapContent;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.EntitlementCategoryMapper;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilder;
import com.obsatro.navui.mobilecontentkit.mobilecontent.instantiation.UniversalEntitlementBuilderException;

public class MapContentMapper implements EntitlementCategoryMapper {

    @Override
    public long getSupportedCategory() {
        return 3L;
    }

    @Override
    public Entitlement build(final UniversalEntitlementBuilder universalBuilder) throws UniversalEntitlementBuilderException {
        return new MobileMapContent(universalBuilder);
    }

    @Override
    public long getInternalType() {
        return Content.Type.MAP.getValue();
    }

    @Override
    public Family getFamily() {
        return Family.CONTENT;
    }

    /**
     * Any MapContent instance matches with no further check, so EntitlementFactory.getCategory
     * yields 3 for a map entitlement unless an earlier mapper in its list matches it first.
     */
    @Override
    public boolean mapsEntity(Entitlement e) {
        return (e instanceof MapContent);
    }

}
