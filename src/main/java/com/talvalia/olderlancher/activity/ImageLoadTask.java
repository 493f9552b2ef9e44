/*
 * Runnable that downloads one image from a URL, stores it in the detail activity's imageCache and
 * then posts an ImageSetter to the given Handler. The download and decoding happen on whatever
 * thread calls run, and the view update runs on the handler's thread.
 */
package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class ImageLoadTask implements Runnable {
	final HealthActivityZhishiDetail activity;
	private final String url;
	private final Handler handler;
	private final ImageView imageView;

	ImageLoadTask(HealthActivityZhishiDetail activity, String url, Handler handler, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
		this.imageView = imageView;
	}

	public void run() {
		try {
			// The text after the last slash becomes the source name for createFromStream, so
			// ".../img/a.png" gives "a.png"; with no slash, lastIndexOf returns -1 and the whole
			// URL is used.
			String strFileName = url.substring(url.lastIndexOf("/") + 1);
			URL netUrl = new URL(url);
			InputStream stream = netUrl.openStream();
			Drawable drawable = Drawable.createFromStream(stream, strFileName);
			stream.close();
			// The cache key is the full URL, not the file name, so two URLs ending in the same
			// file name stay separate.
			activity.imageCache.put(url, new SoftReference<Drawable>(drawable));
			handler.post(new ImageSetter(this, imageView, drawable));
		} catch (Exception e) {
			// A bad URL or an I/O failure is rethrown unchecked, so nothing is cached or posted.
			throw new RuntimeException(e);
		}
	}
}
