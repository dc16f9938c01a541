/*
 * Drives the add-goods screen of the host Activity: it binds the form views and collects images,
 * description, group, category, styles, commission and freight into an AddGoodsBean, then
 * publishes it. Publishing runs as a callback chain. publishGood validates the form, then either
 * asks GoodsEditController to process the rich description (answered in onRichInforHandleSuccess)
 * or goes straight to AddGoodsController.uploadGoodsImages. onUploadImageSuccess swaps local paths
 * for uploaded ones and calls publishGoods, whose outcome arrives in onPublishSuccess or
 * onPublishFail. The host must forward onActivityResult and onBackPressed here, and a progress
 * dialog spans the chain until a terminal callback dismisses it.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.GoodsEditActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.AddGoodsController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.CategoryManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GoodsEditController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GoodsStyleController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GroupController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.ObjectCache;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.ImageResponseBean;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.photopicker.provider.OnPickPhotoListener;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoAction;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoManager;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.publicview.draggrid.DragGrid;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.EditTextUtil;
import com.weldano.android.shellbaysupplier.util.KeyBoardUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGoodsPage implements View.OnClickListener,
		GoodsEditController.OnRichInforListener, OnPickPhotoListener,
		AddGoodsController.AddGoodsPageCallback,CategoryManager.CategoryCallback {

	private final String TAG = "AddGoodsViewManager";
	/**
	 * Request codes that tell the description editor's result apart from the category picker's in
	 * onActivityResult; the photo picker is checked before either.
	 */
	private final int REQUEST_DESC = 10;
	private final int REQUEST_CATEGORY = 11;

	protected Context mContext;

	private ImageView mBackButton;
	private LinearLayout mDescLayout;
	protected TextView mDescAddedTextView;
	private LinearLayout mGroupLayout;
	protected TextView mGroupTextView;
	private TextView mPublishButton;

	private TextView mToStorageButton;
	protected TextView mSaveButton;
	private ImageView mAddImgButton;
	private DragGrid mDragGrid;
	private View mParentView;
	protected EditText mFreightEdit;
	private View mCategoryLayout;
	protected TextView mCategoryTextView;
	protected EditText mCommisionEdit;

	private View mCoverView;
	private GroupController mGroupController;
	private GroupPopupWindow mGroupPopupWindow;
	/**
	 * Accumulates form values across validation and the asynchronous upload and publish callbacks;
	 * this is the object finally handed to publishGoods.
	 */
	protected AddGoodsBean mAddGoodsBean;
	protected GoodsEditController goodsEditController;
	protected CategoryManager categoryManager;
	private PickPhotoAction pickPhotoAction;
	protected AddGoodsController addGoodsController;
	protected ProgressView mProgressView;
	protected List<String> imgList;

	protected LinearLayout mAddBottomLayout;
	protected LinearLayout mModifyBottomLayout;
	
	/**
	 * Caps the grid: once imgList reaches this size the add button is hidden, and picking asks
	 * only for the remaining slots.
	 */
	private final int MAX_IMAGE_NUMBER=15;
	/**
	 * Publish throttle flag, cleared when publishGood starts and set back by ClickTimer two
	 * seconds later.
	 */
	private boolean canClick=true;

	/**
	 * One-shot countdown used only for its finish, which re-enables publishing; ticks are ignored.
	 */
	private class ClickTimer extends CountDownTimer{

		public ClickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			canClick=true;
		}
	}
	/**
	 * The context is cast to Activity here and throughout for view lookup, result launches and
	 * finish, so it must be an Activity.
	 */
	public AddGoodsPage(Context context) {

		mContext = context;

		mAddGoodsBean = new AddGoodsBean();
		mAddGoodsBean.setId("0");
		goodsEditController = new GoodsEditController(mContext);
		goodsEditController.setOnRichInforListener(this);
		pickPhotoAction = new PickPhotoManager((Activity) mContext);

		addGoodsController = new AddGoodsController(this);
		imgList = new ArrayList<String>();
		ImageUtilFactory.create(context,
				R.drawable.header_default);
		// Runs after the controllers above are built, so the click listeners it registers can
		// reach them.
		initViewElement();
	}

	private void initViewElement() {

		Activity view = (Activity) mContext;
		TextView titleTextView = (TextView) view
				.findViewById(R.id.shop_actionbar_title);
		titleTextView.setText(R.string.addgoods_title);
		mParentView = view.findViewById(R.id.addgoods_parent);
		mBackButton = (ImageView) view.findViewById(R.id.shop_actionbar_back);
		mNameEdit = (EditText) view.findViewById(R.id.addgoods_edit_name);
		mFreightEdit = (EditText) view.findViewById(R.id.addgoods_freight);
		mDescLayout = (LinearLayout) view.findViewById(R.id.addgoods_desc_edit);
		mAddBottomLayout=(LinearLayout)view.findViewById(R.id.layout_bottombar_add);
		mModifyBottomLayout=(LinearLayout)view.findViewById(R.id.layout_bottombar_modify);
		mAddStyleLayout = (LinearLayout) view.findViewById(R.id.addgoods_addstyle);
		mGoodsStyleContainer = (LinearLayout) view
				.findViewById(R.id.addgoods_container_price_storage);

		mDescAddedTextView = (TextView) view
				.findViewById(R.id.addgoods_desc_added);
		mGroupLayout = (LinearLayout) view.findViewById(R.id.addgoods_group);
		mGroupTextView = (TextView) view.findViewById(R.id.addgoods_group_text);
		mPublishButton = (TextView) view.findViewById(R.id.addgoods_publish);

		mToStorageButton = (TextView) view.findViewById(R.id.addgoods_tostorage);
		mSaveButton = (TextView) view.findViewById(R.id.addgoods_save);
		mAddImgButton = (ImageView) view.findViewById(R.id.addgoods_img_add);
		mDragGrid = (DragGrid) view.findViewById(R.id.addgoods_img_grid);
		mCommisionEdit = (EditText) view.findViewById(R.id.addgoods_commision);
		mCategoryLayout = view.findViewById(R.id.addgoods_category_layout);
		mCategoryTextView = (TextView) view
				.findViewById(R.id.addgoods_category_text);
		mCoverView = view.findViewById(R.id.addgoods_cover);
		mCoverView.setOnClickListener(this);
		// Receives this page as CategoryCallback; both callbacks dismiss the manager again.
		categoryManager = new CategoryManager(mContext, this);
		mCategoryLayout.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
		mDescLayout.setOnClickListener(this);
		mGroupLayout.setOnClickListener(this);
		mAddStyleLayout.setOnClickListener(this);
		mPublishButton.setOnClickListener(this);

		mToStorageButton.setOnClickListener(this);
		mSaveButton.setOnClickListener(this);
		mAddImgButton.setOnClickListener(this);
		mProgressView = new ProgressView();
		mGoodsStyleController = new GoodsStyleController(mContext, mGoodsStyleContainer);
		controlDecimal();

		// Every callback dismisses the text progress shown when the group row is tapped; only
		// onReceiveGroups opens the popup.
		mGroupController = new GroupController(new GroupController.Callback() {

			@Override
			public void onRequestGroupShopPunish() {
				mProgressView.dismissTextDia();// 取消进度框
			}

			@Override
			public void onRequestGroupReLogin() {
				mProgressView.dismissTextDia();// 取消进度框
			}

			@Override
			public void onReceiveGroups(List<GroupBean> list) {
				showGroupPopup();
				mProgressView.dismissTextDia();// 取消进度框
			}

			@Override
			public void onReceiveGroupsFailed(String msg) {

				mProgressView.dismissTextDia();// 取消进度框
				Toast.makeText(mContext, "获取分组失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Restricts freight and commission input to two decimal places; publishGood later parses both
	 * with Float.parseFloat.
	 */
	private void controlDecimal() {
		EditTextUtil freightUtil = new EditTextUtil(mFreightEdit);
		freightUtil.setControlDecimal(true);
		freightUtil.setDecimalLength(2);
		freightUtil.autoFillZero();

		EditTextUtil commisionUtil = new EditTextUtil(mCommisionEdit);
		commisionUtil.setControlDecimal(true);
		commisionUtil.setDecimalLength(2);
		commisionUtil.autoFillZero();
	}

	/**
	 * Asks before leaving. OK finishes the Activity 100 ms after dismissing, so the dialog closes
	 * first; Cancel only dismisses. Returns true so onBackPressed can report the press as handled.
	 */
	private boolean showExitDialog() {

		OptionDialog dialog = new OptionDialog(mContext);
		dialog.setAnimationEnable(true);
		dialog.setTitle(null);
		dialog.setContentText(R.string.addgoods_exit_option);
		dialog.setPositiveListener(R.string.ok, new OptionDialog.OnPositiveListener() {
			@Override
			public void onClick(final OptionDialog dialog) {
				dialog.dismiss();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((Activity) mContext).finish();
					}
				}, 100);
			}
		});
		dialog.setNegativeListener(R.string.cancel, new OptionDialog.OnNegativeListener() {
			@Override
			public void onClick(OptionDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return true;

	}

	@Override
	public void onClick(View v) {

		// Dispatches on the identity of the clicked view.
		if (v == mBackButton) {
			showExitDialog();
		} else if (v == mDescLayout) {
			Intent intent = new Intent(mContext, GoodsEditActivity.class);
			// Tells the editor whether a description was already saved; its result returns under
			// REQUEST_DESC.
			intent.putExtra("edited", mAddGoodsBean.hasRichInfor());
			((Activity) mContext).startActivityForResult(intent, REQUEST_DESC);
		} else if (v == mGroupLayout) {
			// Closes the keyboard opened from the freight field before the group popup appears at
			// the bottom.
			if (mFreightEdit.isFocused()) {
				KeyBoardUtils.closeKeybord(mFreightEdit, mContext);
			}
			mProgressView.showTextDia(mContext, "正在获取分组...");// 显示进度框
			mGroupController.requestGroups();
		} else if (v == mCoverView) {
			if (mGroupPopupWindow != null) {
				mGroupPopupWindow.dismiss();
			}
		} else if (v == mAddStyleLayout) {
			mGoodsStyleController.addGoodsStyle();
		}
	    else if (v == mPublishButton) {
			// Publish sets status "0"; both buttons then take the same validation and upload path.
			mAddGoodsBean.setStatus("0"); 
			publishGood();
		} else if (v == mToStorageButton) {
			mAddGoodsBean.setStatus("1"); // 添加新商品时到库中   设置status=1
			publishGood();
		} else if (v == mAddImgButton) {// 15为最大张数
			// Asks only for the remaining slots: with 10 images, up to 5 more can be picked.
			int curNum = imgList.size();
			if (curNum <= MAX_IMAGE_NUMBER) {
			    pickPhotoAction.pickPhotos(MAX_IMAGE_NUMBER - curNum, this);
			}
		} else if (v == mCategoryLayout) {
			startCategoryActivity();
		}
	}

	/**
	 * The chosen category comes back through onActivityResult under REQUEST_CATEGORY and is read
	 * from ObjectCache.
	 */
	private void startCategoryActivity() {
		Intent intent = new Intent().setClass(mContext, CategoryActivity.class);
		((Activity) mContext).startActivityForResult(intent, REQUEST_CATEGORY);
	}

	private LinearLayout mAddStyleLayout;
	private LinearLayout mGoodsStyleContainer;
	protected EditText mNameEdit;
	protected GoodsStyleController mGoodsStyleController;

	/**
	 * Builds the popup once and reuses it, refreshing its data on each call. A selection index is
	 * resolved against the controller's current group list, the same list passed to setData.
	 */
	private void showGroupPopup() {

		if (mGroupPopupWindow == null) {
			mGroupPopupWindow = new GroupPopupWindow(mContext,
					new GroupPopupWindow.OnGroupSelectedListener() {

						@Override
						public void onGroupSelected(int index) {
							GroupBean bean = mGroupController.getGroupList()
									.get(index);
							mAddGoodsBean.setGroupBean(bean);
							mGroupTextView.setTextColor(mContext.getResources()
									.getColor(R.color.addgoods_text_normal));
							mGroupTextView.setText(bean.getName());
						}
					});
		}
		mGroupPopupWindow.setData(mGroupController.getGroupList());
		mCoverView.setVisibility(View.VISIBLE);
		mGroupPopupWindow.setOutsideTouchable(false);
		// Shown at the bottom of the parent view, with the cover made visible behind it.
		mGroupPopupWindow.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
		mGroupPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mCoverView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Validates in a fixed order: name, images, styles, commission, category, freight. Each
	 * failure toasts and returns before any progress dialog appears; only a full pass starts the
	 * upload chain.
	 */
	protected void publishGood() {



		// Returns early only while the two-second window is open and no progress dialog reports
		// showing; otherwise the window restarts. A validation failure below still leaves canClick
		// false until the timer finishes.
		if(!canClick&&!mProgressView.isProgressShowing()) {
			return;
		}
		canClick=false;
		// 2s 可点击一次
		DebugLog.e("publishGood");
		new ClickTimer(2000,1000).start();
		Log.i("shellBay_publish_good", "publish -- start");
		String name = mNameEdit.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(mContext, R.string.addgoods_option_title,
					Toast.LENGTH_SHORT).show();
			return;
		}
		mAddGoodsBean.setName(name);
		if (imgList.size() == 0) {
			Toast.makeText(mContext, R.string.addgoods_option_img,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// fillData writes style rows into the bean and may already have toasted; isToasted
		// prevents a second message.
		if (!mGoodsStyleController.fillData(mAddGoodsBean)) {
			if(!mGoodsStyleController.isToasted()) {
				Toast.makeText(mContext, R.string.addgoods_option_style,
						Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String commition = mCommisionEdit.getText().toString().trim();
		if (commition.length() == 0) {
			Toast.makeText(mContext, R.string.addgoods_option_commision_null,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Commission must lie between 1 and 90 inclusive: "0.5" or "95" is rejected with the
			// same message as an empty field.
			float fComm = Float.parseFloat(commition);
			if (fComm < 1 || fComm > 90) {
				Toast.makeText(mContext, R.string.addgoods_option_commision_null,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		mAddGoodsBean.setCommission(commition);
		// The shop type id is set only by a category result in onActivityResult.
		if (mAddGoodsBean.getShopTypeId() == null) {
			Toast.makeText(mContext, R.string.addgoods_option_category,
					Toast.LENGTH_SHORT).show();
			return;
		}

		String freight = mFreightEdit.getText().toString().trim();
		if (freight.length() == 0) {
			Toast.makeText(mContext, R.string.addgoods_option_delivery,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Freight is sent as a whole number of hundredths, rounded: "12.5" becomes "1250".
		freight = "" + Math.round(Float.parseFloat(freight) * 100);
		mAddGoodsBean.setFreight(freight);
		// With a description, images upload only after handleHtml reports success; without one,
		// details are set to an empty string and upload starts at once.
		if (mAddGoodsBean.hasRichInfor()) {
			mProgressView.showProgressDia(mContext);
			Log.i("shellBay_publish_good", "publish -- handle html -- start");

			goodsEditController.handleHtml();
		} else {
			mProgressView.showProgressDia(mContext);
			mAddGoodsBean.setDetailsContent("");
			Log.i("shellBay_publish_good",
					"no html--> publish -- upload goods images -- start");

			addGoodsController.uploadGoodsImages(imgList); // 发布图片
		}

	}

	/**
	 * The host Activity must call this. The picker sees each result first, and if it claims it,
	 * the other branches are skipped.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (pickPhotoAction.onActivityResult(requestCode, resultCode, data)) { // 选择图片

		} else if (requestCode == REQUEST_DESC) {
			if (resultCode == Activity.RESULT_OK) {

				// publishGood reads this flag to decide whether the description must be processed
				// before upload.
				mAddGoodsBean.setHasRichInfor(true);
				mDescAddedTextView.setText(R.string.addgoods_detail_added);
			}
		} else if (requestCode == REQUEST_CATEGORY 
				&& resultCode == Activity.RESULT_OK) {
			// CategoryActivity leaves its choice in ObjectCache rather than in the Intent; a child
			// category is shown as "Parent > Child".
			GoodsGroupBean bean = ObjectCache.getGroupBean();
			mCategoryTextView.setTextColor(mContext.getResources().getColor(
					R.color.addgoods_text_normal));
			if (bean.getParentBean() == null) {
				mCategoryTextView.setText(bean.getName());
			} else {
				mCategoryTextView.setText(bean.getParentBean().getName() + " > "
						+ bean.getName());
			}
			mAddGoodsBean.setShopTypeId(bean.getId());
		}
	}

	/**
	 * Moves the add button to the cell after the last image, four per row, using margins added to
	 * the base offsets. For 5 images, 5 % 4 = 1, so offsetX = unit and offsetY = (4 / 4) * unitY:
	 * second row, second cell. For 4 images, offsetX = 0 and offsetY = (3 / 4 + 1) * unitY: start
	 * of the second row. At 15 images the button is hidden.
	 */
	protected void resetAddIconPosition() {
		if (imgList.size() == MAX_IMAGE_NUMBER) {
			mAddImgButton.setVisibility(View.GONE);
		} else {
			int baseOffsetX = mContext.getResources().getDimensionPixelSize(R.dimen.addgoods_img_grid_item_img_left);
			int baseOffsetY = mContext.getResources().getDimensionPixelSize(R.dimen.addgoods_img_grid_item_img_top);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mAddImgButton.getLayoutParams();
			ViewGroup.MarginLayoutParams mParams = params;
			int offsetX = 0, offsetY = 0;
			mAddImgButton.setVisibility(View.VISIBLE);
			if (imgList.size() == 0) {
			} else {
				int mCol = 4;// 图片每行显示的个数
				int unit = mContext.getResources()
						.getDimensionPixelSize(R.dimen.addgoods_img_grid_item_size);
				int unitY = mContext.getResources()
						.getDimensionPixelSize(R.dimen.addgoods_img_grid_add_offsety);
				int num = imgList.size();
				if (num % mCol == 0) {
					offsetY = ((num - 1) / mCol + 1) * unitY;
				} else {
					offsetX = (num % mCol) * unit;
					offsetY = ((num - 1) / mCol) * unitY;
				}
				Log.d(TAG, "resetAddIconPosition " + offsetX + ", " + offsetY);
			}
			mAddImgButton.setVisibility(View.VISIBLE);
			mParams.leftMargin = offsetX + baseOffsetX;
			mParams.topMargin = offsetY + baseOffsetY;
			mAddImgButton.setLayoutParams(mParams);
		}
	}

	/**
	 * Ends the chain before any image upload; the message from the controller is shown as is.
	 */
	@Override
	public void onRichInforHandleError(String msg) {
		Log.i("shellBay_publish_good", "publish -- html event -- error");
		mProgressView.dismissProgressDia();
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRichInforHandleSuccess(String html) {

		Log.i("shellBay_publish_good", "publish -- html event -- success");

		// The processed HTML becomes the bean's details content before images upload.
		mAddGoodsBean.setDetailsContent(html);
		Log.i("shellBay_publish_good",
				"publish -- upload goods images -- start");
		addGoodsController.uploadGoodsImages(imgList); // 发布图片
	}

	@Override
	public void onUploadImageSuccess(List<ImageResponseBean> urls) {

		Log.i("shellBay_publish_good",
				"publish -- upload goods images -- success");

		// 将上传的HTTP路径替换掉原来的本地路径
		if (urls != null) {
			Log.i("shellBay_publish_good", "imgList size=" + imgList.size()
					+ ", uploaded size=" + urls.size());
			for (int i = 0, urlIndex = 0; i < imgList.size()
					&& urlIndex < urls.size(); i++) {
				if (!imgList.get(i).startsWith("http")) {
					imgList.set(i, urls.get(urlIndex).getPath());
					urlIndex++;
				}
			}
		}
		if (imgList.size() == 0) {
			Toast.makeText(mContext, R.string.addgoods_error_img_upload,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The progress dialog stays up until onPublishSuccess or onPublishFail dismisses it.
		mAddGoodsBean.setImgStatus("1");
		mAddGoodsBean.setImgParam(imgList);
		Log.i("shellBay_publish_good", "publish -- publish -- start");

		addGoodsController.publishGoods(mAddGoodsBean);
	}

	@Override
	public void onUploadImageFail(String msg) {

		Log.i("shellBay_publish_good",
				"publish -- upload goods images -- fail");

		mProgressView.dismissProgressDia();
		Toast.makeText(mContext, mContext.getString(R.string.addgoods_img_upload_error) + msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPublishSuccess() {

		Log.i("shellBay_publish_good", "publish -- publish event -- success");

		// A successful publish closes the screen.
		mProgressView.dismissProgressDia();
		Toast.makeText(mContext, R.string.addgoods_option_publish_success,
				Toast.LENGTH_SHORT).show();
		((Activity) mContext).finish();
	}

	@Override
	public void onPublishFail(String msg) {

		Log.i("shellBay_publish_good", "publish -- publish event -- fail");

		mProgressView.dismissProgressDia();
		// These two server messages are shown centred; any other message is shown as an ordinary
		// toast.
		if ("找不到商品".equals(msg) || "所选分组不存在".equals(msg)) {
			showToastAtCenter(msg);
		} else {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	private void showToastAtCenter(String msg) {
		Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		
	}

	public void onDestroy() {
	}
	
	
	

	@Override
	public void onPhotosSelected(final List<String> list) {
		if (list != null && list.size() > 0) {
			String[] menus = new String[2];
			menus[0] = mContext.getString(R.string.addgoods_img_use_origin);
			menus[1] = mContext.getString(R.string.addgoods_img_seize);

			new AlertDialog.Builder(mContext).setTitle(null)
					.setItems(menus, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) { // user select use origin image
								if (imgList == null) {
									imgList = list;
								} else {
									for (int i = 0; i < list.size(); i++) {
										imgList.add("file://" + list.get(i)); // 使用原图，不压缩
									}
								}
								
								updateAdapter();
							} else if (which == 1) {// user select resize image, and then do other things
								pickPhotoAction.reseizePhotos(list, AddGoodsPage.this);
							}
						}
					}).show();
		}
	}

	@Override
	public void onPhotoReseized(List<String> list) {
		if (list != null && list.size() > 0) {
			if (imgList == null) {
				imgList = list;
			} else {
				for (int i = 0; i < list.size(); i++) {
					imgList.add("file://" + list.get(i));
				}
			}
			
			updateAdapter();
		}
	}
	

	private GridDragAdapter dragAdapter;

	/**
	 * Creates the adapter over imgList on the first call and only notifies it afterwards; both
	 * paths then reposition the add button.
	 */
	protected void updateAdapter() {
		if (dragAdapter == null) {
			dragAdapter = new GridDragAdapter(mContext, imgList,
					new GridDragAdapter.OnDeleteItemListener() {
						@Override
						public void onDelete(int index) {
							// After a deletion the add button moves back to the new first free
							// cell, reappearing if the grid was full.
							resetAddIconPosition();
						}
					});
			mDragGrid.setAdapter(dragAdapter);
		} else {
			dragAdapter.notifyDataSetChanged();
		}
		mDragGrid.setVisibility(View.VISIBLE);
		resetAddIconPosition();
		
	}

	@Override
	public void onCategorySelected(String ids) {
		mCategoryTextView.setText(ids);
		categoryManager.dismiss();
	}

	@Override
	public void onCategoryCancel() {
		categoryManager.dismiss();
	}

	/**
	 * Closes the topmost overlay first: the group popup, then the category manager, otherwise the
	 * exit dialog. Every branch returns true, so the host should treat the press as consumed.
	 */
	public boolean onBackPressed() {
		if (mGroupPopupWindow != null && mGroupPopupWindow.isShowing()) {
			mGroupPopupWindow.dismiss();
		} else if (categoryManager.isShowing()) {
			categoryManager.dismiss();
		} else {
			return showExitDialog();
		}
		return true;
	}

	@Override
	public void onParseDetailContentError(String msg) {
		
	}

	@Override
	public void onParseDetailContentSuccess(String html) {
		
	}

	@Override
	public void onPublishRelogin() {
		mProgressView.dismissProgressDia();
	}

	@Override
	public void onShopPunish() {
		mProgressView.dismissProgressDia();
	}

	@Override
	public void onRichInforHandleRelogin() {
		mProgressView.dismissProgressDia();
	}

	@Override
	public void onRichInforHandleShopPunish() {
		mProgressView.dismissProgressDia();
	}
	
	public void autoLoginDone(){}
}
