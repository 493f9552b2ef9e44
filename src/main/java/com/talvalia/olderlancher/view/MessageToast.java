/*
 * Shows a message as a long toast, using an inflated layout whose text view holds the given text.
 */
package com.talvalia.olderlancher.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvalia.olderlancher.R;

public class MessageToast extends Toast {

	public MessageToast(Context context,String message) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.online_time_view_item,null);
		TextView messageTextView = (TextView) view.findViewById(R.id.online_time_id);
		messageTextView.setText(message);
		// Centred on screen, then moved 100 pixels down by the y offset.
		setGravity(Gravity.CENTER,0,100);
		setDuration(Toast.LENGTH_LONG);
		setView(view);
	}
}
