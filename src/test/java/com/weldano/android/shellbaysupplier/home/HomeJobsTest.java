/*
 * Drives the home screen through the shared test base. Each test reaches home, changes the
 * server's user record when it needs to, then taps views and checks the figures shown and the
 * screen each tap starts. Money comes from the server in fen and is shown with two decimals. Two
 * tests change the server while home is in use, either dropping its sessions or setting a closed
 * reason, and check how the app handles the answer to its next call.
 */
package com.weldano.android.shellbaysupplier.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.AccountInfoActivity;
import com.weldano.android.shellbaysupplier.extension.ExtensionDetailActivity;
import com.weldano.android.shellbaysupplier.finance.FinanceManageActivity;
import com.weldano.android.shellbaysupplier.goods.GoodsManagerActivity;
import com.weldano.android.shellbaysupplier.goods.GoodsSearchResultActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.login.ShopCloseActivity;
import com.weldano.android.shellbaysupplier.order.OrderManagerActivity;
import com.weldano.android.shellbaysupplier.shop.ShopActivity;
import com.weldano.android.shellbaysupplier.shop.view.ShopPreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeJobsTest extends JobTestBase {

    /** Job 11: an authorised diamond supplier's figures from HOME, and each tile opening its screen. */
    @Test
    public void homeShowsFiguresAndEachTileOpensItsScreen() {
        HomeActivity home = startToHome();
        assertEquals("12345.00", text(home, R.id.home_account_money));
        assertEquals("33.00", text(home, R.id.home_account_promote_money));
        assertEquals("350.50", text(home, R.id.home_account_order_money));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_shop_renew).getVisibility());
        // The array order must match the grid positions, because tile(home, i, screens[i]) clicks
        // position i and expects screens[i]; if the grid is reordered, this array must be
        // reordered with it.
        Class<?>[] screens = {ShopActivity.class, GoodsManagerActivity.class, OrderManagerActivity.class,
                ExtensionDetailActivity.class, AccountInfoActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tile(home, i, screens[i]);
        }
        tap(home, R.id.home_shop_preview);
        // The preview screen receives its page address in the "key_url" extra, and only the ending
        // is checked, so the server's base address can change without breaking this test.
        assertTrue(next(home, ShopPreviewActivity.class).getIntent().getStringExtra("key_url").endsWith("shop/S101?mobile_agent=beikewan_android"));
        tap(home, R.id.home_layout_account_line1);
        next(home, FinanceManageActivity.class);
        // home_layout_product is tapped again before each of home_publish_goods and
        // home_pickup_goods, so each choice is reached from a fresh tap on the product area.
        tap(home, R.id.home_layout_product);
        tap(home, R.id.home_publish_goods);
        next(home, AddGoodsActivity.class);
        tap(home, R.id.home_layout_product);
        tap(home, R.id.home_pickup_goods);
        next(home, GoodsSearchResultActivity.class);
        assertEquals(View.GONE, home.findViewById(R.id.home_add_goods).getVisibility());
    }

    /** Job 11: a large balance keeps its cents (33333333 fen). */
    @Test
    public void largeBalanceKeepsItsCents() {
        // The balance is in fen, so 33333333 / 100 gives 333333.33, a value large enough that its
        // last two digits must survive formatting.
        server.userByMobile("13800000001").addProperty("balance", 33333333);
        assertEquals("333333.33", text(startToHome(), R.id.home_account_money));
    }

    /** Job 11: a supplier not yet authorised gets no order tile nor order income, and picks goods directly. */
    @Test
    public void unauthorisedShopHasNoOrderTile() {
        HomeActivity home = loginToHome(startToLogin(), "wx_7001", "wx7001ab");
        assertEquals("Pine Stall", text(home, R.id.home_shop_name));
        assertEquals("普通店铺", text(home, R.id.home_shop_identity));
        assertEquals(View.GONE, home.findViewById(R.id.home_account_layout_order).getVisibility());
        // An authorised shop has five tiles; here the order tile is dropped and four remain, so
        // the extension screen moves from position 3 to position 2.
        assertEquals(4, ((GridView) home.findViewById(R.id.home_gridview)).getAdapter().getCount());
        tile(home, 2, ExtensionDetailActivity.class);
        // Without authorisation, tapping the product area starts the goods search screen straight
        // away, with no publish or pick choice in between.
        tap(home, R.id.home_layout_product);
        next(home, GoodsSearchResultActivity.class);
    }

    /** Job 10: the server forgets the session; home's next call is answered 700, logs in again and goes on. */
    @Test
    public void expiredSessionLogsInAgainSilently() {
        HomeActivity home = startToHome();
        server.dropSessions();
        // The balance is changed only after the sessions are dropped, so "5000.00" (500000 fen /
        // 100) can appear only if the call repeated after the re-login reached the server.
        server.userByMobile("13800000001").addProperty("balance", 500000);
        tap(home, R.id.home_shop_renew);
        // Back from the renew screen at once (not built, so home stays the screen in front).
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The clock moves in two steps: the first lets the relogin progress message be seen, and
        // the second lets the relogin and the repeated call finish before the figure is checked.
        passTime(2000);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progress_text) != null
                && "登录状态已失效，正在重新登录...".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.progress_text)).getText().toString()));
        passTime(1000);
        waitFor(() -> "5000.00".equals(text(home, R.id.home_account_money)));
        assertEquals("登录成功", lastToast());
        // Once the re-login has finished, every dialog it opened must be closed.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** Job 9: a shop closed while in use: the next call answers 600 and shows the reason; logout goes to login. */
    @Test
    public void shopClosedDuringUseShowsReasonOnNextCall() {
        HomeActivity home = startToHome();
        // Setting closedReason on the logged-in user affects only the next call; the finance
        // screen's call is the first one made after it.
        server.userByMobile("13800000001").addProperty("closedReason", "Closed for review");
        tap(home, R.id.home_layout_account_line1);
        FinanceManageActivity finance = next(home, FinanceManageActivity.class);
        // The closed screen is started from the finance screen that made the call, and home must
        // be finishing as well, so it cannot be returned to.
        ShopCloseActivity closed = waitNext(finance, ShopCloseActivity.class);
        assertEquals("Closed for review", text(closed, R.id.txt_cause));
        assertTrue(home.isFinishing());
        tap(closed, R.id.txt_next);
        waitNext(closed, LoginActivity.class);
    }

    /**
     * Clicks a grid position with a null view and the position as its id, then uses next() to
     * expect a screen of the given class; asSubclass throws ClassCastException if the class is not
     * an Activity.
     */
    private static void tile(HomeActivity home, int position, Class<?> screen) {
        GridView grid = home.findViewById(R.id.home_gridview);
        grid.performItemClick(null, position, position);
        next(home, screen.asSubclass(Activity.class));
    }
}
