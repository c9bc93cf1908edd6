/*
 * Runs the home screen. It shows a background image chosen by device type and orientation, handles
 * a notification or location push carried in the launching intent, asks for location access until
 * the user answers, and hosts a drag-and-drop tile menu with a language picker and a notification
 * icon. The background first comes from a saved link or a bundled drawable. A Parse query for
 * BackgroundImage then stores fresh links in AppSharedPreferences and loads the matching one. The
 * tile order is kept in AppSharedPreferences as a MainMenuModel: fillMenuPersonalData builds it,
 * the drag and remove callbacks rewrite it, and a reset tile must stay last. The flags
 * is_show_personal and is_editting_menu are shared by the options popup, the tile listeners and
 * the sliding-menu toggles.
 */
package com.ixdeno.cruisingoffduty;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.solart.dragdrop.DragDropListView;
import cc.solart.dragdrop.IDragEntity;
import cc.solart.dragdrop.adapter.AbsTileAdapter;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.cruisingoffduty.adapter.MenuPersonalAdapter;
import com.ixdeno.cruisingoffduty.model.LocationModel;
import com.ixdeno.cruisingoffduty.model.MainMenuModel;
import com.ixdeno.cruisingoffduty.model.MainNotificationModel;
import com.ixdeno.cruisingoffduty.model.MenuModel;
import com.ixdeno.cruisingoffduty.utils.AlertPopupListener;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.LocationDetector;
import com.ixdeno.cruisingoffduty.utils.Utils;
import com.ixdeno.cruisingoffduty.view.TileView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drag-drop listener so the tile adapter can get the grid through
 * getDragDropListView and report each new order through onDataSetChangedForResult.
 */
public class HomeActivity extends BaseActivity implements AbsTileAdapter.DragDropListener{
	Context context;
	ImageView iv_home, iv_notification;
	/**
	 * Each flag becomes true only when a link image finishes loading in that orientation.
	 * onConfigurationChanged reads them to skip the bundled drawable once a remote picture has
	 * been shown.
	 */
	boolean isLoadedPortraitBackground=false;
	boolean isLoadedLandscapeBackground=false;
	ImageLoader imageLoader;
	TextView tv_welcome, tv_language;
	RelativeLayout lay_language, lay_progress, lay_menu, lay_notification, lay_personal;
	LocationDetector locationDetector=null; 
	MenuPersonalAdapter menuPersonalAdapter;
	/**
	 * is_show_personal records whether the tile panel should be visible, and is_editting_menu
	 * whether the tiles are in edit mode. The popup menu, the long-press handler and the
	 * sliding-menu toggles all change them.
	 */
	boolean is_show_personal=false, is_editting_menu=false;
	/**
	 * Replaced with the tile most recently long-pressed.
	 */
	MenuModel current_select_menu = new MenuModel();
	/**
	 * Stays null until fillMenuPersonalData looks it up, so getDragDropListView returns null
	 * before then.
	 */
	DragDropListView gv_menu_personal;
 	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// The loader must exist before getBackground runs below, because every image path goes
		// through it.
		if(imageLoader==null){
			imageLoader= ImageLoader.getInstance();
		}
		Utils.isOnline(context);
		AppSharedPreferences.setIsHomeScreen(context, true);
		getGATracker(AppSharedPreferences.getGA_ID(context));
		setContentView(R.layout.activity_home);
		
		lay_menu=(RelativeLayout)findViewById(R.id.lay_menu);
		iv_home=(ImageView)findViewById(R.id.ivContent);
		tv_welcome=(TextView)findViewById(R.id.tvTitleBar);
		lay_personal=(RelativeLayout)findViewById(R.id.lay_personal);
		lay_notification=(RelativeLayout)findViewById(R.id.lay_notification);
		lay_language=(RelativeLayout)findViewById(R.id.lay_language);
		tv_language=(TextView)findViewById(R.id.tv_language);
		iv_notification=(ImageView)findViewById(R.id.iv_notification);
		lay_progress=(RelativeLayout)findViewById(R.id.lay_progress);
		 
		// Must run after the findViewById calls, since it attaches click handlers to lay_language
		// and lay_notification.
		listener();
		 
