/*
 * Keeps one result list that the adapter and the row listener share. search builds the request URL
 * on the main thread. readResults fetches and parses it on a worker thread, and the list is
 * swapped on the UI thread before notifyDataSetChanged. The banner id arrives in the launching
 * intent and is passed on to every opened result.
 */
package com.ixdeno.cruisingoffduty;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdeno.cruisingoffduty.adapter.SearchAdapter;
import com.ixdeno.cruisingoffduty.model.SearchModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the typed words and AppInfo's search context to the search service and lists its
 * results; a result opens in WebViewActivity.
 */
public class SearchActivity extends ChildScreenActivity {
	EditText et_search;
	/**
	 * Changed in this class only inside runOnUiThread, so the adapter never sees it change off the
	 * main thread.
	 */
	List<SearchModel> list_data = new ArrayList<SearchModel>();
	SearchAdapter adapter;
	/**
	 * Overwritten in onCreate by the intent extra, which is null when the extra is absent;
	 * showBanner then adds no banner.
	 */
	String banner_id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		banner_id = getIntent().getStringExtra("banner_id");
		et_search = (EditText) findViewById(R.id.et_search);
		ListView lv_search = (ListView) findViewById(R.id.lv_search);
		adapter = new SearchAdapter(this, list_data);
		lv_search.setAdapter(adapter);
		showBanner((FrameLayout) findViewById(R.id.lay_banner), banner_id);

		lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// An offline tap does nothing and shows no message.
				if (Utils.isOnline(context)) {
					openWebActivity(list_data.get(position).getLink(), banner_id);
				}
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action runs a search; returning false leaves every
				// other action to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	/**
	 * An empty box searches nothing. The request runs off the main thread and the list is
	 * replaced on it; a failed request leaves the list as it was.
	 */
	private void search() {
		// Trimmed so that a box of only spaces counts as empty: "  " becomes "" and the method
		// returns early.
		final String words = et_search.getText().toString().trim();
		if (words.equals("") || !Utils.isOnline(context)) {
			return;
		}
		// Uri.Builder encodes each query value, and cx carries the search context stored in
		// preferences.
		final String url = Uri.parse(getString(R.string.search_service_url)).buildUpon()
				.appendQueryParameter("q", words)
				.appendQueryParameter("cx", AppSharedPreferences.getSearchContext(context)).build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final List<SearchModel> results = readResults(url);
					// The adapter's list may change only on the UI thread, so the swap and
					// notifyDataSetChanged run there together.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							list_data.clear();
							list_data.addAll(results);
							adapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// Any failure is only logged and the old results stay: a network error, an
					// HTTP error status thrown by getInputStream, or a body with no "items" array.
					Log.e("SearchActivity", "Search failed: " + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Reads the whole body into memory, then parses it; an empty "items" array gives an empty
	 * list.
	 */
	private List<SearchModel> readResults(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
		} finally {
			// disconnect sits in finally, so the connection is released even when reading throws.
			connection.disconnect();
		}
		JSONArray items = new JSONObject(body.toString("UTF-8")).getJSONArray("items");
		List<SearchModel> results = new ArrayList<SearchModel>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			SearchModel model = new SearchModel();
			// optString gives "" for a missing key, so a result without a snippet still appears,
			// with an empty description.
			model.setTitle(item.optString("title"));
			model.setDescription(item.optString("snippet"));
			model.setLink(item.optString("link"));
			results.add(model);
		}
		return results;
	}
}
