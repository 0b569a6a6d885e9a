package app.theme;

/**
 * Attribute resource IDs.
 */
public final class ThemeAttrs {

	// @formatter:off
	public static final int[] attrIds = {

			16843071,
			16843072,
			2130968729,
			2130968730,
			2130968731,
			2130968733,
			2130968734,
			2130968735,
			2130968879,
			2130968880,
			2130968882,
			2130968883,
			2130968885,
	};
	// @formatter:on
}
