package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.searchext.SearchProvider;

import java.net.URI;
import java.util.EnumSet;

/**
 * The fixed description of a search provider: its icon, its name, the name of its result column
 * and its capabilities. Built with a {@link SearchProviderInfo$Builder}.
 */
public final class SearchProviderInfo {

    private final URI iconId;
    private final URI nameId;
    private final URI resultNameId;
    private final EnumSet<SearchProvider.SearchProviderCapability> capabilities;

    SearchProviderInfo(final URI iconId, final URI nameId, final URI resultNameId,
            final EnumSet<SearchProvider.SearchProviderCapability> capabilities) {
        this.iconId = iconId;
        this.nameId = nameId;
        this.resultNameId = resultNameId;
        this.capabilities = capabilities;
    }

    public URI getIconId() {
        return iconId;
    }

    public URI getNameId() {
        return nameId;
    }

    public URI getResultNameId() {
        return resultNameId;
    }

    public EnumSet<SearchProvider.SearchProviderCapability> getCapabilities() {
        return EnumSet.copyOf(capabilities);
    }
}
