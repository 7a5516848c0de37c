// Rhino's Context (org.mozilla.javascript.Context) under the shortened name the code uses; each one
// hands on to a real Context, and a() is the hook Rhino calls while scripts run
// (observeInstructionCount). Rhino's errors come out as dp.
package org.a.a;

import org.a.a.f.a.b_2;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;

import java.io.IOException;
import java.io.Reader;

public class n {
    final Context context;

    public n(final s factory) {
        context = new Real(factory, this);
    }

    private n(final Context context) {
        this.context = context;
    }

    /** The n of a real Context. */
    static n of(final Context context) {
        return context instanceof Real ? ((Real) context).owner : new n(context);
    }

    /** The real Context. */
    public final Context context() {
        return context;
    }

    /** observeInstructionCount: called every instruction-observer-threshold instructions */
    protected void a() {
    }

    public static void exit() {
        Context.exit();
    }

    public final void setOptimizationLevel(final int optimizationLevel) {
        context.setOptimizationLevel(optimizationLevel);
    }

    public final void setInstructionObserverThreshold(final int threshold) {
        context.setInstructionObserverThreshold(threshold);
    }

    public final ea initStandardObjects(final b_2 scope) {
        context.initStandardObjects(scope);
        return scope;
    }

    public final dr compileString(final String source, final String sourceName, final int lineno,
                                  final Object securityDomain) {
        try {
            return new dr(context.compileString(source, sourceName, lineno, securityDomain));
        } catch (final RhinoException e) {
            throw new dp(e);
        }
    }

    public final dr compileReader(final Reader in, final String sourceName, final int lineno,
                                  final Object securityDomain) throws IOException {
        try {
            return new dr(context.compileReader(in, sourceName, lineno, securityDomain));
        } catch (final RhinoException e) {
            throw new dp(e);
        }
    }

    public Object executeScriptWithContinuations(final dr script, final ea scope) {
        try {
            return context.executeScriptWithContinuations(script.script, scope);
        } catch (final RhinoException e) {
            throw new dp(e);
        }
    }

    /** The real Context of an n: it reports the instruction count to its owner. */
    private static final class Real extends Context {
        final n owner;

        Real(final s factory, final n owner) {
            super(factory.factory);
            this.owner = owner;
        }

        @Override
        protected void observeInstructionCount(final int instructionCount) {
            owner.a();
        }
    }
}
