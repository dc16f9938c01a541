package com.weldano.android.shellbaysupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import backend.BackendServer;

import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.LoadingActivity;
import com.weldano.android.shellbaysupplier.login.LoginActivity;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in, which starts once per JVM (AppConfig
 * reads shellbay.url once) and is put back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final BackendServer server;

    static {
        try {
            server = new BackendServer(BackendServer.loadSeed());
            server.start(0);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("shellbay.url", server.url());
    }

    @Before
    public void resetBackend() throws Exception {
        server.reset();
    }

    /** From the launcher through the first-run guide to the login screen, as a user taps. */
    protected static LoginActivity startToLogin() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((ViewPager) loading.findViewById(R.id.guideView)).setCurrentItem(4);
        tap(loading, R.id.linearLayout);
        return next(loading, LoginActivity.class);
    }

    /** Logs in from the login screen and waits for home to show the shop's figures. */
    protected static HomeActivity loginToHome(LoginActivity login, String mobile, String password) {
        type(login, R.id.edt_login_mobileno, mobile);
        type(login, R.id.edt_login_password, password);
        tap(login, R.id.txt_login);
        HomeActivity home = waitNext(login, HomeActivity.class);
        waitFor(() -> ((GridView) home.findViewById(R.id.home_gridview)).getAdapter() != null);
        return home;
    }

    /** Launcher, guide, login as the seeded supplier 13800000001, home. */
    protected static HomeActivity startToHome() {
        return loginToHome(startToLogin(), "13800000001", "abc123");
    }

    /** Hands the finished child's result back to the activity that started it for a result. */
    protected static void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting background calls answer. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request is under way and every answer has been handed to the screens. */
    protected static void awaitBackend() {
        shadowOf(Looper.getMainLooper()).idle();
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the activity starts another one, then starts that one. */
    protected static <T extends Activity> T waitNext(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every visible text of the activity's window, in layout order. */
    public static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(visibleTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
