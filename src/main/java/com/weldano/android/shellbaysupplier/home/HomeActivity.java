/*
 * Serves as the home screen: initData asks HomeController for home data, and onHomeInforLoaded
 * stores it, caches the shop in ShopCache, sets the user's diamond or normal status, builds the
 * menu grid and fills in the shop header, money totals and renew button. Clicks and grid taps
 * start other activities, and four of them are started for a result that onActivityResult uses to
 * close this screen, refresh the shop header or request home data again. The User held by
 * AccessManager is shared state: its isAuthenUser flag decides what the add-goods button does and
 * how grid positions map to screens. mController is created in initView, so initData and every
 * later request depend on initView having run first.
 */
package com.weldano.android.shellbaysupplier.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.AccountInfoActivity;
import com.weldano.android.shellbaysupplier.extension.ExtensionDetailActivity;
import com.weldano.android.shellbaysupplier.finance.FinanceManageActivity;
import com.weldano.android.shellbaysupplier.goods.GoodsManagerActivity;
import com.weldano.android.shellbaysupplier.goods.GoodsSearchResultActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.home.controller.HomeCallback;
import com.weldano.android.shellbaysupplier.home.controller.HomeController;
import com.weldano.android.shellbaysupplier.home.model.HomeInfor;
import com.weldano.android.shellbaysupplier.home.view.HomeGridAdapter;
import com.weldano.android.shellbaysupplier.image.ImageCacheUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.order.OrderManagerActivity;
import com.weldano.android.shellbaysupplier.pay.PayActivity;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.shop.ShopActivity;
import com.weldano.android.shellbaysupplier.shop.controller.ShopCache;
import com.weldano.android.shellbaysupplier.shop.model.Shop;
import com.weldano.android.shellbaysupplier.shop.view.ShopPreviewActivity;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

/**
 * 主页
 *
 */
public class HomeActivity extends BaseActivity implements HomeCallback, AdapterView.OnItemClickListener {
	/**
	 * Sends home data requests; the results come back through this activity's HomeCallback
	 * methods.
	 */
	private HomeController mController;
	// 每个菜单
	private GridView actionGridView;
	// 店铺信息
	private CircleImageView mShopImageView;
	private TextView mShopNameView;
	// 总资产
	private TextView mTotalEstateView;
	// 推广收益
	private TextView mPromoteIncomeView;
	// 续费
	private TextView mRenewView;
	// 浮层
	private View mCoverView;
	// 添加商品浮层
	private View mPopupView;
	// 订单收益
	private TextView mOrderIncomeView;
	/**
	 * Last loaded home data; initHomeViewByUserIdentity and saveShopInstance read it, so it must
	 * be assigned before either runs.
	 */
	private HomeInfor mHomeInfor;

