package qa;

/** Stand-in for OkHttp's MediaType under its obfuscated name; hands on to okhttp3.MediaType. */
public final class u_2 {
    public final okhttp3.MediaType type;

    private u_2(okhttp3.MediaType type) {
        this.type = type;
    }

    /** The companion: b = get. */
    public static final class a_2 {
        public static u_2 b(String mediaType) {
            return new u_2(okhttp3.MediaType.get(mediaType));
        }
    }
}
