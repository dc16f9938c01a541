/*
 * Checks sharing from the shop hub and how WXEntryActivity routes WeChat replies. Shares start
 * from the hub's promote sheet, whose grid position picks the platform. In this test setup WeChat
 * is not installed, so the WeChat positions end at a toast, while the Weibo position opens
 * SinaWeiboResponseActivity and reports a failure. The last test gives WXEntryActivity one share
 * reply and then one sign-in reply, to check that each reaches the listener registered for its
 * kind.
 */
package com.weldano.android.shellbaysupplier.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.login.PerfectShopActivity;
import com.weldano.android.shellbaysupplier.shop.ShopActivity;
import com.weldano.android.shellbaysupplier.threetools.contoller.ThreeLoginListener;
import com.weldano.android.shellbaysupplier.threetools.contoller.WXLogin;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;
import com.weldano.android.shellbaysupplier.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ShareJobsTest extends JobTestBase {

    /**
     * Waits until the home grid is filled before clicking item 0, which opens the shop hub.
     */
    private static ShopActivity openShop(HomeActivity home) {
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        ((GridView) home.findViewById(R.id.home_gridview)).performItemClick(null, 0, 0);
        return next(home, ShopActivity.class);
    }

    /** Opens the shop's share sheet and taps the platform at that position. */
    private static void share(ShopActivity shop, int platform) {
        tap(shop, R.id.shop_promote);
        GridView sheet = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
        // The position also serves as the item id. As the tests below show, 0 and 1 are WeChat
        // targets and 2 is Weibo.
        sheet.performItemClick(null, platform, platform);
    }

    @Test
    public void shareTheShopToWechatMomentsAndWeibo() {
        ShopActivity shop = openShop(startToHome());
        share(shop, 0);
        assertEquals("您还没有安装微信", lastToast());
        share(shop, 1);
        assertEquals("您还没有安装微信", lastToast());

        share(shop, 2);
        // Weibo opens its own response activity, and the failure toast arrives later, hence the
        // wait.
        next(shop, SinaWeiboResponseActivity.class);
        waitFor(() -> lastToast().startsWith("分享失败"));
        assertEquals("分享失败  Weibo is not available", lastToast());
    }

    /** A shop set up with no logo is shared with the bundled default logo. */
    @Test
    public void shareAShopSetUpWithoutALogo() {
        LoginActivity login = startToLogin();
        type(login, R.id.edt_login_mobileno, "13800000002");
        type(login, R.id.edt_login_password, "abc123");
        tap(login, R.id.txt_login);
        // This phone account has no shop yet, so login leads to PerfectShopActivity. The shop is
        // set up with only a name before the test reaches home.
        PerfectShopActivity perfect = waitNext(login, PerfectShopActivity.class);
        type(perfect, R.id.edt_shop_name, "BirchCorner");
        tap(perfect, R.id.chb_shop);
        tap(perfect, R.id.txt_shop_submit);
        share(openShop(waitNext(perfect, HomeActivity.class)), 0);
        assertEquals("您还没有安装微信", lastToast());
    }

    /** WeChat answers a share and later a sign-in through the same activity: each goes to its own listener. */
    @Test
    public void aWechatLoginAnswerAfterAShareGoesToTheLogin() {
        ShopActivity shop = openShop(startToHome());
        // What ShareManager does before a WeChat share when WeChat is installed.
        WXEntryActivity.setShareActionListener(shop);
        BaseResp shared = new BaseResp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // A plain BaseResp, not a SendAuth.Resp, is handled as a share answer: it reaches the hub
        // registered above, which shows the success toast.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        assertEquals("分享成功", lastToast());

        List<String> login = new ArrayList<>();
        WXLogin.getInstance(shop).setThreeLoginListener(new ThreeLoginListener() {
            public void onThreeLogin(ThreeUserInfo info) {
                login.add("user");
            }

            public void onCancel() {
                login.add("cancel");
            }

            public void onError() {
                login.add("error");
            }
        });
        // A SendAuth.Resp is a sign-in answer. "[cancel]" proves the login listener got exactly
        // one call, to onCancel, and none as user or error.
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(cancelled);
        assertEquals("[cancel]", login.toString());
        // The entry activity finishes itself after handing on the answer.
        assertTrue(entry.isFinishing());
    }
}
