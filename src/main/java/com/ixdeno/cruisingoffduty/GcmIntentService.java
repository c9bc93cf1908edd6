/*
 * Receives Parse push broadcasts and turns the JSON payload into a NotificationItem. When
 * BaseActivity.isShowing is set, the item goes straight to the running screen through Utils.
 * Otherwise a system notification is posted that, when tapped, opens NotificationActivity with the
 * item attached. onReceive is overridden completely and never calls the superclass, so Parse's own
 * notification handling does not run. A payload that is not valid JSON is logged and dropped.
 */
package com.ixdeno.cruisingoffduty;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;
import com.ixdeno.cruisingoffduty.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends ParsePushBroadcastReceiver {
	/**
	 * A fixed id, so each new notification replaces the previous one rather than stacking.
	 */
	private final int NOTIFICATION_ID = 115;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		} else {
			try {
				// The "com.parse.Data" extra carries the push payload as JSON text.
				JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
				parsePushJson(context, json);
			} catch (JSONException e) {
				Log.e("GcmIntentService", "Push message json exception: " + e.getMessage());
			}
		}
	}

	private void parsePushJson(Context context, JSONObject json) {
		NotificationItem item = new NotificationItem(json);
		if (item != null) {
			if (BaseActivity.isShowing) {
				Utils.speedExceedMessageToActivity(context, item);
			} else {
				showNotificationMessage(context, item);
			}
		}
	}

	public void showNotificationMessage(Context mContext, NotificationItem item) {
		// A push with an empty or missing alert posts no notification.
		if (!TextUtils.isEmpty(item.getAlert())) {
			Intent intent = new Intent(mContext, NotificationActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("BUNDLE_SEND_ITEM_NOTI", item);
			intent.putExtras(bundle);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK drops
			// whatever task the app already had.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// With request code 0 and FLAG_CANCEL_CURRENT, any earlier pending intent is replaced,
			// so a tap always carries the latest item.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext).setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(mContext.getResources().getString(R.string.app_name)).setContentText(item.getAlert()).setSound(ringUri)
					.setContentIntent(pendingIntent);
			NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = notificationBuilder.build();
			// Adds light flashing on top of the builder settings; auto-cancel removes the
			// notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
			mNotificationManager.notify(NOTIFICATION_ID, notification);
		}

	}

}
