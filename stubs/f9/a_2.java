// Stand-in for RxJava's Schedulers holder under its obfuscated name: a = the computation scheduler.
package f9;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {
    public static final Scheduler a = Schedulers.computation();

    private a_2() {
    }
}
