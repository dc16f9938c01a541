/*
 * Walks the finance screens from home's account tile against the test backend: overview figures
 * and the seven-day chart, a frozen account, income and deposit history, deposit recharge and
 * refund, withdrawal with its form checks and password, withdrawal history, receiving accounts and
 * the withdrawal password. Each test starts through startToFinance and edits server.state where
 * its case needs it. It moves between activities with next and returnResult and checks
 * server.state afterwards for what was stored. Dialogs are reached through ShadowDialog's latest
 * dialog and list rows by the text they draw, and the main looper is idled after clicks so posted
 * work runs before the next check.
 */
package com.weldano.android.shellbaysupplier.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.weldano.android.shellbaysupplier.JobTestBase;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.widget.ZSwipeItem;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FinanceJobsTest extends JobTestBase {

    private static String screen(Activity a) {
        // Reads every visible text of the activity's whole window, so checks can match records as
        // they are drawn, line after line.
        return visibleTexts(a.getWindow().getDecorView());
    }

    /** Home's account tile, then the overview once the account figures arrive. */
    private FinanceManageActivity startToFinance() {
        HomeActivity home = startToHome();
        tap(home, R.id.home_layout_account_line1);
        FinanceManageActivity finance = next(home, FinanceManageActivity.class);
        // The overview's figures come from a backend call, so the test waits for it before any
        // figure is read.
        awaitBackend();
        return finance;
    }

    private static void tapDialog(int id) {
        // Only the most recent dialog is used, so the step before must have just opened the dialog
        // meant.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling the main looper runs work the click posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row that shows the given text. */
    private static void tapRow(Activity a, int listId, String text) {
        ListView list = (ListView) a.findViewById(listId);
        // Only laid-out children are searched, so the row must be on screen; otherwise the
        // AssertionError prints what the list shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(text)) {
                // getPositionForView turns the child into its adapter position, which differs from
                // the child index once the list is scrolled or has headers.
                list.performItemClick(row, list.getPositionForView(row), 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + visibleTexts(list));
    }

    @Test
    public void overviewShowsFiguresAndSevenDayChart() throws Exception {
        FinanceManageActivity finance = startToFinance();
        assertEquals("12345.00", text(finance, R.id.txt_available));
        assertEquals("500.00", text(finance, R.id.txt_freeze));
        assertEquals("2000.00", text(finance, R.id.txt_margin));
        // With an account that is not frozen, the withdraw entry is shown.
        assertEquals(View.VISIBLE, finance.findViewById(R.id.txt_reflect).getVisibility());

        // the chart stand-in has no getter for the data it draws
        Field f = LineChart.class.getDeclaredField("data");
        // The field is not public, so access must be opened before it can be read.
        f.setAccessible(true);
        LineData data = (LineData) f.get(finance.findViewById(R.id.chart));
        assertEquals(7, data.getXVals().size());
        // Data set 0 is the commission line and 1 the orders line; the label check guards that
        // order.
        LineDataSet commission = data.getDataSets().get(0);
        LineDataSet orders = data.getDataSets().get(1);
        assertEquals("七日佣金收益", commission.getLabel());
        // seed: 33.00 commission two days ago; orders 200.00 one day ago and 150.50 three days ago
        assertEquals(33f, commission.getEntries().get(4).getVal(), 0.001);
        assertEquals(200f, orders.getEntries().get(5).getVal(), 0.001);
        assertEquals(150.5f, orders.getEntries().get(3).getVal(), 0.001);
    }

    @Test
    public void frozenAccountCannotWithdraw() {
        // The flag is set on the first user before the screen opens, because the overview reads it
        // when it loads.
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("accountFrozen", true);
        FinanceManageActivity finance = startToFinance();
        assertFalse(finance.findViewById(R.id.txt_reflect).isEnabled());
        // A frozen account turns the withdraw entry into a disabled view that shows the
        // finance_account_freeze text.
        assertEquals(finance.getString(R.string.finance_account_freeze), text(finance, R.id.txt_reflect));
    }

    @Test
    public void incomeAndExpenseHistory() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.rlyt_balance);
        BalanceActivity balance = next(finance, BalanceActivity.class);
        waitFor(() -> screen(balance).contains("202405201012001001"));
        String s = screen(balance);
        // Each record draws its type and time, then its serial, then a signed amount: + for
        // income, - for a withdrawal.
        assertTrue(s, s.contains("货款入账 2024-05-20 10:12:00\n202405201012001001\n+200.00"));
        assertTrue(s, s.contains("佣金入账 2024-05-19 16:40:00\n202405191640001002\n+33.00"));
        assertTrue(s, s.contains("账户提现 2024-05-18 09:00:00\n202405180900001003\n-500.00"));
    }

    @Test
    public void depositRechargeGoesToAlipayWhichAnswersUnpaid() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.txt_check);
        MarginActivity margin = next(finance, MarginActivity.class);
        awaitBackend();
        assertEquals("2000.00", text(margin, R.id.txt_money));
        assertTrue(margin.findViewById(R.id.txt_recharge).isEnabled());

        tap(margin, R.id.txt_recharge);
        // With 2000.00 held, the dialog offers ￥3000.00; after the refund below, with 0.00 held,
        // it offers ￥5000.00, so in both cases the offer plus the held amount makes 5000.00.
        assertEquals("￥3000.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_recharge_money)).getText().toString());
        tapDialog(R.id.widget_dialog_positive);
        // The positive button starts the payment; the test only waits for the 支付取消 toast that ends
        // it.
        waitFor(() -> "支付取消".equals(lastToast()));

        tap(margin, R.id.txt_next);
        MarginDetailActivity detail = next(margin, MarginDetailActivity.class);
        waitFor(() -> screen(detail).contains("202405101200001005"));
        String s = screen(detail);
        assertTrue(s, s.contains("保证金处罚 2024-05-10 12:00:00\n202405101200001005\n-100.00"));
        assertTrue(s, s.contains("保证金充值 2024-05-01 09:30:00\n202405010930001006\n+2100.00"));
        // Deposit detail lists only deposit records; the 货款入账 income seen in the balance history
        // must not show here.
        assertFalse(s, s.contains("货款入账"));
    }

    @Test
    public void quitDepositRefundsIt() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.txt_check);
        MarginActivity margin = next(finance, MarginActivity.class);
        awaitBackend();
        tap(margin, R.id.txt_logout_margin);
        tapDialog(R.id.widget_dialog_positive);
        QuitGuaranteeActivity quit = next(margin, QuitGuaranteeActivity.class);
        // Submit stays disabled until an account is typed.
        assertFalse(quit.findViewById(R.id.finance_quit_guarantee_submit).isEnabled());
        // The account is typed with spaces around it, and the request is still expected to
        // succeed.
        type(quit, R.id.finance_quit_guarantee_account, " refund@alipay.example ");
        tap(quit, R.id.finance_quit_guarantee_submit);
        waitFor(quit::isFinishing);
        assertEquals("申请成功", lastToast());

        tap(finance, R.id.txt_check);
        MarginActivity again = next(finance, MarginActivity.class);
        // The deposit screen is opened anew from the overview, and its call is awaited so the
        // amount comes from the backend after the refund.
        awaitBackend();
        assertEquals("0.00", text(again, R.id.txt_money));
        tap(again, R.id.txt_recharge);
        assertEquals("￥5000.00", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_recharge_money)).getText().toString());
    }

    @Test
    public void withdrawLowersBalance() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.txt_reflect);
        ReflectActivity cash = next(finance, ReflectActivity.class);
        // The withdraw screen shows the available 12345.00 in the view with id txt_freeze.
        assertEquals("12345.00", text(cash, R.id.txt_freeze));
        tap(cash, R.id.txt_reflect);
        ReflectImmediatelyActivity form = next(cash, ReflectImmediatelyActivity.class);

        type(form, R.id.editText_money, "150.50");
        tap(form, R.id.txt_account);
        ChooseAccountActivity choose = next(form, ChooseAccountActivity.class);
        waitFor(() -> screen(choose).contains("supplier.one@alipay.example"));
        tapRow(choose, R.id.listView, "supplier.one@alipay.example");
        // Picking a row finishes the chooser; returnResult then hands its result to the form.
        assertTrue(choose.isFinishing());
        returnResult(choose, form);
        assertEquals("supplier.one@alipay.example", text(form, R.id.txt_account));
        assertTrue(form.findViewById(R.id.txt_finance_save).isEnabled());

        tap(form, R.id.txt_finance_save);
        ReflectPasswordActivity password = next(form, ReflectPasswordActivity.class);
        // The prompt line stays hidden until a password has been tried.
        assertEquals(View.GONE, password.findViewById(R.id.txt_prompt).getVisibility());
        type(password, R.id.password, "pay123");
        ((EditText) password.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(password::isFinishing);
        assertEquals("您的提现申请已提交", lastToast());
        returnResult(password, form);
        // A successful withdrawal clears the amount field of the form.
        assertEquals("", text(form, R.id.editText_money));
        form.finish();
        returnResult(form, cash);
        // 12345.00 - 150.50 = 12194.50, shown here once the form returns and on the overview after
        // its reload.
        assertEquals("12194.50", text(cash, R.id.txt_freeze));
        cash.finish();
        returnResult(cash, finance);
        awaitBackend();
        assertEquals("12194.50", text(finance, R.id.txt_available));
    }

    @Test
    public void withdrawFormChecksAmountAndPassword() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.txt_reflect);
        ReflectActivity cash = next(finance, ReflectActivity.class);
        tap(cash, R.id.txt_reflect);
        ReflectImmediatelyActivity form = next(cash, ReflectImmediatelyActivity.class);
        tap(form, R.id.txt_account);
        ChooseAccountActivity choose = next(form, ChooseAccountActivity.class);
        waitFor(() -> screen(choose).contains("13800000001"));
        tapRow(choose, R.id.listView, "13800000001");
        returnResult(choose, form);
        // An account without an amount leaves save disabled.
        assertFalse(form.findViewById(R.id.txt_finance_save).isEnabled());

        // 12345.01 is one fen over the available 12345.00 and is refused; 99.99 falls below the
        // least amount, while 100 gets through, so 100 itself is allowed.
        type(form, R.id.editText_money, "12345.01");
        tap(form, R.id.txt_finance_save);
        assertEquals("可提现金额不足", lastToast());
        type(form, R.id.editText_money, "99.99");
        tap(form, R.id.txt_finance_save);
        assertEquals("提现金额不能低于100元人民币", lastToast());

        type(form, R.id.editText_money, "100");
        tap(form, R.id.txt_finance_save);
        ReflectPasswordActivity password = next(form, ReflectPasswordActivity.class);
        type(password, R.id.password, "wrong1");
        ((EditText) password.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "提现密码错误".equals(lastToast()));
        // A wrong password keeps the password screen open for another try.
        assertFalse(password.isFinishing());
    }

    @Test
    public void withdrawalHistoryAndDetail() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.txt_reflect);
        ReflectActivity cash = next(finance, ReflectActivity.class);
        tap(cash, R.id.txt_next);
        ReflectHistoryActivity history = next(cash, ReflectHistoryActivity.class);
        waitFor(() -> screen(history).contains("2024-05-02"));
        String s = screen(history);
        // History draws amounts with one decimal, 500.0, while the detail screen draws two.
        assertTrue(s, s.contains("打款成功\n2024-05-18 09:00:00\n500.0\n"));
        assertTrue(s, s.contains("审核失败\n2024-05-02 11:00:00\n300.0\n"));

        // The failed record is opened by its status text, so that row must be laid out.
        tapRow(history, R.id.listview_margin, "审核失败");
        ReflectDetailActivity detail = next(history, ReflectDetailActivity.class);
        awaitBackend();
        assertEquals("13800000001", text(detail, R.id.txt_zhifubao));
        assertEquals("Li Lei", text(detail, R.id.txt_name));
        assertEquals("300.00", text(detail, R.id.txt_money));
        // For this refused record the actual amount equals the amount asked for.
        assertEquals("300.00", text(detail, R.id.txt_actual_money));
        s = screen(detail);
        assertTrue(s, s.contains("审核失败") && s.contains("Account name does not match"));
    }

    @Test
    public void receivingAccountsDeleteAndAdd() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.rlyt_manage);
        AccountManageActivity manage = next(finance, AccountManageActivity.class);
        waitFor(() -> screen(manage).contains("supplier.one@alipay.example"));

        ListView list = (ListView) manage.findViewById(R.id.zListView_account);
        // Each matching row is opened without animation, open(false), so its delete button can
        // take the click at once.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains("supplier.one@alipay.example")) {
                ((ZSwipeItem) row.findViewById(R.id.zSwipeItem)).open(false);
                row.findViewById(R.id.delete).performClick();
            }
        }
        waitFor(() -> !screen(manage).contains("supplier.one@alipay.example"));

        tap(manage, R.id.txt_add);
        AddAccountActivity add = next(manage, AddAccountActivity.class);
        assertFalse(add.findViewById(R.id.txt_finance_save).isEnabled());
        type(add, R.id.editText_zhifubao, "13800000001");
        type(add, R.id.editText_name, "Han Meimei");
        tap(add, R.id.txt_finance_save);
        // 13800000001 is already a receiving account, so the answer is 该账号已添加 and the form stays
        // open for another account.
        waitFor(() -> "该账号已添加".equals(lastToast()));
        type(add, R.id.editText_zhifubao, "han@alipay.example");
        tap(add, R.id.txt_finance_save);
        waitFor(add::isFinishing);
        returnResult(add, manage);
        waitFor(() -> screen(manage).contains("han@alipay.example"));
        // The new row draws the account, then the name on the next line.
        assertTrue(screen(manage).contains("han@alipay.example\nHan Meimei"));

        manage.finish();
        tap(finance, R.id.rlyt_manage);
        // Reopening the screen checks that both the delete and the add were kept by the backend.
        AccountManageActivity again = next(finance, AccountManageActivity.class);
        waitFor(() -> screen(again).contains("han@alipay.example"));
        assertFalse(screen(again).contains("supplier.one@alipay.example"));
    }

    @Test
    public void changeWithdrawalPassword() {
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.rlyt_safe);
        SafeNewActivity safe = next(finance, SafeNewActivity.class);
        // The old-password row is shown because the user already has a withdrawCode.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.relativeLayout).getVisibility());
        type(safe, R.id.edt_old_password, "pay123");
        type(safe, R.id.edt_password_one, "abcdef");
        type(safe, R.id.edt_password_two, "abcdef");
        tap(safe, R.id.txt_finance_submit);
        // abcdef is refused on the device with finance_safe_toast, while abc789 gets past this
        // check.
        assertEquals(safe.getString(R.string.finance_safe_toast), lastToast());
        type(safe, R.id.edt_password_one, "abc789");
        tap(safe, R.id.txt_finance_submit);
        // The two new passwords differ here, abc789 against abcdef, so the mismatch toast is
        // shown.
        assertEquals(safe.getString(R.string.login_register_password_inconformity), lastToast());
        type(safe, R.id.edt_password_two, "abc789");
        type(safe, R.id.edt_old_password, "pay999");
        tap(safe, R.id.txt_finance_submit);
        // A wrong old password is refused by the backend, so the test waits for its toast.
        waitFor(() -> "原提现密码错误".equals(lastToast()));
        type(safe, R.id.edt_old_password, "pay123");
        tap(safe, R.id.txt_finance_submit);
        // Success swaps in a view that has txt_finance_confirm, so the test waits until that id
        // can be found.
        waitFor(() -> safe.findViewById(R.id.txt_finance_confirm) != null);
        assertEquals(safe.getString(R.string.finance_safe_modify), text(safe, R.id.textview));
        tap(safe, R.id.txt_finance_confirm);
        assertTrue(safe.isFinishing());
        // The backend now holds the new code for the first user.
        assertEquals("abc789", server.state.getAsJsonArray("users").get(0).getAsJsonObject().get("withdrawCode").getAsString());
    }

    @Test
    public void firstWithdrawalPasswordIsSet() {
        // Without a withdrawCode the screen hides the old-password row and ends with the
        // finance_safe_set text.
        server.state.getAsJsonArray("users").get(0).getAsJsonObject().remove("withdrawCode");
        FinanceManageActivity finance = startToFinance();
        tap(finance, R.id.rlyt_safe);
        SafeNewActivity safe = next(finance, SafeNewActivity.class);
        assertEquals(View.GONE, safe.findViewById(R.id.relativeLayout).getVisibility());
        type(safe, R.id.edt_password_one, "new456");
        type(safe, R.id.edt_password_two, "new456");
        tap(safe, R.id.txt_finance_submit);
        waitFor(() -> safe.findViewById(R.id.txt_finance_confirm) != null);
        assertEquals(safe.getString(R.string.finance_safe_set), text(safe, R.id.textview));
    }
}
