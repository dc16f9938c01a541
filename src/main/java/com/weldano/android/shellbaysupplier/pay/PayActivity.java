/*
 * Screen for buying or renewing a diamond service through Alipay. A non-empty "pay" extra selects
 * renewal mode with a fixed 12-month term and price; otherwise the user picks a term from
 * PayPopupWindow, which is filled from PayContoller's renew list. The pay button stays disabled
 * until the agreement box is ticked, either by tapping it or by the agreement screen returning
 * RESULT_OK. A pay tap calls onPay, and the controller answers through onPayStatus or onPayError.
 * initData reads tagPay, which initTitle sets from within initView, so initView must run first.
 */
package com.weldano.android.shellbaysupplier.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.login.AgreementActivity;
import com.weldano.android.shellbaysupplier.login.util.ImageViewUtil;
import com.weldano.android.shellbaysupplier.pay.contoller.Alipay;
import com.weldano.android.shellbaysupplier.pay.contoller.PayContoller;
import com.weldano.android.shellbaysupplier.pay.contoller.PayListener;
import com.weldano.android.shellbaysupplier.pay.modle.Renew;
import com.weldano.android.shellbaysupplier.pay.view.PayPopupWindow;
import com.weldano.android.shellbaysupplier.util.DebugLog;

/**
 * 商户开通/更新钻石服务
 * 
 */
public class PayActivity extends BaseActivity implements PayContoller.PayCallback {

	/**
	 * Request code for the agreement screen, matched again in onActivityResult.
	 */
	private static final int REQUESTCODE_AGREEMENT = 3004;

	private LinearLayout mChb_pay;// 选择框
	private TextView mTitle, mTxt_time, mTxt_price, mTxt_diamond_service,
			mTxt_pay;// 服务时长，服务金额，同意协议（点击后查看协议），提交支付
	private ImageView mImg_back, mImageView;// 返回,选择框
	private View mCoverView;// 遮罩层
	private PayPopupWindow mPayPopupWindow;// 选择时长提交支付
	private PayContoller mPayContoller;
	private RelativeLayout mParentView;// 底部ActionSheet父控件
	/**
	 * Zero-based index of the term picked in the popup; onPay receives position + 1, so index 0 is
	 * sent as "1" with unit "Y".
	 */
	private int position = 0;
	private boolean isChecked = false;// 是否同意协议
	private String tagPay = "";

	@Override
	public Object getContentResView() {
		return R.layout.activity_pay;
	}

