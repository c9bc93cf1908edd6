/*
 * Full-screen manual ad screen. It reads the portrait or landscape ad list from shared preferences
 * and starts at the stored next index. It skips entries whose end date has passed, then shows the
 * chosen entry either as an image through the image loader or, when no image is set, as a page
 * loaded into the WebView. Tapping the overlay opens the entry's link in a browser, and the close
 * icon finishes with RESULT_OK; each show, tap and close is sent as an analytics event. On
 * rotation it reloads the list for the new orientation without advancing the stored index, or
 * finishes if every entry in that list has ended.
 */
package com.ixdeno.cruisingoffduty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdeno.cruisingoffduty.model.AdsManualModel;
import com.ixdeno.cruisingoffduty.model.MainAdsManualModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.Utils;

import java.util.Date;

public class AdvertiseManualActivity extends Activity {
	Context context;
	ImageLoader imageLoader;
	ImageView iv_home, iv_close;
	WebView webView;
	MainAdsManualModel main_model = new MainAdsManualModel();
	AdsManualModel model = new AdsManualModel();
	RelativeLayout lay_overlay;
	/**
	 * Position in the current orientation's list; read from preferences, wrapped to 0 when out of
	 * range, then moved past ended entries.
	 */
	int index = 0;
	/**
	 * Set by fillData and read by the click listeners to choose the image or video wording of the
	 * analytics action.
	 */
	boolean isImage = true;
	private Tracker mTracker;
	/**
	 * Chooses which list and which stored next index getAdsList and isOverEndDate use.
	 */
	boolean isPortrait = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		String ga_id = AppSharedPreferences.getGA_ID(context);
		getGATracker(ga_id);
		setContentView(R.layout.activity_ad_manually);
		iv_home = (ImageView) findViewById(R.id.ivContent);
		webView = (WebView) findViewById(R.id.webView);
		lay_overlay = (RelativeLayout) findViewById(R.id.lay_overlay);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		websettings.setLoadWithOverviewMode(true);
		websettings.setUseWideViewPort(true);
		websettings.setAllowFileAccess(true);
		websettings.setUseWideViewPort(true);

		websettings.setBuiltInZoomControls(true);
		websettings.setDisplayZoomControls(false);
		websettings.setAppCacheEnabled(true); // Enable caching

