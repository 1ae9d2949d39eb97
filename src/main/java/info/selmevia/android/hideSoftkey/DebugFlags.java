/*
 * Holds a single compile-time constant switch, fixed at false.
 */
package info.selmevia.android.hideSoftkey;

public final class DebugFlags {

	public static final boolean enabled = false;
}
