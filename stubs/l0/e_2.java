package l0;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Stand-in for AndroidX Core's ContentInfoCompat under its obfuscated name: its two builders. */
public final class e_2 {
    public interface b_2 {
        void b(Uri linkUri);

        void a(Bundle extras);

        Object build();
    }

    /** The API 31 builder, on the framework's ContentInfo. */
    public static final class a_2 implements b_2 {
        private final ContentInfo.Builder builder;

        public a_2(ClipData clip, int source) {
            builder = new ContentInfo.Builder(clip, source);
        }

        @Override
        public void b(Uri linkUri) {
            builder.setLinkUri(linkUri);
        }

        @Override
        public void a(Bundle extras) {
            builder.setExtras(extras);
        }

        @Override
        public Object build() {
            return builder.build();
        }
    }

    /** The builder before API 31: the clip with its link and extras. */
    public static final class c_2 implements b_2 {
        public final ClipData clip;
        public final int source;
        public Uri linkUri;
        public Bundle extras;

        public c_2(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }

        @Override
        public void b(Uri linkUri) {
            this.linkUri = linkUri;
        }

        @Override
        public void a(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public Object build() {
            return this;
        }
    }
}
