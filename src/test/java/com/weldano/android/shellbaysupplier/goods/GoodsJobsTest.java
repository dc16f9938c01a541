/*
 * Exercises the goods screens against the test backend: the manager's on-sale, sold-out and
 * warehouse tabs with paging and refresh, row actions, groups and sharing, the market with
 * categories, picking and search, and the add and edit form up to publishing. Lists are read only
 * through their laid-out children, by each row's goods_name view, which is why the class asks for
 * a tall screen. Photos are real PNG files handed back to the gallery intent, and the description
 * editor's JavaScript round trip is replayed by hand. Tests change server.state directly to set up
 * a case and read it back to check what was stored, such as prices and freight in fen.
 */
package com.weldano.android.shellbaysupplier.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.GoodsEditActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.CategoryActivity;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.share.SharePopup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A tall screen, so that every row of a list is laid out and can be read and tapped. */
@Config(qualifiers = "h2400dp")
public class GoodsJobsTest extends JobTestBase {

    // ---- screens and rows ----

    /** Taps home's goods tile (grid item 1). */
    private static GoodsManagerActivity openManager(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        // Grid position 1 opens the goods manager; no view is passed because the grid's item
        // listener does the work.
        grid.performItemClick(null, 1, 1);
        return next(home, GoodsManagerActivity.class);
    }

