/*
 * Robolectric tests that drive the supplier app's order and refund screens from the home grid
 * through the manager's two tabs, order detail, shipping, price changes and refund handling, and
 * check what a user would see. The static helpers find views depth-first among visible ones only,
 * scoped to the page the tab strip's pager is on, so rows kept by other pages never count. Tests
 * change records in the shared `server.state` JSON through `stored` to mimic changes made
 * elsewhere, then refresh or retry and check the screen. Most tests start with `openOrders`, then
 * `tab` or `openRefunds`, then open a detail screen from a row.
 */
package com.weldano.android.shellbaysupplier.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZListView;
import com.wyy.twodimcode.CaptureActivity;

import java.io.IOException;
import java.lang.reflect.Field;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Order and refund jobs from Home's order tile; a tall screen so every row of a page is laid out. */
@Config(qualifiers = "w360dp-h3000dp")
public class OrderJobsTest extends JobTestBase {

    /** Home's order tile (grid item 2 for an authorised supplier), waiting for the first page. */
    static OrderManagerActivity openOrders() {
        // The grid's item click goes to position 2 with a null view and id 0.
        HomeActivity home = startToHome();
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        grid.performItemClick(null, 2, 0);
        OrderManagerActivity m = next(home, OrderManagerActivity.class);
        // The first page's rows must be on the shown page before `awaitBackend` is called and the
        // activity is handed back.
        waitFor(() -> shown(m).contains("SB2024"));
        awaitBackend();
        return m;
    }

    /** The refund tab, once its first loads are in and the list shows the text. */
    static void openRefunds(OrderManagerActivity m, String shows) {
        // The right-hand radio button switches the manager to its refund list.
        tap(m, R.id.radiobutton_rightorder);
        awaitBackend();
        waitFor(() -> shown(m).contains(shows));
    }

