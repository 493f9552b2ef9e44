/*
 * Fetches one recipe image on a background thread, stores it in the activity's imageCache keyed by
 * its full URL, then posts an ImageSetter for the view.
 */
package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * Downloads one recipe image, caches it under its URL, then hands it to the handler so the view is
 * set on the handler's thread.
 */
class ShipuImageLoadTask implements Runnable {
	final HealthActivityShipuDetail activity;
	private final String url;
	private final Handler handler;
	private final ImageView imageView;

	ShipuImageLoadTask(HealthActivityShipuDetail activity, String url, Handler handler, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
		this.imageView = imageView;
	}

	public void run() {
		try {
			// The name is the text after the last slash; a URL with no slash gives lastIndexOf -1,
			// so the whole URL is used.
			String strFileName = url.substring(url.lastIndexOf("/") + 1);
			InputStream stream = new URL(url).openStream();
			Drawable drawable = Drawable.createFromStream(stream, strFileName);
			stream.close();
			// A SoftReference lets the system reclaim the drawable under memory pressure, so a
			// later lookup in the cache can yield null.
			activity.imageCache.put(url, new SoftReference<Drawable>(drawable));
			// The cache is filled before the post, and nothing is cached or posted unless both the
			// download and the decode finish.
			handler.post(new ImageSetter(this, imageView, drawable));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
