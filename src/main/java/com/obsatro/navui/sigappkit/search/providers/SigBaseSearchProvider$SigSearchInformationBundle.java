package com.obsatro.navui.sigappkit.search.providers;

import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.util.ValueBundle;

/**
 * Information about a running search that a provider passes on to its callback.
 */
public class SigBaseSearchProvider$SigSearchInformationBundle extends ValueBundle
        implements SearchProvider.SearchInformationBundle {
}
