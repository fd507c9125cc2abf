// Stand-in for RxJava's ObservableEmitter under the obfuscated name the app's code uses (pe.d_2):
// hands a (onNext) and onComplete on to the real emitter.
package pe;

import io.reactivex.rxjava3.core.ObservableEmitter;

public final class d_2<T> {
    private final ObservableEmitter<T> real;

    d_2(ObservableEmitter<T> real) {
        this.real = real;
    }

    /** onNext */
    public void a(T value) {
        real.onNext(value);
    }

    public void onComplete() {
        real.onComplete();
    }
}
