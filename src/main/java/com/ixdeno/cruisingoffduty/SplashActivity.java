package com.ixdeno.cruisingoffduty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * The launcher. After a short splash it opens HomeActivity, handing on the push item that
 * NotificationActivity attaches, and finishes.
 */
public class SplashActivity extends Activity {
	private final int SPLASH_TIME = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
				if (getIntent().hasExtra("BUNDLE_SEND_ITEM_NOTI")) {
					intent.putExtra("BUNDLE_SEND_ITEM_NOTI", (NotificationItem) getIntent().getParcelableExtra("BUNDLE_SEND_ITEM_NOTI"));
				}
				startActivity(intent);
				finish();
			}
		}, SPLASH_TIME);
	}
}
