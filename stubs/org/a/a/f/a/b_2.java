// Rhino's shell Global (org.mozilla.javascript.tools.shell.Global) under the shortened name the code
// uses; it is the real one.
package org.a.a.f.a;

import org.a.a.ea;
import org.mozilla.javascript.tools.shell.Global;

public class b_2 extends Global implements ea {
    private static final long serialVersionUID = 1L;

    /** init(cx) */
    public void a(final org.a.a.n cx) {
        init(cx.context());
    }
}
