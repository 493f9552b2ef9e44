package com.talvalia.olderlancher.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Posted through a Handler by the loader that downloaded the drawable, so the view is set on that
 * handler's thread.
 */
class DrawableSetter implements Runnable {
	final Runnable owner;
	private final ImageView imageView;
	private final Drawable drawable;

	DrawableSetter(Runnable owner, ImageView imageView, Drawable drawable) {
		this.owner = owner;
		this.imageView = imageView;
		this.drawable = drawable;
	}

	public void run() {
		imageView.setImageDrawable(drawable);
	}

}
