/*
 * Builds a side menu from backend data and keeps related app settings in step with it. On first
 * view creation, getData queries the "AppInfo" class, applies each key/value row to preferences
 * and to the activity, then chains queries for menu items ("Menu"), store locations ("Location")
 * and notifications ("Notification"). Menu items are filtered by their show flag, sorted by key,
 * and shown as a list or a grid depending on the stored theme, or handed to the home activity for
 * the "Personal" theme. The selected language is shared state: getLanguage fills list_languages,
 * the choice is kept in AppSharedPreferences, and getCurrentLanguageIndex turns it into a
 * one-based index that picks menu titles, links and the notification label.
 */
package com.ixdeno.cruisingoffduty;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.cruisingoffduty.adapter.MenuCircleAdapter;
import com.ixdeno.cruisingoffduty.adapter.MenuStandardAdapter;
import com.ixdeno.cruisingoffduty.model.LanguageModel;
import com.ixdeno.cruisingoffduty.model.LocationModel;
import com.ixdeno.cruisingoffduty.model.MainLocationModel;
import com.ixdeno.cruisingoffduty.model.MainMessageModel;
import com.ixdeno.cruisingoffduty.model.MainNotificationModel;
import com.ixdeno.cruisingoffduty.model.MenuModel;
import com.ixdeno.cruisingoffduty.model.MessageModel;
import com.ixdeno.cruisingoffduty.model.NotificationModel;
import com.ixdeno.cruisingoffduty.utils.AlertPopupListener;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeftMenuFragment extends Fragment {

	/**
	 * Cached across onCreateView calls so the inflated layout and its loaded data survive the
	 * fragment being detached and reattached.
	 */
	View view;
	ListView lv_menu;
	BaseActivity mActivity;
	Context context;
	MenuCircleAdapter adapter_circle;
	MenuStandardAdapter adapter_standard;
	/**
	 * Holds only items whose show flag is "yes"; positions here match adapter positions, which
	 * onMenuClick relies on.
	 */
	List<MenuModel> list_data = new ArrayList<MenuModel>();
	MenuModel startItem = new MenuModel();
	String android_admod_banner_id = "";
	
	GridView gv_menu;
	RelativeLayout lay_notification, lay_progress, lay_language;
	TextView tv_noti_number, tv_notification, tv_language;
	ImageView iv_hide, iv_language;
	
	/**
	 * Location polling interval read from AppInfo; a value of 0 or less makes getLocationStore
	 * stop the tracking service.
	 */
	long timeGetLocation = 0;
	String adsType = "";
	String interstitial_id = "";
	
	/**
	 * One notification label per language, in the same order as list_languages, so a one-based
	 * language index N picks entry N-1.
	 */
	List<String> list_notification_languages = new ArrayList<String>();
	List<LanguageModel> list_languages = new ArrayList<LanguageModel>();
	
	private Tracker mTracker;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = (BaseActivity) getActivity();
		context = mActivity;
		
		// On re-creation the cached view is detached from its old parent first, because adding a
		// view that still has a parent throws IllegalStateException.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = createView(inflater, container, savedInstanceState);
		}
		
		return view;
	}
	
	/**
	 * The progress layout is shown here and hidden only when the notification query returns, so it
	 * covers the whole chain started by getData.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_menu, container, false);
		lv_menu = (ListView) view.findViewById(R.id.lv_menu);
		gv_menu = (GridView) view.findViewById(R.id.gv_menu);
		lay_progress = (RelativeLayout) view.findViewById(R.id.lay_progress);
		lay_progress.setVisibility(View.VISIBLE);
		lay_notification = (RelativeLayout) view.findViewById(R.id.lay_notifications);
		tv_noti_number = (TextView) view.findViewById(R.id.tv_number_notification);
		tv_notification = (TextView) view.findViewById(R.id.tv_notifications);
		lay_language = (RelativeLayout) view.findViewById(R.id.lay_language);
		tv_language = (TextView) view.findViewById(R.id.tv_language);
		iv_language = (ImageView)view.findViewById(R.id.iv_language);
		iv_hide = (ImageView) view.findViewById(R.id.iv_hide);
		listener();
		getData();
		return view;
	}
	
	private void listener() {
		
		// Clicks are ignored while offline, since every menu action opens content that needs the
		// network.
		lv_menu.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(Utils.isOnline(context))onMenuClick(position);
			}
		});
		
		gv_menu.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if(Utils.isOnline(context))onMenuClick(position);
			}
		});
		
		lay_notification.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.openNotificationList();
			}
		});
		
		lay_language.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMenuLanguage();
			}
		});
	}
	
	/**
	 * The position indexes list_data, which the adapters display in the same order. The maps flag
	 * is checked before the search flag; any other item opens the web view with the model and the
	 * current banner id.
	 */
	public void onMenuClick(int position) {
		
		MenuModel model = list_data.get(position);
		mActivity.getGATracker(AppSharedPreferences.getGA_ID(context));
		mActivity.trackGAEvent("Android Menu", "Android Select Menu", model.getTitle());
		
		if (model.isMaps()) {
			mActivity.closeMenuAndopenMapActivity();
		} else if (model.isSearch()) {
			mActivity.closeMenuAndopenSearch(android_admod_banner_id);
		} else {
			mActivity.closeMenuAndopenWebView(model, android_admod_banner_id);
		}
	}
	
	/**
	 * The follow-up queries run even when this query fails, so the menu, locations and
	 * notifications still load using values already stored in preferences and fields.
	 */
	private void getData() {
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("AppInfo");
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				
				String message = "";
				
				if (e == null) {
					
					// Both lists are cleared first because the language and notification branches
					// append to them.
					list_notification_languages.clear();
					list_languages.clear();
					
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						String key = object.getString("key");
						
						if (key.equals("startItem")) {
							startItem.setValue(object.getString("value"));
						}else if(key.equals("AndroidAdmobBanner")) {
							android_admod_banner_id = object.getString("value");
							AppSharedPreferences.setBannerId(context, android_admod_banner_id);
						}else if(key.equals("AndroidAdmobInterstitial")) {
							interstitial_id = object.getString("value");
						}else if(key.equals("timeInterstitial")){
							mActivity.time_interstitial = object.getString("value");
						}else if (key.toLowerCase().equals("theme")) {
							String theme = "";
							if (object.isDirty("value")) {
								theme = "";
							} else {
								theme = object.getString("value");
							}
							AppSharedPreferences.setTheme(context, theme);
							
							if (mActivity instanceof HomeActivity) {
								((HomeActivity) mActivity).showPersonalLayout();
								if (AppSharedPreferences.getTheme(context).equals("Personal")) {
									((HomeActivity) mActivity).turnOffSlidingMenu();
								} else {
									((HomeActivity) mActivity).turnOnSlidingMenu();
								}
							}

						}else if (key.equals("GA_ID")) {
							String ga_id = object.getString("value");
							AppSharedPreferences.setGA_ID(context, ga_id);
							// The tracker for this id comes from the application object and sends
							// one screen view named "Android_Menu".
							MyApplication application = (MyApplication) mActivity.getApplication();
							mTracker = application.getGATracker(ga_id);
							
							mTracker.setScreenName("Android_Menu");
							mTracker.send(new HitBuilders.ScreenViewBuilder().build());
							
						}else if (key.equals("timeGetLocation")) {
							// The value must be a numeric string, as parseLong throws
							// NumberFormatException otherwise.
							timeGetLocation = Long.parseLong(object.getString("value"));
						}else if(key.equals("adsType")) {
							adsType = object.getString("value");
						}else if (key.equals("mapType")) {
							// The server value only seeds the map type when none is stored yet, so
							// an existing choice is kept.
							String map_type = object.getString("value");
							if (map_type != null && AppSharedPreferences.getMapTypeSelected(context).equals("")) {
								AppSharedPreferences.setMapTypeSelected(context, map_type);
							}
						}else if (key.equals("searchContext")) {
							String searchContext = object.getString("value");
							if (searchContext != null) {
								AppSharedPreferences.setSearchContext(context, searchContext);
							}
						}else if (key.equals("language")) {
							String languages = object.getString("value");
							getLanguage(languages);
						}else if (key.equals("notification")) {
							// A comma-separated list such as "A, B" becomes the trimmed labels "A"
							// and "B"; a missing or empty value hides the notification entry.
							String notifications = object.getString("value");
							if (notifications != null && !notifications.equals("")) {
								String[] split = notifications.split(",");
								for (int j = 0; j < split.length; j++) {
									String value = split[j].toString().trim();
									list_notification_languages.add(value);
								}
							} else {
								lay_notification.setVisibility(View.GONE);
							}
						}else if (key.equals("message")) {
							// Shown only after all rows are processed, through showMessage at the
							// end of the callback.
							message = object.getString("value");
							Log.i("url", "message: " + message);
						}
					}
					
					// Start item, banner id and ads setup are applied only when the query
					// succeeded.
					mActivity.setStartItem(startItem);
					mActivity.setAdmobBannerId(android_admod_banner_id);
					checkAdsType(adsType);
				}
				
				// Order matters: the menu query reads the language index from list_languages just
				// refilled, and updateNotificationLanguage reads the labels just parsed.
				getMenuWithLanguage();
				getLocationStore();
				getListNotification();
				updateNotificationLanguage();
				
				showMessage(message);
			}
		});
	}
	
	/**
	 * Sorting happens before display; for a theme value other than the three handled, nothing
	 * visible changes, and "Personal" only receives a non-empty list.
	 */
	private void changeAdapter() {
		
		sortData();
		
		if(AppSharedPreferences.getTheme(context).equals("Circles")) {
			lv_menu.setVisibility(View.GONE);
			gv_menu.setVisibility(View.VISIBLE);
			changeAdapterCircle();
		}else if(AppSharedPreferences.getTheme(context).equals("Standard")) {
			lv_menu.setVisibility(View.VISIBLE);
			gv_menu.setVisibility(View.GONE);
			changeAdapterStandard();
		}else if(AppSharedPreferences.getTheme(context).equals("Personal") && mActivity instanceof HomeActivity) {
			if(list_data.size() > 0) {
				((HomeActivity) mActivity).fillMenuPersonalData(list_data);
			}
		}
	}

	/**
	 * Adapters are created once around the list_data instance; later loads mutate that same list
	 * and only notify, so list_data must not be reassigned.
	 */
	private void changeAdapterStandard() {
		
		if(adapter_standard == null) {
			adapter_standard = new MenuStandardAdapter(context, list_data);
			lv_menu.setAdapter(adapter_standard);
		}else {
			adapter_standard.notifyDataSetChanged();
		}
	}

	private void changeAdapterCircle() {
		
		if(adapter_circle == null) {
			adapter_circle = new MenuCircleAdapter(context, list_data);
			gv_menu.setAdapter(adapter_circle);
		}else {
			adapter_circle.notifyDataSetChanged();
		}
	}

	/**
	 * Bubble sort ascending by key, stable for equal keys. Keys 3,1,2 become 1,3,2 after the first
	 * inner comparison and 1,2,3 by the end of the first pass.
	 */
	private void sortData() {
		
		for (int i = 0; i < list_data.size(); i++) {
			for (int j = 0; j < list_data.size() - 1 - i; j++) {
				if (list_data.get(j).getKey() > list_data.get(j + 1).getKey()) {
					MenuModel temp = list_data.get(j);
					list_data.set(j, list_data.get(j + 1));
					list_data.set(j + 1, temp);
				}
			}
		}
	}
	
	/**
	 * The 500 ms delay is posted through a Handler on the calling thread's Looper, so this must be
	 * called from a thread that has one, such as the main thread.
	 */
	public void resetMenu() {
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				updateLanguageAndNotification();				
			}
		}, 500);
	}

	/**
	 * Repeats only the language and notification part of getData; location tracking, theme, ads
	 * and the start message are left untouched.
	 */
	private void updateLanguageAndNotification() {

		ParseQuery<ParseObject> query = ParseQuery.getQuery("AppInfo");
		query.findInBackground(new FindCallback<ParseObject>() {

			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				
				if(e == null) {
					
					list_notification_languages.clear();
					list_languages.clear();
					
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						String key = object.getString("key");
						
						if (key.equals("language")) {
							String languages = object.getString("value");
							getLanguage(languages);
						}else if (key.equals("notification")) {
							String notifications = object.getString("value");
							if (notifications != null && !notifications.equals("")) {
								String[] split = notifications.split(",");
								for (int j = 0; j < split.length; j++) {
									String value = split[j].toString().trim();
									list_notification_languages.add(value);
								}
							} else {
								lay_notification.setVisibility(View.GONE);
							}
						}
					}
					
				}
				
				getMenuWithLanguage();
				getListNotification();
				updateNotificationLanguage();
			}
		});
	}
	
	/**
	 * Numeric fields arrive as strings and are parsed, so a non-numeric latitude, longitude,
	 * radius or time throws. The stored list is replaced as a whole on each successful query.
	 */
	private void getLocationStore() {
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Location");
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				if(e == null) {
					List<LocationModel> list_location = new ArrayList<LocationModel>();
					
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						LocationModel model = new LocationModel();
						
						model.setId(object.getObjectId());
						model.setTitle(object.getString("store"));
						model.setMessage(object.getString("message"));
						model.setLatitude(Double.parseDouble(object.getString("latitude")));
						model.setLongitude(Double.parseDouble(object.getString("longitude")));
						model.setLink(object.getString("link"));
						model.setRadius(Double.parseDouble(object.getString("radius")));
						model.setShowMaps(object.getString("showMaps"));
						model.setShowPush(object.getString("showPush"));
						model.setShowAlert(object.getString("showAlert"));
						model.setTime(Long.parseLong(object.getString("time")));
						model.setPinColor(object.getString("pinColor"));
						//Color
						model.setColor(getColor(model.getPinColor()));
						
						list_location.add(model);
					}
					
					MainLocationModel mainLocationModel = new MainLocationModel();
					mainLocationModel.setList_location(list_location);
					AppSharedPreferences.setLocationList(context, mainLocationModel);
					
					// Reconciles the tracking service with timeGetLocation: same interval as
					// stored and already running does nothing, same but stopped starts it, a
					// different interval restarts it, and 0 or less stops it.
					if(timeGetLocation > 0) {
						if(timeGetLocation == AppSharedPreferences.getTimeGetLocation(context)) {
							if(!Utils.isTrackingLocationServiceRunning(context)) {
								Utils.startTrackingLocationService(context, timeGetLocation);
							}
						}else {
							if(Utils.isTrackingLocationServiceRunning(context)) {
								Utils.stopTrackingLocationService(context);
							}
							
							Utils.startTrackingLocationService(context, timeGetLocation);
						}
						
					}else {
						if(Utils.isTrackingLocationServiceRunning(context)) {
							Utils.stopTrackingLocationService(context);
						}
					}
				}
			}
		});
	}
	
	/**
	 * A null or empty pin color falls back to "color_green".
	 */
	private String getColor(String pinColor) {
		if(pinColor == null || pinColor.equals(""))return "color_green";
		return pinColor;
	}
	
	/**
	 * Only the row whose device matches this device type ("Tablet" or "Android") is stored; if
	 * several rows match, the last one wins. The activity timer starts only after a successful
	 * query.
	 */
	private void getDataAdsManually() {
		
		boolean isTablet = Utils.isTablet(context);
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Interstitial");
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				
				if(e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						String key = object.getString("device");
						
						if(isTablet) {
							
							if(key.equals("Tablet")) {
								String portraint_json = object.getString("portrait");
								String lanscape_json = object.getString("landscape");
								AppSharedPreferences.setPortraitAdsList(context, portraint_json);
								AppSharedPreferences.setLandscapeAdsList(context, lanscape_json);
							}
							
						}else {
							
							if(key.equals("Android")) {
								String portraint_json = object.getString("portrait");
								String lanscape_json = object.getString("landscape");
								AppSharedPreferences.setPortraitAdsList(context, portraint_json);
								AppSharedPreferences.setLandscapeAdsList(context, lanscape_json);
							}
							
						}
					}
					
					mActivity.timerTickForAdsManually();
				}
			}
		});
	}
	
	/**
	 * The progress layout is hidden whether or not the query succeeded.
	 */
	private void getListNotification() {
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Notification");
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				lay_progress.setVisibility(View.GONE);
				
				if(e == null) {
					
					List<NotificationModel> list_notification = new ArrayList<NotificationModel>();
					
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						
						NotificationModel model = new NotificationModel();
						
						model.setId(object.getObjectId());
						model.setDescription(object.getString("alert"));
						
						Date date = object.getCreatedAt();
						if(date != null) {
							model.setTime(date.toString());
						}
						
						model.setLink(object.getString("link"));
						
						list_notification.add(model);
					}
					
					// Keep the read state of notifications already stored
					MainNotificationModel mainModel = new MainNotificationModel();
					MainNotificationModel currentMainModel = AppSharedPreferences.getNotificationList(context);
					// A fresh notification is marked read only when a stored one with the same
					// object id was read; stored entries absent from the new result are dropped
					// when the list is saved.
					if(currentMainModel.getList_notification().size() > 0) {
						for (int i = 0; i < list_notification.size(); i++) {
							for (int j = 0; j < currentMainModel.getList_notification().size(); j++) {
								if(list_notification.get(i).getId().equals(currentMainModel.getList_notification().get(j).getId()) && 
										currentMainModel.getList_notification().get(j).isIs_read()) {
									list_notification.get(i).setIs_read(true);
									break;
								}
							}
						}
					}
					mainModel.setList_notification(list_notification);
					AppSharedPreferences.setNotificationList(context, mainModel);
					updateNotificationNumber();
				}
			}
		});
	}

	/**
	 * Counts unread stored notifications for the badge: 5 stored with 2 read shows "3", and 0
	 * hides the badge. The "Personal" theme delegates to the home activity instead.
	 */
	public void updateNotificationNumber() {
		if(AppSharedPreferences.getTheme(context).equals("Personal")) {
			if (mActivity instanceof HomeActivity) {
				((HomeActivity) mActivity).updateNotificationIcon();
			}
		}else {
			
			MainNotificationModel model = AppSharedPreferences.getNotificationList(context);
			int number = 0;
			for (int i = 0; i < model.getList_notification().size(); i++) {
				if(model.getList_notification().get(i).isIs_read() == false) {
					number = number + 1;
				}
			}
			
			if(number == 0) {
				tv_noti_number.setVisibility(View.GONE);
			}else {
				tv_noti_number.setVisibility(View.VISIBLE);
				tv_noti_number.setText("" + number);
			}
		}
	}
	
	/**
	 * The span covers the whole title, so the item text is drawn entirely in the given color.
	 */
	public void setMenuTextColor(Menu menu, int index, String menuTextResource, int color) {
		
	    //obtain the menuitem at the given position
	    MenuItem item = menu.getItem(index);

	    //Setting the title with colored string
	    SpannableString s = new SpannableString(menuTextResource);
	    s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
	    item.setTitle(s);
	}
	
	/**
	 * Zero-based and case-insensitive; an unmatched language returns 0, so the first entry gets
	 * highlighted. Contrast getCurrentLanguageIndex, which is one-based with 0 meaning not found.
	 */
	public int getCurrentSelectedLanguageIndex(String language) {
		int index = 0;
		for (int i = 0; i < list_languages.size(); i++) {
			if(list_languages.get(i).getValue().toLowerCase().equals(language.toLowerCase())) {
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Appends to list_languages, so callers clear it first; blank entries are skipped, so "EN,
	 * ,DE" yields EN and DE. With no stored choice the first language is saved; a stored choice
	 * not in the list stays unchanged with nothing marked selected.
	 */
	private void getLanguage(String languages) {
		
		if(languages != null && !languages.equals("")) {
			lay_language.setVisibility(View.VISIBLE);
			
			String[] split = languages.split(",");
			for (int j = 0; j < split.length; j++) {
				String value = split[j].toString().trim();
				if(!value.equals("")) {
					LanguageModel model = new LanguageModel();
					model.setValue(value);
					list_languages.add(model);
				}
			}
			
			String current_language = AppSharedPreferences.getLanguageSelected(context);
			
			if(current_language.equals("")) {
				if(list_languages.size() > 0) {
					AppSharedPreferences.setLanguageSelected(context, list_languages.get(0).getValue());
				}
			}else {
				if(list_languages.size() > 0) {
					for (int i = 0; i < list_languages.size(); i++) {
						if(current_language.toLowerCase().equals(list_languages.get(i).getValue().toLowerCase())) {
							list_languages.get(i).setIs_selected(true);
							break;
						}
					}
				}
			}
			
			tv_language.setText(AppSharedPreferences.getLanguageSelected(context));
		}else {
			lay_language.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The language index is captured before the query starts. The list is cleared and the adapters
	 * refreshed before refilling, so the old items vanish even when every new row is filtered out.
	 */
	public void getMenuWithLanguage() {
		
		final int language_index = getCurrentLanguageIndex();
		
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Menu");
		query.findInBackground(new FindCallback<ParseObject>() {
			
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				
				if(e == null) {
					
					list_data.clear();
					changeAdapter();
					
					for (int i = 0; i < list_object.size(); i++) {
						
						ParseObject object = list_object.get(i);
						MenuModel model = new MenuModel();
						model.setId(i);
						model.setObject_id(object.getObjectId());

						String key = object.getString("key");
						// The key must parse as an int; it sets the display order used by
						// sortData.
						model.setKey(Integer.parseInt(key));
						
						// With languages "EN,DE" and "DE" selected the index is 2, so the title
						// comes from column "language2" and the link from the second line of
						// "links". Index 0 (no languages, or selection not found) uses "name" and
						// "link".
						String language = "language" + language_index;
						if(language_index > 0){
							model.setTitle(object.getString(language));
							
							String link = getLink(language_index, object.getString("links"));
							model.setValue(link);
						}else {
							model.setTitle(object.getString("name"));
							model.setValue(object.getString("link"));
						}
						
						// show is set only when the row has it; otherwise the model's default is
						// kept.
						if(object.getString("show") != null) {
							model.setShow(object.getString("show"));	
						}
						model.setMaps(object.getBoolean("isMaps"));
						model.setSearch(object.getBoolean("isSearch"));
						if(object.getParseFile("icon") != null) {
							model.setIcon_url(object.getParseFile("icon").getUrl());
						}
						model.setOpenSafari(object.getString("openSafari"));
						
						if(model.getShow().toLowerCase().equals("yes")) {
							list_data.add(model);
						}
					}
					
					changeAdapter();
				}
			}
		});
	}

	/**
	 * One-based position of the stored language in list_languages, found case-insensitively; 0
	 * when the list is empty or nothing matches.
	 */
	private int getCurrentLanguageIndex() {
		
		int index = 0;
		String current_language = AppSharedPreferences.getLanguageSelected(context);
		for (int i = 0; i < list_languages.size(); i++) {
			if(list_languages.get(i).getValue().toLowerCase().equals(current_language.toLowerCase())) {
				index = i + 1;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * With links "a\nb", index 2 returns "b" and index 3 returns ""; null links also give "".
	 */
	private String getLink(int language_index, String links) {
		
		String link = "";
		
		if(links != null) {
			String[] split = links.split("\n");
			if(split.length > language_index - 1) {
				link = split[language_index - 1].toString();
			}
		}
		
		return link;
	}
	
	/**
	 * The entry is visible whenever labels exist; with index 0 or too few labels, the current text
	 * is left as it is.
	 */
	public void updateNotificationLanguage() {
		if(list_notification_languages.size() > 0) {
			lay_notification.setVisibility(View.VISIBLE);
			int index = getCurrentLanguageIndex();
			if(index > 0 && list_notification_languages.size() > index - 1) {
				String language = list_notification_languages.get(index - 1);
				tv_notification.setText(language);
			}
		}else {
			lay_notification.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only on the home screen. The type is compared trimmed and case-insensitively:
	 * "manually" loads the interstitial rows, "admob" sets the interstitial after 500 ms. The
	 * untrimmed value is stored.
	 */
	public void checkAdsType(String adsType) {
		
		if(adsType == null) adsType = "";
		
		if(AppSharedPreferences.isHomeScreen(context)) {
			if(adsType.toLowerCase().trim().equals("manually")) {
				getDataAdsManually();
			}else if(adsType.toLowerCase().trim().equals("admob")) {
				new CountDownTimer(500, 200) {
					
					@Override
					public void onTick(long millisUntilFinished) {
					}
					
					@Override
					public void onFinish() {
						mActivity.setAdmobInterstitial(interstitial_id);					
					}
				}.start();
			}
			AppSharedPreferences.setAdsType(context, adsType);
		}
	}
	
	/**
	 * Shown only when there is more than one language. Languages are added first, in list order,
	 * so menu indices 0..n-1 match list_languages before menu_language is inflated after them; the
	 * current one is tinted text_blue.
	 */
	public void openMenuLanguage() {
		
		if(list_languages.size() > 1) {
			PopupMenu popup = new PopupMenu(context, iv_hide);
			
			for (int i = 0; i < list_languages.size(); i++) {
	        	popup.getMenu().add(list_languages.get(i).getValue());
			}
	        popup.getMenuInflater().inflate(R.layout.menu_language, popup.getMenu());
	        
	        String current_language = AppSharedPreferences.getLanguageSelected(context);
	        int index = getCurrentSelectedLanguageIndex(current_language);
	        setMenuTextColor(popup.getMenu(), index, list_languages.get(index).getValue(), context.getResources().getColor(R.color.text_blue));
	        
	        popup.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Choosing the already selected language, compared case-insensitively, does
					// nothing; otherwise the choice is saved before the menu is re-queried,
					// because getMenuWithLanguage reads it.
					if(!item.getTitle().toString().toLowerCase().equals(AppSharedPreferences.getLanguageSelected(context).toLowerCase())) {
						tv_language.setText(item.getTitle().toString());
						AppSharedPreferences.setLanguageSelected(context, item.getTitle().toString());
						updateNotificationLanguage();
						getMenuWithLanguage();
					}
					return true;
				}
			});
	        
	        popup.show();
		}
	}
	
	/**
	 * Skipped for an empty message or when a stored record with the same text has dont-show-again
	 * set. "Don't show again" appends such a record; "remind later" stores nothing, so the message
	 * returns on the next getData.
	 */
	private void showMessage(final String message) {
		
		if(message != null && !message.equals("")) {
			
			boolean is_dont_show_again = false;
			
			final MainMessageModel mainMessageModel = AppSharedPreferences.getMessageList(context);
			
			for (int i = 0; i < mainMessageModel.getList_messages().size(); i++) {
				MessageModel model = mainMessageModel.getList_messages().get(i);
				if(model.getMessage().equals(message) && model.isDont_show_again()) {
					
					is_dont_show_again = true;
					break;
				}
			}
			
			if(is_dont_show_again) {
				return;
			}
			
			int positive_text = R.string.dont_show_again;
			int nagative_text = R.string.remind_later;
			
			Utils.showAlert(context, "", message, positive_text, nagative_text, new AlertPopupListener() {
				
				@Override
				public void positiveButtonClick() {
					
					MessageModel messageModel = new MessageModel();
					messageModel.setMessage(message);
					messageModel.setDont_show_again(true);
					mainMessageModel.getList_messages().add(messageModel);
					AppSharedPreferences.setMessageList(context, mainMessageModel);
					
				}
				
				@Override
				public void nagativeButtonClick() {
					
				}
			});
			
		}
		
	}
}