	/**
	 * Request codes that onActivityResult branches on; they must stay distinct from each other.
	 */
	private final int REQUEST_ACTIVITY_ACCOUNT = 500;
	private final int REQUEST_ACTIVITY_SHOP = 100;
	private final int REQUEST_ACTIVITY_FINANCE = 600;
	private final int REQUEST_ACTIVITY_PAY = 700;

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.home_shop_preview:
			startPreviewActivity();
			break;
		case R.id.home_shop_renew:
			Intent intent = new Intent(HomeActivity.this,PayActivity.class);
			intent.putExtra("pay", this.getClass().getName());
			startActivityForResult(intent, REQUEST_ACTIVITY_PAY);
			break;
		case R.id.home_layout_account_line1:
			viewAccount();
			break;
		// Authorized users get the popup offering both publish and pick; other users go straight
		// to picking goods.
		case R.id.home_layout_product:
			// 授权以后才可以添加商品
			User user = AccessManager.getInstance().getUser();
			// The break inside the if keeps authorized users from also falling through to
			// goToPickGoods.
			if(user.isAuthenUser()) {
				showAddGoodsPopup();
				break;
			}
			// 未授权跳转到选择商品
			goToPickGoods();
			break;
		// The cover sits behind the popup, so tapping outside the popup closes it.
		case R.id.home_cover:
			hideAddGoodsPopup();
			break;
		case R.id.home_publish_goods:
			goToPublishGoods();
			hideAddGoodsPopup();
			break;
		case R.id.home_pickup_goods:
			goToPickGoods();
			hideAddGoodsPopup();
			break;
		}
	}

	/**
	 * Constants are initialized and the image cache is cleared before the layout id is handed
	 * back.
	 */
	@Override
	public Object getContentResView() {

		// 初始化常量
		Constants.initialize();
		ImageCacheUtil.clearAll();
		return R.layout.activity_home;
	}

	@Override
	public void initView() {
		mController = new HomeController(this);
		actionGridView = (GridView)findViewById(R.id.home_gridview);
		mShopImageView = (CircleImageView)findViewById(R.id.home_shop_icon);
		mShopNameView = (TextView)findViewById(R.id.home_shop_name);
		mTotalEstateView = (TextView)findViewById(R.id.home_account_money);
		mPromoteIncomeView = (TextView)findViewById(R.id.home_account_promote_money);
		mRenewView = (TextView)findViewById(R.id.home_shop_renew);
		mCoverView = findViewById(R.id.home_cover);
		mPopupView = findViewById(R.id.home_add_goods);
		// 绑定点击事件
		findViewById(R.id.home_layout_product).setOnClickListener(HomeActivity.this);
		findViewById(R.id.home_shop_preview).setOnClickListener(HomeActivity.this);
		findViewById(R.id.home_layout_account_line1).setOnClickListener(HomeActivity.this);
		findViewById(R.id.home_publish_goods).setOnClickListener(HomeActivity.this);
		findViewById(R.id.home_pickup_goods).setOnClickListener(HomeActivity.this);
		findViewById(R.id.home_cover).setOnClickListener(HomeActivity.this);
		mRenewView.setOnClickListener(HomeActivity.this);

		// Grid taps go to onItemClick, which maps positions by user type.
		actionGridView.setOnItemClickListener(HomeActivity.this);


	}

	@Override
	public void initData() {
		// The progress dialog opened here is closed at the end of onHomeInforLoaded.
		showProgressDia();
		mController.requestHomeInfor();

	}

	@Override
	public void onHomeInforLoaded(HomeInfor infor) {
		mHomeInfor = infor;
		// saveShopInstance and initHomeViewByUserIdentity both read mHomeInfor, which is why it is
		// assigned first.
		saveShopInstance();

		// Must run before the order income block below, because it is the only place
		// mOrderIncomeView is assigned, and only for authorized users.
		initHomeViewByUserIdentity();
		// 加载图片
		ImageUtil util = ImageUtilFactory.create(HomeActivity.this, R.drawable.shop_logo_default);
		util.load(infor.getShopIconUrl(), mShopImageView,
				R.drawable.shop_logo_default);

		mShopNameView.setText(infor.getShopName());

		// 总资产
		String price = FormatUtil.parseHomePrice(infor.getTotalEstate());
		// An empty formatted price is shown as "0.00".
		if(TextUtils.isEmpty(price)) {
			mTotalEstateView.setText("0.00");
		}else {
			mTotalEstateView.setText(price);
		}

		// 推广收益
		String income = FormatUtil.parseHomePrice(infor.getPromoteIncome());
		if(TextUtils.isEmpty(income)) {
			mPromoteIncomeView.setText("0.00");
		}else {
			mPromoteIncomeView.setText(income);
		}
		// 订单收益
		if(mOrderIncomeView != null) {
			String order = FormatUtil.parseHomePrice(infor.getOrderIncome());
			if(TextUtils.isEmpty(order)) {
				mOrderIncomeView.setText("0.00");
			}else {
				mOrderIncomeView.setText(order);
			}
		}

		// The renew button shows only for the exact string "1"; any other value, null included,
		// hides it.
		if("1".equals(infor.getRenew())) {
			mRenewView.setVisibility(View.VISIBLE);
		}else{
			mRenewView.setVisibility(View.GONE);
		}

		dismissProgressDia();
		// Also closes the text dialog opened by the pay result branch, since that branch ends by
		// reloading home data.
		dismissTextDia();
	}
	
	/**
	 * Applies the loaded VIP flag to the shared user, then sets up the grid and the identity label
	 * and order income row to match.
	 */
	private void initHomeViewByUserIdentity() {
		User user = AccessManager.getInstance().getUser();
		// With no user yet, a fresh UserBean is installed so the status calls below have an object
		// to act on.
		if(user == null) {
			AccessManager.getInstance().setUser(new UserBean());
			user = AccessManager.getInstance().getUser();
		}
		
		// Only the exact string "true" promotes to diamond; every other value demotes to normal.
		if(mHomeInfor.getVipStatus().equals("true")){
			user.promoteToDiamond();
		}else{
			user.demoteToNormal();
		}
		
		HomeGridAdapter adapter = new HomeGridAdapter(HomeActivity.this);
		actionGridView.setAdapter(adapter);
		// 普通用户没有钻石店铺身份
		if(!user.isDiamondUser()){
			TextView identity = (TextView) findViewById(R.id.home_shop_identity);
			identity.setText(R.string.home_normal_user);
		}
		// 授权用户展示商品订单模块
		if(user.isAuthenUser()) {
			findViewById(R.id.home_account_layout_order).setVisibility(View.VISIBLE);
			mOrderIncomeView = (TextView)findViewById(R.id.home_account_order_money);
		}
	}

	/**
	 * 自动登录成功后重新请求首页数据
	 */
	@Override
	protected void autoLoginDone() {
		// After an automatic login the home data is requested again so the screen reflects the new
		// session.
		super.autoLoginDone();
		mController.requestHomeInfor();
	}

	@Override
	public void onHomeInforLoadFailed(String msg) {
		showShortToast(msg, true);
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible add-goods popup and only leaves the screen when the popup is
		// hidden.
		if(mPopupView != null && mPopupView.getVisibility() == View.VISIBLE) {
			hideAddGoodsPopup();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * 显示添加商品浮层
	 */
	private void showAddGoodsPopup() {
		mCoverView.setVisibility(View.VISIBLE);
		mPopupView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏添加商品浮层
	 */
	private void hideAddGoodsPopup() {
		mCoverView.setVisibility(View.GONE);
		mPopupView.setVisibility(View.GONE);
	}

	private void viewAccount() {
		Intent intent = new Intent().setClass(HomeActivity.this, FinanceManageActivity.class);
		startActivityForResult(intent,REQUEST_ACTIVITY_FINANCE);
	}

	/**
	 * 晒商品
	 */
	protected void goToPublishGoods() {
		Intent intent = new Intent().setClass(HomeActivity.this, AddGoodsActivity.class);
		// Opens AddGoodsActivity with key_mode set to 0.
		intent.putExtra("key_mode", 0);
		startActivity(intent);
	}

	/**
	 * 选商品
	 */
	private void goToPickGoods() {
		Intent intent = new Intent().setClass(HomeActivity.this, GoodsSearchResultActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 处理GridView事件
		User user = AccessManager.getInstance().getUser();
		// The position mapping has to match the order of items the grid shows. Authorized users
		// have order management at position 2, so later items shift by one: position 3 is
		// promotion for authorized users but account management for others.
		if(user.isAuthenUser()) {
			// 授权用户包含所有业务
			switch(position) {
			case 0:
				// 我的店铺
				startShopActivity();
				break;
			case 1:
				// 商品管理
				startGoodsActivity();
				break;
			case 2:
				// 订单管理
				startOrderActivity();
				break;
			case 3:
				// 推广管理
				startPromoteActivity();
				break;
			case 4:
				// 账号管理
				startAccountActivity();
				break;
			}
		}else{
			// 非授权用户无订单管理
			switch(position) {
			case 0:
				// 我的店铺
				startShopActivity();
				break;
			case 1:
				// 商品管理
				startGoodsActivity();
				break;
			case 2:
				// 推广管理
				startPromoteActivity();
				break;
			case 3:
				// 账号管理
				startAccountActivity();
				break;
			}
		}
	}

	private void startPromoteActivity() {
		Intent intent = new Intent().setClass(HomeActivity.this, ExtensionDetailActivity.class);
		startActivity(intent);

	}

	/**
	 * 预览店铺
	 */
	private void startPreviewActivity() {
		// The shop is cached by saveShopInstance, so before home data has loaded this tap does
		// nothing.
		Shop shop = ShopCache.getShop();
		if (shop == null) {
			return;
		}
		Intent intent = new Intent().setClass(HomeActivity.this, ShopPreviewActivity.class);
		intent.putExtra("key_url", shop.getShopUrl());
		startActivity(intent);
	}

	/**
	 * 订单管理
	 */
	private void startOrderActivity() {
		Intent intent = new Intent().setClass(HomeActivity.this, OrderManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * 账号管理
	 */
	private void startAccountActivity() {
		Intent intent = new Intent().setClass(HomeActivity.this, AccountInfoActivity.class);
		// Started for a result: RESULT_OK from the account screen closes this activity.
		startActivityForResult(intent,REQUEST_ACTIVITY_ACCOUNT);
	}

	/**
	 * 商品管理
	 */
	private void startGoodsActivity() {
		Intent intent = new Intent().setClass(HomeActivity.this, GoodsManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * 我的店铺
	 */
	private void startShopActivity() {
		Intent intent = new Intent().setClass(HomeActivity.this, ShopActivity.class);
		// Started for a result whose codes 101 and 102 update the shop header.
		startActivityForResult(intent,REQUEST_ACTIVITY_SHOP);
	}

	/**
	 * Copies icon, name and preview URL from the home data into ShopCache, which the preview
	 * button and the shop result branch read.
	 */
	private void saveShopInstance() {
		Shop shop = new Shop();
		shop.setIconUrl(mHomeInfor.getShopIconUrl());
		shop.setName(mHomeInfor.getShopName());
		shop.setShopUrl(mHomeInfor.getShopPreviewUrl());
		ShopCache.putShop(shop);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == REQUEST_ACTIVITY_ACCOUNT) {
			// A RESULT_OK from the account screen finishes the home screen.
			if(resultCode == Activity.RESULT_OK) {
				HomeActivity.this.finish();
			}
		}else if(requestCode == REQUEST_ACTIVITY_SHOP) {
			// Code 101 reloads the icon and name from ShopCache, which the shop screen is expected
			// to have updated; code 102 switches the identity label to diamond.
			if(resultCode == 101) {
				// 更新店铺头像和店铺名称
				ImageUtil util = ImageUtilFactory.create(HomeActivity.this, R.drawable.shop_logo_default);
				util.load(ShopCache.getShop().getIconUrl(), mShopImageView);
				mShopNameView.setText(ShopCache.getShop().getName());
			}else if(resultCode == 102) {
				((TextView)findViewById(R.id.home_shop_identity)).setText(R.string.diamond_user);
			}
		}else if(requestCode == REQUEST_ACTIVITY_FINANCE) {
			// Only a RESULT_OK from the finance screen triggers a reload of the totals.
			if(resultCode == Activity.RESULT_OK) {
				showProgressDia();
				mController.requestHomeInfor();
			}
		}else if(requestCode == REQUEST_ACTIVITY_PAY) {
			// Runs for any result code from the pay screen: the text dialog stays up while a
			// request is sent 2000 ms later, and onHomeInforLoaded closes it when the fresh data
			// arrives.
			showTextDia("正在更新商家状态，请稍候...");
			new Handler().postDelayed(new Runnable() {			
				@Override
				public void run() {
					mController.requestHomeInfor();
				}
			}, 2000);
		}
		// The base class is called after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
