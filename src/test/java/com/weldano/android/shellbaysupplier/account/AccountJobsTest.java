/*
 * Walks the account screens as a user would and checks both the visible text and the users stored
 * by the test backend. Each test goes home → account hub (openHub) → settings (openSettings) → a
 * change screen. SMS codes come from smsCode, which types server.lastImageCode and reads the code
 * from server.smsOutbox. logout passes each finished screen's result back to its parent.
 * JobTestBase resets the backend before each test, so every test starts from the same seeded
 * users.
 */
package com.weldano.android.shellbaysupplier.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import backend.BackendServer;

import com.google.gson.JsonObject;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.threetools.contoller.QQLogin;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class AccountJobsTest extends JobTestBase {

    /** Taps the home grid's last tile, 账号信息. */
    private static AccountInfoActivity openHub(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        waitFor(() -> grid.getAdapter() != null); // home's own data has loaded
        // The last grid position is getCount() − 1. A null view is enough for performItemClick to
        // reach the grid's item listener.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        return next(home, AccountInfoActivity.class);
    }

    private static SettingInfoActivity openSettings(AccountInfoActivity hub) {
        tap(hub, R.id.settinglyt);
        return next(hub, SettingInfoActivity.class);
    }

    /**
     * Scans the backend's users for a matching "id" and fails the test when none matches.
     */
    private static JsonObject user(String id) {
        for (com.google.gson.JsonElement u : server.users()) {
            if (id.equals(BackendServer.str(u.getAsJsonObject(), "id"))) {
                return u.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + id);
    }

    /** Reads the screen's image code as a person would, asks for the SMS, returns the code sent to mobile. */
    private static String smsCode(Activity a, String mobile) {
        // The screen fetches its image code by itself, so this waits until the backend has served
        // one.
        waitFor(() -> server.lastImageCode != null);
        type(a, R.id.edt_ver_bitmap, server.lastImageCode);
        // Dropping any earlier entry makes the wait below see a newly sent code, not an older one
        // for the same mobile.
        server.smsOutbox.remove(mobile);
        tap(a, R.id.txt_obtain);
        waitFor(() -> server.smsOutbox.containsKey(mobile));
        return server.smsOutbox.get(mobile);
    }

    /** Logs out from settings; the hub and home close behind it, and the login screen opens. */
    private static LoginActivity logout(SettingInfoActivity settings, AccountInfoActivity hub, HomeActivity home) {
        tap(settings, R.id.txt_logout);
        LoginActivity login = waitNext(settings, LoginActivity.class);
        // Results go back child to parent, settings to hub, then hub to home. The assert then
        // confirms that both screens are finishing.
        returnResult(settings, hub);
        returnResult(hub, home);
        assertTrue(hub.isFinishing() && home.isFinishing());
        return login;
    }

    @Test
    public void hubShowsNicknameAndLogoSaveUploadsPickedPhoto() throws Exception {
        AccountInfoActivity hub = openHub(startToHome());
        assertEquals("Supplier One", text(hub, R.id.txt_shopname));
        tap(hub, R.id.shopnamelyt);
        BaseInfoActivity info = next(hub, BaseInfoActivity.class);
        assertEquals("13800000001", text(info, R.id.username));

        // Whitespace alone must be refused, so the save checks the trimmed nickname.
        type(info, R.id.info_nickname, "  ");
        tap(info, R.id.txt_info_save);
        assertEquals("昵称不能为空", lastToast());

        File photo = File.createTempFile("logo", ".png");
        // A 40×40 PNG in a temp file serves as the photo picked from the gallery.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        android.widget.ImageView logo = (android.widget.ImageView) info.findViewById(R.id.circleImageView);
        android.graphics.drawable.Drawable before = logo.getDrawable();
        tap(info, R.id.circleImageView);
        // Item 1 of the photo dialog is the choice that starts the activity for a result, which
        // the test answers as the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The drawable object changing shows that the picked photo was loaded into the logo view.
        waitFor(() -> logo.getDrawable() != before);
        type(info, R.id.info_nickname, "Harbour Li");
        tap(info, R.id.txt_info_save);
        waitFor(info::isFinishing);
        returnResult(info, hub);

        assertEquals("Harbour Li", text(hub, R.id.txt_shopname));
        assertEquals("Harbour Li", BackendServer.str(user("101"), "nickname"));
        // A logo URL under the server's files/ path shows that the photo was uploaded, not just
        // shown.
        assertTrue(BackendServer.str(user("101"), "logo").startsWith(server.url() + "files/"));
    }

    @Test
    public void settingsUnbindsQqAndBindsTheAccountQqAnswers() throws Exception {
        HomeActivity home = startToHome();
        AccountInfoActivity hub = openHub(home);
        SettingInfoActivity settings = openSettings(hub);
        // "QQ用户0001" is the seeded user's bound QQ name, loaded by settings.
        waitFor(() -> text(settings, R.id.txt_qq).equals("QQ用户0001"));
        assertEquals("138*****001", text(settings, R.id.txt_mobileno));

        tap(settings, R.id.binding_qq);
        // Confirms the unbind in the dialog. The row then clears once the backend answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.widget_dialog_positive).performClick();
        waitFor(() -> text(settings, R.id.txt_qq).isEmpty());

        // The sign-in stand-ins answer that QQ, WeChat and Weibo are missing: the spinner closes, rows stay.
        for (int row : new int[] {R.id.binding_qq, R.id.binding_weichat, R.id.binding_weibo}) {
            tap(settings, row);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals("", text(settings, R.id.txt_qq) + text(settings, R.id.txt_weichat) + text(settings, R.id.txt_weibo));
        // QQ's answer with an identity, through the app's QQ listener: the backend binds it.
        QQLogin qq = new QQLogin(settings);
        qq.setThreeLoginListener(settings);
        // Feeds the listener the JSON a QQ sign-in would return, with a new openid and token.
        qq.getiUiListener().onComplete(new JSONObject("{\"openid\":\"qq-openid-9001\",\"access_token\":\"tok9001\"}"));
        waitFor(() -> text(settings, R.id.txt_qq).equals("QQ用户9001"));

        // Going back and reopening settings shows the binding came from the backend, not from the
        // old screen.
        tap(settings, R.id.img_back);
        SettingInfoActivity again = openSettings(hub);
        waitFor(() -> text(again, R.id.txt_qq).equals("QQ用户9001"));
    }

    @Test
    public void changeMobileInTwoStepsThenTheNewMobileLogsIn() {
        HomeActivity home = startToHome();
        AccountInfoActivity hub = openHub(home);
        SettingInfoActivity settings = openSettings(hub);
        // Cleared so that smsCode waits for the image code fetched by the screen about to open.
        server.lastImageCode = null;
        tap(settings, R.id.change_mobile);
        ChangeMobilenoActivity change = next(settings, ChangeMobilenoActivity.class);
        assertEquals("138*****001", text(change, R.id.txt_mobileno));
        type(change, R.id.edt_verification_code, smsCode(change, "13800000001"));
        // Cleared again because the second step fetches a new image code.
        server.lastImageCode = null;
        tap(change, R.id.txt_next_old);
        // The new-mobile field only exists once the old mobile's code has been accepted.
        waitFor(() -> change.findViewById(R.id.edt_mobileno) != null);

        type(change, R.id.edt_mobileno, "13900000099");
        type(change, R.id.edt_ver_code, smsCode(change, "13900000099"));
        tap(change, R.id.txt_submit);
        waitFor(change::isFinishing);
        returnResult(change, settings);
        assertEquals("139*****099", text(settings, R.id.txt_mobileno));

        // The password is unchanged, so the new mobile logs in with the old one.
        loginToHome(logout(settings, hub, home), "13900000099", "abc123");
    }

    @Test
    public void changeMobileRefusesAWrongCodeAndARegisteredMobile() {
        SettingInfoActivity settings = openSettings(openHub(startToHome()));
        server.lastImageCode = null;
        tap(settings, R.id.change_mobile);
        ChangeMobilenoActivity change = next(settings, ChangeMobilenoActivity.class);
        String code = smsCode(change, "13800000001");
        // Picks a code that cannot match the real one. If the real code is "000000", "111111" is
        // typed instead.
        type(change, R.id.edt_verification_code, "000000".equals(code) ? "111111" : "000000");
        tap(change, R.id.txt_next_old);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A wrong code keeps the screen on the first step.
        assertTrue(change.findViewById(R.id.edt_mobileno) == null);

        type(change, R.id.edt_verification_code, code);
        server.lastImageCode = null;
        tap(change, R.id.txt_next_old);
        waitFor(() -> change.findViewById(R.id.edt_mobileno) != null);
        type(change, R.id.edt_mobileno, "13800000002");
        waitFor(() -> server.lastImageCode != null);
        type(change, R.id.edt_ver_bitmap, server.lastImageCode);
        tap(change, R.id.txt_obtain);
        // 13800000002 belongs to another seeded user, so asking for its SMS is refused.
        waitFor(() -> "该手机号已注册".equals(lastToast()));
    }

    @Test
    public void changePasswordInTwoStepsThenTheNewPasswordLogsIn() {
        HomeActivity home = startToHome();
        AccountInfoActivity hub = openHub(home);
        SettingInfoActivity settings = openSettings(hub);
        server.lastImageCode = null;
        tap(settings, R.id.change_password);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        type(change, R.id.edt_verification_code, smsCode(change, "13800000001"));
        tap(change, R.id.txt_next_old);
        waitFor(() -> change.findViewById(R.id.edt_new) != null);

        type(change, R.id.edt_new, "abcdef");
        type(change, R.id.edt_new_again, "abcdef");
        tap(change, R.id.txt_submit);
        // The toast is checked straight after the tap with no wait, which shows the all-letter
        // password is rejected on the device before any request.
        assertEquals(change.getString(R.string.login_register_password_format_error), lastToast());
        type(change, R.id.edt_new, "harbour88");
        type(change, R.id.edt_new_again, "harbour88");
        tap(change, R.id.txt_submit);
        waitFor(change::isFinishing);

        loginToHome(logout(settings, hub, home), "13800000001", "harbour88");
    }

    @Test
    public void accountWithoutMobileBindsOneThatThenLogsIn() {
        // wx_7001 logs in by user name and has no mobile bound.
        HomeActivity home = loginToHome(startToLogin(), "wx_7001", "wx7001ab");
        AccountInfoActivity hub = openHub(home);
        SettingInfoActivity settings = openSettings(hub);
        assertEquals(settings.getString(R.string.info_mobileno), text(settings, R.id.txt_mobileno));
        tap(settings, R.id.change_password);
        // With no mobile there is nowhere to send a code, so changing the password is refused with
        // a toast.
        assertEquals(settings.getString(R.string.info_changepassword_toast), lastToast());

        server.lastImageCode = null;
        // For this account the change-mobile row opens the bind screen instead of
        // ChangeMobilenoActivity.
        tap(settings, R.id.change_mobile);
        BindingMobilenoActivity bind = next(settings, BindingMobilenoActivity.class);
        type(bind, R.id.edt_mobileno, "13900000104");
        type(bind, R.id.edt_ver_code, smsCode(bind, "13900000104"));
        tap(bind, R.id.txt_submit);
        waitFor(bind::isFinishing);
        returnResult(bind, settings);
        assertEquals("139*****104", text(settings, R.id.txt_mobileno));

        // Binding a mobile keeps the password, so the new mobile logs in with wx7001ab.
        loginToHome(logout(settings, hub, home), "13900000104", "wx7001ab");
    }
}
