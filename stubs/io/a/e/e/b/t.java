// RxJava 2's MaybeCreate (io.reactivex.internal.operators.maybe) under the shortened name the code
// uses: a Maybe whose source gets an emitter on each subscription; hands on to Maybe.create.
package io.a.e.e.b;

import io.a.h_2;
import io.a.i_2;
import io.a.j_2;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class t<T> extends h_2<T> {
    public t(final j_2<T> source) {
        super(Maybe.create(new MaybeOnSubscribe<T>() {
            @Override
            public void subscribe(final MaybeEmitter<T> emitter) {
                source.subscribe(i_2.of(emitter));
            }
        }));
    }
}
