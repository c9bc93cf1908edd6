/*
 * Static helpers for the app's screens and services. It converts between dp and px and styles a
 * centered, non-cancelable alert dialog. It turns the app's list models into JSON and back,
 * through Gson or, for ads, through org.json. It starts, stops and detects the location tracking
 * service, and sends the user's coordinates to the Parse installation. It also sends notification
 * items to activities by local broadcast and checks ad end dates and connectivity.
 */
package com.ixdeno.cruisingoffduty.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.parse.ParseInstallation;
import com.ixdeno.cruisingoffduty.NotificationItem;
import com.ixdeno.cruisingoffduty.R;
import com.ixdeno.cruisingoffduty.model.AdsManualModel;
import com.ixdeno.cruisingoffduty.model.LocationModel;
import com.ixdeno.cruisingoffduty.model.MainAdsManualModel;
import com.ixdeno.cruisingoffduty.model.MainLocationModel;
import com.ixdeno.cruisingoffduty.model.MainMenuModel;
import com.ixdeno.cruisingoffduty.model.MainMessageModel;
import com.ixdeno.cruisingoffduty.model.MainNotificationModel;
import com.ixdeno.cruisingoffduty.service.TrackingLocationService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	//******************************
	//Convert between dp and px for the screen density
    public static int dpToPx(int dp, Context context){
        // The factor is densityDpi over the 160 dpi baseline, so at 480 dpi, 20 dp becomes
        // round(20 * 3) = 60 px.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));       
        return px;
    }
    
    public static int pxToDp(int px, Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // This is the inverse of dpToPx: at 480 dpi, 60 px divides by 3 and gives 20 dp. Rounding
        // can make a round trip differ by one.
        int dp = Math.round(px / (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }
    //-------
    //function send broadcast
    public static void speedExceedMessageToActivity(Context context, NotificationItem objectnotification) {       
        // Activities receive this by registering a local receiver for this exact action string.
        // The item itself travels under the extra key set in sendLocationBroadcast.
        Intent intent = new Intent("com.ixdeno.cruisingoffduty.pushnotification");
        sendLocationBroadcast(context, intent, objectnotification);
    }
    private static void sendLocationBroadcast(Context context, Intent intent,
    		NotificationItem objectnotification) {
        intent.putExtra("com.ixdeno.cruisingoffduty.objectnoti", objectnotification);
        // LocalBroadcastManager delivers only inside this app's process, so other apps never see
        // the notification item.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
    //--------
    public static boolean isTablet(Context context){
        // Masking keeps only the size bits, so both LARGE and XLARGE screens count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 
	          Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    //********************************
    //alert dialog
    public static void showAlert(final Context context, String title, String message, int positive_text, int nagative_text, final AlertPopupListener listener)
    {
    	AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);

		// An empty title leaves the dialog without a title area, and the message padding below
		// changes to match.
		if(!title.equals(""))
            builder.setTitle(title);

		builder.setMessage(message);
		builder.setPositiveButton(positive_text, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.positiveButtonClick();				
			}
		});
		builder.setNegativeButton(nagative_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.nagativeButtonClick();
            }
        });			
		// The dialog can't be dismissed by back or an outside touch, so the listener always gets
		// one of its two button callbacks.
		builder.setCancelable(false);
		AlertDialog dialog = builder.show();
		
		// The message view exists only once show() has built the dialog, which is why styling
		// comes after builder.show().
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // With no title, the message gets 15 dp of top padding. Under a title it gets only 2 dp,
        // so it sits close to the title.
        if (title.equals("")) {
        	messageText.setPadding(dpToPx(20, context), dpToPx(15, context), dpToPx(20, context), dpToPx(15, context));
        }
        else {
        	messageText.setPadding(dpToPx(20, context), dpToPx(2, context), dpToPx(20, context), dpToPx(15, context));
        }        

        // The title and divider are looked up by platform-internal id names. If a lookup fails,
        // the exception is printed and the rest of the title styling is skipped.
        try {
        	Resources resources = dialog.getContext().getResources();        	
        	//----
        	int color = resources.getColor(R.color.color_black);        	
        	int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
        	TextView alertTitle = (TextView) dialog.getWindow().getDecorView().findViewById(alertTitleId);
        	alertTitle.setTextColor(color); // change title text color
        	alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        	alertTitle.setGravity(Gravity.CENTER);
        	alertTitle.setTypeface(null, Typeface.BOLD);
        	//----
        	int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
        	View titleDivider = dialog.getWindow().getDecorView().findViewById(titleDividerId);
        	titleDivider.setBackgroundColor(resources.getColor(R.color.color_white)); // change divider color
        	titleDivider.setVisibility(View.GONE);       	     	
	    }
        catch (Exception ex) {
        	ex.printStackTrace();
	    }
    }
    
    //=============================================
    public static String getStringFromLocationList(MainLocationModel main_locaton_model) {
        Gson gson = new Gson();
        String json = gson.toJson(main_locaton_model);
        return json;
    }
    
    public static MainLocationModel getLocationList(String json_location_list) {
        MainLocationModel main_locaton_model = new MainLocationModel();
        // An empty string yields a fresh empty model instead of a parse. The same guard appears in
        // every get*List method below.
        if (!json_location_list.equals("")) {
        	Gson gson = new Gson();
        	main_locaton_model = gson.fromJson(json_location_list, MainLocationModel.class);
        }     
        return main_locaton_model;
    }
    //===============================================================
    public static String getStringFromNotificationList(MainNotificationModel main_Nofication_model) {
        Gson gson = new Gson();
        String json = gson.toJson(main_Nofication_model);
        return json;
    }
    
    public static MainNotificationModel getNotificationList(String json_notification_list) {
        MainNotificationModel main_notification_model = new MainNotificationModel();
        if (!json_notification_list.equals("")) {
        	Gson gson = new Gson();
        	main_notification_model = gson.fromJson(json_notification_list, MainNotificationModel.class);
        }     
        return main_notification_model;
    }
    //==========================================================
    public static float getDistance(double search_latitude, double search_longitude, LocationModel current_store) {
    	Location current_location = new Location("");
    	current_location.setLatitude(search_latitude);
    	current_location.setLongitude(search_longitude);
    	
    	Location location = new Location("");
    	location.setLatitude(current_store.getLatitude());
    	location.setLongitude(current_store.getLongitude());
    	
    	// Location.distanceTo returns meters as a float, here between the store's point and the
    	// given search point.
    	float distance = location.distanceTo(current_location);
    	return distance;
    }

    //---------------------
    //Service for tracking location
    public static final boolean isTrackingLocationServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE sets no limit on the number of services returned. The match is on the
        // fully qualified class name of the running service.
        for (ActivityManager.RunningServiceInfo service : 
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (TrackingLocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static final void startTrackingLocationService(Context context, long for_process_time) {
        Intent intent = new Intent(context, TrackingLocationService.class);
        // The service reads its interval from this long extra under its own key. Starting an
        // already running service sends it this new intent again.
        intent.putExtra(TrackingLocationService.TIME_GET_LOCATION, for_process_time);
        context.startService(intent);
    }

    public static final void stopTrackingLocationService(Context context) {
        Intent intent = new Intent(context, TrackingLocationService.class);
        context.stopService(intent);
    }

    public static final void updateUserLocation(double lat, double lng) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("latitude", lat);
        installation.put("longitude", lng);
        // The save runs asynchronously with no callback, so failures are not reported to the
        // caller.
        installation.saveInBackground();
    }
    
    //*******Set and get Ads ***//
    
    public static String getStringFromAdsList(MainAdsManualModel main_ads_model) {
        Gson gson = new Gson();
        String json = gson.toJson(main_ads_model);
        return json;
    }
    
    public static MainAdsManualModel getAdsList(String json_ads_list) {
        MainAdsManualModel main_ads_model = new MainAdsManualModel();
        // Unlike the Gson readers, this expects a top-level JSON array of ad objects and parses
        // each element by hand with getAdsModel.
        if (!json_ads_list.equals("")) {
        	try {
				JSONArray offerArray = new JSONArray(json_ads_list);
				if (offerArray != null) {
					List<AdsManualModel> list_data = new ArrayList<AdsManualModel>();
					JSONObject object;
					for (int i = 0; i < offerArray.length(); i++) {
						object = offerArray.getJSONObject(i);                                                     
						AdsManualModel ads_model = getAdsModel(object);
						list_data.add(ads_model);
					}
					// The list is set only after every element parses. If any element fails, the
					// JSONException is caught and the model is returned without the list being
					// set.
					main_ads_model.setList_data(list_data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }     
        return main_ads_model;
    }
    
    public static AdsManualModel getAdsModel(JSONObject object) {
    	AdsManualModel model = new AdsManualModel();
    	// A missing key leaves the model's default value, while an explicit JSON null becomes an
    	// empty string.
    	if (object.has("image"))
            model.setImage(object.isNull("image") ? "" : object.optString("image"));
    	if (object.has("video"))
            model.setVideo(object.isNull("video") ? "" : object.optString("video"));
    	if (object.has("link"))
            model.setLink(object.isNull("link") ? "" : object.optString("link"));
    	if (object.has("endDate"))
            model.setEndDate(object.isNull("endDate") ? "" : object.optString("endDate"));
    	
    	return model;
    }
    
    public static Date convertStringToDate(String sDate) {
        Date date = null;
        // Dates must be day-month-year separated by dashes. Text that fails to parse returns null,
        // because the ParseException is swallowed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            date = sdf.parse(sDate);
        } catch (ParseException ex) {
        }
        return date;
    }
    
    public static boolean isOverEndDate(Date end_date) {
        boolean over_end_date = true;
        Date current_date = new Date();
        
        Calendar calCurrent = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        calCurrent.setTime(current_date);
        calEnd.setTime(end_date);

        // Only the year and the day of the year are compared. A later year, or the same year with
        // a later day, means the ad is still running.
        if (calEnd.get(Calendar.YEAR) >= calCurrent.get(Calendar.YEAR)) {
            if (calEnd.get(Calendar.YEAR) == calCurrent.get(Calendar.YEAR)) {
                // Strictly greater, so an end date of today already counts as over: with both on
                // day 100, over_end_date stays true.
                if (calEnd.get(Calendar.DAY_OF_YEAR) > calCurrent.get(Calendar.DAY_OF_YEAR)) {
                	over_end_date = false;
                }
            } else {
            	over_end_date = false;
            }
        }
        return over_end_date;
    }
    
    //**** Toast helpers.
    public static void showToastShort(Context context, String message) {
    	Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    public static void showToastLong(Context context, String message) {
    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    
    //Check connect Internet
    public static boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // Besides returning false, an offline check shows a short toast asking the user to
        // connect, so callers don't need to warn again.
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
        	showToastShort(context, context.getString(R.string.please_connect_to_the_internet));
            return false;
        }
        return true;
    }
    
    public static String getStringFromMenuList(MainMenuModel main_menu_model) {
        Gson gson = new Gson();
        String json = gson.toJson(main_menu_model);
        return json;
    }
    
    public static MainMenuModel getMenuList(String json_menu_list) {
        MainMenuModel main_menu_model = new MainMenuModel();
        if (!json_menu_list.equals("")) {
        	Gson gson = new Gson();
        	main_menu_model = gson.fromJson(json_menu_list, MainMenuModel.class);
        }     
        return main_menu_model;
    }
    
    //********
    public static String getStringFromMessageList(MainMessageModel main_message_model) {
        Gson gson = new Gson();
        String json = gson.toJson(main_message_model);
        return json;
    }
    
    public static MainMessageModel getMessageList(String json_message_list) {
        MainMessageModel main_message_model = new MainMessageModel();
        if (!json_message_list.equals("")) {
        	Gson gson = new Gson();
        	main_message_model = gson.fromJson(json_message_list, MainMessageModel.class);
        }     
        return main_message_model;
    }
}
