// Rhino's ScriptableObject (org.mozilla.javascript.ScriptableObject) under the shortened name the code
// uses; hands on to it.
package org.a.a;

import org.mozilla.javascript.ScriptableObject;

public final class eb {
    private eb() {
    }

    /** putProperty(obj, name, value) */
    public static void a(final ea obj, final String name, final Object value) {
        ScriptableObject.putProperty(obj, name, value);
    }
}
