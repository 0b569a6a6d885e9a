// Stand-in for an outlined Kotlin string-builder call under its obfuscated name.
package a0;

public class z_2 {

    public static String e(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
