package com.talvalia.olderlancher.view.pageddragdropgrid;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the paged drag-and-drop grid library's grid view, which no registry serves. It
 * holds only what MainPagedDragDropGridAdapter calls; it does not lay out pages or drag items.
 */
public class PagedDragDropGrid extends FrameLayout {

	public PagedDragDropGrid(Context context) {
		super(context);
	}

	/**
	 * A long press would start a drag in the library; the stand-in starts none.
	 */
	public boolean handleLongClick(View v) {
		return false;
	}
}
