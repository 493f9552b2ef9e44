/*
 * Closes the activity's shared dialog when the location dialog's decline view is tapped, but only
 * if that dialog is still showing.
 */
package com.talvalia.olderlancher;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener  {
    final LocationReceiveListener locationReceiver;

    DismissDialogClickListener(LocationReceiveListener locationReceiver) {
        this.locationReceiver = locationReceiver;
    }
    
    @Override
    public void onClick(View v) {
      if (locationReceiver.activity.dialog.isShowing()) {
        locationReceiver.activity.dialog.dismiss();
      }
    }
}
