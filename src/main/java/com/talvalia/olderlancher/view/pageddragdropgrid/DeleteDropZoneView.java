/*
 * Draws a partly transparent black bar with an icon beside the remove label, in white normally and
 * red between highlight and unhighlight. Those two calls only flip a flag and repaint. onDraw
 * reads the measured size on every pass, loads the icon once, and places the text and icon as a
 * pair around the horizontal centre.
 */
package com.talvalia.olderlancher.view.pageddragdropgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.talvalia.olderlancher.R;

public class DeleteDropZoneView extends View {
	private boolean normal = true;
	private Rect textBounds = new Rect();
	private Bitmap icon;

	private Paint normalPaint = createTextPaint();
	private Paint highlightPaint;

	private Paint iconPaint;
	private Paint highlightIconPaint;
	
	public DeleteDropZoneView(Context context) {
		super(context);
		normalPaint.setColor(Color.WHITE);
		highlightPaint = createTextPaint();
		highlightPaint.setColor(Color.RED);
		
		iconPaint = createBitmapPaint();
		highlightIconPaint = createBitmapPaint();
		// Multiplying every pixel by red keeps only the red channel, so the icon is tinted red.
		highlightIconPaint.setColorFilter(new LightingColorFilter(Color.RED,1));
		
		setBackgroundColor(Color.BLACK);
		// An alpha of 200 out of 255 lets content behind the bar show through.
		getBackground().setAlpha(200);
	}

	private Bitmap loadScaledBitmap(int resId, int width, int height) {
		Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
		Bitmap dest = Bitmap.createScaledBitmap(src, width, height, true);
		src.recycle();
		invalidate();
		return dest;
	}

	private Paint createTextPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		return paint;
	}
	
	private Paint createBitmapPaint(){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		return paint;
	}

	private void loadIcon() {
		// The icon is a square as tall as the bar at its first draw, and later size changes keep
		// that first icon.
		if (icon == null) {
			icon = loadScaledBitmap(R.drawable.screen_edit_delete_target_hover, getMeasuredHeight(), getMeasuredHeight());
		}

	}

	public void highlight() {
		normal = false;
		invalidate();
	}

	public void unhighlight() {
		normal = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getMeasuredHeight();
		int measuredWidth = getMeasuredWidth();
		String text = getResources().getString(R.string.remove);
		loadIcon();
		// The first six characters are measured with whatever text size the paint has now, which
		// is the size set on the previous draw.
		normalPaint.getTextBounds(text, 0, 6, textBounds);
		// For example, an 80 px bar gets a 60 px text size.
		int textSize = height * 3 / 4;
		if (normal) {
			normalPaint.setTextSize(textSize);
			// With CENTER alignment, x is the text's midpoint. For example, height 80 and bounds
			// 40 tall give a baseline of 60, which centres the text vertically.
			canvas.drawText(text, (measuredWidth / 2) + icon.getWidth() / 2 + 5, height - (height - textBounds.height()) / 2, normalPaint);
			// The icon's left edge sits left of centre by half the text width, half the icon width
			// and a 10 px gap.
			canvas.drawBitmap(icon, (measuredWidth / 2) - (textBounds.width() / 2) - icon.getWidth() / 2 - 10, 0, iconPaint);
		} else {
			highlightPaint.setTextSize(textSize);
			canvas.drawText(text, (measuredWidth / 2) + icon.getWidth() / 2 + 5, height - (height - textBounds.height()) / 2, highlightPaint);
			canvas.drawBitmap(icon,  (measuredWidth / 2) - (textBounds.width() / 2) - icon.getWidth() / 2 - 10, 0, highlightIconPaint);
		}
	}
}
