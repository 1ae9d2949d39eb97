/*
 * galleryItemBackgroundIndex is the position of android.R.attr.galleryItemBackground within
 * galleryAttrs.
 */
package info.selmevia.android.hideSoftkey;

public final class StyleableResourceIds {

	public static final int galleryItemBackgroundIndex = 0;

	public static final int[] galleryAttrs = {
		android.R.attr.galleryItemBackground
	};
}
