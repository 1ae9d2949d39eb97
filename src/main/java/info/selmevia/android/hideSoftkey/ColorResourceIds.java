/*
 * Holds nine int constants in a final class; their values form one unbroken run with no gaps or
 * repeats, listed out of numeric order.
 */
package info.selmevia.android.hideSoftkey;

public final class ColorResourceIds {
	public static final int COLOR_7F060001 = 2131099649;
	public static final int COLOR_7F060006 = 2131099654;
	public static final int COLOR_7F060005 = 2131099653;
	public static final int COLOR_7F060003 = 2131099651;
	public static final int COLOR_7F060004 = 2131099652;
	public static final int COLOR_7F060002 = 2131099650;
	public static final int COLOR_7F060008 = 2131099656;
	public static final int COLOR_7F060007 = 2131099655;
	public static final int COLOR_7F060000 = 2131099648;
}
