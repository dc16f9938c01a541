/*
 * Manages the price and stock inputs of the add-goods form: a default section at container child 0
 * and any number of style rows inflated below it. Adding the first row hides the default section.
 * Each row's ViewHolder records its child index in the container. Removal plays a disappear
 * animation; handleMessage then drops the view, shifts later indices down and shows the default
 * section again once no rows remain. fillData checks whichever part is in use, toasts the first
 * problem and writes fen prices, stock and an optional SKU list into AddGoodsBean, while initData
 * fills the inputs from a bean when editing.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.SkuBean;
import com.weldano.android.shellbaysupplier.util.EditTextUtil;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品样式控制器
 * 
 * @ClassName: GoodsStyleController
 * @Description: 管理商品样式(默认、多样式)参数的设置
 * 
 */
public class GoodsStyleController implements View.OnClickListener, Animation.AnimationListener, Handler.Callback {

	/**
	 * Two decimals of yuan match the fen conversion, which multiplies by 100.
	 */
	private static final int DECIMAL_DIGITS = 2; // 价格小数点位数
	private EditText mPriceEdit;
	private EditText mStorageEdit;
	private LinearLayout mContainer;

	/**
	 * Style rows in display order; the row at list position p is container child p+1, and its
	 * holder index is kept equal to p+1.
	 */
	private List<ViewHolder> mList;
	/**
	 * 多余部分移除下标，记录下标，点击后在生成动画时，动画结束后再移除
	 */
	private int mRemoveIndex;
	private Context mContext;

	private Handler mHandler;

	public GoodsStyleController(Context context, LinearLayout container) {
		mContext = context;
		mContainer = container;
		mPriceEdit = (EditText) container.findViewById(R.id.addgoods_price);
		mStorageEdit = (EditText) container.findViewById(R.id.addgoods_storage);
		mLastItemIndex = 1;
		// Handler(this) delivers messages to handleMessage on the looper of the thread that builds
		// the controller.
		mHandler = new Handler(this);

		// 自动填0
		EditTextUtil priceUtil = new EditTextUtil(mPriceEdit);
		priceUtil.setControlDecimal(true);
		priceUtil.setDecimalLength(DECIMAL_DIGITS);
		priceUtil.autoFillZero();
	}

	/**
	 * 添加商品样式，点击后生成
	 * 
	 * @Title: addGoodsStyle
	 */
	public void addGoodsStyle() {
		addGoodsStyle(null);
	}

	/**
	 * Container index the next row will take, so 1 means no rows exist and the default section is
	 * shown.
	 */
	private int mLastItemIndex = 1;

	private void addGoodsStyle(SkuBean skuBean) {

		if (mList == null) {
			mList = new ArrayList<ViewHolder>();
		}
		// 第一次隐藏第一个
		if (mLastItemIndex == 1) {
			// The default section is only hidden, never removed, which is why row indices start at
			// 1.
			mContainer.getChildAt(0).setVisibility(View.GONE);
		}

		// 添加商品样式
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.section_addgoods_style, null);
		ViewHolder holder = new ViewHolder();
		holder.styleEdit = (EditText) itemView.findViewById(R.id.addgoods_style);
		holder.priceEdit = (EditText) itemView.findViewById(R.id.addgoods_price);
		holder.storageEdit = (EditText) itemView.findViewById(R.id.addgoods_storage);
		holder.removeButton = (ImageView) itemView.findViewById(R.id.addgoods_style_remove);
		// 移除按钮添加事件
		holder.removeButton.setOnClickListener(this);
		// 记录在容器中的下标
		holder.index = mLastItemIndex;
		// 移除按钮设置标签
		holder.removeButton.setTag(holder);

		// 自动填0
		EditTextUtil priceUtil = new EditTextUtil(holder.priceEdit);
		priceUtil.setControlDecimal(true);
		priceUtil.setDecimalLength(DECIMAL_DIGITS);
		priceUtil.autoFillZero();

