package com.obsatro.navui.appkit;

import com.obsatro.navui.appkit.directive.DirectiveSet;

/**
 * An adapter to get the directives updates.
 */
public interface DirectiveAdapter {

    /**
     * Triggered when there has been a change on the given directive type.
     *
     * @param directiveSet The updated directives of the given type.
     */
    void onDirectiveSetChanged(final DirectiveSet directiveSet);

}
