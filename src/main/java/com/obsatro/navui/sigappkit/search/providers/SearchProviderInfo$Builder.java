/*
 * Collects the icon, name and result-column name URIs and the capability set through chained
 * setters, each of which returns the same builder. The build step then checks the capabilities and
 * creates the info. The URIs are not checked, so any of them may stay null. The built info keeps
 * its own copy of the capability set.
 */
package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.searchext.SearchProvider;

import java.net.URI;
import java.util.EnumSet;

/**
 * Builds a {@link SearchProviderInfo}. A provider without capabilities can't be built.
 */
public final class SearchProviderInfo$Builder {

    private URI iconId;
    private URI nameId;
    private URI resultNameId;
    private EnumSet<SearchProvider.SearchProviderCapability> capabilities;

    public SearchProviderInfo$Builder iconId(final URI iconId) {
        this.iconId = iconId;
        return this;
    }

    public SearchProviderInfo$Builder nameId(final URI nameId) {
        this.nameId = nameId;
        return this;
    }

    public SearchProviderInfo$Builder resultNameId(final URI resultNameId) {
        this.resultNameId = resultNameId;
        return this;
    }

    public SearchProviderInfo$Builder capabilities(final EnumSet<SearchProvider.SearchProviderCapability> capabilities) {
        this.capabilities = capabilities;
        return this;
    }

    /**
     * @return the provider info.
     * @throws IllegalArgumentException when no capabilities were given.
     */
    public SearchProviderInfo build() {
        // A null set and an empty set both throw, so every built info has at least one capability.
        if (capabilities == null || capabilities.isEmpty()) {
            throw new IllegalArgumentException("SearchProviderInfo cannot exist without capabilities");
        }
        // Copying the set means later changes to the set given to capabilities, or reuse of this
        // builder, never alter an info that was already built.
        return new SearchProviderInfo(iconId, nameId, resultNameId, EnumSet.copyOf(capabilities));
    }
}
