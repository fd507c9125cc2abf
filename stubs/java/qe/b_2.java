// Stand-in for RxJava's Disposable under the obfuscated name the app's code uses (qe.b_2).
package qe;

import io.reactivex.rxjava3.disposables.Disposable;

public interface b_2 extends Disposable {
    /** The real Disposable under this name. */
    static b_2 of(Disposable real) {
        return new b_2() {
            @Override
            public void dispose() {
                real.dispose();
            }

            @Override
            public boolean isDisposed() {
                return real.isDisposed();
            }
        };
    }
}
