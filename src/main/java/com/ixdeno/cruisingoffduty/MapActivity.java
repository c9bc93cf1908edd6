/*
 * Shows a Google Map in one of two modes. If a LocationModel arrived in the "push_location_data"
 * extra, only that pin is drawn. Otherwise every row of the Parse "Location" class is drawn, each
 * with a distance subtitle measured from the device position. list_data is shared by the query
 * callback, fillData and the info-window click, which finds a marker's model by matching its
 * coordinates exactly. The chosen map type is stored in AppSharedPreferences as the menu title
 * text and compared case-insensitively. Home and Back both finish with RESULT_OK.
 */
package com.ixdeno.cruisingoffduty;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.ixdeno.cruisingoffduty.model.LocationModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.LocationDetector;
import com.ixdeno.cruisingoffduty.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends Activity {
	Context context;
	private GoogleMap map;
	MapFragment mapFragment;
	RelativeLayout lay_home, lay_copy,lay_progress;
	LocationDetector locationDetector = null;
	/**
	 * Both stay 0.0 until a location fix succeeds; with no fix, distances are measured from 0,0.
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	/**
	 * In push mode this holds only the pushed model; otherwise the query callback appends every
	 * fetched row.
	 */
	List<LocationModel> list_data = new ArrayList<LocationModel>();
	LocationModel location_data = null;
	ImageView iv_map_types;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("push_location_data")) {
				location_data = (LocationModel) intent.getSerializableExtra("push_location_data");
				list_data.add(location_data);
			}

		}
		setContentView(R.layout.activity_map);
		lay_home = (RelativeLayout) findViewById(R.id.lay_home);
		lay_copy = (RelativeLayout) findViewById(R.id.lay_copy);
		mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
		map = mapFragment.getMap();
		map.setMyLocationEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);
		lay_progress = (RelativeLayout) findViewById(R.id.lay_progress);
		iv_map_types = (ImageView) findViewById(R.id.iv_map_types);
		// listener() must run after map and the views are assigned, because it registers handlers
		// on them.
		listener();
		locationDetector = new LocationDetector(context);
		// Push mode skips the location lookup and the query, so lay_copy keeps its layout
		// visibility and the progress overlay is hidden by fillPushLocationData.
		if (location_data != null) {
			fillPushLocationData();
		} else {
			// The position is read before getData so the subtitles built in its callback measure
			// from the device rather than from 0,0.
			locationDetector.getLocation();
			if (locationDetector.canGetLocation()) {
				latitude = locationDetector.getLatitude();
				longitude = locationDetector.getLongitude();
				lay_copy.setVisibility(View.VISIBLE);
			} else {
				lay_copy.setVisibility(View.GONE);
			}
			getData();
		}

		// set map types
		if (AppSharedPreferences.getMapTypeSelected(context).toLowerCase().equals(context.getString(R.string.satellite).toLowerCase())) {
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else if (AppSharedPreferences.getMapTypeSelected(context).toLowerCase().equals(context.getString(R.string.hybrid).toLowerCase())) {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		} else {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		}
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK to the caller.
		finishActivity();
	};

	private void listener() {
		lay_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();

			}
		});
		map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
			@Override
			public boolean onMyLocationButtonClick() {
				// Returning false lets the map also perform its default move to the user's
				// location after checkLocation runs.
				checkLocation();
				return false;
			}

		});
		map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// A marker with no matching model, such as "Current Location", yields a new empty
				// LocationModel; only a non-empty link opens WebViewActivity with the url, banner
				// id and from_map flag.
				LocationModel model = getCurrentMarker(marker.getPosition());

				if (!model.getLink().equals("")) {
					Intent i = new Intent(MapActivity.this, WebViewActivity.class);
					i.putExtra("url", model.getLink());
					i.putExtra("banner_id", AppSharedPreferences.getBannerId(context));
					i.putExtra("from_map", true);
					startActivity(i);
				}

			}
		});
		map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default info-window frame and fills it from
				// getInfoContents.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// A custom body is used so the snippet's second line ("Tap to see More Info") is
				// shown under a bold, centred title.
				LinearLayout info = new LinearLayout(context);
				info.setOrientation(LinearLayout.VERTICAL);

				TextView title = new TextView(context);
				title.setTextColor(Color.BLACK);
				title.setGravity(Gravity.CENTER);
				title.setTypeface(null, Typeface.BOLD);
				title.setText(marker.getTitle());

				TextView snippet = new TextView(context);
				snippet.setTextColor(Color.GRAY);
				snippet.setGravity(Gravity.CENTER);
				snippet.setText(marker.getSnippet());

				info.addView(title);
				info.addView(snippet);

				return info;
			}
		});
		lay_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies plain doubles joined by a comma, e.g. "48.8566, 2.3522", using whatever
				// the last fix stored.
				ClipData clip = ClipData.newPlainText("", latitude + ", " + longitude);
				clipboard.setPrimaryClip(clip);
				Utils.showToastShort(context, context.getString(R.string.copied_your_location));
			}
		});
		
		iv_map_types.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(MapActivity.this, iv_map_types);

			    popup.getMenuInflater().inflate(R.layout.menu_map_types, popup.getMenu());
			    
			    // The current map type is tinted blue in the popup; an unknown stored value
			    // highlights standard.
			    if (AppSharedPreferences.getMapTypeSelected(context).toLowerCase().equals(context.getString(R.string.satellite).toLowerCase())) {
			    	setMenuTextColor(popup.getMenu(), R.id.satellite, R.string.satellite, context.getResources().getColor(R.color.text_blue));
				} else if (AppSharedPreferences.getMapTypeSelected(context).toLowerCase().equals(context.getString(R.string.hybrid).toLowerCase())) {
					setMenuTextColor(popup.getMenu(), R.id.hybrid, R.string.hybrid, context.getResources().getColor(R.color.text_blue));
				} else {
					setMenuTextColor(popup.getMenu(), R.id.standard, R.string.standard, context.getResources().getColor(R.color.text_blue));
				}
			    
			    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// The clicked title is compared case-insensitively with the stored type,
						// so re-picking the current type neither reloads the map nor rewrites the
						// preference.
						if (!item.getTitle().toString().toLowerCase().equals(AppSharedPreferences.getMapTypeSelected(context).toLowerCase())) {
							changeMapType(item.getTitle().toString());
							AppSharedPreferences.setMapTypeSelected(context, item.getTitle().toString());
						}
						
			            return true;
					}
				});
			    popup.show();
			}
		});

	}
	
	/**
	 * Rebuilds the title from the string resource with a whole-length colour span, so its text
	 * stays equal to the plain title that onMenuItemClick compares.
	 */
	private void setMenuTextColor(Menu menu, int menuResource, int menuTextResource, int color){
		MenuItem item = menu.findItem(menuResource);
		SpannableString s = new SpannableString(getString(menuTextResource));
		s.setSpan(new ForegroundColorSpan(color), 0, s.length(), 0);
		item.setTitle(s);
	}

	private void getData() {
		// Latitude, longitude and radius are stored as strings on the server and parsed to double
		// here.
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Location");
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> list_object, ParseException e) {
				// On a query error nothing is added; the progress overlay is hidden either way.
				if (e == null) {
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
						// Must come after setLink, because getSubtitle reads the link to decide
						// whether to append the tap hint.
						model.setSubtitle(getSubtitle(model));
						model.setPinColor(object.getString("pinColor"));
						// A missing pin colour becomes the "color_green" sentinel that fillData
						// draws with the built-in green hue.
						model.setColor(getColor(model.getPinColor()));
						list_data.add(model);
					}
					fillData();
				}
				lay_progress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * On each successful press the camera zooms to level 15 and another magenta marker is added;
	 * earlier ones stay. With no fix, the settings prompt appears and the copy button is hidden.
	 */
	private void checkLocation() {
		locationDetector.getLocation();
		if (locationDetector.canGetLocation()) {
			latitude = locationDetector.getLatitude();
			longitude = locationDetector.getLongitude();
			LatLng latLng = new LatLng(latitude, longitude);
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
			map.animateCamera(cameraUpdate);
			map.addMarker(new MarkerOptions().position(latLng).title("Current Location").icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA)));
			lay_copy.setVisibility(View.VISIBLE);
		} else {
			lay_copy.setVisibility(View.GONE);
			locationDetector.showSettingsAlert();
		}
	}

	private String getSubtitle(LocationModel model) {
		// The result of Utils.getDistance is divided by 1000 and shown with two decimals in the
		// default locale, e.g. 2345 gives "Distance: 2.35 km".
		float distance = Utils.getDistance(latitude, longitude, model) / 1000;
		String subtitle = "Distance: " + String.format("%.2f", distance) + " km";
		if (!model.getLink().equals("")) {
			subtitle = subtitle + "\nTap to see More Info";
		}
		return subtitle;
	}

	private String getColor(String color) {
		if (color == null || color.equals("")) {
			return "color_green";
		} else {
			return color;
		}
	}

	private void fillData() {
		LatLng latLng;
		boolean jump = true;
		for (int i = 0; i < list_data.size(); i++) {
			LocationModel model = list_data.get(i);
			latLng = new LatLng(model.getLatitude(), model.getLongitude());
			// Only models whose showMaps is "yes", in any case, get a marker; the rest still stay
			// in list_data.
			if (model.getShowMaps().toLowerCase().equals("yes")) {
				if (model.getColor().equals("color_green")) {
					map.addMarker(new MarkerOptions().position(latLng).title(model.getTitle()).snippet(model.getSubtitle()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
				} else {
					// Other colours are taken as hex without a leading '#', e.g. "FF0000" becomes
					// "#FF0000"; an unparsable value falls back to green.
					BitmapDescriptor bit = getMarkerIcon("#" + model.getColor());
					if (bit != null) {
						map.addMarker(new MarkerOptions().position(latLng).title(model.getTitle()).snippet(model.getSubtitle()).icon(bit));
					} else {
						map.addMarker(new MarkerOptions().position(latLng).title(model.getTitle()).snippet(model.getSubtitle()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
					}
				}
				// Move the camera to the first shown marker only
				if (jump) {
					// The size check counts hidden models too: zoom 10 when the list holds more
					// than one entry, 16 for a single one.
					if (list_data.size() > 1) {
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
						map.animateCamera(cameraUpdate);
					} else {
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
						map.animateCamera(cameraUpdate);
					}
					jump = false;
				}
			}

		}
	}

	/**
	 * Exact double comparison works because each marker was placed from the same stored values;
	 * the first match wins.
	 */
	private LocationModel getCurrentMarker(LatLng latLng) {
		int index = -1;
		for (int i = 0; i < list_data.size(); i++) {
			LocationModel model = list_data.get(i);
			if (model.getLatitude() == latLng.latitude && model.getLongitude() == latLng.longitude) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			return list_data.get(index);
		} else {
			return new LocationModel();
		}
	}

	/**
	 * The pushed pin gets no snippet, so its info window shows the title only, and zoom is always
	 * 10.
	 */
	private void fillPushLocationData() {
		LatLng latLng = new LatLng(location_data.getLatitude(), location_data.getLongitude());
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 10);
		map.animateCamera(cameraUpdate);
		if (location_data.getColor().equals("color_green")) {
			map.addMarker(new MarkerOptions().position(latLng).title(location_data.getTitle()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
		} else {
			BitmapDescriptor bit = getMarkerIcon("#" + location_data.getColor());
			if (bit != null) {
				map.addMarker(new MarkerOptions().position(latLng).title(location_data.getTitle()).icon(getMarkerIcon("#" + location_data.getColor())));
			} else {
				map.addMarker(new MarkerOptions().position(latLng).title(location_data.getTitle()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
			}
		}
		lay_progress.setVisibility(View.GONE);
	}

	private void finishActivity() {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Only the hue of the colour is kept, so saturation and brightness are lost. For example,
	 * "#FF0000" and "#800000" both give hue 0 and the same red pin. Returns null when
	 * Color.parseColor throws.
	 */
	public BitmapDescriptor getMarkerIcon(String color) {
		float[] hsv = new float[3];
		BitmapDescriptor mark = null;
		int co;
		try {
			
			co = Color.parseColor(color);
		} catch (Exception e) {
			return mark;
		}
		Color.colorToHSV(co, hsv);
		
		mark = BitmapDescriptorFactory.defaultMarker(hsv[0]);
		return mark;
	}

	/**
	 * Matches the exact, case-sensitive title; any title other than standard or satellite selects
	 * hybrid.
	 */
	private void changeMapType(String map_type) {
		if (map_type.equals(context.getString(R.string.standard))) {
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		} else if (map_type.equals(context.getString(R.string.satellite))) {
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		} else {
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		}
	}

}
