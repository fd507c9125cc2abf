// Stand-in for RxJava's Schedulers under the obfuscated name the app's code uses (oe.b_2).
package oe;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class b_2 {
    private b_2() {
    }

    /** io */
    public static Scheduler c() {
        return Schedulers.io();
    }
}
