/*
 * Hosts the screen for adding or modifying goods: initView reads the mode extra and builds either
 * an AddGoodsPage or a ModifyGoodsPage, and the activity then forwards activity results, back
 * presses, destruction and the auto-login callback to that page. onActivityResult and
 * autoLoginDone assume initView has already created the page.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods;

import android.content.Intent;
import android.view.View;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.AddGoodsPage;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.ModifyGoodsPage;

/**
 * 添加新商品 入口 Activity
 *
 */
public class AddGoodsActivity extends BaseActivity {

	/**
	 * Intent extra that picks the mode; when it is absent the mode falls back to ADD.
	 */
	public static final String KEY_MODE = "key_mode";
	public static final int ADD = 0;
	public static final int MODIFY_INIT_FROM_CACHE = 1;
	public static final int MODIFY_INIT_FROM_HTTP = 2;
	private AddGoodsPage addGoodsPage;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		addGoodsPage.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The activity closes only when there is no page or when the page's onBackPressed returns
		// false, meaning the page did not consume the press.
		if (addGoodsPage == null || !addGoodsPage.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (addGoodsPage != null) {
			addGoodsPage.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// no used
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_add_goods;
	}

	@Override
	public void initView() {
		int mode = getIntent().getIntExtra(KEY_MODE, ADD);
		// Any value above ADD, such as 1 or 2, opens the modify page and passes the mode on to it.
		// Zero or a negative value opens the add page.
		if (mode > ADD) {
			addGoodsPage = new ModifyGoodsPage(this, mode);
		} else {
			addGoodsPage = new AddGoodsPage(this);
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * 自动登录成功
	 */
	@Override
	protected void autoLoginDone() {
		super.autoLoginDone();
		addGoodsPage.autoLoginDone();
	}
}