    /** Checks a tab and returns the list of the fragment it shows. */
    private static ListView tab(GoodsManagerActivity gm, int button) {
        ((RadioGroup) gm.findViewById(R.id.goods_radiogroup)).check(button);
        // Checking a tab swaps fragments, so a little time passes before the container is
        // searched.
        passTime(10);
        ViewGroup box = (ViewGroup) gm.findViewById(R.id.fragmentContainer);
        for (int i = 0; i < box.getChildCount(); i++) {
            // Tab fragments stay in the container, and only the visible one belongs to the checked
            // tab.
            if (box.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListView) box.getChildAt(i).findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no tab shown");
    }

    /** The goods names shown by a list, in order, one a line. */
    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.goods_name);
            // Children with no goods_name, such as the footer, are left out of the names.
            if (t != null) {
                b.append(t.getText()).append('\n');
            }
        }
        return b.toString();
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.goods_name);
            if (t != null && name.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in\n" + names(list));
    }

    /** Opens the row's action panel and taps one of its (shown) buttons. */
    private static void action(ListView list, String name, int button) {
        // The panel is opened from the row's operation view; the row is found again afterwards
        // because opening may rebind the list's views.
        row(list, name).findViewById(R.id.operation).performClick();
        passTime(10);
        View b = row(list, name).findViewById(button);
        // Asserting the button visible makes a hidden action fail the test instead of clicking a
        // view the user could not reach.
        assertEquals(View.VISIBLE, b.getVisibility());
        b.performClick();
        passTime(10);
    }

    /** Taps the list's "查看更多" footer. */
    private static void loadMore(View v) {
        // Walks the view tree for a TextView reading 查看更多 and clicks its parent, which takes the
        // tap; every match found is clicked.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals("查看更多")) {
            ((View) v.getParent()).performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                loadMore(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static String dialogTexts() {
        return visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_positive).performClick();
        passTime(10);
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application, so the step before must have just
        // opened the picker.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks the row of a one-wheel picker popup that shows the given text, then its OK. */
    private static void pickInPopup(String item) {
        waitFor(() -> popup() != null && popup().isShowing());
        ListView wheel = (ListView) popup().getContentView().findViewById(R.id.widget_picker_wheel1);
        waitFor(() -> visibleTexts(wheel).contains(item));
        // Adapter items are compared with equals, so they must be Strings equal to the text; every
        // matching position is clicked before OK.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (item.equals(wheel.getAdapter().getItem(i))) {
                shadowOf(wheel).performItemClick(i);
            }
        }
        popup().getContentView().findViewById(R.id.widget_picker_submit).performClick();
        passTime(10);
    }

    private static String page(String url) throws Exception {
        // Reads the whole response and decodes it as UTF-8, closing the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject goods(String id) {
        for (int i = 0; i < server.state.getAsJsonArray("goods").size(); i++) {
            JsonObject g = server.state.getAsJsonArray("goods").get(i).getAsJsonObject();
            if (g.get("id").getAsString().equals(id)) {
                return g;
            }
        }
        // Null when no goods has the id, which tests use to show that nothing was stored.
        return null;
    }

    /** Idles the main looper for a while, so that work that should not happen had its time to. */
    private static void idleAWhile() {
        // Runs for 2 seconds of wall time, in steps of 50 ms of looper time.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            passTime(50);
        }
    }

    // ---- photos: what the gallery app hands back ----

    private static File photo(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // An 80 by 60 bitmap of one colour is enough for the app to load and resize, and the
        // colour tells the two photos apart.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * In the picker's menu chooses the gallery, answers the gallery intent with the file as Android
     * would, then chooses 0 "use the original" or 1 "resize" in the app's next menu.
     */
    private static void pickFromGallery(Activity a, File f, int originOrResize) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the first menu is the gallery; it must start a GET_CONTENT intent for result.
        shadowOf(menu).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The answer carries a file URI to the PNG as its data, as a gallery's result would.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The app opens its second menu only after handling the result, so the test waits for a
        // different dialog than the first one.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != menu);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(originOrResize);
    }

    // ---- the add form ----

    private static AddGoodsActivity openAddFromHome(HomeActivity home) {
        // The product tile opens a panel whose publish button leads to the add form.
        tap(home, R.id.home_layout_product);
        tap(home, R.id.home_publish_goods);
        return next(home, AddGoodsActivity.class);
    }

    /** Name, a resized photo, price and stock, commission, freight and the category 茶具茶叶 > 茶叶. */
    private static void fillForm(AddGoodsActivity add, String name) throws Exception {
        fillBasics(add, name);
        chooseCategory(add);
    }

    private static void fillBasics(AddGoodsActivity add, String name) throws Exception {
        type(add, R.id.addgoods_edit_name, name);
        tap(add, R.id.addgoods_img_add);
        // Choice 1 resizes the photo before it is added.
        pickFromGallery(add, photo("tray.png", 0xFF8B5A2B), 1);
        GridView grid = (GridView) add.findViewById(R.id.addgoods_img_grid);
        // The photo is added with a delay, so the test waits until the grid holds exactly one
        // picture.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        type(add, R.id.addgoods_price, "12.5");
        type(add, R.id.addgoods_storage, "30");
        type(add, R.id.addgoods_commision, "15");
        type(add, R.id.addgoods_freight, "6");
    }

    private static void chooseCategory(AddGoodsActivity add) {
        tap(add, R.id.addgoods_category_layout);
        CategoryActivity cat = next(add, CategoryActivity.class);
        ExpandableListView tree = (ExpandableListView) cat.findViewById(R.id.category_elist);
        waitFor(() -> visibleTexts(tree).contains("茶具茶叶"));
        // Clicking flat position 0 expands 茶具茶叶; position 2 then falls among its children, and the
        // final check shows it is 茶叶.
        shadowOf((ListView) tree).performItemClick(0);
        passTime(10);
        shadowOf((ListView) tree).performItemClick(2);
        returnResult(cat, add);
        assertEquals("茶具茶叶 > 茶叶", text(add, R.id.addgoods_category_text));
    }

    /**
     * Opens the description editor, inserts a photo and taps done. Robolectric runs no JavaScript,
     * so the test then does what the editor page's script does: it calls the page's Java bridge
     * "RichEditorBridge".onReceiveWholeHtml with the page's document, built from the app's
     * editor_new.html with the typed text and the image tag RE.insertImage makes from the url and id
     * the app passed to it.
     */
    private static void writeDescription(AddGoodsActivity add, String words) throws Exception {
        tap(add, R.id.addgoods_desc_edit);
        GoodsEditActivity edit = next(add, GoodsEditActivity.class);
        WebView web = (WebView) edit.findViewById(R.id.goods_edit_richeditor);
        edit.findViewById(R.id.goods_edit_imginsert).performClick();
        pickFromGallery(edit, photo("inside.png", 0xFF336699), 0);
        // Captures the two quoted arguments the app passed to RE.insertImage: the image URL and
        // its id.
        Matcher insert = Pattern.compile("RE\\.insertImage\\('([^']*)', '([^']*)'\\)")
                .matcher(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(insert.find());
        // Builds the same tag the page's script would insert, including its delete handler for the
        // id.
        String img = "<img src=\"" + insert.group(1) + "\" id=\"" + insert.group(2) + "\" onclick=\"RE.deleteImage("
                + insert.group(2) + ")\"><br>";
        edit.findViewById(R.id.goods_edit_done).performClick();
        // Done must ask the page for its whole document before the bridge is answered.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("RE.getWholeHtml()"));
        String html;
        try (InputStream in = edit.getResources().openRawResource(R.raw.editor_new)) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Depends on editor_new.html holding the exact markup contentEditable="true"></div>; if it
        // changes, the replace does nothing and the text and image never reach the document.
        html = html.replace("contentEditable=\"true\"></div>", "contentEditable=\"true\">" + words + img + "</div>");
        Object bridge = shadowOf(web).getJavascriptInterface("RichEditorBridge");
        Method onHtml = bridge.getClass().getMethod("onReceiveWholeHtml", String.class);
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        onHtml.setAccessible(true);
        onHtml.invoke(bridge, html);
        // Handling the document finishes the editor, and its result then goes back to the form.
        waitFor(edit::isFinishing);
        returnResult(edit, add);
        assertEquals("已添加", text(add, R.id.addgoods_desc_added));
    }

    // ---- jobs ----

    @Test
    public void managerTabsListPagesAndRefresh() {
        JsonArray all = server.state.getAsJsonArray("goods");
        for (int i = 1; i <= 9; i++) {
            // Nine copies of G2 get new ids and names and updatetime -1; the first page then fills
            // with them and Bamboo Tea Set only shows after load more.
            JsonObject g = goods("G2").deepCopy();
            g.addProperty("id", "G2" + i);
            g.addProperty("name", "Extra " + i);
            g.addProperty("updatetime", -1);
            all.add(g);
        }
        GoodsManagerActivity gm = openManager(startToHome());
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains("Extra 1"));
        // The first page holds ten names, and after load more the list holds 12.
        assertEquals(10, names(sell).split("\n").length);
        assertFalse(names(sell).contains("Bamboo Tea Set"));
        loadMore(sell);
        waitFor(() -> names(sell).contains("Bamboo Tea Set"));
        assertEquals(12, names(sell).split("\n").length);

        // Renames G5 in the backend, which only the refresh below can bring to the screen.
        goods("G5").addProperty("name", "Oolong Tea Autumn");
        long t = SystemClock.uptimeMillis();
        sell.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A drag from y 10 to y 600 pulls the list down; after the refresh only the first page of
        // ten is shown again.
        sell.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        sell.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
        waitFor(() -> names(sell).contains("Oolong Tea Autumn"));
        assertEquals(10, names(sell).split("\n").length);
        // A row draws its price with two decimals, its commission rate as a percent and its stock.
        assertTrue(visibleTexts(row(sell, "Oolong Tea Autumn")).contains("¥ 88.00\n佣金比例：12.00%\n库存：100"));

        ListView out = tab(gm, R.id.goods_rb_sellout);
        waitFor(() -> names(out).length() > 0);
        // The sold-out tab lists Clay Teapot alone.
        assertEquals("Clay Teapot\n", names(out));
        ListView ware = tab(gm, R.id.goods_rb_warehouse);
        waitFor(() -> names(ware).length() > 0);
        assertEquals("Paper Lantern\nCast Iron Wok\n", names(ware));
    }

    /** Off sale from the on-sale tab; on sale and delete from the warehouse; all still so when reopened. */
    @Test
    public void rowActionsChangeWhatTheListsShowAgain() {
        HomeActivity home = startToHome();
        GoodsManagerActivity gm = openManager(home);
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains("Bamboo Tea Set"));
        action(sell, "Bamboo Tea Set", R.id.img_goodsmanager_off_shelves);
        // Taking goods off sale asks for confirmation first; the test confirms through the
        // dialog's positive button.
        assertTrue(dialogTexts().contains("确定将该商品下架吗？"));
        confirm();
        waitFor(() -> !names(sell).contains("Bamboo Tea Set"));

        ListView ware = tab(gm, R.id.goods_rb_warehouse);
        waitFor(() -> names(ware).length() > 0);
        // The goods just taken off sale now tops the warehouse list.
        assertEquals("Bamboo Tea Set\nPaper Lantern\nCast Iron Wok\n", names(ware));
        action(ware, "Cast Iron Wok", R.id.img_goodsmanager_shelves);
        waitFor(() -> !names(ware).contains("Cast Iron Wok"));
        assertEquals("商品上架成功", lastToast());
        action(ware, "Paper Lantern", R.id.img_goodsmanager_deletegoods);
        assertTrue(dialogTexts().contains("删除后该商品将无法恢复"));
        confirm();
        waitFor(() -> !names(ware).contains("Paper Lantern"));

        // A new manager screen loads from the backend, so these lists show what was stored, not
        // what the old screen kept.
        GoodsManagerActivity again = openManager(home);
        ListView sell2 = tab(again, R.id.goods_rb_sell);
        waitFor(() -> names(sell2).length() > 0);
        // Cast Iron Wok is on sale now, and the deleted Paper Lantern is in neither list.
        assertEquals("Cast Iron Wok\nOolong Tea\nLinen Apron\n", names(sell2));
        ListView ware2 = tab(again, R.id.goods_rb_warehouse);
        waitFor(() -> names(ware2).length() > 0);
        assertEquals("Bamboo Tea Set\n", names(ware2));
    }

    /** A warehouse row offers edit, on sale and delete only. */
    @Test
    public void warehouseRowOffersOnlyItsActions() {
        ListView ware = tab(openManager(startToHome()), R.id.goods_rb_warehouse);
        waitFor(() -> names(ware).contains("Paper Lantern"));
        row(ware, "Paper Lantern").findViewById(R.id.operation).performClick();
        passTime(10);
        View row = row(ware, "Paper Lantern");
        for (int id : new int[] {R.id.img_goodsmanager_edit, R.id.img_goodsmanager_shelves, R.id.img_goodsmanager_deletegoods}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }
        // The off-sale and share actions must stay hidden for a warehouse row.
        assertEquals(View.GONE, row.findViewById(R.id.img_goodsmanager_off_shelves).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.img_goodsmanager_extension).getVisibility());
    }

    /** A goods picked from the market (经销) moves to a group; sharing stops at the WeChat stand-in. */
    @Test
    public void moveToGroupAndShare() {
        GoodsManagerActivity gm = openManager(startToHome());
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).length() > 0);
        View fragment = sell;
        // Climbs from the list through its parents to the fragment's view that holds the filter
        // buttons.
        while (fragment.findViewById(R.id.goods_txt_distributiong) == null) {
            fragment = (View) fragment.getParent();
        }
        fragment.findViewById(R.id.goods_txt_distributiong).performClick();
        fragment.findViewById(R.id.goods_txt_selfgoods).performClick();
        // After goods_txt_distributiong and then goods_txt_selfgoods, the list holds Green Tea
        // 100g only.
        waitFor(() -> names(sell).equals("Green Tea 100g\n"));

        action(sell, "Green Tea 100g", R.id.img_goodsmanager_edit);
        // For this row the edit action opens a one-wheel picker of groups instead of the edit
        // form.
        pickInPopup("Tea");
        waitFor(() -> "商品分组成功".equals(lastToast()));
        fragment.findViewById(R.id.goods_lin_allgroup).performClick();
        ListView groups = (ListView) fragment.findViewById(R.id.goods_listview_allgroup);
        // The group list starts with 全部, then the groups in backend order.
        waitFor(() -> visibleTexts(groups).equals("全部\nTea\nKitchen\n"));
        View none = fragment.findViewById(R.id.no_goods);
        // Position 2, Kitchen, holds no goods and shows no_goods; position 1, Tea, brings the
        // moved goods back.
        shadowOf(groups).performItemClick(2);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        shadowOf(groups).performItemClick(1);
        waitFor(() -> none.getVisibility() == View.GONE);
        assertEquals("Green Tea 100g\n", names(sell));

        action(sell, "Green Tea 100g", R.id.img_goodsmanager_extension);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SharePopup);
        Dialog share = ShadowDialog.getLatestDialog();
        // Share target 0 reports 您还没有安装微信 because WeChat is not installed on the test device.
        shadowOf((GridView) share.findViewById(R.id.share_gridview)).performItemClick(0);
        assertEquals("您还没有安装微信", lastToast());
    }

    /** Home's market tile, a category, picking a goods into the shop (and again). */
    @Test
    public void marketCategoriesAndPicking() {
        HomeActivity home = startToHome();
        tap(home, R.id.home_layout_product);
        tap(home, R.id.home_pickup_goods);
        GoodsSearchResultActivity market = next(home, GoodsSearchResultActivity.class);
        ListView list = (ListView) market.findViewById(R.id.listview);
        waitFor(() -> names(list).length() > 0);
        // The market lists all eight goods in this order, whatever the seller's shop holds.
        assertEquals("Silk Lamp Shade\nOolong Tea\nWooden Spoon Set\nClay Teapot\nGreen Tea 100g\nLinen Apron\n"
                + "Porcelain Vase\nBamboo Tea Set\n", names(list));

        tap(market, R.id.goods_lin_allgroup);
        ListView first = (ListView) market.findViewById(R.id.goods_listview_allgroup);
        waitFor(() -> visibleTexts(first).equals("全部\n茶具茶叶\n厨房用品\n家居装饰\n"));
        // Position 0 is 全部, so position 2 is 厨房用品; its sub-categories then fill the second list.
        shadowOf(first).performItemClick(2);
        passTime(10);
        ListView second = (ListView) market.findViewById(R.id.goods_lvw_second);
        assertEquals("厨具\n围裙餐布\n", visibleTexts(second));
        shadowOf(second).performItemClick(0);
        waitFor(() -> names(list).equals("Wooden Spoon Set\n"));
        // The chosen sub-category's name replaces the label of the category button.
        assertEquals("厨具", text(market, R.id.goods_txt_allgroup));

        action(list, "Wooden Spoon Set", R.id.img_goodsmanager_shelves);
        waitFor(() -> "商品上架成功".equals(lastToast()));
        // Picking the same goods a second time is refused with 该商品已上架.
        action(list, "Wooden Spoon Set", R.id.img_goodsmanager_shelves);
        waitFor(() -> "该商品已上架".equals(lastToast()));
    }

    /** A typed term narrows the market; the terms come back newest first as history. */
    @Test
    public void searchByTypedTermAndHistory() {
        HomeActivity home = startToHome();
        tap(home, R.id.home_layout_product);
        tap(home, R.id.home_pickup_goods);
        GoodsSearchResultActivity market = next(home, GoodsSearchResultActivity.class);
        ListView list = (ListView) market.findViewById(R.id.listview);
        waitFor(() -> names(list).length() > 0);
        String[][] searches = {{"lamp", "Silk Lamp Shade\n"}, {"tea", "Oolong Tea\nClay Teapot\nGreen Tea 100g\nBamboo Tea Set\n"}};
        for (String[] term : searches) {
            tap(market, R.id.search);
            GoodsSeachActivity search = next(market, GoodsSeachActivity.class);
            type(search, R.id.goods_edi_search, term[0]);
            ((TextView) search.findViewById(R.id.goods_edi_search)).onEditorAction(3);
            returnResult(search, market);
            // "tea" also finds Oolong Tea and Bamboo Tea Set, so the match ignores case.
            waitFor(() -> names(list).equals(term[1]));
        }

        tap(market, R.id.search);
        GoodsSeachActivity search = next(market, GoodsSeachActivity.class);
        // The history list is shown once the search field has focus.
        search.findViewById(R.id.goods_edi_search).requestFocus();
        passTime(10);
        ListView history = (ListView) search.findViewById(R.id.goods_lvw_history);
        // History keeps the newest term first, so after lamp and then tea it reads tea, lamp.
        assertEquals("tea\nlamp\n", visibleTexts(history));
        // Position 1 is lamp, and tapping it runs that search again.
        shadowOf(history).performItemClick(1);
        returnResult(search, market);
        waitFor(() -> names(list).equals("Silk Lamp Shade\n"));
    }

    /**
     * Form, photo, two styles, category, group and a description with a photo; the goods then shows
     * in its list, and its row opens the detail page (the WebView is pointed at the goods' page,
     * which the test reads, as Robolectric renders no web page).
     */
    @Test
    public void addGoodsPublishesAndListsIt() throws Exception {
        HomeActivity home = startToHome();
        AddGoodsActivity add = openAddFromHome(home);
        fillForm(add, "Walnut Tray");
        ViewGroup prices = (ViewGroup) add.findViewById(R.id.addgoods_container_price_storage);
        String[][] styles = {{"Small", "9.5", "20"}, {"Large", "15", "30"}};
        for (int i = 0; i < styles.length; i++) {
            tap(add, R.id.addgoods_addstyle);
            // Child 0 of the container is the single price row, and each added style lands at
            // index i + 1; once styles exist, child 0 is hidden.
            View style = prices.getChildAt(i + 1);
            ((TextView) style.findViewById(R.id.addgoods_style)).setText(styles[i][0]);
            ((TextView) style.findViewById(R.id.addgoods_price)).setText(styles[i][1]);
            ((TextView) style.findViewById(R.id.addgoods_storage)).setText(styles[i][2]);
        }
        assertEquals(View.GONE, prices.getChildAt(0).getVisibility());
        tap(add, R.id.addgoods_group);
        pickInPopup("Kitchen");
        assertEquals("Kitchen", text(add, R.id.addgoods_group_text));
        writeDescription(add, "Walnut wood, oiled.");
        tap(add, R.id.addgoods_publish);
        waitFor(add::isFinishing);
        assertEquals("发布成功", lastToast());

        GoodsManagerActivity gm = openManager(home);
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains("Walnut Tray"));
        // The row shows the lowest style price, 9.50, and the stock of both styles, 20 + 30 = 50,
        // instead of the 12.5 and 30 typed first.
        assertTrue(visibleTexts(row(sell, "Walnut Tray")).contains("¥ 9.50\n佣金比例：15.00%\n库存：50"));
        row(sell, "Walnut Tray").findViewById(R.id.item_goods_rl).performClick();
        GoodsDetailsActivity details = next(gm, GoodsDetailsActivity.class);
        String url = shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl();
        // The new goods gets id G8 in the backend, and the detail page loads that goods' page from
        // the server.
        assertEquals(server.url() + "detail/G8", url);
        String html = page(url);
        assertTrue(html, html.contains("<h1>Walnut Tray</h1>") && html.contains("¥9.50") && html.contains("Harbour Goods"));
        // The description's image was uploaded and its src rewritten to the server's files/goods-
        // address.
        assertTrue(html, html.contains("Walnut wood, oiled.<img src=\"" + server.url() + "files/goods-"));
        // Kitchen is stored as groupId 2, and freight of 6 yuan is stored as 600 fen.
        assertEquals("2", goods("G8").get("groupId").getAsString());
        assertEquals("600", goods("G8").get("freight").getAsString());
    }

    /** A style priced 18.8 and freight 4.45 are sent in fen, rounded: 1880 and 445, shown as ¥ 18.80. */
    @Test
    public void publishRoundsYuanToTheFen() throws Exception {
        HomeActivity home = startToHome();
        AddGoodsActivity add = openAddFromHome(home);
        fillForm(add, "Birch Board");
        type(add, R.id.addgoods_freight, "4.45");
        tap(add, R.id.addgoods_addstyle);
        View style = ((ViewGroup) add.findViewById(R.id.addgoods_container_price_storage)).getChildAt(1);
        ((TextView) style.findViewById(R.id.addgoods_style)).setText("Plain");
        ((TextView) style.findViewById(R.id.addgoods_price)).setText("18.8");
        ((TextView) style.findViewById(R.id.addgoods_storage)).setText("10");
        tap(add, R.id.addgoods_publish);
        waitFor(add::isFinishing);
        // 18.8 yuan becomes 1880 fen and 4.45 becomes 445, each rounded to a whole fen.
        assertEquals("1880", goods("G8").get("presentPrice").getAsString());
        assertEquals("445", goods("G8").get("freight").getAsString());

        ListView sell = tab(openManager(home), R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains("Birch Board"));
        assertTrue(visibleTexts(row(sell, "Birch Board")).contains("¥ 18.80"));
    }

    /** Oolong Tea has two styles; a new name is saved and the style prices stay as they were. */
    /** Opens the on-sale goods' edit form and waits until its description is loaded. */
    private static AddGoodsActivity openEditForm(HomeActivity home, String name) {
        GoodsManagerActivity gm = openManager(home);
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains(name));
        // On-sale goods open the full edit form through the row's edit action.
        action(sell, name, R.id.img_goodsmanager_edit);
        AddGoodsActivity mod = next(gm, AddGoodsActivity.class);
        // The form loads the goods' details and description after opening, so it is used only once
        // the description reads 已添加.
        waitFor(() -> text(mod, R.id.addgoods_desc_added).equals("已添加"));
        return mod;
    }

    @Test
    public void modifyGoodsSavesAndShows() {
        HomeActivity home = startToHome();
        AddGoodsActivity mod = openEditForm(home, "Oolong Tea");
        String form = visibleTexts(mod.findViewById(R.id.addgoods_parent));
        // Each style draws its name, price and stock in turn: 250g at 88 with 60, 500g at 168 with
        // 40.
        assertTrue(form, form.contains("Oolong Tea\n主图\n250g\n88\n60\n500g\n168\n40\n"));
        assertTrue(form, form.contains("茶具茶叶 > 茶叶\n商品分组\nTea\n运费（元）\n10\n"));
        type(mod, R.id.addgoods_edit_name, "Oolong Tea Spring");
        tap(mod, R.id.addgoods_publish);
        waitFor(mod::isFinishing);
        assertEquals("发布成功", lastToast());

        AddGoodsActivity mod2 = openEditForm(home, "Oolong Tea Spring");
        String form2 = visibleTexts(mod2.findViewById(R.id.addgoods_parent));
        // After the save the name is new, while both styles keep their prices and stock.
        assertTrue(form2, form2.contains("Oolong Tea Spring\n主图\n250g\n88\n60\n500g\n168\n40\n"));
    }

    @Test
    public void editFormShowsALargePriceToTheFen() {
        // 123456789 fen must show as 1234567.89 yuan, with every digit and no rounding.
        goods("G5").getAsJsonArray("standardZi").get(0).getAsJsonObject().addProperty("presentPrice", "123456789");
        AddGoodsActivity mod = openEditForm(startToHome(), "Oolong Tea");
        String form = visibleTexts(mod.findViewById(R.id.addgoods_parent));
        assertTrue(form, form.contains("250g\n1234567.89\n60\n"));
    }

    // ---- rules and error paths the jobs rest on ----

    /** A missing category is asked for; a group deleted meanwhile (20203) keeps the form open. */
    @Test
    public void publishChecksCategoryAndGroupAnswer() throws Exception {
        AddGoodsActivity add = openAddFromHome(startToHome());
        fillBasics(add, "Walnut Tray");
        tap(add, R.id.addgoods_publish);
        // Publishing without a category is stopped on the device, before any request is sent.
        assertEquals("请选择商品分类", lastToast());
        passTime(2100);

        chooseCategory(add);
        tap(add, R.id.addgoods_group);
        pickInPopup("Kitchen");
        // The group at index 1 is removed after the picker was filled, so the publish names a
        // group the backend no longer has.
        server.state.getAsJsonArray("groups").remove(1);
        tap(add, R.id.addgoods_publish);
        waitFor(() -> "所选分组不存在".equals(lastToast()));
        assertFalse(add.isFinishing());
        // Nothing was stored, so no goods with id G8 exists.
        assertEquals(null, goods("G8"));
    }

    /** A description file that can no longer be read stops publishing with its error. */
    @Test
    public void unreadableDescriptionStopsPublishing() throws Exception {
        AddGoodsActivity add = openAddFromHome(startToHome());
        fillForm(add, "Walnut Tray");
        writeDescription(add, "Walnut wood, oiled.");
        // Deleting the temp html file that holds the description makes reading it fail at publish
        // time.
        assertTrue(new File(Constants.EDITOR_TEMP_HTML).delete());
        tap(add, R.id.addgoods_publish);
        waitFor(() -> "解析html失败".equals(lastToast()));
        // Waiting two seconds shows that no later answer replaces the error toast or closes the
        // form.
        idleAWhile();
        assertEquals("解析html失败", lastToast());
        assertFalse(add.isFinishing());
        assertEquals(null, goods("G8"));
    }

    /** Modifying a goods deleted meanwhile (20202) says the details could not be had. */
    @Test
    public void modifyOfDeletedGoodsSaysSo() {
        GoodsManagerActivity gm = openManager(startToHome());
        ListView sell = tab(gm, R.id.goods_rb_sell);
        waitFor(() -> names(sell).contains("Linen Apron"));
        // G2 is removed by equality with the stored object after the list has shown it, so the row
        // is still on screen.
        server.state.getAsJsonArray("goods").remove(goods("G2"));
        action(sell, "Linen Apron", R.id.img_goodsmanager_edit);
        AddGoodsActivity mod = next(gm, AddGoodsActivity.class);
        waitFor(() -> "获取商品详情失败".equals(lastToast()));
        // The failed details call leaves the name field empty.
        assertEquals("", text(mod, R.id.addgoods_edit_name));
    }
}
