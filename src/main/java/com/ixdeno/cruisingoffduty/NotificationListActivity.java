/*
 * Reads the saved notice list once in onCreate and keeps that single MainNotificationModel for
 * both the adapter and the click listener. The item marked read is therefore the one inside the
 * model that gets written back.
 */
package com.ixdeno.cruisingoffduty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdeno.cruisingoffduty.adapter.NotificationAdapter;
import com.ixdeno.cruisingoffduty.model.MainNotificationModel;
import com.ixdeno.cruisingoffduty.model.NotificationModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;

/**
 * Lists the stored notices. A tap marks the notice read, saves the list and returns the notice
 * under OPEN_NOTIFICATION, which BaseActivity shows as an alert.
 */
public class NotificationListActivity extends ChildScreenActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);
		// Fetched once and captured by the listener below, so a tap indexes this model's list by
		// the row position.
		final MainNotificationModel mainModel = AppSharedPreferences.getNotificationList(this);
		ListView lv_notification = (ListView) findViewById(R.id.lv_notification);
		lv_notification.setAdapter(new NotificationAdapter(this, this, REQUEST_WEB_CODE, mainModel.getList_notification()));
		lv_notification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				NotificationModel model = mainModel.getList_notification().get(position);
				model.setIs_read(true);
				// The whole model is written back, not only the tapped item, so the read flag is
				// still there on the next getNotificationList.
				AppSharedPreferences.setNotificationList(context, mainModel);
				Intent data = new Intent();
				data.putExtra(OPEN_NOTIFICATION, model);
				// RESULT_OK plus the notice lets the caller act on it, and finish returns control
				// to that caller.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