	/**
	 * 设置顶部标题方法
	 */
	private void initTitle() {

		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		// getStringExtra gives null when the extra is absent, so both null and "" select the
		// upgrade title.
		tagPay = getIntent().getStringExtra("pay");
		if (tagPay != null && !"".equals(tagPay)) {
			mTitle.setText(getResources().getString(
					R.string.pay_title_renew_diamond));
		} else {
			mTitle.setText(getResources().getString(
					R.string.pay_title_upgrade_diamond));
		}

		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mTxt_time = (TextView) findViewById(R.id.txt_time);
		mTxt_price = (TextView) findViewById(R.id.txt_price);
		mChb_pay = (LinearLayout) findViewById(R.id.chb_pay);
		mTxt_diamond_service = (TextView) findViewById(R.id.txt_diamond_service);
		mTxt_pay = (TextView) findViewById(R.id.txt_pay);
		mCoverView = findViewById(R.id.pay_cover);
		mParentView = (RelativeLayout) findViewById(R.id.pay_parent);
		mImageView = (ImageView) findViewById(R.id.imageView);

		mTxt_pay.setOnClickListener(this);
		// Payment is blocked until the agreement is accepted.
		mTxt_pay.setEnabled(false);
		mTxt_diamond_service.setOnClickListener(this);
		mCoverView.setOnClickListener(this);
		mChb_pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips the acceptance flag; the checkbox image, the button background and the
				// enabled state all follow it.
				if (isChecked)
					isChecked = false;
				else
					isChecked = true;
				ImageViewUtil.imgChange(mImageView, isChecked);
				if (isChecked) {
					mTxt_pay
							.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_pay.setEnabled(true);
				} else {
					mTxt_pay
							.setBackgroundResource(R.drawable.button_normal_shape);
					mTxt_pay.setEnabled(false);
				}
			}
		});

	}

	@Override
	public void initData() {
		if (tagPay != null && !"".equals(tagPay)) {
			// In renewal mode the time field is disabled and gets no click listener; onClick later
			// uses this enabled state to tell the two modes apart.
			mTxt_time.setEnabled(false);
			mTxt_time.setText("12个月");
			mTxt_price.setText("￥3000.00");
		} else {
			mTxt_time.setEnabled(true);
			mTxt_time.setOnClickListener(this);
		}

		// Created here, after the views exist; showGroupPopup and the pay tap both use it.
		mPayContoller = new PayContoller(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_time:
			showGroupPopup();
			break;
		case R.id.txt_diamond_service:
			Intent intent = new Intent(this, AgreementActivity.class);
			intent.putExtra("agreement", "diamond");
			startActivityForResult(intent, REQUESTCODE_AGREEMENT);
			break;
		case R.id.txt_pay:
			// A selectable time field means upgrade mode and sends the picked term in years; a
			// fixed field means renewal and sends "12" with unit "M".
			if (mTxt_time.isEnabled()) {
				mPayContoller.onPay(String.valueOf(position + 1), "Y");
			} else {
				mPayContoller.onPay("12", "M");
			}

			break;
		case R.id.pay_cover:
			// The cover is visible only while the popup is shown, so tapping it closes both.
			mPayPopupWindow.dismiss();
			mCoverView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {

			case REQUESTCODE_AGREEMENT:
				// Only RESULT_OK from the agreement screen reaches here, and it only ever ticks
				// the box, never unticks it.
				if (!isChecked) {
					isChecked = true;
				}
				ImageViewUtil.imgChange(mImageView, isChecked);
				if (!mTxt_pay.isEnabled()) {
					mTxt_pay.setBackgroundResource(R.drawable.button_press_shape);
					mTxt_pay.setEnabled(true);
				}
				break;

			}
		}
	}

	private void showGroupPopup() {

		// The popup is built once and reused on later taps.
		if (mPayPopupWindow == null) {
			mPayPopupWindow = new PayPopupWindow(this,
					new PayPopupWindow.OnPaySelectedListener() {

						@Override
						public void onPaySelected(int index) {
							position = index;
							// The index refers to the controller's renew list; that entry's years
							// and price fill the two text views.
							Renew renew = (Renew) mPayContoller.getmRenews().get(index);
							mTxt_time.setText(renew.getYears());
							mTxt_price.setText(renew.getPrice());
						}
					});
		}

		// Asks the controller for the renew list when none is loaded yet.
		if (mPayContoller.getmRenews() == null) {
			mPayContoller.requestPay();
		}

		mCoverView.setVisibility(View.VISIBLE);
		mPayPopupWindow.setData(mPayContoller.getmRenews());

		// Outside touches do not close the popup; closing goes through the cover view instead.
		mPayPopupWindow.setOutsideTouchable(false);
		mPayPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);

		// Hides the cover whenever the popup closes, by whatever route.
		mPayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCoverView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onPayStatus(String status, String statusMsg, String content) {
		dismissProgressDia();
		// Status "1" means content is an order string handed to Alipay; any other status shows the
		// server's message.
		if ("1".equals(status)) {
			Alipay alipay = new Alipay(this);
			alipay.pay(content);
			alipay.setPayListener(new PayListener() {

				@Override
				public void payComplete(String result) {
					DebugLog.e("支付宝回调结果：" + result);
					// A result containing status 9000 shows success and finishes with RESULT_OK,
					// 6001 shows cancelled, and anything else shows failure.
					if (result.contains("resultStatus={9000};")) {
						showShortToast("支付成功", true);
						setResult(Activity.RESULT_OK);
						finish();
					} else if (result.contains("resultStatus={6001};")) {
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
		// Closes the progress dialog and shows a generic request-failed toast; msg is not
		// displayed.
		dismissProgressDia();
		showShortToast("请求失败", true);
	}
}
