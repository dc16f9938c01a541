/*
 * Collects the shop's return-goods contact (receiver, phone, address and a province/city/county
 * place) and saves it through ReturnGoodsController, with this activity as the callback. The form
 * is filled from the bean held in ShopCache, and the place is picked in a bottom popup while a
 * cover view sits behind it. Only a successful save writes mReturnGoodsBean back into ShopCache.
 * initView must run before initData, because initData writes into the edit fields and the place
 * label that initView looks up.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.shop.controller.OnPlaceSelectListener;
import com.weldano.android.shellbaysupplier.shop.controller.ReturnGoodsCallback;
import com.weldano.android.shellbaysupplier.shop.controller.ReturnGoodsController;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.model.PlaceBean;
import com.weldano.android.shellbaysupplier.shop.model.ReturnGoodsBean;
import com.weldano.android.shellbaysupplier.util.InputTextUtil;
import com.weldano.android.shellbaysupplier.util.KeyBoardUtils;

public class ReturnGoodsInforActivity extends BaseActivity implements ReturnGoodsCallback {

	private EditText mReceiverEdit;
	private EditText mPhoneEdit;
	private EditText mAddressEdit;
	private TextView mPlaceTextView;
	private ReturnGoodsController mController;
	/**
	 * Created in initData via preloadPlaceSelector; the cover click in onClick dereferences it
	 * without a null check, while onBackPressed checks for null.
	 */
	private PlaceSelectorWindow placeSelectorWindow;
	/**
	 * Working bean that the form edits; ShopCache only receives it in onSaveSuccess, so a failed
	 * save or leaving the screen leaves the cached bean as it was set.
	 */
	private ReturnGoodsBean mReturnGoodsBean;

	@Override
	public void onClick(View v) {
		// The cover view is visible only while the selector popup is up; tapping it dismisses the
		// popup, and the dismiss listener hides the cover again.
		switch (v.getId()) {
		case R.id.shop_return_place:
			// The soft keyboard is closed before the bottom-anchored popup opens.
			closeKeyboard();
			selectPlace();
			break;

		case R.id.shop_return_btn_save:
			checkInfor();
			break;
		case R.id.shop_return_cover:
			placeSelectorWindow.dismiss();
			break;
		case R.id.shop_actionbar_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void closeKeyboard() {
		// Falls back to the receiver field when neither the phone nor the address field has focus.
		EditText focusEdit = mReceiverEdit;
		if (mPhoneEdit.isFocused())
			focusEdit = mPhoneEdit;
		else if (mAddressEdit.isFocused()) {
			focusEdit = mAddressEdit;
		}
		KeyBoardUtils.closeKeybord(focusEdit, this);
	}

	private void selectPlace() {
		// The cover is shown before the popup opens and is hidden only by the dismiss listener set
		// in preloadPlaceSelector.
		findViewById(R.id.shop_return_cover).setVisibility(View.VISIBLE);
		placeSelectorWindow.showAtLocation(
				(View) findViewById(R.id.shop_return_parent), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fields are checked in order (receiver, phone, address), and the first failure shows a toast
	 * and returns before the bean is touched. The receiver must be non-empty, pass isPersonName
	 * and be at most 20 characters, so a 21-character name gets the error toast. The place is not
	 * checked here.
	 */
	private void checkInfor() {
		String receiver = mReceiverEdit.getText().toString();
		if (receiver.length() == 0) {
			showShortToast(getString(R.string.shop_check_receiver_null), true);
			return;
		} else if (!InputTextUtil.isPersonName(receiver)
				|| receiver.length() > 20) {
			showShortToast(getString(R.string.shop_check_receiver_error), true);
			return;
		}

		String phone = mPhoneEdit.getText().toString();
		if (phone.length() == 0) {
			showShortToast(getString(R.string.shop_check_phone_null), true);
			return;
		} else if (!InputTextUtil.isPhoneComplexNumber(phone)) {
			showShortToast(getString(R.string.shop_check_phone_error), true);
			return;
		}

		String address = mAddressEdit.getText().toString();
		if (address.length() == 0) {
			showShortToast(getString(R.string.shop_check_address), true);
			return;
		}

		// Values reach the bean only after every check passes. The progress dialog opened here is
		// closed in onSaveSuccess or onSaveFailed.
		mReturnGoodsBean.setReceiver(receiver);
		mReturnGoodsBean.setPhone(phone);
		mReturnGoodsBean.setAddress(address);
		showProgressDia();
		mController.saveInformation(mReturnGoodsBean);
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_shop_returngoods;
	}

	@Override
	public void initView() {
		mController = new ReturnGoodsController(this);

		mReceiverEdit = (EditText) findViewById(R.id.shop_return_receiver);
		mPhoneEdit = (EditText) findViewById(R.id.shop_return_phone);
		mAddressEdit = (EditText) findViewById(R.id.shop_return_contact_address);

		mPlaceTextView = (TextView) findViewById(R.id.shop_return_place);
		mPlaceTextView.setOnClickListener(this);

		findViewById(R.id.shop_return_btn_save).setOnClickListener(this);
		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
		findViewById(R.id.shop_return_cover).setOnClickListener(this);

		((TextView) findViewById(R.id.shop_actionbar_title))
				.setText(R.string.shop_return_address_title);
	}

	@Override
	public void initData() {
		// The cache's bean is wrapped in a new ReturnGoodsBean, and the form then reads from that
		// new instance.
		mReturnGoodsBean = new ReturnGoodsBean(ShopCache.getShop()
				.getReturnGoodsBean());
		if (mReturnGoodsBean == null) {
			mReturnGoodsBean = new ReturnGoodsBean();
		} else {
			mAddressEdit.setText(mReturnGoodsBean.getAddress());
			mPhoneEdit.setText(mReturnGoodsBean.getPhone());
			mReceiverEdit.setText(mReturnGoodsBean.getReceiver());
			// The place label is set only when all three names are present; otherwise it keeps
			// whatever text the layout gives it.
			if (mReturnGoodsBean.getProvince() != null
					&& mReturnGoodsBean.getCity() != null
					&& mReturnGoodsBean.getCounty() != null) {
				mPlaceTextView.setText(mReturnGoodsBean.getProvince() + " "
						+ mReturnGoodsBean.getCity() + " "
						+ mReturnGoodsBean.getCounty());
			}
		}
		// The selector is built and its places are requested when the screen initialises, not on
		// first open.
		preloadPlaceSelector();
	}

	private void preloadPlaceSelector() {
		// 用于选择省地区的view
		placeSelectorWindow = new PlaceSelectorWindow(this,
				new OnPlaceSelectListener() {
					@Override
					public void onSelectPlace(PlaceBean provinceBean,
							PlaceBean cityBean, PlaceBean countyBean) {
						// Each level's name, code, id and parent id go into the working bean, and
						// the label then shows "province city county" separated by single spaces.
						mReturnGoodsBean.setProvince(provinceBean.getAreaName());
						mReturnGoodsBean.setProvinceCode(provinceBean
								.getAreaCode());
						mReturnGoodsBean.setProvinceId(provinceBean.getId());
						mReturnGoodsBean.setProvinceParentId(provinceBean
								.getParentId());
						mReturnGoodsBean.setCityCode(cityBean.getAreaCode());
						mReturnGoodsBean.setCity(cityBean.getAreaName());
						mReturnGoodsBean.setCityId(cityBean.getId());
						mReturnGoodsBean.setCityParentId(cityBean.getParentId());
						mReturnGoodsBean.setCounty(countyBean.getAreaName());
						mReturnGoodsBean.setCountyCode(countyBean.getAreaCode());
						mReturnGoodsBean.setCountyId(countyBean.getId());
						mReturnGoodsBean.setCountyParentId(countyBean
								.getParentId());
						mPlaceTextView
								.setText(mReturnGoodsBean.getProvince() + " "
										+ mReturnGoodsBean.getCity() + " "
										+ mReturnGoodsBean.getCounty());
					}
				});
		// Outside touches do not dismiss the popup; taps on the cover view do that through
		// onClick.
		placeSelectorWindow.setOutsideTouchable(false);
		placeSelectorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				findViewById(R.id.shop_return_cover).setVisibility(View.GONE);
			}
		});
		placeSelectorWindow.requestPlaces();
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open selector; only a back press with no popup showing
		// leaves the screen.
		if (placeSelectorWindow != null && placeSelectorWindow.isShowing()) {
			placeSelectorWindow.dismiss();
		} else
			super.onBackPressed();
	}

	@Override
	public void onSaveSuccess() {
		dismissProgressDia();
		// The edited bean replaces the cached one before the screen closes.
		ShopCache.getShop().setReturnGoodsBean(mReturnGoodsBean);
		showShortToast(getString(R.string.save_success), true);
		finish();
	}

	@Override
	public void onSaveFailed(String msg) {
		// The screen stays open with the entered values, so the user can retry.
		dismissProgressDia();
		showShortToast(msg, true);
	}

}
