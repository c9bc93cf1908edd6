/*
 * Base screen for the app's activities: it sets up a left sliding menu sized from the screen
 * dimensions, a local broadcast receiver that turns push notifications into dialogs, and the ad
 * plumbing. Interstitial and manual ad timing are handed to TimerManualAds. startTimer fetches the
 * interval and ad type from the Parse AppInfo class and restarts the timer, and the manual path
 * launches AdvertiseManualActivity when the device is online and some entry for the current
 * orientation has not ended. Menu actions wait briefly, close the menu unless the theme is
 * Personal, then open a web page, search, map or the notification list for a result. Returning
 * with RESULT_OK from the web or map screens reopens the menu.
 */
package com.ixdeno.cruisingoffduty;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.cruisingoffduty.model.AdsManualModel;
import com.ixdeno.cruisingoffduty.model.MainAdsManualModel;
import com.ixdeno.cruisingoffduty.model.MenuModel;
import com.ixdeno.cruisingoffduty.model.NotificationModel;
import com.ixdeno.cruisingoffduty.utils.AlertPopupListener;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.LocationDetector;
import com.ixdeno.cruisingoffduty.utils.StartManualAdsListener;
import com.ixdeno.cruisingoffduty.utils.TimerManualAds;
import com.ixdeno.cruisingoffduty.utils.Utils;

import java.util.Date;
import java.util.List;

