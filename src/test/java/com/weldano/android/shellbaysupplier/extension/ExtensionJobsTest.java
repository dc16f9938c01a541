/*
 * Drives the supplier's promotion detail screen end to end against the test backend's JSON state,
 * reaching it from home's grid item 3. Helpers find the seeded supplier with id "101" and edit its
 * "promotions" array, before or during a test, to set up each case. They read the ViewPager page
 * that is laid out at a given index and count rows through the adapter inside the list's
 * header/footer wrapper. The tests cover five status tabs with pages of ten rows, load more,
 * pull-to-refresh, quick tab switching and a failed load more that is tried again.
 */
package com.weldano.android.shellbaysupplier.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;

import org.junit.Test;

public class ExtensionJobsTest extends JobTestBase {

    private static JsonObject supplier() {
        for (JsonElement u : server.users()) {
            // Matches on the "id" string, so a user must carry id "101"; if none does, the loop
            // ends and the AssertionError fails the test.
            if ("101".equals(BackendServer.str(u.getAsJsonObject(), "id"))) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError();
    }

    private static JsonArray promotions() {
        return supplier().getAsJsonArray("promotions");
    }

    /** Adds a promotion row for the seeded supplier, as its buyers' orders would. */
    private static void addPromotion(String name, String orderStatus) {
        // Copies the row at index 1, so the new row keeps every other field of a real row and at
        // least two seeded promotions must exist; deepCopy keeps the later edits off the seeded
        // row.
        JsonObject row = promotions().get(1).getAsJsonObject().deepCopy();
        row.addProperty("produceName", name);
        row.addProperty("orderStatus", orderStatus);
        // promotions() looks the supplier up again on each call, so the row is added to the array
        // held in the live backend state.
        promotions().add(row);
    }

    private static ExtensionDetailActivity openList() {
        HomeActivity home = startToHome();
        // The grid's adapter arrives after home opens, so the test waits for it before clicking
        // position 3, which opens ExtensionDetailActivity.
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        ((GridView) home.findViewById(R.id.home_gridview)).performItemClick(null, 3, 0);
        return next(home, ExtensionDetailActivity.class);
    }

    /** The list of the shown tab: the pager child laid out at the current page. */
    private static ListView shown(ExtensionDetailActivity a) {
        return page(a, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }

    private static ListView page(ExtensionDetailActivity a, int item) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pager children are not kept in page order, so the page is found by its left edge:
            // with a pager 480 wide, item 2 is the child whose left is 960.
            if (page.getLeft() == item * pager.getWidth()) {
                return (ListView) page.findViewById(R.id.right_lvw);
            }
        }
        throw new AssertionError("page " + item + " not laid out");
    }

    private static int rows(ListView lv) {
        // The list wraps its adapter in a HeaderViewListAdapter for the load-more footer; counting
        // the inner adapter leaves header and footer rows out.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Texts of row i as the list draws it. */
    private static String row(ListView lv, int i) {
        return visibleTexts(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv));
    }

    private static void tapLoadMore(ListView lv) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
        // The footer is the outer adapter's last position and its first child is the load-more
        // view; asserting it visible keeps a click on a hidden footer from passing silently.
        View footer = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, lv)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
    }

    private static void pullDown(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // A press at y 10, a move and a release at y 2000, 10 ms apart, make one long downward
        // drag, enough to start pull-to-refresh.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 2000, 0));
    }

    @Test
    public void fiveTabsPageAndRefresh() {
        // Eleven added rows with orderStatus "0" push the first tab past one page of ten rows.
        for (int i = 1; i <= 11; i++) {
            addPromotion("Paid item " + i, "0");
        }
        promotions().remove(2); // the one 订单维权 row: that tab is empty
        ExtensionDetailActivity list = openList();
        waitFor(() -> rows(shown(list)) == 10);
        ListView all = shown(list);
        tapLoadMore(all);
        // After load more the first tab holds 14 rows, and the last added row, "Paid item 11", is
        // last at index 13.
        waitFor(() -> rows(all) == 14);
        assertTrue(row(all, 13).contains("Paid item 11"));

        tap(list, R.id.btn2);
        waitFor(() -> rows(shown(list)) == 10);
        // Row 9 is the last row of the tab's first page, and it must also start with 订单付款.
        assertTrue(row(shown(list), 9).startsWith("订单付款"));
        tap(list, R.id.btn3);
        waitFor(() -> rows(shown(list)) == 1);
        assertTrue(row(shown(list), 0).contains("JS202405210001"));
        tap(list, R.id.btn4);
        // An empty tab shows txt_nodata in the view that holds the list instead of rows, so the
        // test waits on that view, not on a count.
        waitFor(() -> ((View) shown(list).getParent()).findViewById(R.id.txt_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(shown(list)));
        tap(list, R.id.btn5);
        waitFor(() -> rows(shown(list)) == 1);
        assertTrue(row(shown(list), 0).startsWith("订单失效\nPaper Lantern"));

        // A new lapsed order shows once the tab is pulled down to refresh.
        addPromotion("Lapsed order", "3");
        // The list is held before the pull, so the count is checked on the same list the gesture
        // went to.
        ListView lapsed = shown(list);
        pullDown(lapsed);
        waitFor(() -> rows(lapsed) == 2);
        assertTrue(row(lapsed, 1).contains("Lapsed order"));
    }

    @Test
    public void quickTabSwitchKeepsEachTabsOwnRows() {
        ExtensionDetailActivity list = openList();
        waitFor(() -> rows(shown(list)) > 0);
        // The two taps come back to back with no wait, so both tabs' loads are in flight at once.
        list.findViewById(R.id.btn2).performClick();
        list.findViewById(R.id.btn3).performClick();
        awaitBackend();
        assertEquals(1, rows(shown(list)));
        assertTrue(row(shown(list), 0).contains("JS202405210001"));
        // The page at index 2 must still hold its own 订单付款 rows after the quick switch, while the
        // shown tab holds only the one JS202405210001 row.
        ListView pay = page(list, 2);
        assertTrue(rows(pay) > 0);
        assertTrue(row(pay, 0).startsWith("订单付款"));
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() {
        for (int i = 1; i <= 11; i++) {
            addPromotion("Paid item " + i, "0");
        }
        ExtensionDetailActivity list = openList();
        waitFor(() -> rows(shown(list)) == 10);
        ListView all = shown(list);
        // Keeps the array so it can be put back once the failing call is done.
        JsonArray rows = promotions();
        // A string in place of the array makes the backend's next promotions call fail.
        supplier().addProperty("promotions", "unreadable"); // the server fails the next call
        tapLoadMore(all);
        waitFor(() -> "请求失败".equals(lastToast()));
        supplier().add("promotions", rows);
        tapLoadMore(all);
        // Nothing was removed in this test, so the full list has 15 rows; the retry asked for the
        // same second page, so rows are neither doubled nor skipped and "Paid item 11" ends at
        // index 14.
        waitFor(() -> rows(all) == 15);
        assertTrue(row(all, 14).contains("Paid item 11"));
    }
}
