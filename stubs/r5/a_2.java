package r5;

import android.os.Bundle;

/** Stand-in for Firebase Analytics' event listener under its obfuscated name. */
public interface a_2 {
    void c(Bundle bundle);
}
