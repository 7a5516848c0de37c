// Otto's Subscribe annotation (com.squareup.otto.Subscribe) under the shortened name the code uses:
// marks a method b_2 calls with each posted event of its parameter's type.
package com.f.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface l {
}
