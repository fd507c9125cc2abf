// Stand-in for RxJava's Observer under the obfuscated name the app's code uses (pe.g_2): c is
// onSubscribe and a is onNext; it is a real io.reactivex.rxjava3 Observer.
package pe;

import io.reactivex.rxjava3.disposables.Disposable;

public interface g_2<T> extends io.reactivex.rxjava3.core.Observer<T> {
    /** onSubscribe */
    void c(qe.b_2 disposable);

    /** onNext */
    void a(T value);

    @Override
    default void onSubscribe(Disposable d) {
        c(qe.b_2.of(d));
    }

    @Override
    default void onNext(T value) {
        a(value);
    }
}
