// Stand-in for Kotlin's Unit under its obfuscated name: the item a click sends.
package s7;

public enum a_2 {
    INSTANCE
}
