/*
 * Edits the shop name and logo and saves them through ShopInforController. A watcher on the name
 * field enables the submit button only for non-blank text and cuts names at 20 characters. A
 * picked photo is cropped 1:1, its local path is kept in ShopCache and it is shown at once. On
 * submit, an unchanged logo is saved with the cached URL; a new one is compressed with
 * CompressTask, uploaded, and the name the upload returns is then saved. Success updates the
 * cached Shop and sets RESULT_SHOP_MODIFIED for the caller.
 */
package com.weldano.android.shellbaysupplier.shop.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.CompressTask;
import com.weldano.android.shellbaysupplier.image.ImageCacheUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.photopicker.provider.OnPickPhotoListener;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoAction;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoManager;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.controller.ShopInforCallback;
import com.weldano.android.shellbaysupplier.shop.controller.ShopInforController;
import com.weldano.android.shellbaysupplier.shop.model.Shop;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.InputTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopInforActivity extends BaseActivity implements OnPickPhotoListener, ShopInforCallback {

	private final int NAME_MAX_LENGTH = 20;
	public static final int RESULT_SHOP_MODIFIED = 1101;

	private PickPhotoAction mPickPhotoAction;
	private CircleImageView mShopIconView;
	private EditText mShopNameEdit;
	private View mSubmitBtn;
	private ShopInforController mController;
	private String mTempIconUrl;
	/**
	 * Trimmed name taken in checkSubmit and reused after upload and on success.
	 */
	private String mTempShopName;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_infor_logo:
			mPickPhotoAction.pickPhotos(1, this);
			break;
		case R.id.shop_infor_btn_save:
			checkSubmit();
			break;
		case R.id.shop_actionbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_shop_infor;
	}

	/**
	 * The enabled state and the background drawable are always switched together.
	 */
	private void enableSubmitButton() {
		mSubmitBtn.setEnabled(true);
		mSubmitBtn.setBackgroundResource(R.drawable.button_press_shape);
	}

	private void disableSubmitButton() {
		mSubmitBtn.setEnabled(false);
		mSubmitBtn.setBackgroundResource(R.drawable.button_normal_shape);
	}

	@Override
	public void initView() {
		mController = new ShopInforController(this);

		mShopIconView = (CircleImageView) findViewById(R.id.shop_infor_logo);
		mShopNameEdit = (EditText) findViewById(R.id.shop_infor_name);

		mSubmitBtn = findViewById(R.id.shop_infor_btn_save);
		// The button stays disabled until the name field holds non-blank text.
		disableSubmitButton();

		mShopNameEdit.addTextChangedListener(new TextWatcher() {
			private String tempMaxText;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Uses the same cap-and-restore scheme as in ServiceActivity, with a limit of 20;
				// blank text disables the submit button instead.
				if (s != null && s.toString().trim().length() > 0) {
					enableSubmitButton();
					if (s.length() == NAME_MAX_LENGTH) {
						tempMaxText = s.toString();
					} else if (s.length() > NAME_MAX_LENGTH) {
						if (tempMaxText == null) {
							tempMaxText = s.toString().substring(0,
									NAME_MAX_LENGTH);
						}
						mShopNameEdit.setText(tempMaxText);
						mShopNameEdit.setSelection(tempMaxText.length());
						showShortToast(R.string.shop_error_name_larger, true);
					} else
						tempMaxText = null;
				} else {
					disableSubmitButton();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		((TextView) findViewById(R.id.shop_actionbar_title))
				.setText(R.string.shop_actionbar_title_infor);

		findViewById(R.id.shop_infor_btn_save).setOnClickListener(this);
		findViewById(R.id.shop_infor_logo).setOnClickListener(this);
		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);

		mPickPhotoAction = new PickPhotoManager(this);
	}

	@Override
	public void initData() {
		Shop shop = ShopCache.getShop();

		// With no cached shop, the name stays empty, the button stays disabled and mTempIconUrl
		// stays null.
		if (shop != null) {
			String name = shop.getName();
			if (name != null) {
				if (name.trim().length() > 0)
					enableSubmitButton();

				mShopNameEdit.setText(name);
				// setText triggers the watcher, which cuts a longer name to 20 characters, so the
				// cursor is placed only when the name fits.
				if (name.length() <= NAME_MAX_LENGTH)
					mShopNameEdit.setSelection(name.length());
			}

			mTempIconUrl = shop.getIconUrl();
			if (mTempIconUrl != null) {
				ImageUtil imageUtil = ImageUtilFactory.get();
				imageUtil.load(mTempIconUrl, mShopIconView,
						R.drawable.shop_logo_default);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The pick action handles its own results first; anything it does not consume goes to the
		// superclass.
		if (!mPickPhotoAction.onActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPhotosSelected(List<String> paths) {
		// Photos are cropped 1:1 and resized; the result arrives in onPhotoReseized.
		mPickPhotoAction.setCropProportion(1, 1);
		mPickPhotoAction.reseizePhotos(paths, this);
	}

	@Override
	public void onPhotoReseized(List<String> paths) {
		if (paths != null && paths.size() > 0) {
			String path = paths.get(0);
			ShopCache.setIconPath(path);

			ImageUtil imageUtil = ImageUtilFactory.get();
			mTempIconUrl = "file://" + path;
			imageUtil.load(mTempIconUrl, mShopIconView);
		}
	}

	private void checkSubmit() {
		// After trimming, the name must be non-empty, at least 2 characters and free of special
		// symbols; for example " a " trims to "a", which has length 1, so the too-short toast
		// appears.
		mTempShopName = mShopNameEdit.getText().toString().trim();
		if (mTempShopName.length() == 0) {
			showShortToast(getString(R.string.shop_error_name_null), true);
		} else if (mTempShopName.length() < 2) {
			showShortToast(getString(R.string.shop_error_name_less), true);
		} else if (InputTextUtil.hasSpecialSymbol(mTempShopName)) {
			showShortToast(getString(R.string.shop_error_name_special), true);
		} else {
			showProgressDia();
			Shop shop = ShopCache.getShop();
			if (shop == null && mTempIconUrl == null) {
				// The current logo is unknown, and a save without it would clear it
				onSaveFailed("保存失败");
				return;
			}
			String cachedIconUrl = shop == null ? null : shop.getIconUrl();
			if (mTempIconUrl == null
					|| mTempIconUrl.equals(cachedIconUrl)) {
				// Covers both "no logo picked" and "same logo as cached"; the save then sends the
				// cached URL.
				mController.requestSaveInfor(mTempShopName, cachedIconUrl);
			} else {
				List<String> list = new ArrayList<String>();
				list.add(ShopCache.getIconPath());
				CompressTask compressTask = new CompressTask(
						new CompressTask.OnCompressListener() {

							@Override
							public void onCompressSuccess(List<String> reseizeList) {
								DebugLog.e("checkSubmit-->图片压缩成功");
								ImageCacheUtil.registNewImageFile(getClass()
										.getName(), reseizeList.get(0));
								// The upload result arrives in onImageUploadSuccess or
								// onImageUploadFailed.
								mController.uploadLogo(reseizeList.get(0));
							}

							@Override
							public void onCompressFail() {
								// On compression failure the dialog is closed and the failure is
								// only logged; no toast is shown.
								dismissProgressDia();
								DebugLog.e("checkSubmit-->图片压缩失败");
							}
						}, list);
				compressTask.execute();
			}
		}
	}

	@Override
	public void onSaveSuccess() {
		dismissProgressDia();
		showShortToast(getString(R.string.save_success), true);

		Shop shop = ShopCache.getShop();
		// The cached shop is updated and the result code set only when a shop is cached; otherwise
		// the screen closes without that result code.
		if (shop != null) {
			shop.setIconUrl(mTempIconUrl);
			shop.setName(mTempShopName);
			setResult(RESULT_SHOP_MODIFIED);
		}
		finish();
	}

	@Override
	public void onSaveFailed(String msg) {
		dismissProgressDia();
		showShortToast(msg, true);
	}

	@Override
	public void onImageUploadSuccess(String fileName) {
		// The uploaded name replaces the local file URL, so onSaveSuccess caches the server-side
		// name.
		mTempIconUrl = fileName;
		mController.requestSaveInfor(mTempShopName, mTempIconUrl);
	}

	@Override
	public void onImageUploadFailed(String msg) {
		dismissProgressDia();
		showShortToast(msg, true);
	}

}
