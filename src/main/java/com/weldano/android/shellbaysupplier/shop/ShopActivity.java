/*
 * Runs the shop home screen: it shows the cached shop's name and logo, sends taps on its entries
 * to sub-screens, info dialogs or sharing, and limits group and advertisement management to
 * diamond users. initData fills the views from ShopCache, creates the ShopController and starts
 * the server requests. The controller answers through the ShopCallback methods, which close the
 * matching dialog and can chain a further request. Sharing goes from promoteShop, sometimes
 * through a logo download, to shareShop, and the ShareActionListener methods report the outcome as
 * toasts. Results from the info and pay screens reach the caller through setResult codes.
 */
package com.weldano.android.shellbaysupplier.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.pay.PayActivity;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.share.ShareActionListener;
import com.weldano.android.shellbaysupplier.share.ShareManager;
import com.weldano.android.shellbaysupplier.share.ShareParams;
import com.weldano.android.shellbaysupplier.share.SharePopup;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCallback;
import com.weldano.android.shellbaysupplier.shop.controller.ShopController;
import com.weldano.android.shellbaysupplier.shop.model.Shop;
import com.weldano.android.shellbaysupplier.shop.view.AdvertiseActivity;
import com.weldano.android.shellbaysupplier.shop.view.GroupManageActivity;
import com.weldano.android.shellbaysupplier.shop.view.ReturnGoodsInforActivity;
import com.weldano.android.shellbaysupplier.shop.view.ServiceActivity;
import com.weldano.android.shellbaysupplier.shop.view.ShopInforActivity;
import com.weldano.android.shellbaysupplier.shop.view.ShopPreviewActivity;
import com.weldano.android.shellbaysupplier.util.DebugLog;

