// Rhino's ContextFactory (org.mozilla.javascript.ContextFactory) under the shortened name the code
// uses; each one hands on to a real ContextFactory, whose contexts a() makes (makeContext).
package org.a.a;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;

public class s {
    private static s global;

    final ContextFactory factory;

    public s() {
        factory = new ContextFactory() {
            @Override
            protected Context makeContext() {
                return s.this.a().context;
            }
        };
    }

    private s(final ContextFactory factory) {
        this.factory = factory;
    }

    /** makeContext() */
    protected n a() {
        return new n(this);
    }

    public static synchronized s getGlobal() {
        if (global == null || global.factory != ContextFactory.getGlobal()) {
            global = new s(ContextFactory.getGlobal());
        }
        return global;
    }

    public static v getGlobalSetter() {
        return new v(ContextFactory.getGlobalSetter());
    }

    static synchronized void setGlobal(final s factory) {
        global = factory;
    }

    public final n enterContext() {
        return n.of(factory.enterContext());
    }
}
