package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.directive.Directive;

import java.util.Comparator;

/**
 * A Comparator for Directive instances which compares by the value of the {@link Directive#getType()}
 * property.
 */
final class DirectiveTypeComparator implements Comparator<Directive> {

    /**
     * Equal type values give 0, so Collections.sort leaves such directives in their original
     * relative order.
     */
    @Override
    public final int compare(final Directive firstDirective, final Directive secondDirective) {
        // sorts in ascending order of type value: lower type values come first in the list
        return firstDirective.getType().value() - secondDirective.getType().value();
    }
}
