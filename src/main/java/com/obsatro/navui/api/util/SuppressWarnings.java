package com.obsatro.navui.api.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the static analysis warnings that the annotated element knowingly raises.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SuppressWarnings {

    /** The names of the suppressed warnings. */
    String[] value() default {};
}
