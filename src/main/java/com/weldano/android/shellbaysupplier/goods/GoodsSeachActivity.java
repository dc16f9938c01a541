/*
 * Search input screen with a remembered query history. The history is one comma-separated string
 * stored under "history" in the "history_url" SharedPreferences file, newest entry first.
 * historyShow parses that string into mSearchlist and the list view, and sethistory writes new
 * queries to the front. Submitting a query or tapping a history entry returns the text with result
 * code 100 under "search" and finishes. The clear link wipes both the stored string and the list.
 */
package com.weldano.android.shellbaysupplier.goods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.view.GoodsSearchAdapter;
import com.weldano.android.shellbaysupplier.order.view.MyListView;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class GoodsSeachActivity extends BaseActivity {
	private TextView mTitle, mTxt_clearhistory;
	private ImageView mImg_back;
	private MyListView mLvw_history;
	private GoodsSearchAdapter adapter;
	private EditText mEdi_search;
	/**
	 * Shared by historyShow (fills it), sethistory (checks its size and may rebuild the stored
	 * string from it) and the click handlers. It is cleared before every reload because
	 * historyShow only appends.
	 */
	private List<String> mSearchlist = new ArrayList<String>();
	/**
	 * Holds at most the first 10 parsed history entries.
	 */
	private String[] newArrays;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goods_txt_clearhistory:
			// 删除搜索记录
			SharedPreferences sp = getSharedPreferences("history_url",
					Context.MODE_PRIVATE);// 获取这个文件
			String longhistory = sp.getString("history", null);
			// The stored value becomes an empty string instead of being removed; historyShow
			// treats empty and missing alike.
			sp.edit().putString("history", "").commit();
			mTxt_clearhistory.setText("暂无搜索记录");
			mSearchlist.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			break;
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public Object getContentResView() {
		return R.layout.activity_goods_search;
	}

	@Override
	public void initView() {
		mEdi_search = (EditText) findViewById(R.id.goods_edi_search);

		mTxt_clearhistory = (TextView) findViewById(R.id.goods_txt_clearhistory);
		mTxt_clearhistory.setOnClickListener(this);
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mImg_back.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(R.string.goods_market_goods);
		mTitle.setVisibility(View.VISIBLE);
		mLvw_history = (MyListView) findViewById(R.id.goods_lvw_history);

		mLvw_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns the tapped history entry to the caller under "search" with result code
				// 100.
				setResult(100,
						new Intent().putExtra("search",
								mSearchlist.get(position)));
				finish();
			}
		});

		mEdi_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// An empty query is not saved to history, but it is still returned as an empty
				// "search" result.
				if ((!mEdi_search.getText().toString().equals(""))) {
					sethistory("history", mEdi_search);
				}
				hintKbTwo();
				setResult(
						100,
						new Intent().putExtra("search", mEdi_search.getText()
								.toString()));
				finish();
				return true;
			}
		});

		mEdi_search
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Runs on both gaining and losing focus, and each time rebuilds the list
						// from storage.
						mSearchlist.clear();
						historyShow("history");

						for (int i = 0; i < mSearchlist.size(); i++) {
							DebugLog.e("*********mSearchlist*******"
									+ mSearchlist.get(i));
						}

					}
				});

	}

	@Override
	public void initData() {

	}

	// 如果软键盘当前处于打开状态则将其隐藏
	private void hintKbTwo() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and a focused view with a
		// window token exists.
		if (imm.isActive() && (getCurrentFocus() != null)
				&& getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
		}
	}

	// 历史记录显示
	private void historyShow(final String field) {

		SharedPreferences sp = getSharedPreferences("history_url",
				Context.MODE_PRIVATE);// 获取这个文件
		String longhistory = sp.getString("history", null);// 读数据

		// A null value (never saved) and an empty value (cleared) both show the empty-history
		// state.
		if (longhistory != null && !longhistory.equals("")) {

			mTxt_clearhistory.setText("清空搜索记录");
			mLvw_history.setVisibility(View.VISIBLE);
			// Saved strings end with ",", and Java's split drops trailing empty strings. For
			// example, "shoes,bags," splits into ["shoes","bags"].
			String hisArrays[] = longhistory.split(",");

			if (hisArrays.length > 10) {
				newArrays = new String[10];
				System.arraycopy(hisArrays, 0, newArrays, 0, 10);
			} else {
				newArrays = hisArrays;
			}

			for (int i = 0; i < hisArrays.length; i++) {
				if (hisArrays[i] != "666") {
					mSearchlist.add(hisArrays[i]);
				}
			}

			// The adapter receives the parsed list and also the raw stored string.
			adapter = new GoodsSearchAdapter(GoodsSeachActivity.this,
					mSearchlist, longhistory);
			LayoutInflater systemService = (LayoutInflater) getSystemService("layout_inflater");
			mLvw_history.setFocusable(true);
			mLvw_history.setAdapter(adapter);

		} else {
			mLvw_history.setVisibility(View.GONE);
			mTxt_clearhistory.setText("暂无搜索记录");
		}

	}

	/**
	 * 把指定EditText中内容保存到SharedPreferences中指定的字段
	 * 
	 * @param field
	 *            保存在SharedPreferences中的字段名
	 * @param auto
	 *            要操作的EditText
	 */
	private void sethistory(String field, EditText auto) {
		String text = auto.getText().toString();
		SharedPreferences sp = getSharedPreferences("history_url",
				Context.MODE_PRIVATE);// 获取这个文件
		// Defaults to "" when nothing is stored yet, which skips the duplicate scan below.
		String longhistory = sp.getString(field, "");
		String hisArrays[] = longhistory.split(",");
		boolean isSave = true;
		String newstr = "";
		// Walks the comma-terminated tokens and stops on the first one equal to the new text.
		// Example: with "shoes,bags," and text "bags", the tokens are "shoes" and then "bags", so
		// nothing is saved.
		while (longhistory.contains(",")) {
			newstr = longhistory.substring(0, longhistory.indexOf(",") + 1);
			longhistory = longhistory.substring(
					longhistory.indexOf(",") + 1, longhistory.length());
			String substring = newstr.substring(0, newstr.indexOf(","));
			if (substring.equals(text)) {
				isSave = false;
				break;

			}
		}
		if (!isSave) {

			return;
		} else {
			// With 10 entries in the list, the oldest (last) is dropped and the new text is put
			// first. The stored string is then rebuilt from the list, for example
			// "new,e1,...,e9,". This relies on mSearchlist mirroring storage, as loaded by
			// historyShow.
			if (mSearchlist.size() == 10) {
				mSearchlist.remove(9);
				mSearchlist.add(0, text);
				newstr = "";
				for (int i = 0; i < mSearchlist.size(); i++) {
					newstr = newstr + mSearchlist.get(i) + ",";
				}
				sp.edit().putString(field, newstr).commit();
			} else {

				StringBuilder sb = new StringBuilder(sp.getString(field, ""));
				// Otherwise the text is put in front of the stored string: "" becomes "text," and
				// "a," becomes "text,a,".
				sb.insert(0, text + ",");
				sp.edit().putString(field, sb.toString()).commit();
			}
		}
	};

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the history when the activity returns after being stopped. The list is cleared
		// first because historyShow appends.
		mSearchlist.clear();
		historyShow("history");

	}

}
