/*
 * Exposes one shared static array holding three integer resource identifiers.
 */
package app.resources;

public final class ResourceIds {
    public static final int[] resourceIds = {
        2130968649,
        2130969142, 2130969461
    };
}
