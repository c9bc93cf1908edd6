/*
 * Persists the app's settings and cached lists in one private SharedPreferences file, named by the
 * CRCOC_OCCRC value, through paired static getters and setters keyed by the string constants
 * below. Simple values (strings, booleans, ints, one long) are stored directly. The location,
 * menu, message and notification models are turned into a single string by Utils on write and
 * parsed back by Utils on read. The two ads lists are stored as caller-supplied strings and parsed
 * by Utils only on read. Every setter calls commit(), and each getter supplies its own default
 * when the key is absent. The class holds no mutable state, so these methods may be called in any
 * order.
 */
package com.ixdeno.cruisingoffduty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdeno.cruisingoffduty.model.MainAdsManualModel;
import com.ixdeno.cruisingoffduty.model.MainLocationModel;
import com.ixdeno.cruisingoffduty.model.MainMenuModel;
import com.ixdeno.cruisingoffduty.model.MainMessageModel;
import com.ixdeno.cruisingoffduty.model.MainNotificationModel;

/**
 * Each call looks up the file by name through the Context; Android keeps one SharedPreferences
 * instance per name in a process, so repeated lookups share one in-memory copy.
 */
public class AppSharedPreferences {


    /**
     * Each constant's string value, not its Java name, is the key on disk; changing a value leaves
     * earlier saved data under the old key, where the getters no longer find it.
     */
    public static final String THEME = "theme";
    public static final String HOME_PORTRAIT_LINK = "home_portrait_link";
    public static final String HOME_LANDSCAPE_LINK = "home_landscape_link";
    public static final String GA_ID = "ga_id";
    public static final String BANNER_ID = "banner_id";
    public static final String SHOW_ALLOW_LOCATION = "show_allow_location";
    public static final String LANGUAGE_SELECTED = "language_selected";
    public static final String ADS_TYPE = "ads_type";
    public static final String TURN_OF_ADS = "turn_of_ads";
    public static final String SEARCH_CONTEXT = "search_context";
    public static final String MAP_TYPE_SELECTED = "map_type_selected";
    public static final String CURRENT_PUSH_STORE_ID = "current_push_store_id";
    public static final String TIME_GET_LOCATION = "time_get_location";
    public static final String PORTRAINT_ADS_LIST = "portrait_ads_list";
    public static final String LANDSCAPE_ADS_LIST = "landscape_ads_list";
    public static final String PORTRAIT_ADS_INDEX = "portrait_ads_index";
    public static final String LANDSCAPE_ADS_INDEX = "landscape_ads_index";
    public static final String SCREEN_WIDTH = "screen_width";
    public static final String SCREEN_HEIGHT = "screen_height";
    public static final String IS_HOME_SCREEN = "is_home_screen";
    /**
     * Name of the preference file itself rather than a key inside it; every method here passes it
     * to getSharedPreferences.
     */
    public static final String CRCOC_OCCRC = "CRCOC_OCCRC";
    /**
     * These four keys hold strings produced by Utils from the matching model objects, one whole
     * list per key.
     */
    public static final String LOCATION_LIST = "location_list";
    public static final String MENU_LIST = "menu_list";
    public static final String MESSAGE_LIST = "message_list";
    public static final String NOTIFICATION_LIST = "notification_list";



    /**
     * Returns the empty string when no landscape link has been saved, never null from an absent
     * key.
     */
    public static String getHomeLandscapLink(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String link = prefs.getString(HOME_LANDSCAPE_LINK, "");
        return link;
    }

