package com.ixdeno.cruisingoffduty;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;

/**
 * A BaseActivity screen opened from Home: not the home screen (ads are set up only there), its
 * Home button ends it with finishActivity so the caller reopens its menu, and while it shows it
 * counts for the shared ad timer.
 */
abstract class ChildScreenActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSharedPreferences.setIsHomeScreen(this, false);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		findViewById(R.id.lay_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		ActiveActivitiesTracker.activityStarted(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ActiveActivitiesTracker.activityPause(this);
	}

	/**
	 * Loads the banner with the given id into the container; no id, no banner.
	 */
	void showBanner(FrameLayout container, String banner_id) {
		if (banner_id != null && !banner_id.equals("")) {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(banner_id);
			container.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
	}
}
