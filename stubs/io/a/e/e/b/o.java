// RxJava 2's MaybePeek (io.reactivex.internal.operators.maybe) under the shortened name the code
// uses: calls each given callback at its event; hands on to Maybe's doOn operators.
package io.a.e.e.b;

import io.a.b.b_2;
import io.a.d.a_2;
import io.a.d.g;
import io.a.h_2;
import io.a.j_2;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class o<T> extends h_2<T> {
    public o(final j_2<T> source, final g<? super b_2> onSubscribe, final g<? super T> onSuccess,
             final g<? super Throwable> onError, final a_2 onComplete, final a_2 onAfterTerminate,
             final a_2 onDispose) {
        super(real(source)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable d) throws Exception {
                        onSubscribe.accept(b_2.of(d));
                    }
                })
                .doOnSuccess(onSuccess)
                .doOnError(onError)
                .doOnComplete(onComplete)
                .doAfterTerminate(onAfterTerminate)
                .doOnDispose(onDispose));
    }
}
