/*
 * Declares an empty public class with no fields or methods.
 */
package info.selmevia.android.hideSoftkey;

public class EmptyHolder {

}
