// Rhino's Script (org.mozilla.javascript.Script) under the shortened name the code uses; hands on to
// it.
package org.a.a;

import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;

public final class dr {
    final Script script;

    dr(final Script script) {
        this.script = script;
    }

    /** exec(cx, scope) */
    public Object a(final n cx, final ea scope) {
        try {
            return script.exec(cx.context, scope);
        } catch (final RhinoException e) {
            throw new dp(e);
        }
    }
}
