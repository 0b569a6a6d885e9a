package androidx.activity.result;

import android.content.Intent;

/** Stand-in for AndroidX Activity's ActivityResult under its obfuscated name (k = code, l = data). */
public class a_2 extends ActivityResult {
    public final int k;
    public final Intent l;

    public a_2(int resultCode, Intent data) {
        super(resultCode, data);
        this.k = resultCode;
        this.l = data;
    }
}