		// 有SkuBean对象的话，则根据SkuBean来设置值
		if (skuBean != null) {
			holder.styleEdit.setText(skuBean.getName());
			// SKU prices are stored in fen and shown in yuan via parseFenPrice.
			holder.priceEdit.setText(FormatUtil.parseFenPrice(skuBean.getPresentPrice()));
			holder.storageEdit.setText(skuBean.getProduceNum());
		}

		mLastItemIndex++;
		mList.add(holder);
		// 第一个样式不设置上边距
		if (mList.size() == 1) {
			mContainer.addView(itemView);
		} else {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.addgoods_sec_style_margin_top);
			mContainer.addView(itemView, lp);
		}

		// 出现动画
		itemView.startAnimation(getAppearAnim());
	}

	/* 移除按钮点击事件 */
	@Override
	public void onClick(View v) {
		// 获取当前Button的下标
		final ViewHolder holder = (ViewHolder) v.getTag();
		// Kept as a fallback for messages without a holder; the message posted below carries the
		// holder itself.
		mRemoveIndex = holder.index;

		// 获取当前View
		View itemView = mContainer.getChildAt(mRemoveIndex);
		// 生成消失动画
		Animation disappear = getDisappearAnim();
		// This replaces the listener getDisappearAnim set, so only this one fires. It posts the
		// holder, whose index is read when the message is handled, after any earlier removal has
		// shifted it.
		disappear.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is taken out in handleMessage, not inside this callback.
				mHandler.obtainMessage(MSG_ANIM_END, holder).sendToTarget();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		itemView.startAnimation(disappear);
	}

	/**
	 * 获取出现动画
	 * 
	 * @Title: getAppearAnim
	 * @return
	 */
	private Animation getAppearAnim() {
		return AnimationUtils.loadAnimation(mContext, R.anim.addgoods_style_sec_appear);
	}

	private Animation getDisappearAnim() {
		Animation disappear = AnimationUtils.loadAnimation(mContext, R.anim.addgoods_style_sec_disappear);
		disappear.setAnimationListener(this);
		return disappear;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/* 动画完成事件 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// Posts without a holder, so handleMessage falls back to mRemoveIndex.
		mHandler.sendEmptyMessage(MSG_ANIM_END);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	private class ViewHolder {
		int index;
		EditText styleEdit;
		EditText priceEdit;
		EditText storageEdit;
		ImageView removeButton;
	}

	private final int MSG_ANIM_END = 1;

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_ANIM_END:
			if (msg.obj instanceof ViewHolder) {
				mRemoveIndex = ((ViewHolder) msg.obj).index;
			}
			// 移除指定下标VIEW
			mContainer.getChildAt(mRemoveIndex).setVisibility(View.GONE);
			// LinearLayout 中的VIEW ，除第一个不可见外的个数，等于 mList的元素个数
			for (int i = mRemoveIndex; i < mList.size(); i++) {
				// The loop starts at list position mRemoveIndex, the row just after the removed
				// one at mRemoveIndex - 1; e.g. with rows at indices 1, 2, 3 and index 2 removed,
				// the row at 3 becomes 2.
				mList.get(i).index--;
			}
			mLastItemIndex--;
			// The list position is one less than the container index because child 0 is the
			// default section.
			mList.remove(mRemoveIndex - 1);
			mContainer.removeViewAt(mRemoveIndex);

			// 当LinearLayout中再无其他VIEW，将第一个VIEW重新设置为可见
			if (mContainer.getChildCount() == 1) {
				// Only the default section is left, so it becomes the active input again and
				// isDefaultAvailable checks it.
				mContainer.getChildAt(0).setVisibility(View.VISIBLE);
			}
			break;

		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	private boolean isToasted;

	/**
	 * 将数据填充至AddGoodsBean
	 * 
	 * @Title: fillData
	 * @param bean
	 * @return true 为success, false为fail
	 */
	public boolean fillData(AddGoodsBean bean) {
		// Reset on each call so isToasted reflects only this check.
		isToasted = false;
		// Both checks always run, but the default section is hidden whenever rows exist, so at
		// most one of them can pass or toast.
		boolean isDefaultAvailable = isDefaultAvailable(bean);
		boolean isStyleSheetAvailable = isStyleSheetAvailable(bean);

		if (isStyleSheetAvailable) {
			// 有样式，已设置skuParam
			bean.setStandardId("1");
		} else {
			// "1" only when style rows passed the check; "0" otherwise, including when that check
			// failed.
			bean.setStandardId("0");
		}
		bean.setSkuStatus("1");

		return isDefaultAvailable || isStyleSheetAvailable ? true : false;
	}

	/**
	 * 默认参数是否设置
	 * 
	 * @Title: isDefaultAvailable
	 * @param bean
	 * @return
	 */
	private boolean isDefaultAvailable(AddGoodsBean bean) {
		// 默认项可见时才校验
		if (mContainer.getChildAt(0).getVisibility() != View.GONE) {
			// 校验价格
			String priceStr = mPriceEdit.getText().toString().trim();
			// Checks run in this order: empty price, price under 1 yuan, empty stock. Each shows a
			// toast and stops, and an empty price gets the same message as a price under 1.
			if (priceStr.length() == 0) {
				isToasted = true;
				Toast.makeText(mContext, R.string.addgoods_option_price_null, Toast.LENGTH_SHORT).show();
				return false;
			}
			/* 默认价格输入小于1元报错 */
			if (Float.parseFloat(priceStr) < 1) {
				isToasted = true;
				Toast.makeText(mContext, R.string.addgoods_option_price_null, Toast.LENGTH_SHORT).show();
				return false;
			}
			// 校验库存
			String storageStr = mStorageEdit.getText().toString().trim();
			if (storageStr.length() == 0) {
				isToasted = true;
				Toast.makeText(mContext, R.string.addgoods_option_storage, Toast.LENGTH_SHORT).show();
				return false;
			}
			// 填充数据
			bean.setProduceNum(storageStr);
			// Yuan to fen, rounded to the nearest fen: "12.5" gives 1250.
			int fenPrice = Math.round(Float.parseFloat(priceStr) * 100);
			bean.setPresentPrice(fenPrice + "");
			return true;
		}
		// A hidden default section returns false without a toast.
		return false;
	}

	/**
	 * 判断是否有样式，有则检查参数是否设置完整，不完整时提示
	 * 
	 * @Title: isStyleSheetAvailable
	 * @return true-有样式且完整，false-没有样式或不完整
	 */
	private boolean isStyleSheetAvailable(AddGoodsBean bean) {
		// No rows gives false with no toast, leaving the outcome to the default section.
		if (mList != null && mList.size() != 0) {

			bean.setSkuStatus("1");
			List<SkuBean> skuList = null;
			// Starts above any real price so the first valid row sets the minimum.
			float minPrice = 1E15F;
			int totalStorage = 0;
			String priceStr;
			String storageStr;
			String styleStr;
			for (int i = 0; i < mList.size(); i++) {
				List<Integer> errorList = new ArrayList<Integer>(); // 存放未设置项目

				ViewHolder holder = mList.get(i);
				priceStr = holder.priceEdit.getText().toString().trim();
				// A price under 1 yuan is rejected before missing fields are checked, even if the
				// row's other fields are empty.
				if (priceStr.length() > 0) {
					float price = Float.parseFloat(priceStr);
					/* 有样式输入小于1元报错 */
					if (price < 1) {
						isToasted = true;
						Toast.makeText(mContext, R.string.addgoods_option_price_null, Toast.LENGTH_SHORT).show();
						return false;
					} else if (price < minPrice) {
						minPrice = price;
					}
				}
				storageStr = holder.storageEdit.getText().toString().trim();
				if (storageStr.length() > 0) {
					// Stock is summed as rows are read; the total is written only after every row
					// passes.
					totalStorage += Integer.parseInt(storageStr);
				}
				styleStr = holder.styleEdit.getText().toString().trim();

				// Slot order sets the message: 0 price, 1 stock, 2 style name.
				String[] params = { priceStr, storageStr, styleStr };

				// 遍历params参数
				for (int j = 0; j < params.length; j++) {
					if (params[j].length() == 0) {
						errorList.add(j);
					}
				}

				// 有错误
				if (errorList.size() != 0) {
					// All three empty gets the style prompt; otherwise the lowest missing slot
					// decides, since errorList is ascending and every case returns.
					if (errorList.size() == params.length) {
						isToasted = true;
						// 全部都没有设置时，回去设置提示
						Toast.makeText(mContext, R.string.addgoods_option_style_check, Toast.LENGTH_SHORT).show();
						return false;
					} else {
						for (int k = 0; k < errorList.size(); k++) {
							switch (errorList.get(k)) {
							case 0:
								isToasted = true;
								Toast.makeText(mContext, R.string.addgoods_option_price_null, Toast.LENGTH_SHORT)
										.show();
								return false;
							case 1:
								isToasted = true;
								Toast.makeText(mContext, R.string.addgoods_option_storage, Toast.LENGTH_SHORT).show();
								return false;
							case 2:
								isToasted = true;
								Toast.makeText(mContext, R.string.addgoods_option_style_check, Toast.LENGTH_SHORT)
										.show();
								return false;
							default:
								break;
							}
						}
					}
				} else {
					// Each complete row becomes a SKU with its price in fen, e.g. "9.9" becomes
					// 990.
					SkuBean sku = new SkuBean();
					sku.setId("0");
					sku.setName(params[2]);
					sku.setPresentPrice(Math.round(Float.parseFloat(params[0]) * 100) + "");
					sku.setProduceNum(params[1]);
					sku.setStandardId("1");
					sku.setStatus("0");
					if (skuList == null) {
						skuList = new ArrayList<SkuBean>();
					}
					skuList.add(sku);
				}
			}

			// 全部样式校验通过，填充最低价、总库存和样式列表
			int fenPrice = Math.round(minPrice * 100);
			bean.setPresentPrice(fenPrice + "");
			bean.setProduceNum(totalStorage + "");
			bean.setSkuParam(skuList);
			return true;
		}
		return false;

	}

	/**
	 * 设置错误提示
	 * 
	 * @Title: setEditTextError
	 * @param editText
	 * @param message
	 */
	@SuppressWarnings("unused")
	private void setEditTextError(EditText editText, String message) {
		editText.setError(message);
	}

	public void initData(AddGoodsBean goodsBean) {
		// 填充默认项
		if (goodsBean.getPresentPrice() != null) {
			// The stored fen price is shown in yuan.
			String price = FormatUtil.parseFenPrice(goodsBean.getPresentPrice());
			mPriceEdit.setText(price);
		}
		String produceNum = "";
		if (goodsBean.getProduceNum() != null) {
			produceNum = goodsBean.getProduceNum();
		}
		mStorageEdit.setText(produceNum);

		// 填充样式项
		if (goodsBean.getSkuParam() != null && goodsBean.getSkuParam().size() > 0) {
			for (int i = 0; i < goodsBean.getSkuParam().size(); i++) {
				SkuBean skuBean = (SkuBean) goodsBean.getSkuParam().get(i);
				// Each SKU adds a row, and the first one also hides the default section.
				addGoodsStyle(skuBean);
			}
		}
	}

	/**
	 * 是否toast，用来判断数据填充是否成功
	 * 
	 * @Title: isToasted
	 * @return
	 */
	public boolean isToasted() {
		// Lets a caller tell whether the last fillData already showed a message to the user.
		return isToasted;
	}

}