		Intent intent = getIntent();
		if (intent != null) {
			
			if (getIntent().hasExtra("BUNDLE_SEND_ITEM_NOTI")) {
				notificationItem = getIntent().getParcelableExtra("BUNDLE_SEND_ITEM_NOTI");
			}
			if (getIntent().hasExtra("push_location_data")) {
				LocationModel locationModel = (LocationModel) intent.getSerializableExtra("push_location_data");
				showPushLocationStoreAlert(locationModel);
			}
		}
		getBackground();
		// isFinishing keeps a dialog from being shown by an activity that is closing. The type is
		// compared in lower case, so "LINK" and "link" both open the dialog, and any other type
		// shows nothing.
		if (!isFinishing() && notificationItem!=null && "link".equals(notificationItem.getType().toLowerCase())) {
			showDialog(notificationItem);
		}
		// Both buttons of the location alert set this preference. The prompt therefore returns on
		// each start until one of them is pressed. The detector is created only here, and
		// checkLocation depends on it.
		if (!AppSharedPreferences.isShowAllowLocation(context)) {
			locationDetector = new LocationDetector(context);
			checkLocation();
		}
	}

    @Override
    public void onResume() {
        super.onResume();
        trackGA("Android_Home");
		// Paired with activityPause in onPause, so the tracker sees every trip to the foreground
		// and back.
		ActiveActivitiesTracker.activityStarted(this);
		resetMenu();
    }
    
	public void onPause() {
        super.onPause();
		ActiveActivitiesTracker.activityPause(this);
    }

	private void listener(){
		lay_language.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMenuLanguage();
			}
		});
		lay_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNotificationList();
			}
		});
	}
	
	/**
	 * Dispatches on view id. In the Personal theme the menu button opens the options popup instead
	 * of the sliding menu. The start button opens its web page only when the device is online;
	 * offline taps do nothing here.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.lay_menu){
			
			if (AppSharedPreferences.getTheme(context).equals("Personal")) {
				showMenuPersonal();
			}else{
				getSlidingMenu().showMenu();
			}
		}else if (v.getId() == R.id.tvStart) {
			if (Utils.isOnline(context)) {
				getGATracker(AppSharedPreferences.getGA_ID(context));
				trackGAEvent("Android Home","Android tap on Start","Start");
				openWebView(startItem.getValue());
			}
		}
	}

	/**
	 * Get Background Image
	 */
	private void getBackground(){
		// Tablets read the BackgroundImage row for "tablet", and everything else reads the row for
		// "android".
		if (Utils.isTablet(context)) {
			getBackgroundImageForTable();
		}else{
			getBackgroundImageForPhone();
		}
	}
	
	/**
	 * Passes the page and the banner id as extras and starts the web view for a result under
	 * REQUEST_WEB_CODE.
	 */
	public void openWebView(String url){
		Intent i = new Intent(HomeActivity.this, WebViewActivity.class);
		i.putExtra("url", url);
		i.putExtra("banner_id", admob_banner_id);
		startActivityForResult(i, REQUEST_WEB_CODE);
	}
	
	/**
	 * Get Background Image for phone
	 */
	private void getBackgroundImageForPhone(){
		// Shows the saved or bundled image first, so the screen is not blank while the query runs.
		loadDataDefault();
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("BackgroundImage");
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				// When the query fails, nothing more happens and the default image set above stays
				// in place.
				if (e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i); 
						String device = object.getString("device");
						// The device name is matched in lower case, and the break means only the
						// first matching row is used. Both links are saved so the next start or
						// rotation can show them before any query returns.
						if (device.toLowerCase().equals("android")) {
							String landscape_link =object.getString("landscape");
							String portrait_link = object.getString("portrait");
							AppSharedPreferences.setHomeLandscapeLink(context, landscape_link);
							AppSharedPreferences.setHomePortraitLink(context, portrait_link);
							Log.i("url", "landscape: "+landscape_link);
							Log.i("url", "partrait: "+portrait_link);
							// isPortrait is read when the callback fires, not when the query
							// began. A rotation that happens in between therefore gets the link
							// for the new orientation.
							if (isPortrait) {
								loadImage(portrait_link);
							}else{
								loadImage(landscape_link);
							}
							break;
						}
					}
				}
			}
		});
	}
	/**
	 * Get Background Image for tablet
	 */
	private void getBackgroundImageForTable(){
		// Same flow as the phone path, but it selects the row whose device is "tablet".
		loadDataDefault();
		final ParseQuery<ParseObject> query = ParseQuery.getQuery("BackgroundImage");
		query.findInBackground(new FindCallback<ParseObject>() {
			@Override
			public void done(List<ParseObject> list_object, ParseException e) {
				if (e == null) {
					for (int i = 0; i < list_object.size(); i++) {
						ParseObject object = list_object.get(i); 
						String device = object.getString("device");
						if (device.toLowerCase().equals("tablet")) {
							String landscape_link =object.getString("landscape");
							String portrait_link = object.getString("portrait");
							AppSharedPreferences.setHomeLandscapeLink(context, landscape_link);
							AppSharedPreferences.setHomePortraitLink(context, portrait_link);
							if (isPortrait) {
								loadImage(portrait_link);
							}else{
								loadImage(landscape_link);
							}
							break;
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isPortrait=false;
			// The offset is the longer screen side minus 250dp in landscape and the shorter side
			// minus 250dp in portrait, however the two sizes were stored. Example: width 1080px,
			// height 1920px and 250dp equal to 750px give 1920-750=1170 in landscape and
			// 1080-750=330 in portrait.
			if (screen_height <= screen_width) {
				sm.setBehindOffset(screen_width-Utils.dpToPx(250, this));
			}else{
				sm.setBehindOffset(screen_height-Utils.dpToPx(250, this));
			}
			// The bundled drawable is drawn only until a remote landscape image has finished once.
			// A saved link, if any, then replaces it, and getBackground reloads the default and
			// queries again for a newer link.
			if (!isLoadedLandscapeBackground) {
				loadImage(R.drawable.home_landscape);
			}
			if (!AppSharedPreferences.getHomeLandscapLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomeLandscapLink(context));
			}
			getBackground();
		}else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			isPortrait=true;
			// Mirrors the landscape branch: the shorter side minus 250dp is left for the sliding
			// menu.
			if (screen_height <= screen_width) {
				sm.setBehindOffset(screen_height-Utils.dpToPx(250, this));
			}else{
				sm.setBehindOffset(screen_width-Utils.dpToPx(250, this));
			}
			if (!isLoadedPortraitBackground) {
				loadImage(R.drawable.home_portrait);
			}
			if (!AppSharedPreferences.getHomePortStraitLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomePortStraitLink(context));
			}
			getBackground();
		}
	}
	
	private void loadImage(String link){
		// Clearing the view first keeps the previous picture, which may belong to the other
		// orientation, from showing while the new one loads.
		iv_home.setImageResource(0);
		imageLoader.displayImage(link, iv_home, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The flag matches the orientation at completion time. A failed or cancelled load
				// leaves both flags unchanged.
				if (isPortrait) {
					isLoadedPortraitBackground=true;
				}else{
					isLoadedLandscapeBackground=true;
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	public void loadImage(int resId){
		imageLoader.displayImage("drawable://"+resId, iv_home);
	}
	
	/**
	 * An empty saved link means no remote image is known yet. Example: in portrait with no saved
	 * portrait link, home_portrait is shown.
	 */
	private void loadDataDefault(){
		if (isPortrait) {
			if (!AppSharedPreferences.getHomePortStraitLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomePortStraitLink(context));
			}else{
				loadImage(R.drawable.home_portrait);
			}
		}else{
			if (!AppSharedPreferences.getHomeLandscapLink(context).equals("")) {
				loadImage(AppSharedPreferences.getHomeLandscapLink(context));
			}else{
				loadImage(R.drawable.home_landscape);
			}
		}
	}
	
	/**
	 * Either button stores the preference, so onCreate stops asking. Allow also opens the system
	 * location settings screen.
	 */
	private void showAllowLocationAlert(){
		String title = context.getString(R.string.allow_app_to_access_your_location);
		String message = context.getString(R.string.this_app_will_tracking_your_location);
		int positive_message = R.string.allow;
		int negative_message = R.string.dont_allow;
		Utils.showAlert(context, title, message, positive_message, negative_message, new AlertPopupListener() {
			
			@Override
			public void positiveButtonClick() {
				AppSharedPreferences.setShowAllowLocation(context, true);
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
			
			@Override
			public void nagativeButtonClick() {
				AppSharedPreferences.setShowAllowLocation(context, true);
			}
		});
	}
	
	private void checkLocation(){
		// getLocation is called before canGetLocation is checked, and the alert appears only when
		// that check returns false.
		locationDetector.getLocation();
		if(!locationDetector.canGetLocation()){
			showAllowLocationAlert();
		}
	}
	
	private void showPushLocationStoreAlert(final LocationModel model){
		// Nothing is shown unless ShowAlert is "yes" in any case. When ShowMaps is also "yes", the
		// buttons choose between the map and the website; otherwise they are website and close.
		if (model.getShowAlert().toLowerCase().equals("yes")) {
			if (model.getShowMaps().toLowerCase().equals("yes")) {
				int positive_text = R.string.open_map;
				int nagative_text = R.string.open_website;
				Utils.showAlert(context, model.getTitle(), model.getMessage(), positive_text, nagative_text, new AlertPopupListener() {
					
					@Override
					public void positiveButtonClick() {
						// The same model is passed on to MapActivity, which is started for a
						// result under REQUEST_MAP_CODE.
						Intent intent = new Intent(HomeActivity.this, MapActivity.class);
						intent.putExtra("push_location_data", model);
						startActivityForResult(intent, REQUEST_MAP_CODE);
					}
					
					@Override
					public void nagativeButtonClick() {

						openWebActivity(model.getLink(), AppSharedPreferences.getBannerId(context));
					}
				});
			}else{
				int positive_text = R.string.open_website;
				int nagative_text = R.string.close;
				Utils.showAlert(context, model.getTitle(), model.getMessage(), positive_text, nagative_text, new AlertPopupListener() {
					
					@Override
					public void positiveButtonClick() {
						openWebActivity(model.getLink(), AppSharedPreferences.getBannerId(context));
					}
					
					@Override
					public void nagativeButtonClick() {
					}
				});
			}
		}
	}
	public void fillMenuPersonalData(List<MenuModel> list_data){
		lay_progress.setVisibility(View.GONE);
		 
		// The label changes only when the saved language name is longer than two characters; it
		// then shows the first two.
		if (AppSharedPreferences.getLanguageSelected(context).length()>2) 
			tv_language.setText(AppSharedPreferences.getLanguageSelected(context).substring(0,2));
		// This is the same list object as list_data, not a copy. Clearing it in the remove
		// listener also changes the caller's list.
		final List<MenuModel> list_data_used = list_data;
		final List<IDragEntity> list = new ArrayList<IDragEntity>();
		final MainMenuModel mainMenuModel = AppSharedPreferences.getMenuList(context);
		
		// A saved menu keeps its own order and only takes fresh title, icon and value from fetched
		// items with the same object id. Example: saved [B, A, reset] and fetched [A, B] stay in
		// the order B, A, reset with updated texts. With no saved menu, the fetched list plus a
		// reset tile becomes the saved menu.
		if (mainMenuModel.getList_menu().size()>0) {
			for (int i = 0; i < mainMenuModel.getList_menu().size(); i++) {
				MenuModel model = mainMenuModel.getList_menu().get(i);
				for (int j = 0; j < list_data_used.size(); j++) {
					// Tiles with an empty object id are never matched and keep their saved values.
					if (!model.getObject_id().equals("")) {
						if (model.getObject_id().equals(list_data_used.get(j).getObject_id())) {
							mainMenuModel.getList_menu().get(i).setTitle(list_data_used.get(j).getTitle());
							mainMenuModel.getList_menu().get(i).setIcon_url(list_data_used.get(j).getIcon_url());
							mainMenuModel.getList_menu().get(i).setValue(list_data_used.get(j).getValue());
							break;
						}
					}
				}
			}
			// The refreshed saved order is written back, and the caller's list and the adapter
			// list both take that order.
			AppSharedPreferences.setMenuList(context, mainMenuModel);
			list_data.clear();
			list_data.addAll(mainMenuModel.getList_menu());
			list.addAll(mainMenuModel.getList_menu());
		}else{
			MenuModel resetMenu = new MenuModel();
			// The reset tile is appended last with an id equal to the old size. Example: five
			// fetched items give the reset tile id 5.
			resetMenu.setId(list_data.size());
			resetMenu.setTitle(context.getString(R.string.reset));
			resetMenu.setIcon_url("drawable://" + R.drawable.icon_reset);
			list_data.add(resetMenu);
			mainMenuModel.setList_menu(list_data);
			AppSharedPreferences.setMenuList(context, mainMenuModel);
			
			list.addAll(list_data);
		}
		
		menuPersonalAdapter = new MenuPersonalAdapter(context, this, new TileView.OnSelectedListener() {

			@Override
			public void onTileSelected(IDragEntity data) {
				MenuModel model = (MenuModel)data;
				// The reset tile is recognised only by its title. Confirming saves an empty
				// MainMenuModel, so a later fillMenuPersonalData takes the branch that appends a
				// new reset tile.
				if (model.getTitle().equals(context.getString(R.string.reset))) {
					String title = context.getString(R.string.refresh_icon);
					String message = context.getString(R.string.refresh_alert);
					Utils.showAlert(context, title, message, android.R.string.yes, android.R.string.no, new AlertPopupListener() {
						@Override
						public void positiveButtonClick() {
							AppSharedPreferences.setMenuList(context, new MainMenuModel());
							menuLeft.getMenuWithLanguage();
						}
						 
						@Override
						public void nagativeButtonClick() {
						}
					});
				}else{
					// In edit mode, taps on ordinary tiles do nothing, so tiles can be rearranged
					// without navigating.
					if (!is_editting_menu) {
						onMenuClick(model);
					}
				}
			}

			@Override
			public void onTileLongSelected(IDragEntity data) {
				current_select_menu = (MenuModel) data;
				// Each long press switches edit mode, on or off, and redraws the adapter so the
				// tiles show the new mode.
				if (!is_editting_menu) {
					is_editting_menu = true;
					if (menuPersonalAdapter!=null) {
						menuPersonalAdapter.setEditting(is_editting_menu);
						menuPersonalAdapter.notifyDataSetChanged();
					}
				}else{
					is_editting_menu = false;
					if (menuPersonalAdapter!=null) {
						menuPersonalAdapter.setEditting(is_editting_menu);
						menuPersonalAdapter.notifyDataSetChanged();
					}
				}
			}
		}, new TileView.OnRemoveListener() {
				
				@Override
				public void onTileRemove(int position) {
					// A drag reorders only the adapter and the saved menu, so both lists first
					// take the saved order, the one shown; then the same position is removed
					// from each.
					List<MenuModel> list_saved = AppSharedPreferences.getMenuList(context).getList_menu();
					list_data_used.clear();
					list_data_used.addAll(list_saved);
					list.clear();
					list.addAll(list_saved);
					list_data_used.remove(position);
					list.remove(position);
					// Example: saved [A, B, C, reset] with position 1 removed leaves [A, C, reset]
					// in the adapter and in the saved menu.
					menuPersonalAdapter.setData(list);
					if (menuPersonalAdapter!=null) {
						menuPersonalAdapter.notifyDataSetChanged();
					}
					mainMenuModel.setList_menu(list_data_used);
					AppSharedPreferences.setMenuList(context, mainMenuModel);
				}
			});
		menuPersonalAdapter.setData(list);
		
		gv_menu_personal=(DragDropListView)findViewById(R.id.gv_menu_personal);
		gv_menu_personal.setVerticalScrollBarEnabled(false);
		gv_menu_personal.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_RIGHT);
		gv_menu_personal.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Registers the adapter with the drag controller so dragging tiles reorders it. The
		// overlay image is used as the drag shadow.
		gv_menu_personal.getDragDropController().addOnDragDropListener(menuPersonalAdapter);
		ImageView dragShadowOverlay = (ImageView) findViewById(R.id.tile_drag_shadow_overlay);
		gv_menu_personal.setDragShadowOverlay(dragShadowOverlay);
		
		LayoutAnimationController controller = new LayoutAnimationController(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		// A zero delay makes every tile fade in together instead of one after another.
		controller.setDelay(0);
		gv_menu_personal.setLayoutAnimation(controller);
		gv_menu_personal.setAdapter(menuPersonalAdapter);
	}
	
	@Override
	public DragDropListView getDragDropListView() {
		return gv_menu_personal;
	}

	@Override
	public void onDataSetChangedForResult(ArrayList<IDragEntity> list) {
		boolean is_rollback = false;
		for (int i = 0; i < list.size(); i++) {
			MenuModel model = (MenuModel) list.get(i);
			// The reset tile must stay last; otherwise restore the saved order
			if (i != list.size()-1) {
				if (model.getTitle().equals(context.getString(R.string.reset))) {
					is_rollback = true;
					MainMenuModel mainMenuModel = AppSharedPreferences.getMenuList(context);
					if (menuPersonalAdapter!=null) {
						ArrayList<IDragEntity> list_save = new ArrayList<IDragEntity>();
						list_save.addAll(mainMenuModel.getList_menu());
						menuPersonalAdapter.setData(list_save);
						menuPersonalAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
		if (!is_rollback) {
			// Each entry is cast back to MenuModel so the order can be stored in a new
			// MainMenuModel.
			List<MenuModel> list_data = new ArrayList<MenuModel>();
			for (int i = 0; i < list.size(); i++) {
				MenuModel model = (MenuModel) list.get(i);
				list_data.add(model);
			}
			MainMenuModel mainMenuModel = new MainMenuModel();
			mainMenuModel.setList_menu(list_data);
			AppSharedPreferences.setMenuList(context, mainMenuModel);
		}
	}
	
	
	private void openMenuLanguage(){
		// The popup appears only when there are at least two languages to choose from.
		if (menuLeft.list_languages.size()>1) {
			PopupMenu popup = new PopupMenu(context, lay_language);
			for (int i = 0; i < menuLeft.list_languages.size(); i++) {
				popup.getMenu().add(menuLeft.list_languages.get(i).getValue());
			}
			popup.getMenuInflater().inflate(R.layout.menu_language, popup.getMenu());
			String current_language = AppSharedPreferences.getLanguageSelected(context);
			int index = menuLeft.getCurrentSelectedLanguageIndex(current_language);
			// Highlights the currently selected language in blue.
			menuLeft.setMenuTextColor(popup.getMenu(), index, menuLeft.list_languages.get(index).getValue(), context.getResources().getColor(R.color.text_blue));
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Picking the current language again, in any case, does nothing. Otherwise the
					// label shows the first two letters in upper case (for example "english"
					// becomes "EN"), the choice is saved, and the menu is requested again for that
					// language.
					if (!item.getTitle().toString().toLowerCase().equals(AppSharedPreferences.getLanguageSelected(context).toLowerCase())) {
						tv_language.setText(item.getTitle().toString().substring(0,2).toUpperCase());
						AppSharedPreferences.setLanguageSelected(context, item.getTitle().toString());
						menuLeft.getMenuWithLanguage();
					}
					return true;
				}
			});
			popup.show();
		}
	}
	
	/**
	 * The icon shows the "on" image when at least one notification is unread. Example: three read
	 * and one unread gives "on"; all read gives "off".
	 */
	public void updateNotificationIcon(){
		MainNotificationModel model = AppSharedPreferences.getNotificationList(context);
		int number =0;
		for (int i = 0; i < model.getList_notification().size(); i++) {
			if (!model.getList_notification().get(i).isIs_read()) {
				number++;
			}
		}
		if (number == 0) {
			iv_notification.setImageResource(R.drawable.icon_notification_off);
		}else{
			iv_notification.setImageResource(R.drawable.icon_notification_on);
		}
	}
	
	
	/**
	 * Closes the sliding menu if it is open and turns off swipe-to-open, so only the tile panel is
	 * in use.
	 */
	public void turnOffSlidingMenu(){
		if (getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().toggle();
		}
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		is_show_personal = true;
	}
	
	/**
	 * Opens the sliding menu and allows it to be swiped open from the edge again.
	 */
	public void turnOnSlidingMenu(){
		getSlidingMenu().showMenu();
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		is_show_personal = false;
	}
	private void showMenuPersonal(){
		PopupMenu popup = new PopupMenu(context, lay_menu);
		// Each label reflects the current flags. The click handler below compares titles with the
		// same string resources, so labels and checks must keep using the same resources.
		if (is_show_personal) {
			popup.getMenu().add(context.getString(R.string.hide_items));
		}else{
			popup.getMenu().add(context.getString(R.string.show_items));
		}
		if (is_editting_menu) {
			popup.getMenu().add(context.getString(R.string.done_editing));
		}else{
			popup.getMenu().add(context.getString(R.string.edit_items));
		}
		popup.getMenu().add(context.getString(R.string.help));
		popup.getMenuInflater().inflate(R.layout.menu_personal_option, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				String title = item.getTitle().toString();
				if (title.equals(context.getString(R.string.hide_items))) {
					slideToDown();
					lay_personal.setVisibility(View.GONE);
					is_show_personal = false;
				}else if(title.equals(context.getString(R.string.show_items))){
					slideToAbove();
					lay_personal.setVisibility(View.VISIBLE);
					is_show_personal = true;
				}else if(title.equals(context.getString(R.string.edit_items))){
					is_editting_menu = true;
					if (menuPersonalAdapter!=null) {
						menuPersonalAdapter.setEditting(is_editting_menu);
						menuPersonalAdapter.notifyDataSetChanged();
					}
				}else if(title.equals(context.getString(R.string.done_editing))){
					is_editting_menu = false;
					if (menuPersonalAdapter!=null) {
						menuPersonalAdapter.setEditting(is_editting_menu);
						menuPersonalAdapter.notifyDataSetChanged();
					}
				}else if(title.equals(context.getString(R.string.help))){
					showAlert(context.getString(R.string.app_name), context.getString(R.string.help_alert));
				}
				return true;
			}
		});
		popup.show();
	}
	
	public void onMenuClick(MenuModel model){
		getGATracker(AppSharedPreferences.getGA_ID(context));
		trackGAEvent("Android Menu","Android Select Menu",model.getTitle());
		// Maps takes priority over search, and anything else opens as a web page. The analytics
		// event is labelled with the tile title.
		if (model.isMaps()) {
			closeMenuAndopenMapActivity();
		}else if(model.isSearch()){

			closeMenuAndopenSearch(AppSharedPreferences.getBannerId(context));
		}else{
			closeMenuAndopenWebView(model, AppSharedPreferences.getBannerId(context));
		}
	}
	
	public void showPersonalLayout(){
		// In the Personal theme the notification, language and tile views are shown, and the title
		// sits right of the language button with a 10dp left margin. Other themes hide them and
		// center the title.
		if (AppSharedPreferences.getTheme(context).equals("Personal")) {
			lay_notification.setVisibility(View.VISIBLE);
			lay_language.setVisibility(View.VISIBLE);
			lay_personal.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, R.id.lay_language);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.setMargins(Utils.dpToPx(10, context), 0, 0, 0);
			tv_welcome.setLayoutParams(params);
		}else{
			lay_notification.setVisibility(View.GONE);
			lay_language.setVisibility(View.GONE);
			lay_personal.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			tv_welcome.setLayoutParams(params);
		}
	}
	public void slideToAbove() {
		// Moves the panel from three times its own height below up to its place over 500 ms.
		// Fill-after holds the end position until the listener clears the animation.
		Animation slide = new TranslateAnimation(
		   Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
		     0.0f, Animation.RELATIVE_TO_SELF, 3, 
		     Animation.RELATIVE_TO_SELF, 0.0f);

		slide.setDuration(500);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		lay_personal.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {
		    @Override
		    public void onAnimationStart(Animation animation) {}
		    @Override
		    public void onAnimationRepeat(Animation animation) {}
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	lay_personal.clearAnimation();
		     }
		 });
	}
	public void slideToDown() {
		// Moves the panel from its place down by 3.2 times its own height over 500 ms, then clears
		// the animation when it ends.
		Animation slide = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
			0.0f,Animation.RELATIVE_TO_SELF, 0.0f, 
			Animation.RELATIVE_TO_SELF, 3.2f);

		slide.setDuration(500);
		slide.setFillAfter(true);
		slide.setFillEnabled(true);
		lay_personal.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {
		    
			@Override
		    public void onAnimationStart(Animation animation) {}
		    @Override
		    public void onAnimationRepeat(Animation animation) {}
		    
			@Override
		    public void onAnimationEnd(Animation animation) {
		    	lay_personal.clearAnimation();
		     }
		 });
	}
}
