package com.obsatro.navui.sigappkit.directive;

import com.obsatro.navui.appkit.directive.Directive;

import java.util.Comparator;

/**
 * A Comparator for Directive instances which compares by the {@link Directive#getPriority()}
 * property.
 */
final class DirectivePriorityComparator implements Comparator<Directive> {

    /**
     * Example: priorities 5 and 2 give 3, so 2 sorts first. Equal priorities give 0, and
     * Collections.sort keeps their insertion order.
     */
    @Override
    public final int compare(final Directive firstDirective, final Directive secondDirective) {
        // sorts in ascending order of priority: lower priority values come first in the list
        return firstDirective.getPriority() - secondDirective.getPriority();
    }
}
