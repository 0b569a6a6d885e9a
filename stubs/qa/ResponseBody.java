package qa;

import okhttp3.MediaType;
import okio.BufferedSource;

/**
 * Stand-in for OkHttp's ResponseBody under the package of its obfuscated names (c = contentLength);
 * a real okhttp3.ResponseBody that hands on to the one Retrofit received.
 */
public final class ResponseBody extends okhttp3.ResponseBody {
    private final okhttp3.ResponseBody body;

    public ResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    public long c() {
        return contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        return body.source();
    }
}
