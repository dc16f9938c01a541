/*
 * Edits the shop's customer-service contact (nickname, phone, QQ number) and saves it through
 * ServiceController, with this activity receiving the result. Each edit field gets a LengthWatcher
 * that cuts input beyond its cap and shows a toast. On save the fields are validated, copied into
 * mServiceBean and sent; only a successful save stores the bean in ShopCache and closes the
 * screen.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.controller.ServiceCallback;
import com.weldano.android.shellbaysupplier.shop.controller.ServiceController;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.model.ServiceBean;
import com.weldano.android.shellbaysupplier.util.InputTextUtil;

public class ServiceActivity extends BaseActivity implements ServiceCallback {

	/**
	 * Caps used by the LengthWatchers; MAX_NAME also guards the cursor placement in initData.
	 */
	private final int MAX_NAME = 15;
	private final int MAX_PHONE = 15;
	private final int MAX_QQ = 20;
	private EditText mNicknameEdit;
	private EditText mPhoneEdit;
	private EditText mQqEdit;

	private ServiceBean mServiceBean;
	private ServiceController mController;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_service_btn_save:
			saveInfor();
			break;
		case R.id.shop_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the nickname is checked for emptiness; phone and QQ go straight to the InputTextUtil
	 * format checks, so how an empty value fares depends on those checks.
	 */
	private void saveInfor() {
		String nickname = mNicknameEdit.getText().toString();
		if (nickname.length() == 0) {
			showShortToast(getString(R.string.shop_check_service_nickname),
					true);
			return;
		}

		String phone = mPhoneEdit.getText().toString();
		if (!InputTextUtil.isPhoneComplexNumber(phone)) {
			showShortToast(getString(R.string.shop_check_service_phone_error),
					true);
			return;
		}

		String qq = mQqEdit.getText().toString();
		if (!InputTextUtil.isQQNumber(qq)) {
			showShortToast(getString(R.string.shop_check_service_qq_error),
					true);
			return;
		}

		// The bean is changed only after all three checks pass; the progress dialog is closed in
		// onSaveSuccess or onSaveFail.
		mServiceBean.setNickname(nickname);
		mServiceBean.setPhone(phone);
		mServiceBean.setQqnumber(qq);

		showProgressDia();
		mController.saveInfor(mServiceBean);
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_shop_service;
	}

	@Override
	public void initView() {
		mController = new ServiceController(this);

		mNicknameEdit = (EditText) findViewById(R.id.shop_service_nickname);
		mNicknameEdit.addTextChangedListener(new LengthWatcher(mNicknameEdit,
				MAX_NAME, getString(R.string.shop_check_service_nickname_max)));

		mPhoneEdit = (EditText) findViewById(R.id.shop_service_phone);
		// The phone watcher reuses the phone format error text as its over-length toast.
		mPhoneEdit.addTextChangedListener(new LengthWatcher(mPhoneEdit,
				MAX_PHONE, getString(R.string.shop_check_service_phone_error)));

		mQqEdit = (EditText) findViewById(R.id.shop_service_qq);
		mQqEdit.addTextChangedListener(new LengthWatcher(mQqEdit, MAX_QQ,
				getString(R.string.shop_check_service_qq_error)));

		findViewById(R.id.shop_service_btn_save).setOnClickListener(this);
		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);

		((TextView) findViewById(R.id.shop_actionbar_title))
				.setText(R.string.shop_service);
	}

	@Override
	public void initData() {
		mServiceBean = new ServiceBean(ShopCache.getShop().getServiceBean());
		if (mServiceBean == null)
			mServiceBean = new ServiceBean();
		else {
			if (mServiceBean.getNickname() != null) {
				mNicknameEdit.setText(mServiceBean.getNickname());
				// setText fires the LengthWatcher, which cuts text longer than MAX_NAME down to
				// MAX_NAME and sets the cursor itself; this guard keeps the cursor index inside
				// the text that remains.
				if (mServiceBean.getNickname().length() <= MAX_NAME)
					mNicknameEdit.setSelection(mServiceBean.getNickname()
							.length());
			}

			if (mServiceBean.getPhone() != null)
				mPhoneEdit.setText(mServiceBean.getPhone());

			if (mServiceBean.getQqnumber() != null)
				mQqEdit.setText(mServiceBean.getQqnumber());
		}
	}

	@Override
	public void onSaveSuccess() {
		dismissProgressDia();
		// ShopCache receives the bean only here, after the controller reports success.
		ShopCache.getShop().setServiceBean(mServiceBean);
		Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onSaveFail(String msg) {
		dismissProgressDia();
		showShortToast(msg, true);
	}

	/**
	 * @Description: 输入框長度監控
	 */
	private class LengthWatcher implements TextWatcher {

		private EditText editText;
		private int max;
		private String errorMessage;
		/**
		 * Last text that was exactly at the cap; it is restored when input goes past the cap.
		 */
		private String tempMaxText;

		public LengthWatcher(EditText editText, int max, String errorMsg) {
			this.editText = editText;
			this.max = max;
			this.errorMessage = errorMsg;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// With max 15, reaching exactly 15 characters stores that text, and typing a 16th puts
			// the stored 15 back with the cursor at the end and a toast. Pasting from 10
			// characters straight to 20 finds nothing stored, so the first 15 characters are kept.
			// Dropping below the cap clears the stored text. Empty or whitespace-only text skips
			// all of this. The setText call re-enters this method at exactly max length, which
			// stores the text again.
			if (s != null && s.toString().trim().length() > 0) {
				if (s.length() == max) {
					tempMaxText = s.toString();
				} else if (s.length() > max) {
					if (tempMaxText == null)
						tempMaxText = s.toString().substring(0, max);

					editText.setText(tempMaxText);
					editText.setSelection(tempMaxText.length());
					showShortToast(errorMessage, true);
				} else
					tempMaxText = null;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}
}
