/*
 * A final class holding a single static int constant and nothing else.
 */
package info.selmevia.android.hideSoftkey;

public final class SingleResourceIds {
	public static final int intRes = 2131361792;
}