		String pathToCacheDir = this.getApplicationContext().getCacheDir()
				.getAbsolutePath();
		websettings.setAppCachePath(pathToCacheDir); // Set path to
														// save
														// cache
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new TTIWebViewClient());
		litener();
		// Must be set before getAdsList because it picks the list; any orientation other than
		// landscape counts as portrait.
		isPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		// true only here, so opening the screen consumes one slot of the rotation; orientation
		// changes pass false and reshow without advancing.
		getAdsList(true);

	}

	private void litener() {
		iv_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String category = "Ads Manually";
				// The link is the event label for both close actions and may be null or empty.
				String label = model.getLink();
				if (isImage)
					trackGAEvent(category, "Close image", label);
				else
					trackGAEvent(category, "Close video", label);
				finishActivity();
			}
		});
		lay_overlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing for entries without a link, so no event is sent and no browser
				// is opened.
				if (model.getLink() != null && !model.getLink().equals("")) {
					String category = "Ads Manually";
					String label = model.getLink();
					if (isImage)
						trackGAEvent(category, "Tap on image", label);
					else
						trackGAEvent(category, "Tap on video", label);
					openChromeBrowser(model.getLink());
				}
			}
		});
	}

	/**
	 * Left empty so the back key does not leave the ad; the screen closes through the close icon
	 * or when a rotation finds every entry ended.
	 */
	@Override
	public void onBackPressed() {
	}

	private void finishActivity() {
		// BaseActivity opens this screen with its manual-ads request code, and its
		// onActivityResult acts on RESULT_OK only for the web and map codes.
		setResult(RESULT_OK);
		finish();
	}

	private class TTIWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			// The expiry check runs before getAdsList, so the skip loop there is only entered when
			// the new orientation's list still has an entry that has not ended.
			if (!isOverEndDate()) {
				getAdsList(false);
			} else {
				finishActivity();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
			if (!isOverEndDate()) {
				getAdsList(false);
			} else {
				finishActivity();
			}
		}
	}

	private void getAdsList(boolean isUpdateNextIndex) {
		if (isPortrait) {
			main_model = AppSharedPreferences.getPortraitAdsList(context);
			index = AppSharedPreferences.getNextPortraintAdsIndex(context);
		} else {
			main_model = AppSharedPreferences.getLandscapeAdsList(context);
			index = AppSharedPreferences.getNextLandscapetAdsIndex(context);
		}

		// The stored index may equal the list size because updateNextIndex stores index plus one
		// without wrapping; with 3 entries, showing entry 2 stores 3, which wraps to 0 on the next
		// open.
		if (index >= main_model.getList_data().size()) {
			index = 0;
		}
		model = main_model.getList_data().get(index);

		// Walks forward with wraparound; with entries 0 and 1 ended and 2 running, a start index
		// of 0 ends at 2.
		while (Utils.isOverEndDate(Utils.convertStringToDate(model.getEndDate()))) {
			index++;
			if (index >= main_model.getList_data().size()) {
				index = 0;
			}
			model = main_model.getList_data().get(index);
		}

		if(isUpdateNextIndex)
		updateNextIndex();

		fillData();
	}

	/**
	 * Stores the position after the entry actually shown, after skipping, so the next open starts
	 * one past it; wrapping is left to the next read.
	 */
	private void updateNextIndex() {
		index++;
		if (isPortrait) {
			AppSharedPreferences.setNextPortraintAdsIndex(context, index);
		} else {
			AppSharedPreferences.setNextLandscapeAdsIndex(context, index);
		}
	}

	private void fillData() {
		// A null or empty image URL means the entry is shown as web content from its video URL.
		if (model.getImage() == null || model.getImage().equals("")) {
			isImage = false;
			iv_home.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			loadVideo(model.getVideo());
			trackGAEvent("Ads Manually", "Show video", model.getLink());
		} else {
			isImage = true;
			iv_home.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			loadImage(model.getImage());
			trackGAEvent("Ads Manually", "Show image", model.getLink());
		}
	}

	private void loadImage(String url) {
		imageLoader.displayImage(url, iv_home);
	}

	private void loadVideo(String url) {
		webView.loadUrl(url);
	}

	/**
	 * Takes the tracker from the application object; the tracking methods below do nothing while
	 * it is null.
	 */
	public void getGATracker(String ga_id) {
		MyApplication application = (MyApplication) getApplication();
		mTracker = application.getGATracker(ga_id);
	}

	public void trackGA(String screen_name) {
		if (mTracker != null) {
			mTracker.setScreenName(screen_name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void trackGAEvent(String category, String action, String label) {
		if (mTracker != null)
			mTracker.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).build());
	}

	/**
	 * Tries the Chrome package first; if it is not installed, the package is cleared so any app
	 * handling ACTION_VIEW can take the link.
	 */
	public void openChromeBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setPackage("com.android.chrome");
		try {
			startActivity(i);
		} catch (ActivityNotFoundException ex) {
			i.setPackage(null);
			startActivity(i);
		}
	}
	
	/**
	 * Returns false as soon as one entry's end date has not passed; returns true when all have
	 * passed, when the list is empty or when preferences return null.
	 */
	public boolean isOverEndDate() {
		MainAdsManualModel main_model = new MainAdsManualModel();
		if (isPortrait) {
			main_model = AppSharedPreferences.getPortraitAdsList(context);
		} else {
			main_model = AppSharedPreferences.getLandscapeAdsList(context);
		}
		boolean isOverEndDate = true;
		if (main_model != null) {
			for (int i = 0; i < main_model.getList_data().size(); i++) {
				AdsManualModel model = main_model.getList_data().get(i);
				Date endDate = Utils.convertStringToDate(model.getEndDate());
				if (!Utils.isOverEndDate(endDate))
					return false;
				else
					isOverEndDate = true;
			}
			return isOverEndDate;
		} else {
			return isOverEndDate;
		}
	}
}
