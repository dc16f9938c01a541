/*
 * Screen for editing the shop nickname and logo, which saves them through BaseInfoController and
 * receives the results through the BaseInfoCallback methods. A new logo is picked and cropped
 * square by PickPhotoManager and shown from its local path. On save it is compressed with
 * CompressTask and uploaded, and only then are the nickname and the uploaded URL saved together.
 * mTempIconUrl holds either a remote URL or a local file path, and saveInfor picks its route by
 * which one it holds.
 */
package com.weldano.android.shellbaysupplier.account;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.account.contoller.BaseInfoCallback;
import com.weldano.android.shellbaysupplier.account.contoller.BaseInfoController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.CompressTask;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.photopicker.provider.OnPickPhotoListener;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoManager;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号基础信息
 */
public class BaseInfoActivity extends BaseActivity implements OnPickPhotoListener, BaseInfoCallback {
    @Override
    public Object getContentResView() {
        return R.layout.activity_base_information;
    }

    private EditText nickname;
    private ImageView mImg_back;
    private TextView mTitle;
    private CircleImageView mCircleImageView;
    private TextView mSave, username;
    private PickPhotoManager mPickPhotoManager;

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.info_base));
        mImg_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The controller gets this activity as its callback, so upload and save results arrive in
        // the callback methods at the end of the class.
        this.mController=new BaseInfoController(this);
        initTitle();
        nickname = (EditText) findViewById(R.id.info_nickname);
        mCircleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        mSave = (TextView) findViewById(R.id.txt_info_save);
        username = (TextView) findViewById(R.id.username);
        mCircleImageView.setOnClickListener(this);
        mSave.setOnClickListener(this);
        // Save starts disabled and is switched only by the watcher below, which changes background
        // and enabled state together and only on a real change: typing into an empty field enables
        // it once, and deleting back to blanks disables it again.
        mSave.setEnabled(false);
        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {
                    if (!mSave.isEnabled()) {
                        mSave.setBackgroundResource(R.drawable.button_press_shape);
                        mSave.setEnabled(true);
                    }

                } else {
                    if (mSave.isEnabled()) {
                        mSave.setBackgroundResource(R.drawable.button_normal_shape);
                        mSave.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 用户头像的url
     */
    private String mTempIconUrl;
    /**
     * 用户昵称
     */
    private String mTempNickName;
    private BaseInfoController mController;

    @Override
    public void initData() {
        mPickPhotoManager = new PickPhotoManager(this);

        UserBean user = AccessManager.getInstance().getUser().getUserBean();
        if (user != null) {
            username.setText(user.getUsername());
            // These two fields hold the values saveInfor will send; setting the nickname text
            // fires the watcher if it is already attached, so a stored non-empty nickname enables
            // Save without typing.
            mTempNickName = user.getNickname();
            mTempIconUrl = user.getLogo();
            if (mTempNickName != null) {
                nickname.setText(mTempNickName);
            }
            if (!TextUtils.isEmpty(mTempIconUrl)) {
                ImageUtil mImageUtil = ImageUtilFactory.get();
                mImageUtil.load(mTempIconUrl, mCircleImageView);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleImageView:// 选择用户头像
                mPickPhotoManager.pickPhoto(this);
                break;
            case R.id.txt_info_save:// 保存用户信息
                saveInfor();
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void saveInfor() {
        // The trimmed nickname is stored before any network step because onImageUploadSuccess and
        // onSaveSuccess read it later.
        mTempNickName = nickname.getText().toString().trim();
        if (TextUtils.isEmpty(mTempNickName)) {
            showShortToast("昵称不能为空", true);
        } else {
            showProgressDia();
            if (TextUtils.isEmpty(mTempIconUrl)) {
                // 默认头像
                mTempIconUrl = "https://cdn.supplier-assets.example/default/shop_logo.png";
                mController.requestSaveInfor(mTempNickName,mTempIconUrl);
            } else {
                if (mTempIconUrl.startsWith("http://") || mTempIconUrl.startsWith("https://")) {
                    mController.requestSaveInfor(mTempNickName,mTempIconUrl);
                } else {
                    // 用户选了新头像上传头像
                    List<String> vector = new ArrayList<String>();
                    vector.add(mTempIconUrl);
                    // Compression runs asynchronously; on success only the first compressed path
                    // is uploaded, and on failure the progress dialog closes with no message to
                    // the user.
                    CompressTask task = new CompressTask(new CompressTask.OnCompressListener() {
                        @Override
                        public void onCompressSuccess(List<String> vector) {
                            DebugLog.e("checkSubmit-->图片压缩成功");
                            mController.uploadLogo(vector.get(0));
                        }

                        @Override
                        public void onCompressFail() {
                            dismissProgressDia();
                            DebugLog.e("checkSubmit-->图片压缩失败");
                        }
                    }, vector);
                    task.execute();

                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results go to PickPhotoManager; this screen starts no other child activity
        // for a result.
        mPickPhotoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPhotosSelected(List<String> paths) {
        // A 1:1 crop proportion asks for a square logo before the resize.
        mPickPhotoManager.setCropProportion(1, 1);
        mPickPhotoManager.reseizePhotos(paths, this);
    }

    @Override
    public void onPhotoReseized(List<String> paths) {
        // Only the first path is used, and it replaces mTempIconUrl, which sends the next
        // saveInfor down the upload route. The image cache is cleared before loading so that an
        // earlier cached picture is not shown in its place.
        if (paths != null && paths.size() > 0) {
            String path = paths.get(0);
            mTempIconUrl = path;
            ImageUtil mImageUtil = ImageUtilFactory.get();
            mImageUtil.clearAllCache();
            mImageUtil.load("file://" + path, mCircleImageView);
        }
    }

    @Override
    public void onImageUploadSuccess(String urlPath) {
        // The uploaded URL replaces the local path, so a later save takes the direct route instead
        // of uploading again.
        mTempIconUrl = urlPath;
        mController.requestSaveInfor(mTempNickName,urlPath);
    }

    @Override
    public void onImageUploadFailed(String t) {
        dismissProgressDia();
    }

    @Override
    public void onSaveSuccess(String status, String msgError) {
        dismissProgressDia();
        // Status 1 means the save succeeded, and the shared user object is updated so
        // AccountInfoActivity can reload from it after seeing RESULT_USER_MODIFIED; any other
        // status shows the server's message and keeps the screen open.
        if("1".equals(status)){
            UserBean userBean = AccessManager.getInstance().getUser().getUserBean();
            userBean.setLogo(mTempIconUrl);
            userBean.setNickname(mTempNickName);
            showShortToast("保存成功", true);
            setResult(RESULT_USER_MODIFIED);
            finish();
        }else {
            showShortToast(msgError,true);
        }
    }

    /**
     * 1101 is the result code AccountInfoActivity checks before refreshing its logo and nickname.
     */
    public static final int RESULT_USER_MODIFIED = 1101;

    @Override
    public void onSaveFailed(String t) {
        dismissProgressDia();
    }

}
