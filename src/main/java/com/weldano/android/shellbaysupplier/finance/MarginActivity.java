/*
 * Shows the current margin and lets the user pay the outstanding recharge or start leaving the
 * guarantee. initData asks MarginContoller for margins. onMargin displays the amount and enables
 * the recharge button only when the recharge due is not "0", keeping that value in recharges.
 * Confirming the recharge dialog calls onPayMargin; its reply in onPayStatus carries the content
 * passed to Alipay. A successful payment sets RESULT_OK and fetches margins again.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.MarginContoller;
import com.weldano.android.shellbaysupplier.pay.contoller.Alipay;
import com.weldano.android.shellbaysupplier.pay.contoller.PayListener;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

public class MarginActivity extends BaseActivity implements MarginContoller.MarginCallback {
	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_next;
	private TextView mTxt_money;
	private TextView mTxt_recharge;
	private TextView mTxt_logout_margin;
	private MarginContoller mMarginContoller;

	@Override
	public Object getContentResView() {
		return R.layout.activity_margin;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTxt_next = (TextView) findViewById(R.id.txt_next);
		mTitle.setText(getResources().getString(R.string.finance_margin_title));
		mTxt_next.setText(getResources().getString(R.string.finance_margin_detail));
		mTxt_next.setVisibility(View.VISIBLE);

		mImg_back.setOnClickListener(this);
		mTxt_next.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mTxt_money = (TextView) findViewById(R.id.txt_money);
		mTxt_recharge = (TextView) findViewById(R.id.txt_recharge);
		mTxt_logout_margin = (TextView) findViewById(R.id.txt_logout_margin);

		mTxt_recharge.setOnClickListener(this);
		mTxt_logout_margin.setOnClickListener(this);
	}

	@Override
	public void initData() {
		showProgressDia();
		mMarginContoller = new MarginContoller(this);
		mMarginContoller.requestMargins();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.txt_next:
			startActivity(new Intent(this, MarginDetailActivity.class));
			break;

		case R.id.txt_recharge:
			// The dialog shows the formatted amount, while the payment request sends the raw
			// recharges string.
			showDialog(FormatUtil.parseHomePrice(recharges));
			break;

		case R.id.txt_logout_margin:
			showDialog();
			break;
		}
	}

	/**
	 * Holds the last non-"0" recharge from onMargin. It stays "0" until then, and the button is
	 * disabled in that case.
	 */
	private String recharges = "0";

	private void showDialog(String number) {
		final OptionDialog dialog = new OptionDialog(MarginActivity.this);
		dialog.setAnimationEnable(true);
		View view = LayoutInflater.from(MarginActivity.this).inflate(R.layout.dialog_recharge, null);
		dialog.setCustomView(view);
		TextView money = (TextView) view.findViewById(R.id.txt_recharge_money);
		// The formatted amount is shown after a yuan sign.
		money.setText("￥" + number);
		dialog.setPositiveListener(getResources().getString(R.string.finance_dialog_confirm), new OptionDialog.OnPositiveListener() {
			@Override
			public void onClick(OptionDialog optionDialog) {
				optionDialog.dismiss();
				showProgressDia();
				mMarginContoller.onPayMargin(recharges);

			}
		});
		dialog.setNegativeListener(getResources().getString(R.string.finance_dialog_cancel), new OptionDialog.OnNegativeListener() {
			@Override
			public void onClick(OptionDialog optionDialog) {
				optionDialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onMargin(String status, String statusMsg, String margin, String recharge) {
		dismissProgressDia();
		if ("1".equals(status)) {

			// A recharge of "0" greys out and disables the button, and any other value enables it.
			// recharges is not reset when "0" arrives, but the disabled button blocks its use.
			if (!"0".equals(recharge)) {
				recharges = recharge;
				// 按钮可点击
				mTxt_recharge.setBackgroundResource(R.drawable.recharge_press_shape);
				mTxt_recharge.setTextColor(getResources().getColor(R.color.main_text_one));
				mTxt_recharge.setEnabled(true);
			} else {
				// 按钮不可点击
				mTxt_recharge.setBackgroundResource(R.drawable.recharge_normal_shape);
				mTxt_recharge.setTextColor(getResources().getColor(R.color.login_normal));
				mTxt_recharge.setEnabled(false);

			}

			mTxt_money.setText(FormatUtil.parseHomePrice(margin));

		} else {
			showLongToast(statusMsg, true);
		}

	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
	}

	private void showDialog() {
		final OptionDialog dialog = new OptionDialog(MarginActivity.this);
		dialog.setAnimationEnable(true);
		dialog.setContentText(R.string.finance_logout_dialog_title);
		// Confirming only opens the quit screen; nothing is sent from this dialog.
		dialog.setPositiveListener("确定退出", new OptionDialog.OnPositiveListener() {
			@Override
			public void onClick(OptionDialog optionDialog) {
				optionDialog.dismiss();
				startActivity(new Intent(MarginActivity.this, QuitGuaranteeActivity.class));
			}
		});
		dialog.setNegativeListener("暂不退出", new OptionDialog.OnNegativeListener() {
			@Override
			public void onClick(OptionDialog optionDialog) {
				optionDialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onPayStatus(String status, String statusMsg, String content) {
		dismissProgressDia();
		if ("1".equals(status)) {
			// The content string from the controller's reply is passed to Alipay as the order, and
			// the outcome arrives later in payComplete.
			Alipay alipay = new Alipay(this);
			alipay.pay(content);
			alipay.setPayListener(new PayListener() {
				@Override
				public void payComplete(String payResult) {
					DebugLog.e("支付宝回调结果：" + payResult);
					// Alipay reports resultStatus 9000 for success and 6001 for a user cancel, and
					// any other status is treated as failure. On success the caller gets
					// RESULT_OK, so FinanceManageActivity re-queries, and margins are fetched
					// again here.
					if (payResult.contains("resultStatus={9000};")) {
						showShortToast("支付成功", true);
						setResult(RESULT_OK);

						mMarginContoller.requestMargins();
					} else if (payResult.contains("resultStatus={6001};")) {
						showShortToast("支付取消", true);
					} else {
						showShortToast("支付失败", true);
					}
				}
			});
		} else {
			showShortToast(statusMsg, true);
		}

	}

	@Override
	public void onPayError(String msg) {
		dismissProgressDia();
		// Whatever the error message is, the user only sees a generic request-failed toast.
		showShortToast("请求失败", true);
	}

}
