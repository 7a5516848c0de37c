/*
 * Static helper that wraps a single directive category in a list.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.appkit.directive.DirectiveSet$DirectiveCategory;

import java.util.Arrays;
import java.util.List;

public final class DirectiveUtils {
    private DirectiveUtils() {
    }

    public static List<DirectiveSet$DirectiveCategory> createCategoryListFromSingleCategory(DirectiveSet$DirectiveCategory directiveCategory) {
        // Arrays.asList returns a fixed-size list backed by the array, so add or remove on it
        // throws UnsupportedOperationException.
        return Arrays.asList(new DirectiveSet$DirectiveCategory[]{directiveCategory});
    }
}
