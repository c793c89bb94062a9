/*
 * Wraps the shared universal-image-loader instance. The first getInstance call builds the wrapper
 * and initialises the library with default settings, and displayImage forwards each request
 * unchanged.
 */
package com.ixraro.mgp.sdk.mbi.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载 (universal-image-loader), 第一次getInstance时完成初始化
 */
public class MGPImageLoader {

	private static MGPImageLoader instance;

	private MGPImageLoader(Context context) {
		// Skipping init when the library is already set up keeps a configuration made elsewhere;
		// the application context keeps no Activity alive.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	/**
	 * Only the first caller's context is used; later calls return the same wrapper and ignore
	 * their argument.
	 */
	public static synchronized MGPImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new MGPImageLoader(context);
		}
		return instance;
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
