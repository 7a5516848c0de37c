// JMustache's Template.Fragment under the shortened name the code uses; hands on to it.
package com.e.a;

import com.samskivert.mustache.Template;

public final class bc {
    private final Template.Fragment fragment;

    bc(final Template.Fragment fragment) {
        this.fragment = fragment;
    }

    /** execute(): the fragment rendered with the current context */
    public String a() {
        return fragment.execute();
    }
}
