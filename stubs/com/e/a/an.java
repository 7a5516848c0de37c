// JMustache's Mustache.Lambda under the shortened name the code uses: JMustache calls the real
// method, which hands on to the one under the shortened fragment type.
package com.e.a;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.IOException;
import java.io.Writer;

public interface an extends Mustache.Lambda {
    void execute(bc fragment, Writer out) throws IOException;

    @Override
    default void execute(final Template.Fragment fragment, final Writer out) throws IOException {
        execute(new bc(fragment), out);
    }
}
