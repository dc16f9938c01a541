package com.weldano.android.shellbaysupplier.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;

import org.junit.Test;

public class AccountJobsTest extends JobTestBase {

    /** Taps the home grid's 账号信息 tile (the last one). */
    private static AccountInfoActivity openHub(HomeActivity home) {
        GridView grid = (GridView) home.findViewById(R.id.home_gridview);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        return next(home, AccountInfoActivity.class);
    }

    @Test
    public void hubShowsNickname() {
        AccountInfoActivity hub = openHub(startToHome());
        assertEquals("Supplier One", text(hub, R.id.txt_shopname));
        tap(hub, R.id.settinglyt);
        SettingInfoActivity settings = next(hub, SettingInfoActivity.class);
        waitFor(() -> text(settings, R.id.txt_qq).length() > 0);
        System.out.println("SETTINGS: " + visibleTexts(settings.getWindow().getDecorView()));
    }
}
