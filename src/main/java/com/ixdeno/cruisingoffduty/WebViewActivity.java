package com.ixdeno.cruisingoffduty;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;

/**
 * Shows "url" in a WebView above the AdMob banner "banner_id". Home, or back at the first page,
 * ends with finishActivity so the caller reopens its menu.
 */
public class WebViewActivity extends BaseActivity {
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSharedPreferences.setIsHomeScreen(this, false);
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		showBanner(this, (FrameLayout) findViewById(R.id.lay_banner), getIntent().getStringExtra("banner_id"));
		findViewById(R.id.lay_home).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	/**
	 * Loads the banner with the given id into the container; no id, no banner.
	 */
	static void showBanner(BaseActivity activity, FrameLayout container, String banner_id) {
		if (banner_id != null && !banner_id.equals("")) {
			AdView adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(banner_id);
			container.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		}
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

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finishActivity();
		}
	}
}
