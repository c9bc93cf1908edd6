package com.ixdeno.cruisingoffduty;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.parse.Parse;

/**
 * Joins the app to its Parse backend, whose address and keys are settings in the resources, and
 * sets up the shared ImageLoader.
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url)).build());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public Tracker getGATracker(String ga_id) {
		return GoogleAnalytics.getInstance(this).newTracker(ga_id);
	}
}
