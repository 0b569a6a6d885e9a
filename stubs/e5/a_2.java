package e5;

import com.google.common.io.BaseEncoding;

import java.io.IOException;

/**
 * Stand-in for Guava's BaseEncoding under its obfuscated name, as the request signing calls it
 * (a_5 = base16(), a = trimTrailingPadding, b = decodeTo, b.c = bitsPerChar); hands on to
 * com.google.common.io.BaseEncoding.
 */
public abstract class a_2 {
    public static final b_2 a_5 = new b_2(BaseEncoding.base16(), 4);

    public static final class b_2 extends a_2 {
        public final Alphabet b;
        private final BaseEncoding encoding;

        b_2(BaseEncoding encoding, int bitsPerChar) {
            this.encoding = encoding;
            this.b = new Alphabet(bitsPerChar);
        }

        /** base16 has no padding character, so nothing is trimmed. */
        public CharSequence a(CharSequence chars) {
            return chars;
        }

        public int b(byte[] target, CharSequence chars) throws d_2 {
            byte[] decoded;
            try {
                decoded = encoding.decode(chars);
            } catch (IllegalArgumentException e) {
                throw new d_2(e);
            }
            System.arraycopy(decoded, 0, target, 0, decoded.length);
            return decoded.length;
        }
    }

    public static final class Alphabet {
        public final int c;

        Alphabet(int bitsPerChar) {
            this.c = bitsPerChar;
        }
    }

    /** DecodingException. */
    public static final class d_2 extends IOException {
        d_2(Throwable cause) {
            super(cause);
        }
    }
}
