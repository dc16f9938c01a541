package com.weldano.android.shellbaysupplier.finance;

import static org.junit.Assert.assertEquals;

import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;

import org.junit.Test;

public class FinanceJobsTest extends JobTestBase {

    @Test
    public void explore() {
        HomeActivity home = startToHome();
        tap(home, R.id.home_layout_account_line1);
        FinanceManageActivity finance = next(home, FinanceManageActivity.class);
        waitFor(() -> text(finance, R.id.txt_available).length() > 0);
        System.out.println("== finance\n" + visibleTexts(finance.getWindow().getDecorView()));
        tap(finance, R.id.rlyt_balance);
        BalanceActivity balance = next(finance, BalanceActivity.class);
        passTime(100);
        waitFor(() -> visibleTexts(balance.getWindow().getDecorView()).contains("货款"));
        System.out.println("== balance\n" + visibleTexts(balance.getWindow().getDecorView()));
    }
}
