/*
 * Exercises the shop hub and its sub-screens end to end against the fake backend in server, whose
 * JSON state the tests seed before launching and read back afterwards. A typical test goes from
 * home into the hub and opens one sub-screen. It triggers device-side checks and server refusals,
 * then saves. Finally it finishes the hub and opens a fresh one to show the change was stored on
 * the server, not just held by the screen. awaitBackend follows each step that sends a request,
 * and tapDialog idles the main looper, so assertions see finished results.
 */
package com.weldano.android.shellbaysupplier.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.pay.PayActivity;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.view.AdvertiseActivity;
import com.weldano.android.shellbaysupplier.shop.view.GroupManageActivity;
import com.weldano.android.shellbaysupplier.shop.view.ReturnGoodsInforActivity;
import com.weldano.android.shellbaysupplier.shop.view.ServiceActivity;
import com.weldano.android.shellbaysupplier.shop.view.ShopInforActivity;
import com.weldano.android.shellbaysupplier.shop.view.ShopPreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShopJobsTest extends JobTestBase {

    /**
     * Joins the visible texts of the whole window. The assertions rely on one row's texts being
     * separated by "\n", as in "Tea\n3件商品".
     */
    private static String screen(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    private static JsonObject seller() {
        // The first user in the fake server's state: the seller whose record
        // shopNameAndLogoReachHome and returnAddressWithoutPlaceIsRefused read and edit.
        return server.state.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Home's "my shop" tile (grid item 0); the hub loads the shop's details and switches. */
    private static ShopActivity openShop(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        // Passes the tile's child view, then waits for the backend so the hub has its shop details
        // before the test reads them.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShopActivity shop = next(home, ShopActivity.class);
        awaitBackend();
        return shop;
    }

    private static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Runs the work the click posted to the main thread, such as dismissing the dialog, before
        // the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText dialogEdit(int id) {
        return (EditText) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void hubAndPreview() throws Exception {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        assertEquals("Harbour Goods", text(shop, R.id.shop_name));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_layout_section1).getVisibility());

        tap(shop, R.id.shop_preview);
        ShopPreviewActivity preview = next(shop, ShopPreviewActivity.class);
        assertEquals("Harbour Goods", text(preview, R.id.shop_actionbar_title));
        String url = shadowOf((WebView) preview.findViewById(R.id.shop_preview_webview)).getLastLoadedUrl();
        // The preview address is the fake server's shop page with a mobile_agent query appended.
        assertEquals(server.url() + "shop/S101?mobile_agent=beikewan_android", url);
        // what the page at that address shows
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<h1>Harbour Goods</h1>") && page.contains("Bamboo Tea Set"));
        }
    }

    @Test
    public void promoteAndPreviewWaitForACachedShop() {
        ShopActivity shop = openShop(startToHome());
        // With no cached shop, tapping promote or preview must start no activity.
        ShopCache.putShop(null); // as after the system restored the process
        tap(shop, R.id.shop_promote);
        tap(shop, R.id.shop_preview);
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void nonDiamondSellerIsOfferedTheUpgrade() {
        HomeActivity home = loginToHome(startToLogin(), "wx_7001", "wx7001ab");
        ShopActivity shop = openShop(home);
        // Without diamond status, section1 is hidden and the authen row is shown.
        assertEquals(View.GONE, shop.findViewById(R.id.shop_layout_section1).getVisibility());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_layout_authen).getVisibility());
        tap(shop, R.id.shop_layout_group);
        // The group row raises the no-authority dialog instead of opening group management, and
        // its positive button leads to PayActivity.
        assertEquals(shop.getString(R.string.shop_option_noauthority), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_content)).getText().toString());
        tapDialog(R.id.widget_dialog_positive);
        assertEquals(PayActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shopNameAndLogoReachHome() throws Exception {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_basic);
        ShopInforActivity infor = next(shop, ShopInforActivity.class);
        assertEquals("Harbour Goods", text(infor, R.id.shop_infor_name));

        // "H" is refused as too short, and the toast is checked at once with no wait.
        // "Harbour-Goods" is refused by the special-character check.
        type(infor, R.id.shop_infor_name, "H");
        tap(infor, R.id.shop_infor_btn_save);
        assertEquals(infor.getString(R.string.shop_error_name_less), lastToast());
        type(infor, R.id.shop_infor_name, "Harbour-Goods");
        tap(infor, R.id.shop_infor_btn_save);
        assertEquals(infor.getString(R.string.shop_error_name_special), lastToast());
        // Gives the third user the name about to be typed, so the server reports it as taken. That
        // refusal arrives later, hence waitFor.
        server.state.getAsJsonArray("users").get(2).getAsJsonObject().addProperty("shopName", "QuietCorner");
        type(infor, R.id.shop_infor_name, "QuietCorner");
        tap(infor, R.id.shop_infor_btn_save);
        waitFor(() -> "店铺名称已存在，请修改".equals(lastToast()));

        // logo: the gallery (a device app) hands back a picture
        tap(infor, R.id.shop_infor_logo);
        // Item 1 of the logo source dialog starts the gallery pick, an ACTION_GET_CONTENT request
        // for a result.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(infor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Writes a 40×30 solid-colour PNG to a temp file and returns its file Uri as the gallery's
        // answer.
        File photo = File.createTempFile("logo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(infor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The icon path is set once the picture has been handled; awaitBackend then waits for the
        // upload.
        waitFor(() -> ShopCache.getIconPath() != null);
        awaitBackend();

        // A Chinese name passes the checks that refused the hyphen, and saving it with the
        // uploaded logo finishes the screen.
        type(infor, R.id.shop_infor_name, "港湾好物");
        tap(infor, R.id.shop_infor_btn_save);
        waitFor(infor::isFinishing);
        String logo = seller().get("shopLogo").getAsString();
        // The server stores the logo as an address under its files/ path.
        assertTrue(logo, logo.startsWith(server.url() + "files/"));
        assertEquals("港湾好物", seller().get("shopName").getAsString());
        // Hands each finished screen's result back to its parent, so the new name shows in the hub
        // and then at home.
        returnResult(infor, shop);
        assertEquals("港湾好物", text(shop, R.id.shop_name));
        shop.finish();
        returnResult(shop, home);
        assertEquals("港湾好物", text(home, R.id.home_shop_name));
        // The cached shop carries the same logo address the server stored.
        assertEquals(logo, ShopCache.getShop().getIconUrl());
    }

    @Test
    public void goodsGroupsAddRenameDelete() {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_group);
        GroupManageActivity groups = next(shop, GroupManageActivity.class);
        awaitBackend();
        // The seeded groups are Tea with 3 goods and Kitchen with 2.
        assertTrue(screen(groups), screen(groups).contains("Tea\n3件商品"));
        assertTrue(screen(groups), screen(groups).contains("Kitchen\n2件商品"));

        tap(groups, R.id.shop_group_new);
        // An empty name is refused on the device, so the toast is checked without awaitBackend. A
        // duplicate such as "Tea" needs a server round trip first.
        dialogEdit(R.id.group_new_name).setText("");
        tapDialog(R.id.widget_dialog_positive);
        assertEquals(groups.getString(R.string.shop_group_option_null), lastToast());
        dialogEdit(R.id.group_new_name).setText("Tea");
        tapDialog(R.id.widget_dialog_positive);
        awaitBackend();
        assertEquals("分组名称已存在", lastToast());
        // After the refused duplicate, the new-group dialog is opened again for "Gifts", which
        // starts with 0 goods.
        tap(groups, R.id.shop_group_new);
        dialogEdit(R.id.group_new_name).setText("Gifts");
        tapDialog(R.id.widget_dialog_positive);
        awaitBackend();
        assertTrue(screen(groups), screen(groups).contains("Gifts\n0件商品"));

        // Renaming Tea to the existing Kitchen is refused by the server.
        rowView(groups, "Tea", R.id.shop_group_item_edit).performClick();
        dialogEdit(R.id.group_new_name).setText("Kitchen");
        tapDialog(R.id.widget_dialog_positive);
        awaitBackend();
        assertEquals("分组名称已存在", lastToast());
        // a refused rename leaves the name as it was
        rowView(groups, "Tea", R.id.shop_group_item_edit).performClick();
        assertEquals("Tea", dialogEdit(R.id.group_new_name).getText().toString());
        // The rename to Teaware keeps Tea's 3 goods, as the later check shows.
        dialogEdit(R.id.group_new_name).setText("Teaware");
        tapDialog(R.id.widget_dialog_positive);
        awaitBackend();

        // Deleting Kitchen needs the confirm dialog's positive button.
        rowView(groups, "Kitchen", R.id.shop_group_item_delete).performClick();
        tapDialog(R.id.widget_dialog_positive);
        awaitBackend();
        String s = screen(groups);
        assertTrue(s, s.contains("Teaware\n3件商品") && s.contains("Gifts") && !s.contains("Kitchen"));

        // A fresh GroupManageActivity reloads from the server, proving the add, rename and delete
        // were stored.
        groups.finish();
        tap(shop, R.id.shop_layout_group);
        GroupManageActivity again = next(shop, GroupManageActivity.class);
        awaitBackend();
        s = screen(again);
        assertTrue(s, s.contains("Teaware\n3件商品") && s.contains("Gifts\n0件商品") && !s.contains("Kitchen"));
    }

    /** The view with the given id in the list row that shows the text. */
    private static View rowView(Activity a, String text, int id) {
        // Searches only the rows laid out as children of the list, so a row scrolled out of view
        // is not found and raises AssertionError.
        ListView list = (ListView) a.findViewById(R.id.shop_group_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matching on the text plus "\n" keeps "Tea" from matching the "Teaware\n3件商品" row.
            if (visibleTexts(row).startsWith(text + "\n")) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void advertisingSwitchesStay() {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_adver);
        AdvertiseActivity adver = next(shop, AdvertiseActivity.class);
        CompoundButton position = (CompoundButton) adver.findViewById(R.id.shop_adver_switch_position);
        CompoundButton activity = (CompoundButton) adver.findViewById(R.id.shop_adver_switch_activity);
        // Seeded state: position on, activity off. Each click is followed by awaitBackend so that
        // its request completes before the next click.
        assertTrue(position.isChecked());
        assertFalse(activity.isChecked());
        activity.performClick();
        awaitBackend();
        position.performClick();
        awaitBackend();

        // Reopening through a new hub shows both switches flipped, so each click was saved on the
        // server.
        adver.finish();
        shop.finish();
        ShopActivity shop2 = openShop(home);
        tap(shop2, R.id.shop_layout_adver);
        AdvertiseActivity again = next(shop2, AdvertiseActivity.class);
        assertFalse(((CompoundButton) again.findViewById(R.id.shop_adver_switch_position)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.shop_adver_switch_activity)).isChecked());
    }

    @Test
    public void customerServiceContact() {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_service);
        ServiceActivity service = next(shop, ServiceActivity.class);
        assertEquals("Harbour Help", text(service, R.id.shop_service_nickname));
        assertEquals("020-88886666", text(service, R.id.shop_service_phone));
        assertEquals("10001", text(service, R.id.shop_service_qq));

        // "0123" is refused by the QQ check. The full valid set below saves and finishes the
        // screen with the save-success toast.
        type(service, R.id.shop_service_qq, "0123");
        tap(service, R.id.shop_service_btn_save);
        assertEquals(service.getString(R.string.shop_check_service_qq_error), lastToast());
        type(service, R.id.shop_service_nickname, "Tide Desk");
        type(service, R.id.shop_service_phone, "13900001111");
        type(service, R.id.shop_service_qq, "20002");
        tap(service, R.id.shop_service_btn_save);
        waitFor(service::isFinishing);
        assertEquals(service.getString(R.string.save_success), lastToast());

        // A new hub and service screen show the saved contact as read back from the server.
        shop.finish();
        ShopActivity shop2 = openShop(home);
        tap(shop2, R.id.shop_layout_service);
        ServiceActivity again = next(shop2, ServiceActivity.class);
        assertEquals("Tide Desk", text(again, R.id.shop_service_nickname));
        assertEquals("13900001111", text(again, R.id.shop_service_phone));
        assertEquals("20002", text(again, R.id.shop_service_qq));
    }

    /** Taps the row showing the text in one of the place picker's wheels. */
    private static void pickPlace(View picker, int wheelId, String name) {
        ListView wheel = (ListView) picker.findViewById(wheelId);
        // Looks the name up across all adapter items, not only the laid-out rows. The view passed
        // is the child at i minus the first visible position, which is null when that row is not
        // laid out.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (name.equals(wheel.getAdapter().getItem(i))) {
                wheel.performItemClick(wheel.getChildAt(i - wheel.getFirstVisiblePosition()), i, i);
                // Waits for the backend after the pick so the wheels below are refilled before the
                // next lookup.
                awaitBackend();
                return;
            }
        }
        throw new AssertionError("no place " + name);
    }

    private static View placePicker(ReturnGoodsInforActivity a) throws Exception {
        // The picker popup is reachable only through the private field placeSelectorWindow, so
        // renaming that field makes getDeclaredField throw. The isShowing check makes a closed
        // popup fail here rather than in later lookups.
        Field f = ReturnGoodsInforActivity.class.getDeclaredField("placeSelectorWindow");
        f.setAccessible(true);
        PopupWindow window = (PopupWindow) f.get(a);
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    @Test
    public void returnAddressWithPlacePicker() throws Exception {
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_return);
        ReturnGoodsInforActivity ret = next(shop, ReturnGoodsInforActivity.class);
        awaitBackend();
        assertEquals("Li Lei", text(ret, R.id.shop_return_receiver));
        assertEquals("88 Harbour Road", text(ret, R.id.shop_return_contact_address));
        // The seeded place shows as province, city and district joined by spaces.
        assertEquals("广东省 广州市 天河区", text(ret, R.id.shop_return_place));

        tap(ret, R.id.shop_return_place);
        View picker = placePicker(ret);
        pickPlace(picker, R.id.widget_picker_wheel1, "浙江省");
        // Only province and district are picked. The city wheel has been refilled with 杭州市 as its
        // first row, and the submitted text uses that city.
        pickPlace(picker, R.id.widget_picker_wheel3, "上城区");
        assertEquals("杭州市", ((ListView) picker.findViewById(R.id.widget_picker_wheel2)).getAdapter().getItem(0));
        picker.findViewById(R.id.widget_picker_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("浙江省 杭州市 上城区", text(ret, R.id.shop_return_place));
        // After submit, the popup's cover view is hidden again.
        assertEquals(View.GONE, ret.findViewById(R.id.shop_return_cover).getVisibility());

        type(ret, R.id.shop_return_receiver, "Han Meimei");
        type(ret, R.id.shop_return_phone, "0571-88880000");
        type(ret, R.id.shop_return_contact_address, "1 Lake Road");
        tap(ret, R.id.shop_return_btn_save);
        waitFor(ret::isFinishing);
        assertEquals(ret.getString(R.string.save_success), lastToast());

        shop.finish();
        ShopActivity shop2 = openShop(home);
        tap(shop2, R.id.shop_layout_return);
        ReturnGoodsInforActivity again = next(shop2, ReturnGoodsInforActivity.class);
        assertEquals("Han Meimei", text(again, R.id.shop_return_receiver));
        assertEquals("0571-88880000", text(again, R.id.shop_return_phone));
        assertEquals("1 Lake Road", text(again, R.id.shop_return_contact_address));
        assertEquals("浙江省 杭州市 上城区", text(again, R.id.shop_return_place));
    }

    @Test
    public void provinceWithoutCitiesEmptiesTheLowerWheels() throws Exception {
        // Adds a top-level place (parentId "0") with no children to the seeded places before the
        // app starts, so it appears in the first wheel.
        JsonObject macau = new JsonObject();
        macau.addProperty("id", "9");
        macau.addProperty("parentId", "0");
        macau.addProperty("areaName", "澳门特别行政区");
        macau.addProperty("areaCode", "820000");
        server.state.getAsJsonArray("places").add(macau);
        ShopActivity shop = openShop(startToHome());
        tap(shop, R.id.shop_layout_return);
        ReturnGoodsInforActivity ret = next(shop, ReturnGoodsInforActivity.class);
        awaitBackend();
        tap(ret, R.id.shop_return_place);
        View picker = placePicker(ret);
        pickPlace(picker, R.id.widget_picker_wheel1, "澳门特别行政区");
        // Picking that place empties wheels 2 and 3 instead of leaving the previous province's
        // rows.
        assertEquals(0, ((ListView) picker.findViewById(R.id.widget_picker_wheel2)).getAdapter().getCount());
        assertEquals(0, ((ListView) picker.findViewById(R.id.widget_picker_wheel3)).getAdapter().getCount());
    }

    @Test
    public void returnAddressWithoutPlaceIsRefused() {
        // Removes the three area ids from the seller's supplierApply record so the return screen
        // opens with no place.
        JsonObject apply = seller().getAsJsonObject("supplierApply");
        apply.remove("basicAreaId");
        apply.remove("cityId");
        apply.remove("countryId");
        HomeActivity home = startToHome();
        ShopActivity shop = openShop(home);
        tap(shop, R.id.shop_layout_return);
        ReturnGoodsInforActivity ret = next(shop, ReturnGoodsInforActivity.class);
        awaitBackend();
        assertEquals("", text(ret, R.id.shop_return_place));
        type(ret, R.id.shop_return_receiver, "Li Lei 2");
        tap(ret, R.id.shop_return_btn_save);
        // "Li Lei 2" gets the receiver error, not the place error, so the receiver is checked
        // first.
        assertEquals(ret.getString(R.string.shop_check_receiver_error), lastToast());
        type(ret, R.id.shop_return_receiver, "Li Lei");
        tap(ret, R.id.shop_return_btn_save);
        // A valid receiver with no place gets the choose-region toast ("请选择所在地区"), and the screen
        // stays open.
        waitFor(() -> "请选择所在地区".equals(lastToast()));
        assertFalse(ret.isFinishing());
    }
}
