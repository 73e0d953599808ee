/*
 * Sets up the shared Universal Image Loader once, with defaults that cache images in memory and on
 * disk, and lets callers show a URL in an ImageView through it. init must run before displayImage,
 * and MyApplication.onCreate calls it; because of the isInited check, later init calls do nothing.
 */
package cn.evmerix.babybodyguard.unit;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper {

	public static void init(Context context) {
		if (!getImageLoader().isInited()) {
			getImageLoader().init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(getBaseDisplayImageOptions()).build());
		}
	}

	public static ImageLoader getImageLoader() {
		return ImageLoader.getInstance();
	}

	public static DisplayImageOptions getBaseDisplayImageOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void displayImage(String uri, ImageView imageView) {
		getImageLoader().displayImage(uri, imageView);
	}
}
