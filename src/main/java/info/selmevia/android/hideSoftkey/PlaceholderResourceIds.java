/*
 * Declares an empty final class with no fields, no methods and no subclasses.
 */
package info.selmevia.android.hideSoftkey;

public final class PlaceholderResourceIds {
}
