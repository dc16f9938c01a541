/*
 * Runs the rich-text editing screen for a goods description. It wires the hosting Activity's
 * toolbar buttons to a web-based editor and loads either a previously saved temp HTML file or a
 * blank template. On Done it asks the editor for its whole HTML, which comes back through
 * onReceiveWholeHtml; DoneTask then writes it in the background, sets RESULT_OK and finishes the
 * Activity. Photo picking goes through PickPhotoManager, which reports back via onPhotosSelected
 * and onPhotoReseized before the images are inserted. The constructor casts the Context to
 * Activity and looks up views by id, so the Activity's layout must already be set, and the
 * Activity must forward onActivityResult, onBackPressed, onPause and onDestroy here.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.action.OnCheckStatusListener;
import com.weldano.android.shellbaysupplier.goods.addgoods.action.RichEditorControllerAction;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GoodsEditController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.KeyboardAction;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.RichEditorNewController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.RichEditorProvider;
import com.weldano.android.shellbaysupplier.photopicker.provider.OnPickPhotoListener;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoAction;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoManager;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;

import java.util.List;

/**
 * 商品详情富文本编辑页
 */
public class GoodsEditPage implements View.OnClickListener,
        KeyboardAction.OnKeyboardStatusListener,
        OnCheckStatusListener, OnPickPhotoListener {
    private final String TAG = "GoodsEditPage";
    private Context mContext;
    /**
     * Passed to pickPhotos as the count for one pick, so each tap of the insert button can bring
     * in at most this many photos.
     */
    private final int INSERT_IMG_MAX_ONCE = 5;

    private RelativeLayout mContainer;

    private MyRichEditor mRichEditor;

    private TextView mDoneButton;                //完成按钮

    private ImageView mBackButton, mHideKbdButton, mInsertImgButton;    //回退，隐藏键盘，插入图片
    private ImageView mFontButton, mColorPickerButton;                 //字体粗细、文字颜色按钮

    private ProgressView mProgressView;

    private ColorPicker mColorPicker;    //颜色选择框控件

    private RichEditorControllerAction mRichEditorController;

    private PickPhotoAction pickPhotoAction;

    private GoodsEditController goodsEditController;

    /**
     * Chooses what the editor loads: true reloads the temp HTML file written by an earlier Done,
     * false loads the blank template.
     */
    private boolean hasEdited;

    public GoodsEditPage(Context context, boolean has_edited) {
        mContext = context;
        hasEdited = has_edited;
        goodsEditController = new GoodsEditController(mContext);
        // Casts the Context to Activity, so constructing this page with any non-Activity context
        // throws ClassCastException.
        pickPhotoAction = new PickPhotoManager((Activity) mContext);
        initViewElement();
    }

    private void initViewElement() {
        Activity activity = (Activity) mContext;
        mContainer = (RelativeLayout) activity.findViewById(R.id.parentId);
        mDoneButton = (TextView) activity.findViewById(R.id.goods_edit_done);
        mBackButton = (ImageView) activity.findViewById(R.id.goods_edit_back);
        mFontButton = (ImageView) activity.findViewById(R.id.goods_edit_font);
        mColorPickerButton = (ImageView) activity.findViewById(R.id.goods_edit_colorpicker);
        mInsertImgButton = (ImageView) activity.findViewById(R.id.goods_edit_imginsert);
        mHideKbdButton = (ImageView) activity.findViewById(R.id.goods_edit_hidekbd);

        mBackButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mFontButton.setOnClickListener(this);
        mColorPickerButton.setOnClickListener(this);
        mInsertImgButton.setOnClickListener(this);
        mHideKbdButton.setOnClickListener(this);

        // The tag holds the bold toggle state as a Boolean; updateFontStatus() casts it without a
        // null check, so it must be seeded before the first click.
        mFontButton.setTag(false);

        // Registers the root view so keyboard changes reach onKeyboardShow and onKeyboardClose;
        // the close callback is what hides an open color picker.
        KeyboardAction.registRootView(mContext, mContainer, this);

        initNewRichEditor(activity);

        mProgressView = new ProgressView();
    }

    private void initNewRichEditor(Activity activity) {
        // Hands the editor view found by id to NewWebRichEditor, which casts it to
        // RichEditorWebView.
        mRichEditor = new NewWebRichEditor(mContext, activity.findViewById(R.id.goods_edit_richeditor));
        NewWebRichEditor mNewWebRichEditor = (NewWebRichEditor) mRichEditor;

        mRichEditorController = new RichEditorNewController();
        mRichEditorController.setOnCheckStatusListener(this);
        // Attaching the controller routes the editor's state changes (bold, color, whole HTML)
        // back to this page's OnCheckStatusListener methods.
        mNewWebRichEditor.getRichEditor().setRichEditorController(mRichEditorController);
        /**
         * 加载html文件
         */
        if (hasEdited) {
            mNewWebRichEditor.getRichEditor().startLoad("file://" + Constants.EDITOR_TEMP_HTML);
        } else {
            mNewWebRichEditor.getRichEditor().startLoad(RichEditorProvider.getHtmlResPath());
        }

        mRichEditor.requestFocus();

        /**
         * 延时调用
         */
        new Handler().postDelayed(new Runnable() {

            // Runs one second after setup. It opens the keyboard on the editor, keeps the soft
            // input visible for the window, and sets the starting text color to the first palette
            // entry.
            public void run() {
                //初次进入界面  自动弹出键盘
                KeyboardAction.openKeybord(((NewWebRichEditor)mRichEditor).getRichEditor(), mContext);

                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                //设置字体颜色

                mRichEditor.setTextColor(ColorPicker.colorValues[0]);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is closed before the exit dialog so the dialog is not shown under the soft
        // input.
        if (v == mBackButton) {
            KeyboardAction.closeKeybord(mRichEditor.getWindowToken(), mContext);

            showExitDialog();
        } else if (v == mDoneButton) {

            // The progress dialog stays up until DoneTask.onPostExecute. getWholeHtml returns
            // nothing; the HTML arrives later through onReceiveWholeHtml.
            mProgressView.showProgressDia(mContext);
            mRichEditor.getWholeHtml();

        } else if (v == mFontButton) {

            // Toggles bold in the editor and flips the local icon at once; onFontBoldChanged can
            // later overwrite the icon with the editor's reported state.
            mRichEditor.setBold();
            updateFontStatus();

        } else if (v == mColorPickerButton) {
            // The picker is created on first use and reused. Its listener applies the color to
            // both the editor and the controller, then closes the picker.
            if (mColorPicker == null) {
                mColorPicker = new ColorPicker(mContext);

                mColorPicker.setOnColorSelectListener(new ColorPicker.OnColorSelectListener() {
                    @Override
                    public void onSelectColor(int color) {
                        mRichEditor.setTextColor(color);
                        mRichEditorController.setColor(color);
                        mColorPicker.dismiss();
                    }
                });
            }

            // With the keyboard up, the picker is placed above the button: y = button window y −
            // picker height + offset. For example, y 1200, height 300 and offset 20 give 920.
            // Otherwise it is anchored bottom-left, raised by the button height minus the offset.
            if (KeyboardAction.isKeyboardShowing()) {
                int[] location = new int[2];
                mColorPickerButton.getLocationInWindow(location);
                mColorPicker.showAtLocation(mColorPickerButton, Gravity.NO_GRAVITY, mColorPickerButton.getLeft(), location[1] - mContext.getResources().getDimensionPixelSize(R.dimen.color_picker_height) + mContext.getResources().getDimensionPixelSize(R.dimen.color_picker_ref_offset));
            } else {
                mColorPicker.showAtLocation(mColorPickerButton, Gravity.BOTTOM | Gravity.LEFT,
                        mColorPickerButton.getLeft(), mColorPickerButton.getHeight() - mContext.getResources().getDimensionPixelSize(R.dimen.color_picker_ref_offset));
            }

        } else if (v == mInsertImgButton) {
            doPickPhotoFromGallery();
        } else if (v == mHideKbdButton) {
            KeyboardAction.closeKeybord(mRichEditor.getWindowToken(), mContext);
        }
    }

    private void doPickPhotoFromGallery() {
        pickPhotoAction.pickPhotos(INSERT_IMG_MAX_ONCE, this);
    }

    /**
     * Flips the stored state: tag true shows the normal icon and stores false, tag false shows the
     * bold icon and stores true.
     */
    private void updateFontStatus() {

        boolean isChecked = (Boolean) mFontButton.getTag();

        if (isChecked) {
            mFontButton.setImageResource(R.drawable.btn_font_normal);
        } else {
            mFontButton.setImageResource(R.drawable.btn_font_bold);
        }

        mFontButton.setTag(!isChecked);
    }

    /**
     * Sets the icon and tag from an explicit state rather than flipping, so the button matches
     * what the editor reports.
     */
    private void updateFontStatus(boolean isChecked) {
        if (isChecked) {
            mFontButton.setImageResource(R.drawable.btn_font_bold);
        } else {
            mFontButton.setImageResource(R.drawable.btn_font_normal);
        }

        mFontButton.setTag(isChecked);
    }

    //在actvity中的onActivityResult中处理
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo manager sees the result first, so its request codes reach onPhotosSelected or
        // onPhotoReseized.
        if (pickPhotoAction.onActivityResult(requestCode, resultCode, data)) {

        } else if (resultCode == Activity.RESULT_OK) {

        }
    }

    /**
     * Always returns true, because showExitDialog always returns true, so the hosting Activity
     * should treat every back press as handled here.
     */
    public boolean onBackPressed() {
        boolean res = false;
        if (mColorPicker != null && mColorPicker.isShowing()) {
            mColorPicker.dismiss();
            res = true;
        } else {
            res = showExitDialog();
        }

        return res;
    }

    private boolean showExitDialog() {
        OptionDialog optionDialog = new OptionDialog(mContext);
        optionDialog.setAnimationEnable(true);
        optionDialog.setTitle(null);
        optionDialog.setContentText(R.string.addgoods_exit_option);
        optionDialog.setPositiveListener(R.string.ok, new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();

                // Finishing is deferred 100 ms after the dismiss. No result is set on this path,
                // unlike DoneTask.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)mContext).finish();
                    }
                }, 100);
            }
        });
        optionDialog.setNegativeListener(R.string.cancel, new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        optionDialog.show();
        return true;
    }

    @Override
    public void onKeyboardShow() {

    }

    @Override
    public void onKeyboardClose() {
        //键盘关闭，当颜色选取控件弹起时也隐藏
        if (mColorPicker != null && mColorPicker.isShowing()) {
            mColorPicker.dismiss();
        }
    }

    public void onResume() {
        if (mRichEditor != null) {
        }
    }

    public void onPause() {
        if (mRichEditor != null) {
            mRichEditor.pauseCheck();
        }
    }

    public void onDestroy() {
        if (mRichEditor != null) {
            // Releases the underlying web editor; the page must not be used after this.
            mRichEditor.destroy();
        }
    }

    @Override
    public void onFontBoldChanged(boolean isBold) {
        Log.d(TAG, "onFontBoldChanged " + isBold);
        // Syncs the bold icon with the state reported by the editor at the cursor.
        updateFontStatus(isBold);
    }

    @Override
    public void onFontColorChanged(int colorNumber, int colorValue) {
        Log.d(TAG, "onFontColorChanged " + colorValue);
        if(mColorPicker != null){
            // Color changes are only forwarded once the picker exists; before the first opening
            // nothing records them.
            mColorPicker.onColorChanged(colorNumber, colorValue);
        }
    }

    /**
     * Saves the edited HTML off the UI thread through GoodsEditController. onPostExecute runs on
     * the UI thread, where it may dismiss the dialog and finish the Activity.
     */
    private class DoneTask extends AsyncTask<Void, Void, Void> {
        private String mHtmlContent;

        public DoneTask(String html) {
            mHtmlContent = html;
        }

        @Override
        protected Void doInBackground(Void... params) {
            goodsEditController.createTempHtmlFile(mHtmlContent);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressView.dismissProgressDia();
            ((Activity) mContext).setResult(Activity.RESULT_OK);
            ((Activity) mContext).finish();
            super.onPostExecute(result);
        }
    }

    @Override
    public void onReceiveWholeHtml(String html) {
        new DoneTask(html).execute();
    }

    @Override
    public void onPhotosSelected(final List<String> list) {
        // Null or empty selections are ignored. Otherwise item 0 inserts the picked files as they
        // are, and item 1 sends them to reseizePhotos, which returns through onPhotoReseized.
        if (null != list && list.size() > 0) {

            String[] menus = {mContext.getString(R.string.addgoods_img_use_origin),
                    mContext.getString(R.string.addgoods_img_seize)};
            new AlertDialog.Builder(mContext)
                    .setTitle(null)
                    .setItems(menus, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                insertImages(list);
                            } else if (which == 1) {
                                pickPhotoAction.reseizePhotos(list, GoodsEditPage.this);
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onPhotoReseized(List<String> list) {
        insertImages(list);
    }

    protected void insertImages(final List<String> list) {

        int size = list.size();
        /**
         * 每张图片使用不同的imageUid
         */
        long imgUid;
        // Each image gets the base time plus its index as its uid. A base of 5000 with three
        // images yields "5000", "5001" and "5002".
        imgUid = System.currentTimeMillis();
        for (int i = 0; i < size; i++) {
            final String imgPath = "file://" + list.get(i);

            Log.d(TAG, "insertImage[" + imgPath + "]");
            // A null width makes NewWebRichEditor use the plain insertImage call.
            mRichEditor.insertImage(imgPath, "" + (imgUid+i), null);

        }

        // Uses the first palette color, not whatever color was last picked.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 插入图片后重设字体颜色
                mRichEditor.setTextColor(ColorPicker.colorValues[0]);
            }
        }, 200);
    }
}