public class BaseActivity extends SlidingFragmentActivity {
	Context context;
	/**
	 * Static and shared by every subclass instance: true between onResume and onPause of whichever
	 * instance is in front.
	 */
	public static boolean isShowing = false;
	SlidingMenu sm;
	LeftMenuFragment menuLeft;
	InterstitialAd mInterstitialAd;
	/**
	 * Captured once in onCreate and used only to compute the menu offset.
	 */
	int screen_width = 0, screen_height = 0;
	String admob_interstitial = "";
	/**
	 * Interval handed to TimerManualAds for both ad paths; this class never changes it from its
	 * default.
	 */
	String time_interstitial = "5";
	private Tracker mTracker;
	/**
	 * Intent extra key under which a returning web screen passes a NotificationModel to show.
	 */
	final String OPEN_NOTIFICATION = "open_notification";
	/**
	 * Request codes 10 and 11 trigger the menu reopen in onActivityResult; 12 is used only to
	 * launch the manual ad screen.
	 */
	final int REQUEST_WEB_CODE = 10;
	final int REQUEST_MAP_CODE = 11;
	final int REQUEST_ADS_MANUAL_CODE = 12;
	MenuModel startItem = new MenuModel();
	String admob_banner_id = "";
	/**
	 * Read by isOverEndDate to choose the portrait or landscape ad list.
	 */
	boolean isPortrait = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screen_width = displaymetrics.widthPixels;
		screen_height = displaymetrics.heightPixels;
		setBehindContentView(R.layout.menu_frame);
		// On a fresh start the menu fragment is added; after recreation the fragment manager has
		// restored it, so it is looked up instead of being added twice.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuLeft = new LeftMenuFragment();
			t.replace(R.id.menu_frame, menuLeft);
			t.commit();
		} else {
			menuLeft = (LeftMenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		sm = getSlidingMenu();
		// The offset is the part of the content left visible beside a 250 dp menu; landscape takes
		// the longer side and portrait the shorter, so the current width is used whichever way the
		// metrics report. For example, with a 1080 px portrait width and 250 dp equal to 750 px,
		// the offset is 330 px.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait = false;
			if (screen_height <= screen_width) {
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, this));
			} else {
				sm.setBehindOffset(screen_height - Utils.dpToPx(250, this));
			}
		} else {
			isPortrait = true;
			if (screen_height <= screen_width) {
				sm.setBehindOffset(screen_height - Utils.dpToPx(250, this));
			} else {
				sm.setBehindOffset(screen_width - Utils.dpToPx(250, this));
			}
		}
		sm.setFadeDegree(0.35f);
		sm.setShadowWidth(10);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setMode(SlidingMenu.LEFT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		locationDetector = new LocationDetector(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and removed in onStop, so notification dialogs only appear while
		// the screen is visible; these two calls must stay paired.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiver, new IntentFilter("com.ixdeno.cruisingoffduty.pushnotification"));
	}

	@Override
	protected void onStop() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mMessageReceiver);
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns from the web and map screens are handled; the manual ad screen's
		// result passes through.
		if (resultCode == RESULT_OK
				&& (requestCode == REQUEST_WEB_CODE || requestCode == REQUEST_MAP_CODE)) {

			// The 150 ms delay gives the returning screen time to settle before the menu slides
			// open; the Personal theme never opens it.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!AppSharedPreferences.getTheme(context).equals("Personal")) {
						getSlidingMenu().showMenu();
					}
				}
			}, 150);
			// The null check matters because a result can arrive without an intent; after the
			// alert, the menu's unread count is refreshed.
			if (requestCode == REQUEST_WEB_CODE && data != null
					&& data.hasExtra(OPEN_NOTIFICATION)) {
				NotificationModel model = (NotificationModel) data
						.getSerializableExtra(OPEN_NOTIFICATION);
				showAlert(model);
				menuLeft.updateNotificationNumber();
			}
		}
	}

	/**
	 * Builds a new interstitial on each call. Closing an ad loads the next one and restarts the
	 * timer, and each load hands the ad to the timer so it can show it when due.
	 */
	public void setAdmobInterstitial(String interstitial_id) {
		admob_interstitial = interstitial_id;
		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(interstitial_id);
		// Set the AdListener.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
				TimerManualAds.startTimer();
			}

			@Override
			public void onAdLoaded() {
				timerTick();
			}
		});
		// Begin loading your interstitial.
		requestNewInterstitial();
	}

	private void requestNewInterstitial() {
		// Every request marks the current device, by its ANDROID_ID, as a test device.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(
						Settings.Secure.getString(this.getContentResolver(),
								Settings.Secure.ANDROID_ID)).build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void timerTick() {
		TimerManualAds.timerTick(context, mInterstitialAd, time_interstitial);
	}

	/**
	 * The timer calls back through the listener when a manual ad is due, and the launch still
	 * checks connectivity and end dates.
	 */
	public void timerTickForAdsManually() {
		TimerManualAds.timerTickForAdsManually(context, time_interstitial, new StartManualAdsListener() {
			
			@Override
			public void startAds() {
				startAdManualActivity();
			}
		});
	}

	public void stopTimer() {
		TimerManualAds.stopTimer();
	}

	/**
	 * The AppInfo fetch runs in the background, so the timer restarts with the values it already
	 * holds and receives the fetched ones when the query completes.
	 */
	public void startTimer() {
		updateTimeInterstitial();
		TimerManualAds.startTimer();
	}

	/**
	 * The 50 ms delay lets the tap finish before the menu is toggled closed and the new screen
	 * starts.
	 */
	public void closeMenuAndopenWebView(final MenuModel model, final String banner_id) {
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (!AppSharedPreferences.getTheme(context).equals("Personal")) {
					getSlidingMenu().toggle();
				}
				openWebsite(model, banner_id);
			}
		}, 50);

	}

	public void closeMenuAndopenSearch(final String banner_id) {
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (!AppSharedPreferences.getTheme(context).equals("Personal")) {
					getSlidingMenu().toggle();
				}
				Intent i = new Intent(BaseActivity.this, SearchActivity.class);
				i.putExtra("banner_id", banner_id);
				// Uses the web request code, so a successful return reopens the menu.
				startActivityForResult(i, REQUEST_WEB_CODE);
			}
		}, 50);

	}

	public void closeMenuAndopenMapActivity() {
		new Handler().postDelayed(new Runnable() {

			public void run() {
				if (!AppSharedPreferences.getTheme(context).equals("Personal")) {
					getSlidingMenu().toggle();
				}
				checkLocation();
			}
		}, 50);

	}

	/**
	 * Shares the web request code, which lets the list return a NotificationModel under
	 * OPEN_NOTIFICATION.
	 */
	public void openNotificationList() {
		Intent i = new Intent(context, NotificationListActivity.class);
		startActivityForResult(i, REQUEST_WEB_CODE);
	}

	public void setStartItem(MenuModel model) {
		startItem = model;
	}

	public void setAdmobBannerId(String banner_id) {
		admob_banner_id = banner_id;
	}

	public void resetMenu() {
		menuLeft.resetMenu();
	}
	protected NotificationItem notificationItem=null;
	LocationDetector locationDetector=null;
	/**
	 * Reads the notification from the broadcast and shows it only while the activity is not
	 * finishing; the field is cleared after showing.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                notificationItem  = intent.getParcelableExtra("com.ixdeno.cruisingoffduty.objectnoti");
                if(!isFinishing()&&notificationItem!=null) {
                	showDialog(notificationItem);
                	notificationItem=null;
                }
            }
        }
    };

    protected void showDialog(NotificationItem notiItem) {
        if (notiItem != null && notiItem.getAlert() != null) {
        	// 1 when isForce equals "yes" in any letter case, otherwise 2; the value is passed to
        	// DialogCustom unchanged.
        	int isForced=2;
        	if("yes".equals(notiItem.getIsForce().toLowerCase())){
        		isForced=1;
        	}
            DialogCustom dialog = new DialogCustom(this, notiItem,isForced);
            dialog.setText(notiItem.getAlert());
            dialog.setListenerFinishedDialog(new DialogCustom.FinishDialogConfirmListener() {
                @Override
                public void onFinishConfirmDialog(final int status,final NotificationItem notiItems) {
                    if (status == 1) {
                        if (notiItems != null && !TextUtils.isEmpty(notiItems.getLink())) {
                            String url = notiItems.getLink();
                            if (!url.startsWith("http://") && !url.startsWith("https://"))
                                url = "http://" + url;
                            try {
                                Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(openUrlIntent);
                            } catch (ActivityNotFoundException anfe) {
                                Toast.makeText(BaseActivity.this, getResources().getString(R.string.browser_error), Toast.LENGTH_LONG).show();
                                anfe.printStackTrace();
                            }
                        }
                    }
                }
            });
            dialog.show();
        }
    }

	/**
	 * When a location is available it is saved through Utils before the map opens; otherwise the
	 * detector asks the user to enable location services.
	 */
	private void checkLocation() {
		locationDetector.getLocation();
		if (locationDetector.canGetLocation()) {
            Utils.updateUserLocation(locationDetector.getLatitude(), locationDetector.getLongitude());
			openMapActivity();
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			locationDetector.showSettingsAlert();
		}
	}
	/**
	 * A non-cancelable dialog with one OK button; the message view can only be found and centered
	 * after show() has built the dialog.
	 */
	public void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.show();

		TextView tv = (TextView) dialog.findViewById(android.R.id.message);
		tv.setGravity(Gravity.CENTER);
	}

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

	public void openMapActivity() {
		Intent intent = new Intent(this, MapActivity.class);
		startActivityForResult(intent, REQUEST_MAP_CODE);
	}

	/**
	 * An openSafari value of "yes" in any case sends the link to an external browser; anything
	 * else, including null, opens the in-app web screen.
	 */
	public void openWebsite(MenuModel model, String banner_id) {
		if (model.getOpenSafari() != null
				&& model.getOpenSafari().toLowerCase().equals("yes")) {
			openChromeBrowser(model.getValue());
		} else
			openWebActivity(model.getValue(), banner_id);
	}

	public void openWebActivity(String url, String banner_id) {
		Intent i = new Intent(this, WebViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("banner_id", banner_id);
		startActivityForResult(i, REQUEST_WEB_CODE);
	}

	/**
	 * Launches only when the device is online and at least one entry for the current orientation
	 * has not passed its end date.
	 */
	public void startAdManualActivity() {
		if (Utils.isOnline(context) && !isOverEndDate()) {
			Intent i = new Intent(this, AdvertiseManualActivity.class);
			startActivityForResult(i, REQUEST_ADS_MANUAL_CODE);
		}
	}

	/**
	 * Returns false at the first entry still running; true when all have ended, the list is empty
	 * or no list is stored.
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



	/**
	 * Falls back to Chrome's own URL scheme when the package launch fails; if that also fails, the
	 * click is silently dropped.
	 */
	public void openChromeBrowser(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setPackage("com.android.chrome");
		try {
			startActivity(i);
		} catch (ActivityNotFoundException ex) {
			Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex1) {
			}
		}
	}

	/**
	 * The title is empty; the positive button opens the notification's link in the in-app web
	 * screen with the stored banner id.
	 */
	private void showAlert(final NotificationModel model) {
		String title = "";
		String message = model.getDescription();
		int positive_text = R.string.open_website;
		int nagative_text = R.string.close;
		Utils.showAlert(context, title, message, positive_text, nagative_text,
				new AlertPopupListener() {

					@Override
					public void positiveButtonClick() {
						openWebActivity(model.getLink(),
								AppSharedPreferences.getBannerId(context));
					}

					@Override
					public void nagativeButtonClick() {

					}
				});

	}

	/**
	 * Scans AppInfo rows by their key column; a missing key leaves its value empty, a repeated key
	 * keeps the last row, and a query error updates nothing.
	 */
	private void updateTimeInterstitial() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AppInfo");
		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				String adsType="";
				String time="";
				if (e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i);
						String key = object.getString("key");
						if(key.equals("timeInterstitial")){
							time = object.getString("value");
						}else if(key.equals("adsType")){
							adsType=object.getString("value");
						}

					}
					TimerManualAds.updateTimeInterstitialAndAdsType(context, time, adsType);
					menuLeft.checkAdsType(adsType);
				}
			}
		});
	}
	/**
	 * Finishes with RESULT_OK so a parent that started this screen for a result sees success.
	 */
	public void finishActivity() {
		setResult(RESULT_OK);
		finish();
	}
}
