// JMustache's Mustache (com.samskivert.mustache.Mustache) under the shortened name the code uses;
// hands on to it.
package com.e.a;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

public final class x {
    private x() {
    }

    /** compiler() */
    public static Compiler a() {
        return new Compiler(Mustache.compiler());
    }

    /** Mustache.Compiler as the code calls it. */
    public static final class Compiler {
        private final Mustache.Compiler compiler;

        Compiler(final Mustache.Compiler compiler) {
            this.compiler = compiler;
        }

        /** escapeHTML(false) */
        public Compiler a() {
            return new Compiler(compiler.escapeHTML(false));
        }

        /** compile(template) */
        public CompiledTemplate a(final String template) {
            return new CompiledTemplate(compiler.compile(template));
        }
    }

    /** Template as the code calls it. */
    public static final class CompiledTemplate {
        private final Template template;

        CompiledTemplate(final Template template) {
            this.template = template;
        }

        /** execute(context) */
        public String a(final Object context) {
            return template.execute(context);
        }
    }
}
