/*
 * Parses a JSON array of entitlements through a supplied element parser, treating only non-null
 * Entitlement elements as valid.
 */
package com.obsatro.navui.mobilecontentkit.lcmsconnector.json.entityparsers;

import com.obsatro.navui.contentkit.Entitlement;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.ArrayParser;
import com.obsatro.navui.mobilecontentkit.lcmsconnector.json.EntityParser;

public class EntitlementArrayParser extends ArrayParser<Entitlement> {

    public EntitlementArrayParser(final EntityParser<Entitlement> entityParser) {
        super(entityParser);
    }

    @Override
    public boolean isElementValid(Entitlement entity) {
        // Any non-null entitlement passes; none of its fields are checked.
        return entity != null;
    }


}
