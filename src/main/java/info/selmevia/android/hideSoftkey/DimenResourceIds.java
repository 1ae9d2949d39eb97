/*
 * Holds twenty-three int constants whose values form one unbroken run with no gaps or repeats. The
 * declaration order follows neither the names nor the values, so find a constant by its name.
 */
package info.selmevia.android.hideSoftkey;

/**
 * Every field is a static final int set from a literal, so Java inlines the value into each class
 * that reads it; a changed number here only takes effect in classes compiled afterwards.
 */
public final class DimenResourceIds {
	public static final int DIMEN_7F07000E = 2131165198;
	public static final int DIMEN_7F07000F = 2131165199;
	public static final int DIMEN_7F070012 = 2131165202;
	public static final int DIMEN_7F070015 = 2131165205;
	public static final int DIMEN_7F070009 = 2131165193;
	public static final int DIMEN_7F070001 = 2131165185;
	public static final int DIMEN_7F070011 = 2131165201;
	public static final int DIMEN_7F070013 = 2131165203;
	public static final int DIMEN_7F07000A = 2131165194;
	public static final int DIMEN_7F070007 = 2131165191;
	public static final int DIMEN_7F070006 = 2131165190;
	public static final int DIMEN_7F070010 = 2131165200;
	public static final int DIMEN_7F070014 = 2131165204;
	public static final int DIMEN_7F07000D = 2131165197;
	public static final int DIMEN_7F070016 = 2131165206;
	public static final int DIMEN_7F070002 = 2131165186;
	public static final int DIMEN_7F070003 = 2131165187;
	public static final int DIMEN_7F07000C = 2131165196;
	public static final int DIMEN_7F070008 = 2131165192;
	public static final int DIMEN_7F070005 = 2131165189;
	public static final int DIMEN_7F070004 = 2131165188;
	public static final int DIMEN_7F070000 = 2131165184;
	public static final int DIMEN_7F07000B = 2131165195;
}
