/*
 * Holds two int constants whose values differ by exactly one.
 */
package info.selmevia.android.hideSoftkey;

public final class PairResourceIds {
	public static final int firstRes = 2131296256;
	public static final int secondRes = 2131296257;
}
