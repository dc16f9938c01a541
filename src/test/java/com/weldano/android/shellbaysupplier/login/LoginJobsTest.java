package com.weldano.android.shellbaysupplier.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;

import org.junit.Test;

public class LoginJobsTest extends JobTestBase {

    @Test
    public void firstRunShowsGuideThenLoginThenHome() {
        HomeActivity home = startToHome();
        assertEquals("Harbour Goods", text(home, R.id.home_shop_name));
        assertTrue(text(home, R.id.home_account_money), text(home, R.id.home_account_money).contains("12345.00"));
    }
}
