/*
 * Covers the login jobs end to end against the server used in tests: password login, registration
 * with image and SMS codes, shop set-up, password reset, closed shops, and third-party sign-in
 * with binding. Codes the app needs are read back from the server (lastImageCode, smsOutbox) after
 * the app has requested them, so each read must come after the step that creates its code.
 * relaunch() rebuilds the launcher and runs its 3 s wait; whether it then lands on home, the
 * closed-shop screen or login shows what login state the earlier steps saved.
 */
package com.weldano.android.shellbaysupplier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.threetools.model.ThreeUserInfo;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginJobsTest extends JobTestBase {

    /** Job 1: a later run with a saved login skips the guide and logs in by itself. */
    @Test
    public void laterRunWithSavedLoginGoesStraightHome() {
        startToHome();
        // startToHome leaves a saved login, so the relaunched launcher must reach home for the
        // same shop without any typing.
        assertEquals("Harbour Goods", text(waitNextHome(relaunch()), R.id.home_shop_name));
    }

    /** Job 2: the code's answers to a wrong password, an unknown account and an empty field. */
    @Test
    public void passwordLoginRejectsWrongInput() {
        LoginActivity login = startToLogin();
        type(login, R.id.edt_login_mobileno, "13800000001");
        // With only the mobile number typed the login button stays disabled, so both fields are
        // needed to enable it.
        assertFalse(login.findViewById(R.id.txt_login).isEnabled());
        type(login, R.id.edt_login_password, "wrong1");
        tap(login, R.id.txt_login);
        waitFor(() -> "密码输入错误，请重新输入".equals(lastToast()));
        // Only the mobile field is retyped and the password "wrong1" stays, so this attempt
        // differs from the first only in the unknown account.
        type(login, R.id.edt_login_mobileno, "13811112222");
        tap(login, R.id.txt_login);
        waitFor(() -> "该账户名不存在".equals(lastToast()));
        // Neither failed attempt may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Jobs 3, 7 and 8: register with image and SMS codes, agree, set the shop up; a later run shows it. */
    @Test
    public void registerThenSetUpShopThenLaterRunShowsIt() {
        LoginActivity login = startToLogin();
        tap(login, R.id.register);
        // The image code is read from lastImageCode only after the register picture has appeared,
        // so the app has already asked the server for it.
        waitFor(() -> ((ImageView) login.findViewById(R.id.imageView_register)).getDrawable() != null);
        type(login, R.id.edt_register_mobileno, "13900000009");
        type(login, R.id.edt_register_bitmap, server.lastImageCode);
        tap(login, R.id.txt_register_obtain);
        waitFor(() -> "验证码获取成功".equals(lastToast()));
        // The SMS code is read from the server's outbox, keyed by mobile number, after the success
        // toast confirms the obtain request went through.
        type(login, R.id.edt_register_verification_code, server.smsOutbox.get("13900000009"));
        type(login, R.id.edt_register_password, "pass1234");
        type(login, R.id.edt_register_password_again, "pass1234");
        tap(login, R.id.txt_register_beikewan_service);
        AgreementActivity agreement = next(login, AgreementActivity.class);
        assertEquals("用户服务协议", text(agreement, R.id.title));
        assertTrue(text(agreement, R.id.txt_agreement).contains("您注册账号时应提供真实"));
        tap(agreement, R.id.txt_next);
        // The service link is tapped instead of the check box; agreeing on AgreementActivity and
        // returning its result to login is what the next line expects to enable the register
        // button.
        returnResult(agreement, login);
        assertTrue(login.findViewById(R.id.txt_register).isEnabled());
        tap(login, R.id.txt_register);
        PerfectShopActivity perfect = waitNext(login, PerfectShopActivity.class);
        type(perfect, R.id.edt_shop_name, "CedarShop");
        tap(perfect, R.id.chb_shop);
        tap(perfect, R.id.txt_shop_submit);
        assertEquals("CedarShop", text(waitNextHome(perfect), R.id.home_shop_name));

        // A second launch after set-up must log in with the saved new account, and the name is
        // waited for before it is compared.
        HomeActivity later = waitNextHome(relaunch());
        waitFor(() -> "CedarShop".equals(text(later, R.id.home_shop_name)));
    }

    /** Job 3: the register rules the code checks, and the server's answer to a wrong SMS code. */
    @Test
    public void registerRejectsBadPasswordAndWrongCode() {
        LoginActivity login = startToLogin();
        tap(login, R.id.register);
        type(login, R.id.edt_register_mobileno, "13900000009");
        // "000000" is typed without any SMS request, so only the last attempt, once both password
        // rules pass, reaches the code check.
        type(login, R.id.edt_register_verification_code, "000000");
        type(login, R.id.edt_register_password, "abcdef");
        type(login, R.id.edt_register_password_again, "abcdef");
        tap(login, R.id.chb_register);
        tap(login, R.id.txt_register);
        // "abcdef" has no digit and fails the letters-and-digits rule before the two entries are
        // compared; the first two toasts are asserted at once, while the last answer is waited
        // for.
        assertEquals("密码至少6位，须同时包含字母和数字", lastToast());
        type(login, R.id.edt_register_password, "pass1234");
        type(login, R.id.edt_register_password_again, "pass1235");
        tap(login, R.id.txt_register);
        assertEquals("两次输入的密码不一致", lastToast());
        type(login, R.id.edt_register_password, "pass1234");
        type(login, R.id.edt_register_password_again, "pass1234");
        tap(login, R.id.txt_register);
        waitFor(() -> "请获取手机验证码".equals(lastToast()));
    }

    /** Job 8: a new shop's logo is picked, uploaded and shown; a later run goes home with it. */
    @Test
    public void perfectShopUploadsLogoAndNameForUnfinishedAccount() throws Exception {
        LoginActivity login = startToLogin();
        // Account 13800000002 has no finished shop, so logging in leads to PerfectShopActivity
        // instead of home.
        type(login, R.id.edt_login_mobileno, "13800000002");
        type(login, R.id.edt_login_password, "abc123");
        tap(login, R.id.txt_login);
        PerfectShopActivity perfect = waitNext(login, PerfectShopActivity.class);
        tap(perfect, R.id.circleImageView_shop);
        // Item 1 of the logo dialog starts a picker; the test answers that intent with a 60×60 PNG
        // written to a temporary file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(perfect).getNextStartedActivity();
        File png = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(perfect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView logo = perfect.findViewById(R.id.circleImageView_shop);
        // The drawable in place before the result is kept, so the wait ends only when a new
        // drawable replaces it, not on any non-null image.
        Object before = logo.getDrawable();
        waitFor(() -> logo.getDrawable() != before);
        type(perfect, R.id.edt_shop_name, "BirchCorner");
        tap(perfect, R.id.chb_shop);
        tap(perfect, R.id.txt_shop_submit);
        HomeActivity home = waitNextHome(perfect);
        assertEquals("BirchCorner", text(home, R.id.home_shop_name));
        String logoUrl = server.userByMobile("13800000002").get("shopLogo").getAsString();
        // The saved shopLogo is a full URL; removing the server's base address leaves the upload
        // key, and the URL itself becomes the failure message.
        assertTrue(logoUrl, server.uploads.containsKey(logoUrl.substring(server.url().length())));

        HomeActivity later = waitNextHome(relaunch());
        assertEquals("BirchCorner", text(later, R.id.home_shop_name));
    }

    /** Job 8: a name with a symbol is refused by the app, one another shop has by the server; leaving saves no login. */
    @Test
    public void perfectShopRefusesBadOrTakenName() {
        // The first shop is renamed to HarbourGoods, with no space, so the second name entered
        // below passes the app's rule and clashes only on the server.
        server.userByMobile("13800000001").addProperty("shopName", "HarbourGoods");
        LoginActivity login = startToLogin();
        type(login, R.id.edt_login_mobileno, "13800000002");
        type(login, R.id.edt_login_password, "abc123");
        tap(login, R.id.txt_login);
        PerfectShopActivity perfect = waitNext(login, PerfectShopActivity.class);
        // "Harbour Goods" contains a space, which the app refuses as a special character before
        // making any call.
        type(perfect, R.id.edt_shop_name, "Harbour Goods");
        tap(perfect, R.id.chb_shop);
        tap(perfect, R.id.txt_shop_submit);
        assertEquals("店铺名称请输入2-20个字不能输入特殊字符", lastToast());
        type(perfect, R.id.edt_shop_name, "HarbourGoods");
        tap(perfect, R.id.txt_shop_submit);
        waitFor(() -> "店铺名称已存在请修改".equals(lastToast()));
        tap(perfect, R.id.img_back);
        next(perfect, LoginActivity.class);
        // The relaunch must land on login, which shows that going back from set-up saved no login.
        startToLoginAgain();
    }

    /** Job 6: image code, SMS code and a new password; the new password then logs in. */
    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        LoginActivity login = startToLogin();
        tap(login, R.id.txt_login_forget_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        waitFor(() -> ((ImageView) forget.findViewById(R.id.imageView_bitmapcode)).getDrawable() != null);
        type(forget, R.id.edt_mobileno, "13800000001");
        type(forget, R.id.edt_verification_bitmapcode, server.lastImageCode);
        tap(forget, R.id.txt_obtian);
        waitFor(() -> "验证码获取成功".equals(lastToast()));
        // "000000" is tried first to get the server's wrong-code answer; the real code from
        // smsOutbox is typed only after that.
        type(forget, R.id.edt_verification_code, "000000");
        type(forget, R.id.edt_password, "newpass1");
        type(forget, R.id.edt_password_again, "newpass1");
        tap(forget, R.id.txt_submit);
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(forget, R.id.edt_verification_code, server.smsOutbox.get("13800000001"));
        tap(forget, R.id.txt_submit);
        waitFor(forget::isFinishing);
        assertEquals("密码找回成功", lastToast());
        // The same login screen is reused with the new password, which shows the reset took effect
        // on the server.
        assertEquals("Harbour Goods", text(loginToHome(login, "13800000001", "newpass1"), R.id.home_shop_name));
    }

    /** Job 9: a closed shop's login shows the reason, again at the next run; logout leaves no saved login. */
    @Test
    public void closedShopShowsReasonAndLogsOut() {
        LoginActivity login = startToLogin();
        type(login, R.id.edt_login_mobileno, "13800000003");
        type(login, R.id.edt_login_password, "abc123");
        tap(login, R.id.txt_login);
        // Account 13800000003 is a closed shop, and its reason is read from the server.
        assertEquals("Shop closed for breaking the selling rules", text(waitNext(login, ShopCloseActivity.class), R.id.txt_cause));
        // A relaunch shows the closed screen again, so the closed account's login stays saved
        // until logout.
        ShopCloseActivity closed = waitNext(relaunch(), ShopCloseActivity.class);
        assertEquals("Shop closed for breaking the selling rules", text(closed, R.id.txt_cause));
        tap(closed, R.id.txt_next);
        waitNext(closed, LoginActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After logout, a relaunch must land on login, meaning no saved login remains.
        startToLoginAgain();
    }

    /** Job 4: each sign-in stand-in answers an error; the app closes its spinner and stays. */
    @Test
    public void thirdPartySignInErrorsLeaveLoginScreen() {
        LoginActivity login = startToLogin();
        // Each of the three sign-in buttons is tapped in turn, and after each one the latest
        // dialog must be closed again.
        for (int id : new int[] {R.id.img_login_qq, R.id.img_login_weixin, R.id.img_login_weibo}) {
            tap(login, id);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Job 4: a sign-in answer for a bound QQ identity logs its user in. */
    @Test
    public void boundThirdPartyIdentityGoesHome() {
        LoginActivity login = startToLogin();
        // onThreeLogin is called directly with a built identity, so this path never goes through
        // the buttons tapped in the previous test.
        login.onThreeLogin(identity("11", "qq-openid-0001"));
        HomeActivity home = waitNextHome(login);
        assertEquals("Harbour Goods", text(home, R.id.home_shop_name));
    }

    /** Jobs 4 and 5: an unbound identity opens the bind screen; binding it to an account goes home and stays bound. */
    @Test
    public void unboundIdentityBindsToExistingAccount() {
        LoginActivity login = startToLogin();
        login.onThreeLogin(identity("12", "wx-openid-9001"));
        // An openId the server has not bound leads to the bind screen instead of home.
        BindHelisAccount bind = waitNext(login, BindHelisAccount.class);
        type(bind, R.id.edt_mobileno, "13800000001");
        type(bind, R.id.edt_password, "wrong1");
        tap(bind, R.id.txt_bind);
        waitFor(() -> "密码输入错误".equals(lastToast()));
        type(bind, R.id.edt_password, "abc123");
        tap(bind, R.id.txt_bind);
        assertEquals("Harbour Goods", text(waitNextHome(bind), R.id.home_shop_name));
        // Passing the bind screen's result back to login makes login finish, so going back from
        // home cannot return to it.
        returnResult(bind, login);
        assertTrue(login.isFinishing());

        // A fresh launch with the same identity goes straight home, because the server now holds
        // the binding.
        LoginActivity again = startToLoginAgain();
        again.onThreeLogin(identity("12", "wx-openid-9001"));
        assertEquals("Harbour Goods", text(waitNextHome(again), R.id.home_shop_name));
    }

    /** Job 5: an unbound identity registers a new account, sets its shop up and logs in with it later. */
    @Test
    public void unboundIdentityRegistersNewAccount() {
        LoginActivity login = startToLogin();
        login.onThreeLogin(identity("13", "wb-uid-5005"));
        BindHelisAccount bind = waitNext(login, BindHelisAccount.class);
        // txt_next on the bind screen chooses a new account instead of an existing one.
        tap(bind, R.id.txt_next);
        BindNewAccount bindNew = next(bind, BindNewAccount.class);
        waitFor(() -> ((ImageView) bindNew.findViewById(R.id.imageView_bitmapcode)).getDrawable() != null);
        type(bindNew, R.id.edt_mobileno, "13900000055");
        type(bindNew, R.id.edt_verification_bitmapcode, server.lastImageCode);
        tap(bindNew, R.id.txt_obtian);
        waitFor(() -> "验证码获取成功".equals(lastToast()));
        type(bindNew, R.id.edt_verification_code, server.smsOutbox.get("13900000055"));
        type(bindNew, R.id.edt_password, "pass5555");
        type(bindNew, R.id.edt_password_again, "pass5555");
        tap(bindNew, R.id.chb);
        tap(bindNew, R.id.txt_bind);
        PerfectShopActivity perfect = waitNext(bindNew, PerfectShopActivity.class);
        // The bind-new screen's result is handed to the bind screen, which must then finish while
        // set-up carries on in PerfectShopActivity.
        returnResult(bindNew, bind);
        assertTrue(bind.isFinishing());
        type(perfect, R.id.edt_shop_name, "WillowStand");
        tap(perfect, R.id.chb_shop);
        tap(perfect, R.id.txt_shop_submit);
        assertEquals("WillowStand", text(waitNextHome(perfect), R.id.home_shop_name));

        LoginActivity again = startToLoginAgain();
        again.onThreeLogin(identity("13", "wb-uid-5005"));
        assertEquals("WillowStand", text(waitNextHome(again), R.id.home_shop_name));
    }

    /**
     * Builds a sign-in answer from the given source code and openId; the access token is built
     * from the openId, so "qq-openid-0001" gives "token-qq-openid-0001", and the name and head
     * image are left empty.
     */
    private static ThreeUserInfo identity(String from, String openId) {
        ThreeUserInfo info = new ThreeUserInfo();
        info.setFrom(from);
        info.setOpenId(openId);
        info.setAccessToken("token-" + openId);
        info.setUserName("");
        info.setHeadImage("");
        return info;
    }

    /** The launcher started again after the guide was seen: it waits its 3 s, then acts. */
    private static LoadingActivity relaunch() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        passTime(3000);
        return loading;
    }

    /**
     * Expects login as the launcher's next screen after a relaunch, so it is used to check that no
     * login was saved.
     */
    private static LoginActivity startToLoginAgain() {
        return waitNext(relaunch(), LoginActivity.class);
    }

    /**
     * Returns home only after its shop name is non-empty, so checks on the name never read an
     * empty view.
     */
    private static HomeActivity waitNextHome(Activity from) {
        HomeActivity home = waitNext(from, HomeActivity.class);
        waitFor(() -> text(home, R.id.home_shop_name).length() > 0);
        return home;
    }
}
