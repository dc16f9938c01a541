/*
 * Hosts a GoodsEditPage that onCreate builds with the "edited" intent extra, which defaults to
 * false. Activity results, back presses, resume, pause and destroy are all forwarded to the page,
 * and the page gets its lifecycle calls before the superclass does.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.GoodsEditPage;

public class GoodsEditActivity extends Activity {

	private GoodsEditPage goodsEditPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_desc);
		boolean edited = getIntent().getBooleanExtra("edited", false);
		goodsEditPage = new GoodsEditPage(this, edited);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		goodsEditPage.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// When the page is null the press is swallowed. Otherwise the activity closes only when
		// the page did not consume the press.
		if (goodsEditPage != null && !goodsEditPage.onBackPressed()) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		if (goodsEditPage != null) {
			goodsEditPage.onResume();
		}
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if (goodsEditPage != null) {
			goodsEditPage.onPause();
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if (goodsEditPage != null) {
			goodsEditPage.onDestroy();
		}
		super.onDestroy();
	}
}
