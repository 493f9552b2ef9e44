/*
 * Opens PhoneDetailActivity for a tapped contact row, handing over the row's PhoneBookModel as a
 * serializable extra.
 */
package com.talvalia.olderlancher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.talvalia.olderlancher.model.PhoneBookModel;

/***
 * Click on phone book item to show contact detail.
 */
class PhoneBookItemClickListener implements OnItemClickListener {
	final PhoneBookActivity activity;
	PhoneBookItemClickListener(PhoneBookActivity activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// The row's tag must be a PhoneBookModel; the extra key here is models, not msgmodel as in
		// the message listeners.
		PhoneBookModel model = (PhoneBookModel)view.getTag();
		Bundle bundle = new Bundle();
		bundle.putSerializable("models", model);
		Intent intent = new Intent(activity, PhoneDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
