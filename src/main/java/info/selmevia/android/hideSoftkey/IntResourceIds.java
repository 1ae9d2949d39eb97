/*
 * Holds one int constant in a final class that cannot be subclassed.
 */
package info.selmevia.android.hideSoftkey;

public final class IntResourceIds {
	public static final int intRes = 2130968576;
}
