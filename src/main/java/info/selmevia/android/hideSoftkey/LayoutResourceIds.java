/*
 * Holds ten int constants declared in ascending order, each value one greater than the one above
 * it. As compile-time constants they are inlined into every class that reads them.
 */
package info.selmevia.android.hideSoftkey;

public final class LayoutResourceIds {
	public static final int LAYOUT_7F030000 = 2130903040;
	public static final int LAYOUT_7F030001 = 2130903041;
	public static final int LAYOUT_7F030002 = 2130903042;
	public static final int LAYOUT_7F030003 = 2130903043;
	public static final int LAYOUT_7F030004 = 2130903044;
	public static final int LAYOUT_7F030005 = 2130903045;
	public static final int LAYOUT_7F030006 = 2130903046;
	public static final int LAYOUT_7F030007 = 2130903047;
	public static final int LAYOUT_7F030008 = 2130903048;
	public static final int LAYOUT_7F030009 = 2130903049;
}
