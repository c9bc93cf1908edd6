/*
 * Covers Home's Personal theme, where the menu is a grid of TileView tiles that can be opened,
 * removed, dragged and reset. Each test switches the backend's theme setting before Home starts,
 * and the @After method puts it back, since the backend is shared by every test. Tile order is
 * checked through savedTitles, which reads the menu list stored in shared preferences, so each
 * edit is verified as saved and not only as drawn. drag() sends the grid a touch at the source
 * tile, then the drag events a real drag produces at the target.
 */
package com.ixdeno.cruisingoffduty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.ixdeno.cruisingoffduty.model.MenuModel;
import com.ixdeno.cruisingoffduty.utils.AppSharedPreferences;
import com.ixdeno.cruisingoffduty.view.TileView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class PersonalThemeTest extends AppTestCase {

    HomeActivity startPersonalHome() throws Exception {
        setAppInfo("theme", "Personal");
        HomeActivity home = startHome(null);
        // Home's onResume reloads the menu once more; the tiles are rebuilt then.
        Object first = home.menuPersonalAdapter;
        // Checking tile 0's drag entity against the new adapter makes sure the grid's children are
        // bound to the reloaded items and not left over from the first load.
        waitFor("the reloaded tiles", () -> home.menuPersonalAdapter != first && home.gv_menu_personal.getChildCount() == 6
                && tile(home, 0).getDragEntity() == home.menuPersonalAdapter.getItem(0));
        return home;
    }

    @After
    public void restoreTheme() throws Exception {
        setAppInfo("theme", "Standard");
    }

    List<String> savedTitles() {
        List<String> titles = new ArrayList<>();
        for (MenuModel model : AppSharedPreferences.getMenuList(app).getList_menu()) {
            titles.add(model.getTitle());
        }
        return titles;
    }

    TileView tile(HomeActivity home, int position) {
        return (TileView) home.gv_menu_personal.getChildAt(position);
    }

    void drag(HomeActivity home, int from, int to) {
        View grid = home.gv_menu_personal;
        View source = tile(home, from), target = tile(home, to);
        // The down and cancel land 5 px inside the source tile, so the grid sees the touch on that
        // tile before any drag event arrives.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, source.getLeft() + 5, source.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, source.getLeft() + 5, source.getTop() + 5, 0));
        // All four events carry the FAVORITE_TILE local state and a point 5 px inside the target
        // tile; the looper idles after each, so what one event posts runs before the next.
        int[] actions = {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED};
        for (int action : actions) {
            grid.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState("FAVORITE_TILE")
                    .setX(target.getLeft() + 5).setY(target.getTop() + 5).build());
            idle(50);
        }
    }

    @Test
    public void tilesOpenTheirSitesAndCanBeEditedRemovedAndReset() throws Exception {
        HomeActivity home = startPersonalHome();
        // Unlike the standard theme, the side menu stays closed when Home starts.
        assertFalse(home.getSlidingMenu().isMenuShowing());
        // The backend's five rows are followed by a Reset tile that the app adds at the end.
        assertEquals(List.of("Welcome", "Map", "Ports", "Search", "Cruise line", "Reset"), savedTitles());
        assertEquals(R.drawable.icon_notification_on, shadowOf(((android.widget.ImageView) home.findViewById(R.id.iv_notification)).getDrawable()).getCreatedFromResId());

        tile(home, 2).performClick();
        idle(100);
        assertEquals("http://127.0.0.1:1338/pages/ports", nextStarted(home).getStringExtra("url"));

        // A long press starts editing: tiles wobble and each shows a remove icon, except the Reset
        // tile in last place.
        tile(home, 2).performLongClick();
        idle(100);
        // list_anim is read by reflection. After notifyDataSetChanged rebinds the views, every
        // animator must still target a different tile, so rebinding does not pile animations onto
        // one view.
        List<?> wobbling = ReflectionHelpers.getField(home.menuPersonalAdapter, "list_anim");
        home.menuPersonalAdapter.notifyDataSetChanged();
        idle(100);
        assertEquals(wobbling.size(), wobbling.stream().map(anim -> ((ObjectAnimator) anim).getTarget()).distinct().count());
        assertEquals(View.VISIBLE, tile(home, 0).iv_remove.getVisibility());
        assertEquals(View.GONE, tile(home, 5).iv_remove.getVisibility());
        // Removing tile 0 is saved at once, leaving five titles.
        tile(home, 0).iv_remove.performClick();
        assertEquals(List.of("Map", "Ports", "Search", "Cruise line", "Reset"), savedTitles());

        idle(100);
        // After the removal, Reset is at position 4; confirming its alert reloads the full
        // six-tile menu with Reset last again.
        tile(home, 4).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the full menu", () -> savedTitles().size() == 6);
        assertEquals("Reset", savedTitles().get(5));
    }

    @Test
    public void draggingReordersTheTilesTheResetTileStaysLastAndRemovalFollowsTheNewOrder() throws Exception {
        HomeActivity home = startPersonalHome();
        // Dropping tile 0 on tile 2 moves Welcome to index 2 and shifts Map and Ports up by one.
        drag(home, 0, 2);
        assertEquals(List.of("Map", "Ports", "Welcome", "Search", "Cruise line", "Reset"), savedTitles());

        // Dropping onto the Reset tile's place changes nothing, so Reset always stays last.
        drag(home, 0, 5);
        assertEquals(List.of("Map", "Ports", "Welcome", "Search", "Cruise line", "Reset"), savedTitles());
        assertEquals("Reset", ((MenuModel) home.menuPersonalAdapter.getItem(5)).getTitle());

        // Removal follows the new order: after the drag, tile 0 holds Map, so Map is the one
        // removed.
        tile(home, 1).performLongClick();
        idle(100);
        tile(home, 0).iv_remove.performClick();
        assertEquals(List.of("Ports", "Welcome", "Search", "Cruise line", "Reset"), savedTitles());
        assertEquals("Ports", ((MenuModel) home.menuPersonalAdapter.getItem(0)).getTitle());
    }

    @Test
    public void optionsPopupHidesTheTilesTogglesEditingAndShowsHelp() throws Exception {
        HomeActivity home = startPersonalHome();
        // The popup's items are, in order, hide or show, edit or done, and help; the first two
        // titles change with the state, as the second opening shows.
        home.findViewById(R.id.lay_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(app.getString(R.string.hide_items), popup.getMenu().getItem(0).getTitle());
        // Item 1 turns editing on, then item 0 hides the tile layout.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertTrue(home.is_editting_menu);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(View.GONE, home.lay_personal.getVisibility());

        home.findViewById(R.id.lay_menu).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(app.getString(R.string.show_items), popup.getMenu().getItem(0).getTitle());
        assertEquals(app.getString(R.string.done_editing), popup.getMenu().getItem(1).getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        assertEquals(app.getString(R.string.help_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
