/*
 * Follows Home's side-menu rows and start button to the pages they open: the in-app
 * WebViewActivity with its ad banner, the system browser, and SearchActivity. The links and the
 * position of each row come from the backend's seeded menu, so the expected positions and
 * addresses follow that data. Offline, the same taps must open nothing and show a toast instead.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SiteAndSearchTest extends AppTestCase {

    @Test
    public void menuRowOpensItsSiteWithTheBannerAndHomeReopensTheMenu() throws Exception {
        HomeActivity home = startHome(null);
        // Row 2 is Ports; tapping it closes the side menu and opens its page in the app.
        Intent site = tapMenuRow(home, 2);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1338/pages/ports", site.getStringExtra("url"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, site).setup().get();
        // The banner is added into lay_banner as its first child; both it and the web view must
        // have been laid out with a height above zero.
        AdView banner = (AdView) ((FrameLayout) page.findViewById(R.id.lay_banner)).getChildAt(0);
        assertEquals("banner-sample-id", banner.getAdUnitId());
        assertTrue(page.webView.getMeasuredHeight() > 0 && banner.getHeight() > 0);
        assertEquals("http://127.0.0.1:1338/pages/ports", shadowOf(page.webView).getLastLoadedUrl());
        // lay_home finishes the page; handing its result back to Home reopens the side menu once
        // the second-long idle has passed.
        page.findViewById(R.id.lay_home).performClick();
        assertTrue(page.isFinishing());

        shadowOf(home).receiveResult(site, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle(1000);
        assertTrue(home.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void openSafariRowAndStartButtonOpenTheirLinks() throws Exception {
        HomeActivity home = startHome(null);
        // Row 4, Cruise line, opens the system browser with ACTION_VIEW instead of the in-app
        // page.
        Intent browser = tapMenuRow(home, 4);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:1338/pages/cruise-line", browser.getDataString());

        home.findViewById(R.id.tvStart).performClick();
        assertEquals("http://127.0.0.1:1338/pages/welcome", nextStarted(home).getStringExtra("url"));
    }

    @Test
    public void tapWhileOfflineShowsTheToastAndOpensNothing() throws Exception {
        HomeActivity home = startHome(null);
        // With no active network, both the menu row and the start button must start nothing and
        // show the connect toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.menuLeft.lv_menu.performItemClick(null, 2, 2);
        home.findViewById(R.id.tvStart).performClick();
        idle(100);
        assertNull(nextStarted(home));
        assertEquals(app.getString(R.string.please_connect_to_the_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsThePagesOfTheStoredContextAndOpensOne() throws Exception {
        HomeActivity home = startHome(null);
        // Row 3 is Search, which opens SearchActivity.
        Intent intent = tapMenuRow(home, 3);
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        assertTrue(results.getHeight() > 0);
        ((EditText) search.findViewById(R.id.et_search)).setText("harbour");
        search.findViewById(R.id.btn_search).performClick();
        waitFor("results", () -> results.getAdapter().getCount() > 0);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Harbour Café", search.list_data.get(0).getTitle());

        results.performItemClick(null, 0, 0);
        Intent site = nextStarted(search);
        assertEquals(WebViewActivity.class.getName(), site.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1338/pages/harbour-cafe", site.getStringExtra("url"));
    }
}
