/*
 * Opened from the posted notification, this hands its NotificationItem onward. If
 * BaseActivity.isShowing is set, the item goes to the running screen through Utils. Otherwise the
 * app restarts at SplashActivity in a fresh task that carries the item. Either way it finishes at
 * once without showing anything.
 */
package com.ixdeno.cruisingoffduty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixdeno.cruisingoffduty.utils.Utils;

public class NotificationActivity extends Activity {
	
	NotificationItem notificationItem = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getIntent() != null) {
			notificationItem = getIntent().getParcelableExtra("BUNDLE_SEND_ITEM_NOTI");
		}
		
		if (BaseActivity.isShowing) {
			if (notificationItem != null) {
				Utils.speedExceedMessageToActivity(this, notificationItem);
			}
		} else {
			Intent intent = new Intent(this, SplashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (notificationItem != null) {
				intent.putExtra("BUNDLE_SEND_ITEM_NOTI", notificationItem);
			}
			startActivity(intent);
		}
		
		finish();
	}

}
