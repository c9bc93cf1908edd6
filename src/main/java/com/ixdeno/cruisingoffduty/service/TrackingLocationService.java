/*
 * onStartCommand reads the interval, saves it and reposts checkRunnable on a Handler created on
 * the service's main thread. checkRunnable reposts itself after each check, so one chain of checks
 * runs until onDestroy or a zero interval. checkNearStore gets a fix from LocationDetector, walks
 * the stored places in list order and pushes at most one place per check. The last pushed place id
 * is kept in preferences, so it outlives the service.
 */
package com.ixdeno.cruisingoffduty.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.ixdeno.cruisingoffduty.HomeActivity;
import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.LocationModel;
import com.ixdeno.cruisingoffduty.model.MainLocationModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.LocationDetector;
import com.ixdeno.cruisingoffduty.utils.Utils;

/**
 * Every TIME_GET_LOCATION seconds it reads the position and notifies the user of a stored place
 * with showPush "yes" whose radius (metres) the user is in, unless that place was the last one
 * pushed. A tap on the notification opens HomeActivity with the place.
 */
public class TrackingLocationService extends Service {
	/**
	 * The intent extra key for the interval, in seconds; a value of 0, or a missing extra, stops
	 * the service.
	 */
	public static final String TIME_GET_LOCATION = "time_get_location";
	/**
	 * One fixed id, so each new push replaces the previous notification instead of stacking under
	 * it.
	 */
	private final int NOTIFICATION_ID = 116;

	Handler handler = new Handler();
	LocationDetector locationDetector;
	/**
	 * Seconds between checks, multiplied by 1000 for postDelayed: 60 gives 60000 ms.
	 */
	long time_get_location = 0;

	private final Runnable checkRunnable = new Runnable() {
		@Override
		public void run() {
			checkNearStore();
			// Reposts itself using the current field value.
			handler.postDelayed(this, time_get_location * 1000);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system restarts a START_STICKY service with a null intent; in that case the saved
		// interval is used.
		if (intent != null) {
			time_get_location = intent.getLongExtra(TIME_GET_LOCATION, 0);
		} else {
			time_get_location = AppSharedPreferences.getTimeGetLocation(this);
		}
		// Saved on every start so that a restart with a null intent finds the last interval.
		AppSharedPreferences.setTimeGetLocation(this, time_get_location);
		if (locationDetector == null) {
			locationDetector = new LocationDetector(this);
		}
		// Removing first keeps a single pending check when the service is started again; otherwise
		// each start would add another chain.
		handler.removeCallbacks(checkRunnable);
		if (time_get_location > 0) {
			handler.postDelayed(checkRunnable, time_get_location * 1000);
		} else {
			// With no positive interval there is nothing to schedule, so the service stops itself.
			stopSelf();
		}
		return START_STICKY;
	}

	private void checkNearStore() {
		// Refreshes the fix and sets the flag that canGetLocation reads, so it must run first.
		locationDetector.getLocation();
		if (!locationDetector.canGetLocation()) {
			return;
		}
		MainLocationModel mainModel = AppSharedPreferences.getLocationList(this);
		for (LocationModel model : mainModel.getList_location()) {
			// Three conditions: showPush is "yes" in any case, the distance is within the radius,
			// and this is not the place pushed last. The first match in list order wins, and later
			// places wait for a later check.
			if ("yes".equals(model.getShowPush().toLowerCase())
					&& Utils.getDistance(locationDetector.getLatitude(), locationDetector.getLongitude(), model) <= model.getRadius()
					&& !model.getId().equals(AppSharedPreferences.getCurrentPushStoreId(this))) {
				// Stored before notifying, so later checks skip this place while the user stays
				// inside its radius; a push for another place replaces the id, and this place can
				// then push again.
				AppSharedPreferences.setCurrentPushStoreId(this, model.getId());
				showNotification(model);
				return;
			}
		}
	}

	private void showNotification(LocationModel model) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("push_location_data", model);
		// NEW_TASK is needed to start an activity from a service, and CLEAR_TASK leaves
		// HomeActivity alone in that task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// FLAG_CANCEL_CURRENT drops the earlier PendingIntent, so a tap carries the newest place's
		// extras and not an older place's.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_launcher).setContentTitle(model.getTitle())
				.setContentText(model.getMessage()).setContentIntent(pendingIntent);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public void onDestroy() {
		// Stops the repeating check so it does not run after the service is gone.
		handler.removeCallbacks(checkRunnable);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, never bound, so no binder is returned.
		return null;
	}
}
