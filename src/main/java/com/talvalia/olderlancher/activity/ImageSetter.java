/*
 * Runnable that ImageLoadTask posts to a Handler; when it runs, it sets the already decoded
 * Drawable on the ImageView, on that handler's thread.
 */
package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageSetter implements Runnable {
	final Runnable owner;
	private final ImageView imageView;
	private final Drawable drawable;

	ImageSetter(Runnable owner, ImageView imageView, Drawable drawable) {
		this.owner = owner;
		this.imageView = imageView;
		this.drawable = drawable;
	}

	public void run() {
		imageView.setImageDrawable(drawable);
	}

}
