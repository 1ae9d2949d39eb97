/*
 * Holds one int constant in a final class; nothing else is declared.
 */
package info.selmevia.android.hideSoftkey;

public final class BoolResourceIds {
	public static final int boolResId = 2131034112;
}
