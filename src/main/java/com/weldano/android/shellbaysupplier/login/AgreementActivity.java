/*
 * Shows one of three agreement texts read from the app's assets, chosen by the "agreement" intent
 * extra, and returns RESULT_OK only when the user taps the agree button. initView reads the extra
 * and sets the title. initData then loads the matching asset into the text view, so it relies on
 * initView having run first.
 */
package com.weldano.android.shellbaysupplier.login;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *
 *贝壳维服务协议及钻石协议
 */
public class AgreementActivity extends BaseActivity {

	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_next;
	private TextView mTxt_agreement;
	private String agreement;

	@Override
	public Object getContentResView() {
		return R.layout.activity_beikewan_service_agreement;
	}

	/**
	 * 里面有Title的控件内容
	 */
	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTxt_next = (TextView) findViewById(R.id.txt_next);

		agreement = getIntent().getStringExtra("agreement");

		// The extra is matched against "dealerService", "userService" and "diamond"; any other
		// value leaves the title untouched by this code.
		if (agreement.equals("dealerService")) {
			mTitle.setText(getResources().getString(R.string.login_title_dealer_service_agreement));
		} else if (agreement.equals("userService")) {
			mTitle.setText(getResources().getString(R.string.login_tiltle_beikewan_user_service_agreement));

		} else if (agreement.equals("diamond")) {
			mTitle.setText(getResources().getString(R.string.pay_title_diamond_service_agreement));
		}

		mTxt_next.setVisibility(View.VISIBLE);
		mTxt_next.setText(getResources().getString(R.string.login_agree));

		// Both title buttons are handled by this activity's onClick.
		mImg_back.setOnClickListener(this);
		mTxt_next.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();
		mTxt_agreement = (TextView) findViewById(R.id.txt_agreement);
	}

	@Override
	public void initData() {
		mTxt_agreement.setText(getServiceAgreement(agreement));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_next:
			// Back finishes without setting a result, so the caller sees RESULT_CANCELED; only
			// agreeing reports RESULT_OK.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取assets文件夹中的内容
	 */
	private String getServiceAgreement(String str) {

		InputStream in = null;
		StringBuffer sb = new StringBuffer();
		try {
			// The same three keys as in initTitle select the asset file, so a new agreement type
			// needs a branch in both places.
			if (str.equals("dealerService")) {
				in = getAssets().open("BeiKeWanDealerService");
			} else if (str.equals("userService")) {
				in = getAssets().open("BeiKeWanUserService");
			} else if (str.equals("diamond")) {
				in = getAssets().open("BeiKeWanDiamondService");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));

			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				// Each source line is followed by a blank line, so single line breaks in the asset
				// show as paragraph spacing.
				sb.append("\n\n");

			}
		} catch (IOException e) {
			// On a read error, the text read so far is returned instead of failing.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

}
