// Stand-in for android-gif-drawable's GifViewUtils (its native decoder libpl_droidsonroids_gif cannot
// load here): a Robolectric shadow under which GifImageView never builds a GifDrawable, so it shows
// images as a plain ImageView. The constructor path (initImageView -> GifImageViewAttributes ->
// setResource) then only reads attributes and calls ImageView.setImageResource/setBackgroundResource;
// setImageResource, setBackgroundResource and setImageURI fall back to ImageView too.
package com.ld.sdk_api.shadow;

import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
public class ShadowGifViewUtils {
  /** false: "not set as a GIF", so the caller sets the resource the plain ImageView way. */
  @Implementation
  protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
    return false;
  }

  /** false: "not set as a GIF", so GifImageView.setImageURI falls back to ImageView.setImageURI. */
  @Implementation
  protected static boolean setGifImageUri(ImageView view, Uri uri) {
    return false;
  }
}
