// RxJava 2's Action (io.reactivex.functions.Action) under the shortened name the code uses.
package io.a.d;

import io.reactivex.functions.Action;

public interface a_2 extends Action {
}
