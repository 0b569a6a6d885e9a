/*
 * Implements s5_2 by forwarding every call to the u1_2 held in service. Calls that return nothing
 * wrap their arguments in a task object and hand it to service.b. Calls that return a String or
 * long build an empty l0_2 holder, pass it inside the task, and then read the answer back from
 * that holder. Calls d, e and k skip the task step and return service's own result directly.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.a1_2;
import com.google.android.gms.internal.measurement.b1_2;
import com.google.android.gms.internal.measurement.f1_2;
import com.google.android.gms.internal.measurement.g1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.n1_2;
import com.google.android.gms.internal.measurement.u1_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

import l3.s5_2;

public final class MeasurementBridge implements s5_2 {
    public final u1_2 service;

    public MeasurementBridge(u1_2 service) {
        this.service = service;
    }

    @Override
    public final void a(String value) {
        // The trailing int differs between calls that build the same task type: here 0 goes with a
        // String input, while b passes 1 with a result holder.
        this.service.b(new f1_2(this.service, value, 0));
    }

    @Override
    public final long b() {
        l0_2 result = new l0_2();
        this.service.b(new f1_2(this.service, result, 1));
        // In the fallback below, the Random is seeded with System.nanoTime() XOR
        // System.currentTimeMillis(). The pre-increment raises service.d before its new value is
        // added, so every fallback call also changes that shared counter. The long sum wraps
        // silently on overflow.
        Long eventId = (Long) l0_2.L(result.f(500L), Long.class);
        // Falls back to a locally generated id when none is returned
        return eventId == null
                ? new Random(System.nanoTime() ^ System.currentTimeMillis()).nextLong() + ++this.service.d
                : eventId.longValue();
    }

    @Override
    public final void c(String first, String second, Bundle bundle) {
        this.service.b(new b1_2(this.service, first, second, bundle));
    }

    @Override
    public final List d(String first, String second) {
        return this.service.e(first, second);
    }

    @Override
    public final Map e(String first, String second, boolean flag) {
        return this.service.f(first, second, flag);
    }

    @Override
    public final String f() {
        l0_2 result = new l0_2();
        this.service.b(new a1_2(this.service, result, 1));
        // The other String getters pass 500 to h; this one passes 50.
        return result.h(50L);
    }

    @Override
    public final String g() {
        l0_2 result = new l0_2();
        this.service.b(new i1_2(this.service, result, 1));
        return result.h(500L);
    }

    @Override
    public final String h() {
        l0_2 result = new l0_2();
        // Builds the same task type and holder as g, differing only in the trailing 0 instead of
        // 1.
        this.service.b(new i1_2(this.service, result, 0));
        return result.h(500L);
    }

    @Override
    public final void i(String value) {
        this.service.b(new g1_2(this.service, value, 0));
    }

    @Override
    public final String j() {
        l0_2 result = new l0_2();
        this.service.b(new g1_2(this.service, result, 1));
        return result.h(500L);
    }

    @Override
    public final int k(String name) {
        return this.service.c(name);
    }

    @Override
    public final void l(Bundle bundle) {
        this.service.b(new a1_2(this.service, bundle, 0));
    }

    @Override
    public final void m(String first, String second, Bundle bundle) {
        this.service.b(new n1_2(this.service, first, second, bundle, true));
    }
}
