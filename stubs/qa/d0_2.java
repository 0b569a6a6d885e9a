package qa;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Stand-in for OkHttp's RequestBody under its obfuscated name (static c = create); a real
 * okhttp3.RequestBody that hands on to the one OkHttp builds, so Retrofit sends it as a part.
 */
public abstract class d0_2 extends RequestBody {
    private final RequestBody body;

    d0_2(RequestBody body) {
        this.body = body;
    }

    public static c0_2 c(u_2 type, String content) {
        return new c0_2(RequestBody.create(type.type, content));
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
