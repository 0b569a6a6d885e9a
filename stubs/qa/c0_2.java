package qa;

/** Stand-in for the text RequestBody that OkHttp's RequestBody.create gives, under its obfuscated name. */
public final class c0_2 extends d0_2 {
    c0_2(okhttp3.RequestBody body) {
        super(body);
    }
}