public class ShopActivity extends BaseActivity implements ShareActionListener,
		ShopCallback {

	/**
	 * Set as this activity's result once onVipStatusUpdated has promoted the local user, so the
	 * caller can refresh its state after an upgrade.
	 */
	public static final int RESULT_PAY_SUCCESS = 102;

	/**
	 * Set as this activity's result when the info screen returns 1101, telling the caller that the
	 * shop name or logo changed.
	 */
	public static final int RESULT_SHOP_MODIFIED = 101;

	/**
	 * Request code that onActivityResult uses to spot the return from ShopInforActivity.
	 */
	private final int REQUEST_ACTIVITY_INFOR = 110;

	/**
	 * Request code that onActivityResult uses to spot the return from PayActivity after a diamond
	 * upgrade offer.
	 */
	private final int REQUEST_ACTIVITY_PAY = 111;

	private CircleImageView mShopIconView;
	private TextView mShopNameView;
	private ShopController mController;
	/**
	 * Becomes true once an extend-info request has been sent and is never reset. After that,
	 * requestServerInfor no longer sends the switch request directly, because
	 * onShopExtendInforReceived chains it instead.
	 */
	private boolean extendInforRequested;

	@SuppressLint("HandlerLeak")
	private Handler mBitmapHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DebugLog.e("店铺图标已保存");
				break;
			case 0:
				DebugLog.e("店铺图标未保存成功");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sends each tapped view id to its action. Ids not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_preview:
			startPreviewActivity();
			break;
		case R.id.shop_promote:
			promoteShop();
			break;
		case R.id.shop_layout_basic:
			startInforActivity();
			break;
		case R.id.shop_layout_return:
			startReturnGoodsActivity();
			break;
		case R.id.shop_layout_service:
			startServiceActivity();
			break;
		case R.id.shop_layout_merchant:
			optionDialog(R.string.shop_option_merchant);
			break;
		case R.id.shop_layout_delivery:
			optionDialog(R.string.shop_option_delivery);
			break;
		case R.id.shop_layout_adver:
			manageAdvertisement();
			break;
		case R.id.shop_layout_group:
			manageGroup();
			break;
		case R.id.shop_layout_authen:
			optionDialog(R.string.shop_option_authen);
			break;
		case R.id.shop_actionbar_back:
			finish();
			break;
		}
	}

	/**
	 * With no cached shop, nothing happens. An empty logo URL or the default-logo URL shares the
	 * bundled drawable at once, with no path. Any other URL shows a wait dialog and asks the
	 * controller for the bitmap; sharing then continues in onShopLogoReceived or stops in
	 * onShopLogoFailed, and both close the dialog.
	 */
	private void promoteShop() {
		Shop shop = ShopCache.getShop();
		if (shop == null) {
			return;
		}
		String iconUrl = shop.getIconUrl();
		// No custom logo: share the bundled default one without downloading
		if (TextUtils.isEmpty(iconUrl)
				|| "https://cdn1.supplier.example/default/shop_logo.png"
						.equals(iconUrl)) {
			Bitmap originBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.shop_logo_default);
			shareShop(null, originBitmap);
			return;
		}
		showTextDia("正在准备分享数据...");
		mController.requestShopBitmap(iconUrl);

	}

	/**
	 * Shows the given string in an untitled dialog whose only button closes it.
	 */
	private void optionDialog(int resID) {
		OptionDialog dialog = new OptionDialog(this);
		dialog.setTitle(null);
		dialog.setAnimationEnable(true);
		dialog.setContentText(getString(resID));
		dialog.setPositiveListener(getString(R.string.ok),
				new OptionDialog.OnPositiveListener() {

					@Override
					public void onClick(OptionDialog dialog) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Only diamond users can open group management; everyone else gets the upgrade offer.
	 */
	private void manageGroup() {
		User user = AccessManager.getInstance().getUser();
		if (user.isDiamondUser()) {
			Intent intent = new Intent().setClass(this,
					GroupManageActivity.class);
			startActivity(intent);
		} else {
			optionUpdateToDiamond();
		}
	}

	/**
	 * Confirming opens PayActivity for a result, which onActivityResult handles under
	 * REQUEST_ACTIVITY_PAY. Declining only closes the dialog.
	 */
	private void optionUpdateToDiamond() {
		OptionDialog dialog = new OptionDialog(this);
		dialog.setTitle(null);
		dialog.setAnimationEnable(true);
		dialog.setContentText(getString(R.string.shop_option_noauthority));
		dialog.setPositiveListener(getString(R.string.shop_option_update),
				new OptionDialog.OnPositiveListener() {

					@Override
					public void onClick(OptionDialog dialog) {
						Intent intent = new Intent().setClass(ShopActivity.this,
								PayActivity.class);
						startActivityForResult(intent, REQUEST_ACTIVITY_PAY);
						dialog.dismiss();
					}
				});
		dialog.setNegativeListener(getString(R.string.shop_option_notupdate),
				new OptionDialog.OnNegativeListener() {

					@Override
					public void onClick(OptionDialog dialog) {
						dialog.dismiss();
						
					}
				});
		dialog.show();

	}

	private void manageAdvertisement() {
		User user = AccessManager.getInstance().getUser();
		if (user.isDiamondUser()) {
			Intent intent = new Intent().setClass(this,
					AdvertiseActivity.class);
			startActivity(intent);
		}else {
			optionUpdateToDiamond();
		}

	}

	/**
	 * Passes the cached shop URL under "key_url" and does nothing when no shop is cached.
	 */
	private void startPreviewActivity() {
		Shop shop = ShopCache.getShop();
		if (shop == null) {
			return;
		}
		Intent intent = new Intent().setClass(this, ShopPreviewActivity.class);
		String shopUrl = shop.getShopUrl();
		intent.putExtra("key_url", shopUrl);
		startActivity(intent);
	}

	/**
	 * Started for a result so that edits made there can refresh this screen's name and logo.
	 */
	private void startInforActivity() {
		Intent intent = new Intent().setClass(this, ShopInforActivity.class);
		startActivityForResult(intent, REQUEST_ACTIVITY_INFOR);
	}

	private void startServiceActivity() {
		Intent intent = new Intent().setClass(this, ServiceActivity.class);
		startActivity(intent);
	}

	private void startReturnGoodsActivity() {
		Intent intent = new Intent().setClass(this,
				ReturnGoodsInforActivity.class);
		startActivity(intent);
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_shop_main;
	}

	@Override
	public void initView() {
		mShopIconView = (CircleImageView) findViewById(R.id.shop_logo);
		mShopNameView = (TextView) findViewById(R.id.shop_name);

		findViewById(R.id.shop_actionbar_back).setOnClickListener(this);
		findViewById(R.id.shop_layout_basic).setOnClickListener(this);
		findViewById(R.id.shop_layout_adver).setOnClickListener(this);
		findViewById(R.id.shop_layout_authen).setOnClickListener(this);
		findViewById(R.id.shop_layout_delivery).setOnClickListener(this);
		findViewById(R.id.shop_layout_group).setOnClickListener(this);
		findViewById(R.id.shop_layout_merchant).setOnClickListener(this);
		findViewById(R.id.shop_layout_return).setOnClickListener(this);
		findViewById(R.id.shop_layout_service).setOnClickListener(this);
		findViewById(R.id.shop_preview).setOnClickListener(this);
		findViewById(R.id.shop_promote).setOnClickListener(this);

		User user = AccessManager.getInstance().getUser();
		if (user.isAuthenUser()) {
			findViewById(R.id.shop_layout_section1).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_layout_section2).setVisibility(View.VISIBLE);
			findViewById(R.id.shop_layout_authen).setVisibility(View.GONE);
		} else {
			findViewById(R.id.shop_layout_section1).setVisibility(View.GONE);
			findViewById(R.id.shop_layout_section2).setVisibility(View.GONE);
			findViewById(R.id.shop_layout_authen).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() {
		Shop shop = ShopCache.getShop();
		if (shop != null) {
			String shopName = shop.getName();
			if (shopName != null) {
				mShopNameView.setText(shopName);
			}

			String shopIconUrl = shop.getIconUrl();
			if (shopIconUrl != null) {
				ImageUtil imageUtil = ImageUtilFactory.get();
				imageUtil.load(shopIconUrl, mShopIconView,
						R.drawable.shop_logo_default);
			}
		}

		mController = new ShopController(this);
		requestServerInfor();
	}

	@Override
	public void onShareSuccess() {
		Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onShareCancel() {
		Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onShareFailed(String errorMessage) {
		Toast.makeText(this, getString(R.string.share_fail) + "  " + errorMessage,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * For diamond users this chains the switch-info request. It is the only way an authenticated
	 * diamond user gets switch info, since requestServerInfor skips the direct request once the
	 * flag is set.
	 */
	@Override
	public void onShopExtendInforReceived() {
		dismissProgressDia();
		DebugLog.e("onShopExtendInforReceived");

		User user = AccessManager.getInstance().getUser();
		if (user.isDiamondUser()) {
			mController.requestSwitchInfor();
		}
	}

	@Override
	public void onShopExtendInforFailed(String reason) {
		dismissProgressDia();
		DebugLog.e("onShopExtendInforFailed " + reason);
	}

	@Override
	public void onShopSwitchInforReceived() {
		dismissTextDia();
		DebugLog.e("onShopSwitchInforReceived");
	}

	@Override
	public void onShopSwitchInforFailed(String reason) {
		dismissTextDia();
		DebugLog.e("onShopSwitchInforFailed " + reason);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ACTIVITY_INFOR) {
			if (resultCode == 1101) {
				ImageUtil imageUtil = ImageUtilFactory.create(this,
						R.drawable.shop_logo_default);
				imageUtil.load(ShopCache.getShop().getIconUrl(), mShopIconView);
				mShopNameView.setText(ShopCache.getShop().getName());
				setResult(RESULT_SHOP_MODIFIED);
			}
		} else if (requestCode == REQUEST_ACTIVITY_PAY) {
			if(resultCode == android.app.Activity.RESULT_OK) {
				showTextDia("正在更新商家状态，请稍候...");
				// The handler binds to the looper of the calling thread, which is the main thread
				// in onActivityResult, so the delayed request runs there.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mController.requestSwitchInfor();
						
					}
				},2 * 1000);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onWechatUninstalled() {
		Toast.makeText(this, R.string.shop_wechat_uninstall, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();

		DebugLog.e("autoLoginDone");
		requestServerInfor();
	}

	/**
	 * Example traces: an authenticated diamond user sends only the extend request, and switch info
	 * follows from its callback. A diamond user who is not authenticated, with no earlier extend
	 * request, sends the switch request directly. A user who is neither sends nothing.
	 */
	private void requestServerInfor() {
		User user = AccessManager.getInstance().getUser();
		if (user.isAuthenUser()) {
			extendInforRequested = true;
			showProgressDia();
			mController.requestExtendInfor();
		}

		if (!extendInforRequested && user.isDiamondUser()) {
			mController.requestSwitchInfor();
		}
	}

	@Override
	public void onVipStatusUpdated() {
		DebugLog.e("onVipStatusUpdated");
		AccessManager.getInstance().getUser().promoteToDiamond();
		setResult(RESULT_PAY_SUCCESS);
	}

	@Override
	public void onShopLogoReceived(String path, Bitmap bitmap) {
		DebugLog.e("onShopLogoReceived");
		dismissTextDia();
		shareShop(path, bitmap);
	}

	/**
	 * The shop name is used for every title, and the share text has the name put in for each "%s".
	 * With a null iconPath the bitmap serves as both thumbnail and original image; otherwise the
	 * file at iconPath is the original. The shared popup offers only the three listed platforms.
	 */
	private void shareShop(String iconPath, Bitmap bitmap) {

		final Shop shop = ShopCache.getShop();
		if (shop == null) {
			return;
		}

		ShareParams shareParams = new ShareParams();
		shareParams.setShareType("share_webpage");
		shareParams.setWeiboTitle("[店铺链接]");
		shareParams.setWechatText(shop.getName());
		shareParams.setWechatTitle(shop.getName());
		shareParams.setTitle(shop.getName());

		String shareText = getString(R.string.shop_share_text);
		// String.replace swaps every literal "%s" and does no formatting, so a null name gives an
		// empty text. Example: "Visit %s" becomes "Visit " for a null name.
		shareText = shareText.replace("%s",
				shop.getName() == null ? "" : shop.getName());
		shareParams.setWechatTimelineTitle(shareText);
		shareParams.setWeiboText(shareText);
		shareParams.setText(shareText);

		shareParams.setUrl(shop.getShopUrl());
		shareParams.setImageUrl(shop.getIconUrl());
		if (iconPath == null) {
			shareParams.setThumbIcon(bitmap);
			shareParams.setOriginBitmap(bitmap);
		} else {
			shareParams.setThumbIcon(bitmap);
			shareParams.setOriginIcon(iconPath);
		}

		ShareManager shareManager = ShareManager.getInstance();
		shareManager.setContext(this);
		shareManager.setShareParams(shareParams);
		shareManager.setShareActionListener(this);

		SharePopup sharePopup = new SharePopup(this);
		sharePopup.enablePlatform("wechat", "wechat_timeline",
				"sinaweibo");
		sharePopup.show();
	}

	@Override
	public void onShopLogoFailed(String reason) {
		dismissTextDia();
		DebugLog.e("onShopLogoFailed");
		Toast.makeText(this, getString(R.string.share_fail) + "  " + reason,
				Toast.LENGTH_SHORT).show();
	}
}
