/*
 * Fetches the ad images for the ad pager on a background thread and hands each decoded Drawable
 * back through a Handler, so the views themselves are only touched on the handler's thread.
 */
package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.talvalia.olderlancher.model.ADModel;
import com.talvalia.util.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Downloads the image of each ad view's ADModel, one after another off the UI thread, and hands
 * each to the handler. An image that fails is logged and its page stays blank.
 */
class AdLoader implements Runnable {
	private final List<ImageView> views;
	private final Handler handler;

	AdLoader(List<ImageView> views, Handler handler) {
		this.views = views;
		this.handler = handler;
	}

	public void run() {
		for (ImageView view : views) {
			// Each view's tag must be an ADModel, as NewLoadTask sets it, and getAdimage must be
			// an absolute URL for new URL to accept it.
			String url = ((ADModel) view.getTag()).getAdimage();
			try {
				InputStream stream = new URL(url).openStream();
				// The text after the last slash becomes the drawable's source name, e.g. a URL
				// ending in /a1.png gives a1.png.
				Drawable drawable = Drawable.createFromStream(stream, url.substring(url.lastIndexOf("/") + 1));
				stream.close();
				handler.post(new ImageSetter(this, view, drawable));
			} catch (Exception e) {
				// One failed image does not stop the loop; the next view is still tried.
				Logger.logError("error ad image:" + url + " " + e);
			}
		}
	}
}
