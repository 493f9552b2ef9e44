/*
 * Fetches an image from a URL on whatever thread runs it, stores it in the detail activity's
 * imageCache as a soft reference keyed by the URL, then posts an ImageSetter through the handler
 * to show it in the ImageView.
 */
package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

class AsyncImageLoader implements Runnable {
	final HealthActivityDetail activity;
	private final Handler handler;
	private final String url;
	private final ImageView imageView;

	AsyncImageLoader(HealthActivityDetail activity, String url,
			Handler handler, ImageView imageView) {
		this.activity = activity;
		this.url = url;
		this.handler = handler;
		this.imageView = imageView;
	}

	@Override
	public void run() {
		try {
			// With no slash in the URL, lastIndexOf returns -1 and the whole URL becomes the
			// source name.
			String locationFile = url.substring(url.lastIndexOf("/") + 1);
			InputStream stream = new URL(url).openStream();
			Drawable drawable = Drawable.createFromStream(stream, locationFile);
			stream.close();

			activity.imageCache.put(url, new SoftReference<Drawable>(drawable));
			handler.post(new ImageSetter(this, imageView, drawable));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