    /**
     * commit() writes synchronously and returns a success flag that is not used here; putting a
     * null link removes the key, after which the getter falls back to "".
     */
    public static void setHomeLandscapeLink(Context mContext, String link) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(HOME_LANDSCAPE_LINK, link);
        editor.commit();
    }
    /**
     * Portrait counterpart of the landscape link getter, with the same empty-string default.
     */
    public static String getHomePortStraitLink(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String link = prefs.getString(HOME_PORTRAIT_LINK, "");
        return link;
    }
    public static void setHomePortraitLink(Context mContext, String link) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(HOME_PORTRAIT_LINK, link);
        editor.commit();
    }
    /**
     * Theme name as last saved, or "" before setTheme has ever run.
     */
    public static String getTheme(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String theme = prefs.getString(THEME, "");
        return theme;
    }

    public static void setTheme(Context mContext, String theme) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(THEME, theme);
        editor.commit();
    }
    /**
     * Returns whatever setGA_ID stored, defaulting to ""; nothing here checks its format.
     */
    public static String getGA_ID(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String ga_id = prefs.getString(GA_ID, "");
        return ga_id;
    }
    public static void setGA_ID(Context mContext, String ga_id) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(GA_ID, ga_id);
        editor.commit();
    }
    /**
     * Banner id, or "" until setBannerId has been called.
     */
    public static String getBannerId(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String banner_id = prefs.getString(BANNER_ID, "");
        return banner_id;
    }

    public static void setBannerId(Context mContext, String banner_id) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(BANNER_ID, banner_id);
        editor.commit();
    }
    /**
     * False until setShowAllowLocation(true) has been committed, so a fresh install reads false.
     */
    public static boolean isShowAllowLocation(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        boolean isShow = prefs.getBoolean(SHOW_ALLOW_LOCATION, false);
        return isShow;
    }
    public static void setShowAllowLocation(Context mContext, boolean showAllowLocation) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putBoolean(SHOW_ALLOW_LOCATION, showAllowLocation);
        editor.commit();
    }

    /**
     * The model is converted by Utils before the file is opened; getLocationList depends on Utils
     * being able to read that same string back.
     */
    public static void setLocationList(Context mContext, MainLocationModel model){
        String jsonString = Utils.getStringFromLocationList(model);
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(LOCATION_LIST, jsonString);
        editor.commit();
    }

    /**
     * When nothing has been saved, "" is handed to Utils.getLocationList, so a fresh install gets
     * whatever that method returns for an empty string.
     */
    public static MainLocationModel getLocationList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(LOCATION_LIST, "");
        return Utils.getLocationList(jsonString);
    }

    /**
     * Value saved under CURRENT_PUSH_STORE_ID, or "" when none has been recorded.
     */
    public static String getCurrentPushStoreId(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String store_id = prefs.getString(CURRENT_PUSH_STORE_ID, "");
        return store_id;
    }

    public static void setCurrentPushStoreId(Context mContext, String store_id) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(CURRENT_PUSH_STORE_ID, store_id);
        editor.commit();
    }

    /**
     * Defaults to 0, so a stored 0 and a value that was never set look the same to callers.
     */
    public static long getTimeGetLocation(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        long time_get_location = prefs.getLong(TIME_GET_LOCATION, 0);
        return time_get_location;
    }

    public static void setTimeGetLocation(Context mContext, long time_get_location) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putLong(TIME_GET_LOCATION, time_get_location);
        editor.commit();
    }

    /**
     * Unlike setLocationList, this stores the caller's string unchanged; it is parsed only on read
     * by Utils.getAdsList, so its format is not checked when it is saved.
     */
    public static void setPortraitAdsList(Context mContext, String jsonString){
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(PORTRAINT_ADS_LIST, jsonString);
        editor.commit();
    }

    /**
     * Parses the portrait string with Utils.getAdsList on every call; no parsed copy is kept, so
     * each call repeats the conversion.
     */
    public static MainAdsManualModel getPortraitAdsList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(PORTRAINT_ADS_LIST, "");
        return Utils.getAdsList(jsonString);
    }

    /**
     * Landscape twin of setPortraitAdsList, stored under its own key so the two lists never
     * overwrite each other.
     */
    public static void setLandscapeAdsList(Context mContext, String jsonString){
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(LANDSCAPE_ADS_LIST, jsonString);
        editor.commit();
    }

    public static MainAdsManualModel getLandscapeAdsList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(LANDSCAPE_ADS_LIST, "");
        return Utils.getAdsList(jsonString);
    }

    /**
     * Returns the stored index, or 0 on first use; no range check against the list size happens
     * here, so keeping it within the portrait list's bounds is left to the caller.
     */
    public static int getNextPortraintAdsIndex(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        int index = prefs.getInt(PORTRAIT_ADS_INDEX, 0);
        return index;
    }

    /**
     * Stores the index exactly as given, including negative or out-of-range values.
     */
    public static void setNextPortraintAdsIndex(Context mContext, int index) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putInt(PORTRAIT_ADS_INDEX, index);
        editor.commit();
    }

    /**
     * Landscape index, independent of the portrait one; also 0 when unset.
     */
    public static int getNextLandscapetAdsIndex(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        int index = prefs.getInt(LANDSCAPE_ADS_INDEX, 0);
        return index;
    }

    public static void setNextLandscapeAdsIndex(Context mContext, int index) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putInt(LANDSCAPE_ADS_INDEX, index);
        editor.commit();
    }
    /**
     * Returns 0 until setScreenWidth has stored a value, so 0 means either never saved or saved as
     * 0.
     */
    public static int getScreenWidth(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        int screen_width = prefs.getInt(SCREEN_WIDTH, 0);
        return screen_width;
    }

    public static void setScreenWidth(Context mContext, int screen_width) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putInt(SCREEN_WIDTH, screen_width);
        editor.commit();
    }
    /**
     * Same 0 default as the width.
     */
    public static int getScreenHeight(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        int screen_height = prefs.getInt(SCREEN_HEIGHT, 0);
        return screen_height;
    }

    public static void setScreenHeight(Context mContext, int screen_height) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putInt(SCREEN_HEIGHT, screen_height);
        editor.commit();
    }
    /**
     * The only boolean here that defaults to true: before setIsHomeScreen is ever called this
     * reports true, while SHOW_ALLOW_LOCATION and TURN_OF_ADS default to false.
     */
    public static boolean isHomeScreen(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        boolean isHomeScreen = prefs.getBoolean(IS_HOME_SCREEN, true);
        return isHomeScreen;
    }
    public static void setIsHomeScreen(Context mContext, boolean isHomeScreen) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putBoolean(IS_HOME_SCREEN, isHomeScreen);
        editor.commit();
    }

    /**
     * Converts the notification model through Utils and overwrites the whole stored list in one
     * commit; there is no per-item append.
     */
    public static void setNotificationList(Context mContext, MainNotificationModel model){
        String jsonString = Utils.getStringFromNotificationList(model);
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(NOTIFICATION_LIST, jsonString);
        editor.commit();
    }

    /**
     * Reads the stored notification string back through Utils.getNotificationList, passing "" when
     * none was saved.
     */
    public static MainNotificationModel getNotificationList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(NOTIFICATION_LIST, "");
        return Utils.getNotificationList(jsonString);
    }

    /**
     * Map type name as last saved, or "".
     */
    public static String getMapTypeSelected(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String map_type = prefs.getString(MAP_TYPE_SELECTED, "");
        return map_type;
    }

    public static void setMapTypeSelected(Context mContext, String map_type) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(MAP_TYPE_SELECTED, map_type);
        editor.commit();
    }

    /**
     * Language value, or "" until setLanguageSelected runs.
     */
    public static String getLanguageSelected(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String language = prefs.getString(LANGUAGE_SELECTED, "");
        return language;
    }

    public static void setLanguageSelected(Context mContext, String language) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(LANGUAGE_SELECTED, language);
        editor.commit();
    }

    /**
     * TimerManualAds reads this inside its delayed runnables, so the value at the moment a timer
     * fires decides whether the ad runs; setting it true suppresses a pending ad without removing
     * the runnable.
     */
    public static boolean isTurnOfAds(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        boolean isTurnOfAds = prefs.getBoolean(TURN_OF_ADS, false);
        return isTurnOfAds;
    }

    public static void setTurnOfAds(Context mContext, boolean turn_of_ads) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putBoolean(TURN_OF_ADS, turn_of_ads);
        editor.commit();
    }

    /**
     * TimerManualAds.updateTimeInterstitialAndAdsType compares an incoming type with this value,
     * and only writes and cancels its pending timer when they differ.
     */
    public static String getAdsType(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String ads_type = prefs.getString(ADS_TYPE, "");
        return ads_type;
    }

    public static void setAdsType(Context mContext, String ads_type) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(ADS_TYPE, ads_type);
        editor.commit();
    }

    /**
     * Search context string, or "" when unset.
     */
    public static String getSearchContext(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String search_context = prefs.getString(SEARCH_CONTEXT, "");
        return search_context;
    }

    public static void setSearchContext(Context mContext, String search_context) {
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(SEARCH_CONTEXT, search_context);
        editor.commit();
    }

    /**
     * The menu model is turned into a string by Utils and replaces any earlier menu in one write.
     */
    public static void setMenuList(Context mContext, MainMenuModel model){
        String jsonString = Utils.getStringFromMenuList(model);
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(MENU_LIST, jsonString);
        editor.commit();
    }

    /**
     * Parses the saved menu string through Utils.getMenuList on each call, passing "" when nothing
     * is stored.
     */
    public static MainMenuModel getMenuList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(MENU_LIST, "");
        return Utils.getMenuList(jsonString);
    }

    /**
     * Same pattern as setMenuList, under MESSAGE_LIST.
     */
    public static void setMessageList(Context mContext, MainMessageModel model){
        String jsonString = Utils.getStringFromMessageList(model);
        SharedPreferences ref = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ref.edit();
        editor.putString(MESSAGE_LIST, jsonString);
        editor.commit();
    }

    /**
     * Message counterpart of getMenuList, with "" passed to Utils before parsing.
     */
    public static MainMessageModel getMessageList(Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences(CRCOC_OCCRC, Context.MODE_PRIVATE);
        String jsonString = prefs.getString(MESSAGE_LIST, "");
        return Utils.getMessageList(jsonString);
    }
}