    /** The page the shown tab strip's pager is on (where its scroll ends), after a layout pass. */
    static View page(Activity a) {
        // Gives the pager time to finish a tab switch, so the children's left edges match its
        // current item.
        passTime(100);
        ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class, null);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages sit side by side, each one pager width wide, so with width W and current item
            // 2 the shown page is the child whose left edge is 2W.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        // Reached when no child lines up with the current item, for example while the pager is
        // still scrolling.
        throw new AssertionError("no page shown");
    }

    /**
     * Reads only the current page, so rows that the pager keeps for neighbouring tabs don't leak
     * into counts.
     */
    static String shown(Activity a) {
        return visibleTexts(page(a));
    }

    /**
     * Reads the whole window, for screens that have no pager.
     */
    static String all(Activity a) {
        passTime(100);
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** Taps a status tab of the shown tab strip (orders and refunds use the same ids). */
    static String tab(Activity a, int id, String expect) {
        // Both tab strips use the same `radioGroup` id, so only the first visible one is searched;
        // with none visible this throws a NullPointerException.
        shownById(a.getWindow().getDecorView(), R.id.radioGroup).findViewById(id).performClick();
        // Waits a full second so the pager can scroll and the tab's request can start before
        // `awaitBackend`.
        passTime(1000);
        awaitBackend();
        waitFor(() -> shown(a).contains(expect));
        return shown(a);
    }

    /** The first visible view of the type (and, for a TextView, with that text). */
    static <T extends View> T find(View v, Class<T> type, String text) {
        // A hidden parent hides its whole subtree, so the search never descends into one.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A non-null text is only valid with a TextView type; the cast fails for other types.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        // The search is depth-first in child order, so the first match in layout order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Unlike `findViewById`, skips hidden views, so when two views share an id the visible one is
     * returned.
     */
    static View shownById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View t = shownById(((ViewGroup) v).getChildAt(i), id);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The list row (of the innermost list) that shows the text. */
    static View row(View scope, String text) {
        // The text must be present, or `v` is null; climbing stops at the nearest AdapterView
        // ancestor, so with nested lists the row of the inner list is returned.
        View v = find(scope, TextView.class, text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The position comes from `getPositionForView`, so the row is clicked at its real adapter
     * position, and `passTime(0)` runs whatever the click posts.
     */
    static void clickRow(View scope, String text) {
        View row = row(scope, text);
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        passTime(0);
    }

    /** Taps the (visible) view with the id in the shown page's row that shows the text. */
    static void tapInRow(Activity a, String text, int id) {
        // `performClick` fires even on a hidden view, so visibility is asserted first to keep taps
        // to what a user could reach.
        View v = row(page(a), text).findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
        passTime(0);
    }

    /** Taps a button only a user could see. */
    static void tapShown(Activity a, int id) {
        // Uses `findViewById`, so the first view with the id is checked, whether or not it is
        // visible.
        assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        tap(a, id);
    }

    static void confirmDialog() {
        // Presses the positive button of the dialog opened most recently, then runs the posted
        // work.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_positive).performClick();
        passTime(0);
    }

    /** Pulls the shown list down past its refresh height and lets go. */
    static void pullToRefresh(Activity a) {
        // All events share time t: a down at y=10, a 10 px move, a jump to y=800 and an up there,
        // which is a 790 px pull.
        ZListView l = find(page(a), ZListView.class, null);
        long t = SystemClock.uptimeMillis();
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 20, 0));
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 800, 0));
        l.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
        passTime(0);
    }

    /**
     * `split` takes a regular expression, and limit -1 keeps trailing empty parts; for example,
     * "xabab".split("ab", -1) gives ["x", "", ""], a count of 2, where the default limit would
     * give ["x"] and a count of 0.
     */
    static int count(String part, String in) {
        return in.split(part, -1).length - 1;
    }

    /**
     * Returns the matching object from `server.state` itself, so tests that call `addProperty` on
     * it change the stored record in place.
     */
    static JsonObject stored(String list, String id) {
        for (JsonElement e : server.state.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        // An unknown id fails the test, with the id as the message.
        throw new AssertionError(id);
    }

    /** Opens an order's detail from the shown list by tapping its goods line. */
    static OrderDetailActivity detail(OrderManagerActivity m, String ordernum, String goods) {
        // The order-number row scopes the search, so `clickRow` climbs from the goods text to the
        // goods list nested inside that order row and clicks that entry.
        clickRow(row(page(m), "订单号：" + ordernum), goods);
        OrderDetailActivity d = next(m, OrderDetailActivity.class);
        // The detail is only ready once its order-number label ends with the requested number.
        waitFor(() -> text(d, R.id.detail_txt_ordernmb).endsWith(ordernum));
        return d;
    }

    static RigthsOrderDetailActivity refundDetail(OrderManagerActivity m, String refundnum) {
        // The detail entry is tapped inside the row that shows the refund's service number.
        tapInRow(m, "服务单号：" + refundnum, R.id.ll_detail);
        RigthsOrderDetailActivity d = next(m, RigthsOrderDetailActivity.class);
        // Waits until the refund detail has filled in the order number it belongs to.
        waitFor(() -> text(d, R.id.right_txt_ordernmb).startsWith("订单号：SB"));
        return d;
    }

    // ---- 1, 2: the manager's two tabs; the order list by status, paging and refresh ----

    @Test
    public void managerSwitchesBetweenOrdersAndRefunds() {
        OrderManagerActivity m = openOrders();
        // Taps the orders tab that is already showing, before the refund tab has ever opened; the
        // list must stay.
        tap(m, R.id.radiobutton_allorder); // the tab already shown, before refunds ever opened
        assertTrue(shown(m).contains("订单号：SB202405200001"));
        openRefunds(m, "服务单号：TK202405190001");
        tap(m, R.id.radiobutton_allorder);
        assertTrue(shown(m).contains("订单号：SB202405200001"));
        // After a round trip through refunds, the page shows orders and no service numbers.
        assertFalse(shown(m).contains("服务单号"));
    }

    @Test
    public void orderListByStatusPagesAndRefreshes() {
        OrderManagerActivity m = openOrders();
        // The first page holds 10 orders, and the "查看更多" row loads the 2 remaining ones.
        assertEquals(10, count("订单号", shown(m)));
        ((View) find(page(m), TextView.class, "查看更多").getParent()).performClick(); // load more
        waitFor(() -> count("订单号", shown(m)) == 12);
        assertTrue(shown(m).contains("SB202404290010"));

        String unpaid = tab(m, R.id.btn2, "SB202405200003");
        // Each status tab must show only its own rows, for example 3 unpaid orders, each labelled
        // 待付款.
        assertEquals(3, count("待付款", unpaid));
        assertEquals(3, count("订单号", unpaid));
        String toShip = tab(m, R.id.btn3, "SB202405190004");
        assertTrue(toShip.contains("SB202405190005") && toShip.contains("SB202405180006"));
        assertEquals(3, count("订单号", toShip));
        String shipped = tab(m, R.id.btn4, "SB202405170007");
        assertTrue(shipped.contains("SB202405110008") && shipped.contains("已发货"));
        String done = tab(m, R.id.btn5, "SB202405030009");
        assertTrue(done.contains("SB202404290010") && done.contains("已完成"));
        String closed = tab(m, R.id.btn6, "SB202405150012");
        assertTrue(closed.contains("SB202405070011"));
        assertEquals(2, count("已关闭", closed));

        // Order O1003 is marked closed in the stored data; after the pull, the closed tab goes
        // from 2 closed rows to 3, and SB202405200003 shows there.
        stored("orders", "O1003").addProperty("status", "8"); // closed elsewhere meanwhile
        pullToRefresh(m);
        waitFor(() -> shown(m).contains("SB202405200003"));
        assertEquals(3, count("已关闭", shown(m)));
    }

    /** Status tabs tapped before the first pages of 全部 are in show their own rows only. */
    @Test
    public void tabTappedBeforeTheFirstPagesShowsOnlyItsOwn() throws Exception {
        HomeActivity home = startToHome();
        OkHttpUtils http = OkHttpUtils.getInstance();
        OkHttpClient plain = http.getOkHttpClient();
        // `mOkHttpClient` is private, so reflection swaps in a client built from the current one
        // plus a delaying interceptor.
        Field client = OkHttpUtils.class.getDeclaredField("mOkHttpClient");
        client.setAccessible(true);
        // A slow network for the 全部 lists: their first pages come in after the tapped tabs' own.
        client.set(http, plain.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            // Only requests whose status or refundStatus query is "-1" are held back by one
            // second.
            if ("-1".equals(url.queryParameter("status")) || "-1".equals(url.queryParameter("refundStatus"))) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interceptor may only throw IOException, so the interruption is wrapped in
                    // one.
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            ((GridView) home.findViewById(R.id.home_gridview)).performItemClick(null, 2, 0);
            OrderManagerActivity m = next(home, OrderManagerActivity.class);
            // The to-ship tab is clicked right away, with no wait, while the slow first page is
            // still pending.
            shownById(m.getWindow().getDecorView(), R.id.radioGroup).findViewById(R.id.btn3).performClick();
            tap(m, R.id.radiobutton_rightorder);
            String merchant = tab(m, R.id.btn2, "TK202405190001");
            // When the late 全部 responses arrive, they must not replace the rows of the tabs chosen
            // meanwhile: 2 refunds awaiting the merchant and 3 orders to ship.
            assertEquals(2, count("服务单号", merchant));
            tap(m, R.id.radiobutton_allorder);
            String toShip = shown(m);
            assertEquals(toShip, 3, count("订单号", toShip));
            assertEquals(3, count("待发货", toShip));
        } finally {
            // The saved client is put back even when an assertion fails.
            client.set(http, plain);
        }
    }

    // ---- 3: cancel an unpaid order ----

    @Test
    public void cancelUnpaidOrderFromList() {
        OrderManagerActivity m = openOrders();
        tab(m, R.id.btn2, "SB202405200003");
        // Cancels SB202405200002 from its row in the unpaid tab.
        tapInRow(m, "订单号：SB202405200002", R.id.order_closeorder);
        confirmDialog();
        waitFor(() -> "取消订单成功".equals(lastToast()));
        String unpaid = shown(m);
        assertFalse(unpaid.contains("SB202405200002"));
        assertTrue(unpaid.contains("SB202405200001") && unpaid.contains("SB202405200003"));
        // The cancelled order shows up under the closed tab, labelled 已关闭.
        assertTrue(tab(m, R.id.btn6, "SB202405200002").contains("已关闭"));
    }

    @Test
    public void cancelFromDetailRemovesThatOrderFromUnpaidList() {
        OrderManagerActivity m = openOrders();
        tab(m, R.id.btn2, "SB202405200003");
        OrderDetailActivity d = detail(m, "SB202405200002", "Linen Apron");
        tapShown(d, R.id.order_closeorder);
        confirmDialog();
        waitFor(() -> text(d, R.id.detail_txt_orderstatus).equals("订单状态：已关闭"));
        // Handing the detail's result back to the manager is what removes the order from the
        // unpaid list.
        returnResult(d, m);
        String unpaid = shown(m);
        assertFalse(unpaid.contains("SB202405200002"));
        assertTrue(unpaid.contains("SB202405200001") && unpaid.contains("SB202405200003"));
    }

    @Test
    public void cancelRefusedOnceBuyerHasPaid() {
        OrderManagerActivity m = openOrders();
        OrderDetailActivity d = detail(m, "SB202405200001", "Bamboo Tea Set");
        // The stored order's status changes while the detail is open, so the cancel request meets
        // the new status.
        stored("orders", "O1001").addProperty("status", "1"); // the buyer pays meanwhile
        tapShown(d, R.id.order_closeorder);
        confirmDialog();
        waitFor(() -> lastToast() != null);
        assertEquals(d.getString(R.string.order_close_order), lastToast());
        // A refused cancel sets no result intent and leaves the stored status at "1".
        assertNull(shadowOf(d).getResultIntent());
        assertEquals("1", stored("orders", "O1001").get("status").getAsString());
    }

    // ---- 4, 5: detail with its countdown; extend the buyer's receipt time ----

    @Test
    public void orderDetailShowsOrderAndCountdown() {
        OrderManagerActivity m = openOrders();
        OrderDetailActivity d = detail(m, "SB202405200002", "Linen Apron");
        assertEquals("订单状态：待付款", text(d, R.id.detail_txt_orderstatus));
        assertEquals("买家昵称：Bo Liu", text(d, R.id.detail_txt_nickname));
        assertEquals("5 Xihu Street, Hangzhou", text(d, R.id.detail_txt_address));
        assertEquals("运费：¥8.00", text(d, R.id.detail_txt_freight));
        // The total is 2 × 69.00 goods plus 8.00 freight, which gives 146.00.
        assertEquals("订单总额：¥146.00", text(d, R.id.detail_txt_allpay));
        // created 5 hours ago, 24 hours to pay
        assertTrue(text(d, R.id.detial_resttime_day), text(d, R.id.detial_resttime_day).startsWith("0天18小时5"));
        assertTrue(all(d).contains("Linen Apron\nx2"));
        // The payment number stays hidden for an order that has not been paid.
        assertEquals(View.GONE, d.findViewById(R.id.detail_txt_paynmb).getVisibility());
    }

    @Test
    public void extendReceiptTime() {
        OrderManagerActivity m = openOrders();
        tab(m, R.id.btn4, "SB202405170007");
        OrderDetailActivity d = detail(m, "SB202405170007", "Bamboo Tea Set");
        // shipped 26 hours ago, 10 days to confirm receipt
        assertTrue(text(d, R.id.detial_resttime_day).startsWith("8天21小时5"));
        tapShown(d, R.id.order_longreceipt);
        confirmDialog();
        waitFor(() -> "延长收货成功".equals(lastToast()));
        // The extend button disappears after one successful extension.
        assertEquals(View.GONE, d.findViewById(R.id.order_longreceipt).getVisibility());

        OrderDetailActivity again = detail(m, "SB202405170007", "Bamboo Tea Set");
        // On reopening, the detail shows 3 more days and still hides the button, so both come from
        // the stored order and not just this screen.
        assertTrue(text(again, R.id.detial_resttime_day).startsWith("11天21小时5"));
        assertEquals(View.GONE, again.findViewById(R.id.order_longreceipt).getVisibility());
    }

    // ---- 6, 8: ship an order; logistics tracking ----

    @Test
    public void shipOrderThenTrackIt() {
        OrderManagerActivity m = openOrders();
        tab(m, R.id.btn3, "SB202405190004");
        tapInRow(m, "订单号：SB202405190004", R.id.order_deliver);
        DeliverGoodsActivity deliver = next(m, DeliverGoodsActivity.class);
        tap(deliver, R.id.choose_logistics);
        ChooseLogisticsActivity choose = next(deliver, ChooseLogisticsActivity.class);
        waitFor(() -> all(choose).contains("顺丰速运"));
        clickRow(choose.getWindow().getDecorView(), "顺丰速运");
        returnResult(choose, deliver);
        assertEquals("顺丰速运", text(deliver, R.id.logistics_company));
        // The capture screen returns nothing, so the number field stays empty and the confirm
        // button stays disabled until a number is typed.
        tap(deliver, R.id.deliver_img_logisticsnmb); // the camera stand-in scans nothing
        returnResult(next(deliver, CaptureActivity.class), deliver);
        assertEquals("", text(deliver, R.id.deliver_logisticsnmb));
        assertFalse(deliver.findViewById(R.id.deliver_btn_confirm).isEnabled());
        type(deliver, R.id.deliver_logisticsnmb, "SF0001112223");
        tap(deliver, R.id.deliver_btn_confirm);
        waitFor(deliver::isFinishing);
        assertEquals("发货成功", lastToast());
        returnResult(deliver, m);
        // Once the result is handed back, the shipped order leaves the to-ship tab.
        waitFor(() -> !shown(m).contains("SB202405190004"));

        tab(m, R.id.btn4, "SB202405190004");
        OrderDetailActivity d = detail(m, "SB202405190004", "Linen Apron");
        assertEquals("订单状态：已发货", text(d, R.id.detail_txt_orderstatus));
        tapShown(d, R.id.order_logisticsdetail);
        LogisticsDetailActivity track = next(d, LogisticsDetailActivity.class);
        waitFor(() -> all(track).contains("运单号码"));
        // Tracking shows the company and number entered when shipping, and the first step names
        // both.
        assertEquals("物流公司：顺丰速运", text(track, R.id.logistics_txt_message_content));
        assertEquals("运单号码：SF0001112223", text(track, R.id.logistics_txt_num));
        assertTrue(all(track).contains("【顺丰速运】已揽收，运单号 SF0001112223"));
    }

    @Test
    public void trackingListsNewestStepFirst() {
        OrderManagerActivity m = openOrders();
        OrderDetailActivity d = detail(m, "SB202405170007", "Bamboo Tea Set");
        tapShown(d, R.id.order_logisticsdetail);
        LogisticsDetailActivity track = next(d, LogisticsDetailActivity.class);
        waitFor(() -> all(track).contains("运单号码"));
        String texts = all(track);
        // The record already has its own waybill number.
        assertEquals("运单号码：SF1234567890", text(track, R.id.logistics_txt_num));
        // shipped 26 hours ago: collected, at the hub (6 h), in the destination city (20 h)
        assertTrue(texts, texts.indexOf("快件已到达目的城市") < texts.indexOf("快件已到达转运中心")
                && texts.indexOf("快件已到达转运中心") < texts.indexOf("已揽收"));
        // No signed step is listed yet.
        assertFalse(texts.contains("已签收"));
    }

    @Test
    public void orderWithOpenRefundCannotBeShipped() {
        OrderManagerActivity m = openOrders();
        tab(m, R.id.btn3, "SB202405180006");
        tapInRow(m, "订单号：SB202405180006", R.id.order_deliver);
        // An order with an open refund starts no delivery screen when its button is tapped.
        assertNull(shadowOf(m).getNextStartedActivity());
        // The deliver label's text colour is checked against 0xff999999.
        assertEquals(0xff999999, ((TextView) row(page(m), "订单号：SB202405180006")
                .findViewById(R.id.order_deliver)).getCurrentTextColor());
    }

    // ---- 7: modify prices and freight ----

    /** Opens price modification for the unpaid order SB202405200002 and waits for its goods. */
    private static ModifyPriceActivity openModifyPrice(OrderManagerActivity m) {
        // Uses the unpaid tab, because the price button sits in that order's row.
        tab(m, R.id.btn2, "SB202405200002");
        tapInRow(m, "订单号：SB202405200002", R.id.order_modify_price);
        ModifyPriceActivity mp = next(m, ModifyPriceActivity.class);
        waitFor(() -> all(mp).contains("Linen Apron"));
        return mp;
    }

    @Test
    public void modifyPriceAndFreight() {
        OrderManagerActivity m = openOrders();
        ModifyPriceActivity mp = openModifyPrice(m);
        EditText price = (EditText) row(mp.getWindow().getDecorView(), "Linen Apron").findViewById(R.id.oder_new_price);
        // The goods price starts at 69.00 and the freight at 8.00.
        assertEquals("69.00", price.getText().toString());
        assertEquals("8.00", text(mp, R.id.oder_edi_freight));
        price.setText("60.5");
        type(mp, R.id.oder_edi_freight, "5");
        tap(mp, R.id.order_btn_commitmodify);
        waitFor(mp::isFinishing);
        assertEquals("修改价格成功", lastToast());
        pullToRefresh(m);
        // 2 × 60.50 + 5.00 gives 126.00 as the new total after the refresh.
        waitFor(() -> shown(m).contains("合计：126.00"));
        assertTrue(shown(m).contains("¥60.50\nLinen Apron\nx2\n运费：5.00"));
    }

    @Test
    public void priceBelowOneYuanIsRefused() {
        ModifyPriceActivity mp = openModifyPrice(openOrders());
        ((EditText) row(mp.getWindow().getDecorView(), "Linen Apron").findViewById(R.id.oder_new_price)).setText("0.5");
        tap(mp, R.id.order_btn_commitmodify);
        passTime(500);
        assertEquals("商品价格不能低于1元，支持小数点后两位", lastToast());
        // A refused price keeps the screen open.
        assertFalse(mp.isFinishing());
        // The stored line price is still 6900, the value behind the 69.00 shown.
        assertEquals("6900", stored("orders", "O1002").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("producePrice").getAsString());
    }

    @Test
    public void loneDecimalPointInPriceOrFreightIsRefused() {
        ModifyPriceActivity mp = openModifyPrice(openOrders());
        EditText price = (EditText) row(mp.getWindow().getDecorView(), "Linen Apron").findViewById(R.id.oder_new_price);
        price.setText(".");
        // The lone point is replaced by a valid price, so only the freight is left invalid and its
        // own message is expected.
        price.setText("60.5");
        type(mp, R.id.oder_edi_freight, ".");
        tap(mp, R.id.order_btn_commitmodify);
        passTime(500);
        assertEquals("请输入正确的运费，支持小数点后两位", lastToast());
        assertFalse(mp.isFinishing());
        assertEquals("6900", stored("orders", "O1002").getAsJsonArray("lines").get(0).getAsJsonObject()
                .get("producePrice").getAsString());
    }

    // ---- 9, 10, 14: refund list, refund detail, negotiation history ----

    @Test
    public void refundListBySixTabs() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK2024");
        // The refund tab's first list has 6 service numbers, split over the status tabs as 2, 1,
        // 1, 1 and the ended ones.
        assertEquals(6, count("服务单号", shown(m)));
        String merchant = tab(m, R.id.btn2, "TK202405190001");
        assertTrue(merchant.contains("TK202405190002"));
        assertEquals(2, count("服务单号", merchant));
        assertEquals(2, count("待商家处理", merchant));
        assertEquals(1, count("服务单号", tab(m, R.id.btn3, "TK202405050004")));
        assertEquals(1, count("服务单号", tab(m, R.id.btn4, "TK202405100003")));
        assertEquals(1, count("服务单号", tab(m, R.id.btn5, "TK202405130006")));
        String over = tab(m, R.id.btn6, "TK202405070005");
        // An ended refund for several goods shows the first goods name, the item count and the
        // refund type.
        assertTrue(over.contains("维权结束\nLinen Apron\n等共2件商品\n仅退款"));
    }

    @Test
    public void refundDetailAndNegotiationHistory() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405100003");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405100003");
        assertEquals("订单号：SB202405030009", text(d, R.id.right_txt_ordernmb));
        assertEquals("订单状态：待商家确认", text(d, R.id.right_txt_orderstatus));
        assertEquals("维权类型：退货退款", text(d, R.id.right_txt_rightstype));
        assertEquals("退款金额：¥220.00", text(d, R.id.right_txt_refundamount));
        // The waybill number is the one the buyer used to send the goods back.
        assertEquals("运单号码：YT1110002223", text(d, R.id.right_txt_logisticnum));
        // goods came back 20 hours ago, 10 days to check them
        assertTrue(text(d, R.id.detial_resttime_day).startsWith("9天03小时5"));
        // The confirm-receipt button shows only once the goods are on their way back.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rights_txt_confirmreceipt).getVisibility());

        tap(d, R.id.rl_consultdetail);
        ConsultDetailActivity c = next(d, ConsultDetailActivity.class);
        waitFor(() -> all(c).contains("买家已退货"));
        String texts = all(c);
        assertTrue(texts, texts.contains("买家发起维权申请\n问题说明：\nThe colour differs from the photos"));
        assertTrue(texts, texts.contains("卖家\n"));
        assertTrue(texts, texts.contains("商家接受维权申请,等待买家退货\n说明：\nPlease send it back\n收货人：Li Lei"));
        // The negotiation history lists the steps oldest first: the buyer's request, the
        // merchant's acceptance, then the return.
        assertTrue(texts, texts.indexOf("买家发起") < texts.indexOf("商家接受") && texts.indexOf("商家接受") < texts.indexOf("买家已退货"));
    }

    // ---- 11: accept or reject a refund ----

    @Test
    public void acceptRefundOnlyPaysBuyerBack() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405190001");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405190001");
        tapShown(d, R.id.rights_txt_accept);
        LegalActivity legal = next(d, LegalActivity.class);
        // For a refund-only case, the hint is the money-only accept text.
        assertEquals(legal.getString(R.string.order_legal_accept_hint_money), text(legal, R.id.legal_hint_text));
        type(legal, R.id.legal_input_content, "Refunding in full");
        tap(legal, R.id.legal_btn_submit);
        waitFor(legal::isFinishing);
        assertEquals("处理成功", lastToast());
        pullToRefresh(m);
        // After the pull, the refund's row shows it as ended.
        waitFor(() -> shown(m).contains("TK202405190001\n维权结束"));

        RigthsOrderDetailActivity closed = refundDetail(m, "TK202405190001");
        assertEquals("维权结果：已退款", text(closed, R.id.right_txt_refundResult));
        // A closed refund shows the refund result and a trade number starting with RT.
        assertTrue(text(closed, R.id.right_txt_refundTradeNo).startsWith("流水号：RT"));
    }

    @Test
    public void rejectRefundWaitsForBuyer() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405190002");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405190002");
        tapShown(d, R.id.rights_txt_reject);
        LegalActivity legal = next(d, LegalActivity.class);
        // Rejecting shows its own hint text.
        assertEquals(legal.getString(R.string.order_legal_reject_hint), text(legal, R.id.legal_hint_text));
        type(legal, R.id.legal_input_content, "The cups were packed in foam");
        tap(legal, R.id.legal_btn_submit);
        waitFor(legal::isFinishing);
        assertEquals("处理成功", lastToast());
        pullToRefresh(m);
        // After the pull, the refund waits for the buyer.
        waitFor(() -> shown(m).contains("TK202405190002\n待买家处理"));
    }

    @Test
    public void refundHandledElsewhereOrTooLongIsRefused() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405190001");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405190001");
        tapShown(d, R.id.rights_txt_accept);
        LegalActivity legal = next(d, LegalActivity.class);
        // 201 'x' characters, one more than the length the refused message implies; the toast is
        // checked right after the tap, with no wait.
        type(legal, R.id.legal_input_content, new String(new char[201]).replace('\0', 'x'));
        tap(legal, R.id.legal_btn_submit);
        assertEquals(legal.getString(R.string.order_rights_txtlong), lastToast());
        // The refund's stored status changes under the open form, so the next submit meets the new
        // status.
        stored("refunds", "R3001").addProperty("refundStatus", "1"); // handled on another device
        type(legal, R.id.legal_input_content, "ok");
        tap(legal, R.id.legal_btn_submit);
        waitFor(() -> legal.getString(R.string.order_legal_infor_check_updated).equals(lastToast()));
        // On that refusal the form stays open.
        assertFalse(legal.isFinishing());
    }

    // ---- 12, 13: ask the platform in; confirm receipt of returned goods ----

    @Test
    public void askPlatformToStepIn() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405100003");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405100003");
        tapShown(d, R.id.rights_txt_application_platform);
        confirmDialog();
        waitFor(d::isFinishing);
        assertEquals("申请平台介入成功", lastToast());
        String platform = tab(m, R.id.btn5, "TK202405100003");
        // After the detail closes, the refund appears under the platform tab, labelled 平台介入.
        assertTrue(platform.contains("TK202405100003\n平台介入"));
    }

    @Test
    public void confirmReceiptOfReturnedGoods() {
        OrderManagerActivity m = openOrders();
        openRefunds(m, "TK202405100003");
        RigthsOrderDetailActivity d = refundDetail(m, "TK202405100003");
        tapShown(d, R.id.rights_txt_confirmreceipt);
        confirmDialog();
        waitFor(d::isFinishing);
        assertEquals("已确认收货", lastToast());
        tab(m, R.id.btn6, "TK202405100003");
        RigthsOrderDetailActivity closed = refundDetail(m, "TK202405100003");
        // Once receipt is confirmed, the refund moves to the ended tab, with the result 已退货退款 and
        // the same 220.00 amount.
        assertEquals("维权结果：已退货退款", text(closed, R.id.right_txt_refundResult));
        assertEquals("退款金额：¥220.00", text(closed, R.id.right_txt_refundamount_close));
    }
}
