/*
 * Contract between a paged drag-and-drop grid and its data: pages and items are addressed by page
 * index and position, and every move, swap or delete is reported back through it.
 */
package com.talvalia.olderlancher.view.pageddragdropgrid;

import android.view.View;

/**
 * Supplies the pages and items of a PagedDragDropGrid and applies its moves.
 */
public interface GridPageAdapter {

	int pageCount();

	int itemCountInPage(int page);

	View view(int page, int position);

	int rowCount();

	int columnCount();

	void moveItemToNextPage(int page, int position);

	void moveItemToPreviousPage(int page, int position);

	void swapItems(int page, int itemPositionA, int itemPositionB);

	void deleteItem(int page, int position);
}
