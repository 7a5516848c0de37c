// Rhino's ContextFactory.GlobalSetter under the shortened name the code uses; hands on to it.
package org.a.a;

import org.mozilla.javascript.ContextFactory;

public final class v {
    private final ContextFactory.GlobalSetter setter;

    v(final ContextFactory.GlobalSetter setter) {
        this.setter = setter;
    }

    /** setContextFactoryGlobal(factory) */
    public void a(final s factory) {
        setter.setContextFactoryGlobal(factory.factory);
        s.setGlobal(factory);
    }
}
