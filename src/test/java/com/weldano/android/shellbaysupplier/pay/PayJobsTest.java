/*
 * Drives the pay screen end to end against the fake backend in server. Each test reaches
 * PayActivity from home or the shop hub, ticks chb_pay, taps txt_pay and waits for the cancelled
 * toast ("支付取消"). It then reads back the order the backend stored for the user and checks it
 * against the price shown. The last test calls onPayStatus directly and counts the toasts it
 * raises.
 */
package com.weldano.android.shellbaysupplier.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.shop.ShopActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayJobsTest extends JobTestBase {

    /**
     * Finds the user whose "id" equals userId in the fake server and returns its payOrders, or a
     * new empty array when it has none. An unknown id throws AssertionError, while an empty array
     * makes the callers' get(0) fail.
     */
    private static JsonArray orders(String userId) {
        for (JsonElement u : server.users()) {
            if (userId.equals(BackendServer.str(u.getAsJsonObject(), "id"))) {
                JsonObject o = u.getAsJsonObject();
                return o.has("payOrders") ? o.getAsJsonArray("payOrders") : new JsonArray();
            }
        }
        throw new AssertionError("no user " + userId);
    }

    @Test
    public void renewFromHomeGetsAnOrderAndAlipayAnswersUnpaid() {
        HomeActivity home = startToHome();
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_shop_renew).getVisibility());
        tap(home, R.id.home_shop_renew);
        PayActivity pay = next(home, PayActivity.class);
        assertEquals(pay.getString(R.string.pay_title_renew_diamond), text(pay, R.id.title));
        assertEquals("12个月", text(pay, R.id.txt_time));
        assertEquals("￥3000.00", text(pay, R.id.txt_price));
        // txt_pay starts disabled, which is why chb_pay is tapped before it below.
        assertFalse(pay.findViewById(R.id.txt_pay).isEnabled());

        tap(pay, R.id.chb_pay);
        tap(pay, R.id.txt_pay);
        // The payment ends with the cancelled toast and the screen stays open, yet the backend has
        // already stored the order.
        waitFor(() -> "支付取消".equals(lastToast()));
        assertFalse(pay.isFinishing());
        JsonObject order = orders("101").get(0).getAsJsonObject();
        // The amount is kept in hundredths of the shown price: ￥3000.00 × 100 = 300000.
        assertEquals(300000, order.get("amount").getAsLong());
        assertFalse(order.get("paid").getAsBoolean());
    }

    @Test
    public void upgradeFromTheShopForTwoYears() {
        HomeActivity home = loginToHome(startToLogin(), "wx_7001", "wx7001ab");
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        ((GridView) home.findViewById(R.id.home_gridview)).performItemClick(null, 0, 0);
        ShopActivity shop = next(home, ShopActivity.class);
        tap(shop, R.id.shop_layout_group);
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_positive).performClick();
        PayActivity pay = next(shop, PayActivity.class);
        assertEquals(pay.getString(R.string.pay_title_upgrade_diamond), text(pay, R.id.title));

        tap(pay, R.id.txt_time);
        PopupWindow years = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) years.getContentView().findViewById(R.id.widget_picker_wheel1)).performItemClick(null, 1, 1);
        years.getContentView().findViewById(R.id.widget_picker_submit).performClick();
        assertEquals("两年", text(pay, R.id.txt_time));
        assertEquals("￥6000.00", text(pay, R.id.txt_price));

        tap(pay, R.id.chb_pay);
        tap(pay, R.id.txt_pay);
        waitFor(() -> "支付取消".equals(lastToast()));
        assertEquals(600000, orders("104").get(0).getAsJsonObject().get("amount").getAsLong());
    }

    /** A reply whose content is "fail" has no order to pay: one failure, shown on the main thread. */
    @Test
    public void failContentReportsOneFailure() {
        HomeActivity home = startToHome();
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        tap(home, R.id.home_shop_renew);
        PayActivity pay = next(home, PayActivity.class);
        tap(pay, R.id.chb_pay);
        tap(pay, R.id.txt_pay);
        waitFor(() -> "支付取消".equals(lastToast()));
        // Counts toasts after the cancel, so that only toasts caused by the direct onPayStatus
        // call are compared.
        int shown = ShadowToast.shownToastCount();
        pay.onPayStatus("1", "成功", "{\"status\":\"1\",\"content\":\"fail\"}");
        waitFor(() -> "支付失败".equals(lastToast()));
        // Lets 100 ms more pass so that a delayed second toast would still show before the count
        // is checked.
        passTime(100);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }
}
