/*
 * Loads an image from a URL into an ImageView with Picasso, using the activity held by
 * MyActivityManager as the context and an optional placeholder resource.
 */
package com.melmelin.irs.ui.helper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melmelin.irs.ui.app.MyActivityManager;

public class ImageHelper {

	/**
     * @param placeholderResId 为 0 时传入 null Drawable
     */
	public static void loadImage(String url, ImageView view,int placeholderResId) {
		// A resource id of 0 means no placeholder; the Drawable cast selects Picasso's Drawable
		// overload, so null is passed instead of an invalid resource id.
		if (placeholderResId == 0){
			Picasso.with(MyActivityManager.getInstance().getActivity()).load(url).placeholder(
					(Drawable)null).into(view);
		} else {
			Picasso.with(MyActivityManager.getInstance().getActivity()).load(url).placeholder(
					placeholderResId).into(view);
		}

	}
}
