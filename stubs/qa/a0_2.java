package qa;

import java.io.File;

/** Stand-in for OkHttp's file RequestBody under its obfuscated name; hands on to RequestBody.create(type, file). */
public final class a0_2 extends d0_2 {
    public a0_2(File file, u_2 type) {
        super(okhttp3.RequestBody.create(type.type, file));
    }
}
