package com.ixdeno.cruisingoffduty;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Shows "url" in a WebView above the AdMob banner "banner_id". Back goes back in the page history
 * first; at the first page it ends the screen as Home does.
 */
public class WebViewActivity extends ChildScreenActivity {
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		showBanner((FrameLayout) findViewById(R.id.lay_banner), getIntent().getStringExtra("banner_id"));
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
