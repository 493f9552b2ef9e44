/*
 * Feeds a paged drag-and-drop grid whose pages each hold 2 columns by 4 rows of items, backed by
 * the list of Page objects passed in. That list is held by reference, so the move, swap and delete
 * callbacks change the caller's pages in place. The grid sizes pages through pageCount and
 * itemCountInPage and builds each cell through view. Cells for items with id 1 and 2 show the
 * current date, or the time with the lunar date, instead of the item name.
 */
package com.talvalia.olderlancher.mainpages;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvalia.util.CalendarUtils;
import com.talvalia.util.NetworkUtils;
import com.talvalia.olderlancher.MainActivity;
import com.talvalia.olderlancher.R;
import com.talvalia.olderlancher.view.pageddragdropgrid.GridPageAdapter;
import com.talvalia.olderlancher.view.pageddragdropgrid.PagedDragDropGrid;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainPagedDragDropGridAdapter implements GridPageAdapter {
	private MainActivity context;
	PagedDragDropGrid gridview;
	List<Page> pages = new ArrayList<Page>();

	public MainPagedDragDropGridAdapter(MainActivity context,
			PagedDragDropGrid gridview, List<Page> pages) {
		this.context = context;
		this.gridview = gridview;
		this.pages = pages;
	}

	/**
	 * An out-of-range position, or a page past the end (which gives an empty list), throws
	 * IndexOutOfBoundsException.
	 */
	private Item getItem(int page, int position) {
		List<Item> items = itemsInPage(page);
		return items.get(position);
	}

	private Page getPage(int page) {
		return pages.get(page);
	}

	/**
	 * A page index past the end yields an empty list instead of throwing, so itemCountInPage
	 * reports 0 for it; a negative index still reaches pages.get and throws.
	 */
	private List<Item> itemsInPage(int page) {
		if (pages.size() > page)
			return pages.get(page).getItems();
		else
			return Collections.emptyList();
	}

	@Override
	public int columnCount() {
		return 2;
	}

	@Override
	public void deleteItem(int page, int position) {
		getPage(page).deleteItem(position);
	}

	@Override
	public int itemCountInPage(int page) {
		return itemsInPage(page).size();
	}

	@Override
	public void moveItemToNextPage(int page, int position) {
		// On the last page the next index equals pageCount, so the call does nothing and the item
		// stays where it is.
		int nextPageIndex = page + 1;
		if (nextPageIndex < pageCount()) {
			Page current = getPage(page);
			// The item is removed from the current page first, then passed to the next page's
			// addItem.
			Item item = current.removeItem(position);
			getPage(nextPageIndex).addItem(item);
		}
	}

	@Override
	public void moveItemToPreviousPage(int page, int position) {
		// On page 0 the previous index is -1, so nothing moves.
		int previousPageIndex = page - 1;
		if (previousPageIndex >= 0) {
			Page current = getPage(page);
			Item item = current.removeItem(position);
			getPage(previousPageIndex).addItem(item);
		}
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	/**
	 * Debug aid that logs each page index followed by the ids of its items.
	 */
	public void printLayout() {
		int pageNumber = 0;
		for (Page page : pages) {
			Log.d("Page", Integer.toString(pageNumber++));
			for (Item item2 : page.getItems()) {
				Log.d("Item", Long.toString(item2.getId()));
			}
		}
	}

	@Override
	public int rowCount() {
		return 4;
	}

	@Override
	public void swapItems(int page, int itemPositionA, int itemPositionB) {
		Page gridPage = getPage(page);
		gridPage.swapItems(itemPositionA, itemPositionB);
	}

	@Override
	public View view(int page, int position) {
		View view = context.getLayoutInflater().inflate(
				R.layout.mainpage_unit_view, null);
		LinearLayout gridmoduleshell = (LinearLayout) view
				.findViewById(R.id.gridmoduleshell);
		ImageView gridmoduleicon = (ImageView) view
				.findViewById(R.id.gridmoduleicon);
		TextView gridmodulename = (TextView) view
				.findViewById(R.id.gridmodulename);

		Item item = getItem(page, position);
		// A drawable of -1 marks an item without an icon: the cell gets the card_5 background and
		// the icon is hidden.
		if (item.getDrawable() == -1) {
			gridmoduleshell.setBackgroundResource(R.drawable.card_5);
			gridmoduleicon.setVisibility(View.GONE);
		} else {
			gridmoduleicon.setImageResource(item.getDrawable());
			gridmoduleicon.setVisibility(View.VISIBLE);
		}
		if (item.getId() == 1 || item.getId() == 2) {
			if (item.getId() == 1) {
				gridmodulename.setTextSize(35);
				// Item 1 shows today's date in the largest text.
				gridmodulename.setText(NetworkUtils.formatDate(new Date()) + "\n");
			} else {
				gridmodulename.setTextSize(30);
				Calendar cc = Calendar.getInstance();
				// Calendar.MONTH counts from zero, so 1 is added: in March get returns 2 and "3"
				// is passed on, with year and day also passed as strings.
				gridmodulename.setText(NetworkUtils.formatTime("" + System.currentTimeMillis()) + "\n" + CalendarUtils.getLunarDate(cc.get(Calendar.YEAR) + "", (1+cc.get(Calendar.MONTH)) + "",
						cc.get(Calendar.DAY_OF_MONTH) + ""));
			}
		} else {
			gridmodulename.setTextSize(26);
			gridmodulename.setText(item.getName());
		}
		// Only cells on even-indexed pages (0, 2, ...) become clickable and pass long clicks to
		// the grid's handleLongClick; cells on odd pages get no long-click listener here.
		if (page % 2 == 0) {
			view.setClickable(true);
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return gridview.handleLongClick(v);
				}
			});
		}
		// The tag lets the grid and listeners read the Item back from the cell view.
		view.setTag(item);
		// Return the view
		return view;
	}
}
