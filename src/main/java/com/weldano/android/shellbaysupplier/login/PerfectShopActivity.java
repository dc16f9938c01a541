/*
 * Form that completes a new shop's profile with a name, an optional square logo and agreement to
 * the dealer service terms. The submit button is enabled only while the trimmed name is non-empty
 * and isChecked is true. The checkbox image, the first part of the agreement text and an OK result
 * from AgreementActivity all update that shared flag. Submitting either sets the name with a
 * default logo URL or first uploads the picked logo, and onStatus chains the returned URL into the
 * same call. On success, onStatusMsg saves encrypted credentials for auto-login in "login" mode,
 * marks the user as type "2", clears the temporary account and opens HomeActivity.
 */
package com.weldano.android.shellbaysupplier.login;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.Constants;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.home.HomeActivity;
import com.weldano.android.shellbaysupplier.login.controller.PerfectShopController;
import com.weldano.android.shellbaysupplier.login.model.UserAccount;
import com.weldano.android.shellbaysupplier.login.util.ImageViewUtil;
import com.weldano.android.shellbaysupplier.login.util.TempSaveUtil;
import com.weldano.android.shellbaysupplier.photopicker.provider.OnPickPhotoListener;
import com.weldano.android.shellbaysupplier.photopicker.provider.PickPhotoManager;
import com.weldano.android.shellbaysupplier.publicview.CircleImageView;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.role.User;
import com.weldano.android.shellbaysupplier.role.UserBean;
import com.weldano.android.shellbaysupplier.util.Base64Utils;
import com.weldano.android.shellbaysupplier.util.BitmapCompressUtil;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.InputTextUtil;
import com.weldano.android.shellbaysupplier.util.RSAUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.io.File;
import java.security.KeyPair;
import java.util.List;

import okhttp3.Call;

public class PerfectShopActivity extends BaseActivity implements OnPickPhotoListener, PerfectShopController.PerfectShopCallback {

    private ImageView mImg_back;
    private TextView mTitle;
    private EditText mEdt_shop_name;
    private CircleImageView mCircleImageView;
    private ImageView mChb_shop;
    private TextView mTxt_shop_dealer_service;
    private TextView mTxt_shop_submit;
    /**
     * Shared by the checkbox, the agreement span and onActivityResult, and read by every path that
     * enables the submit button.
     */
    private boolean isChecked = false;
    private static final int REQUESTCODE_AGREEMENT = 3003;
    private PickPhotoManager mPickPhotoManager;
    private PerfectShopController mPerfectShopController;
    /**
     * Stays null until a photo has been picked and compressed; a non-null value switches submit to
     * the upload path.
     */
    private File outFile;
    /**
     * Holds the last accepted 20-character text while typing, and then the validated name between
     * submit and the upload callback in onStatus.
     */
    private String shopname;


    @Override
    public Object getContentResView() {
        return R.layout.activity_perfect_shop;
    }

    private void initTitle() {
        mImg_back = (ImageView) findViewById(R.id.img_back);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getResources().getString(R.string.login_title_information));
        mImg_back.setOnClickListener(this);
    }

    @Override
    public void initView() {
        initTitle();
        mEdt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        mCircleImageView = (CircleImageView) findViewById(R.id.circleImageView_shop);
        mChb_shop = (ImageView) findViewById(R.id.chb_shop);
        mTxt_shop_dealer_service = (TextView) findViewById(R.id.txt_shop_dealer_service);
        mTxt_shop_submit = (TextView) findViewById(R.id.txt_shop_submit);
        mCircleImageView.setOnClickListener(this);
        mTxt_shop_submit.setOnClickListener(this);
        mTxt_shop_submit.setEnabled(false);
        // Toggles the agreement. Submit is turned on only if the name is also non-empty, and
        // turned off as soon as either condition fails.
        mChb_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                ImageViewUtil.imgChange(mChb_shop, isChecked);
                if (isChecked && mEdt_shop_name.getText().toString().trim().length() > 0) {
                    if (!mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_press_shape);
                        mTxt_shop_submit.setEnabled(true);
                    }
                } else {
                    if (mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_normal_shape);
                        mTxt_shop_submit.setEnabled(false);
                    }
                }
            }
        });
        mEdt_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps input at 20 chars. Reaching exactly 20 remembers the text. Going past it,
                // e.g. pasting 25 chars with nothing remembered, restores the first 20 and moves
                // the cursor to the end. That setText calls back here with length 20, which stores
                // the same text again. Shorter text clears the memory, so a later overflow keeps
                // the newer prefix.
                if (s.length() > 0) {
                    if (s.length() == 20) {
                        shopname = s.toString();
                    } else if (s.length() > 20) {
                        if (shopname == null) {
                            shopname = s.toString().substring(0, 20);
                        }
                        mEdt_shop_name.setText(shopname);
                        mEdt_shop_name.setSelection(shopname.length());
                        showShortToast("店铺名称请输入2-20个字不能输入特殊字符", true);
                    } else {
                        shopname = null;
                    }
                }
                // Re-evaluates the submit state on every edit, so clearing the name after checking
                // the box disables submit again.
                if (s.toString().trim().length() > 0 && isChecked) {
                    if (!mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_press_shape);
                        mTxt_shop_submit.setEnabled(true);
                    }
                } else {
                    if (mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_normal_shape);
                        mTxt_shop_submit.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        mPickPhotoManager = new PickPhotoManager(this);
        mPerfectShopController = new PerfectShopController(this);
        setSpann();
    }

    /**
     * The agreement string must be at least 19 chars long, or setSpan throws. Chars 0 to 6 toggle
     * the checkbox, chars 7 to 18 open the agreement, and chars 0 to 18 get the background colour.
     */
    private void setSpann() {
        String str = getResources().getString(R.string.login_dealer_service_agreement);
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.login_bg)), 0, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_text_three));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                ImageViewUtil.imgChange(mChb_shop, isChecked);
                if (isChecked) {
                    // Unlike the checkbox listener, this only enables submit when checking and
                    // only disables it when unchecking.
                    if (mEdt_shop_name.getText().toString().trim().length() > 0 && !mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_press_shape);
                        mTxt_shop_submit.setEnabled(true);
                    }
                } else {
                    if (mTxt_shop_submit.isEnabled()) {
                        mTxt_shop_submit.setBackgroundResource(R.drawable.button_normal_shape);
                        mTxt_shop_submit.setEnabled(false);
                    }
                }
            }
        }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.login_register_beikewan_user_service_agreement));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The result comes back to onActivityResult under REQUESTCODE_AGREEMENT.
                Intent intent = new Intent(PerfectShopActivity.this, AgreementActivity.class);
                intent.putExtra("agreement", "dealerService");
                startActivityForResult(intent, REQUESTCODE_AGREEMENT);
            }
        }, 7, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it neither
        // span's onClick runs.
        mTxt_shop_dealer_service.setMovementMethod(LinkMovementMethod.getInstance());
        mTxt_shop_dealer_service.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Leaving through the title back button discards the temporary account and returns
                // to login with RESULT_OK.
                TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
                tempSaveUtil.clearAccount();
                setResult(RESULT_OK);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.circleImageView_shop:
                mPickPhotoManager.pickPhoto(this);
                break;
            case R.id.txt_shop_submit:
                shopname = mEdt_shop_name.getText().toString().trim();
                // The 2-char minimum and the special-symbol check are enforced only here. The
                // 20-char limit is enforced while typing.
                if (InputTextUtil.hasSpecialSymbol(shopname) || shopname.length() < 2) {
                    showShortToast("店铺名称请输入2-20个字不能输入特殊字符", true);
                    return;
                }
                showProgressDia();
                // Without a picked logo the name is set at once with the default logo. Otherwise
                // the upload result arrives in onStatus first.
                if (outFile == null) {
                    mPerfectShopController.setShopNameAndLogo(shopname, "https://cdn1.supplier.example/default/shop_logo.png");
                } else {
                    mPerfectShopController.upLoadPic(outFile);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key also discards the temporary account, after super has already started
        // finishing.
        TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
        tempSaveUtil.clearAccount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo picker gets the result first; if it consumed it, nothing else is checked.
        Boolean bl = mPickPhotoManager.onActivityResult(requestCode, resultCode, data);
        if (bl) {
            return;
        } else {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case REQUESTCODE_AGREEMENT:
                        // Returning OK from the agreement screen only ever checks the box, never
                        // unchecks it.
                        if (!isChecked) {
                            isChecked = true;
                        }
                        ImageViewUtil.imgChange(mChb_shop, isChecked);
                        if (mEdt_shop_name.getText().toString().trim().length() > 0 && !mTxt_shop_submit.isEnabled()) {
                            mTxt_shop_submit.setBackgroundResource(R.drawable.button_press_shape);
                            mTxt_shop_submit.setEnabled(true);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPhotosSelected(List<String> paths) {
        // Logos are cropped 1:1 before resizing, which fits the circular preview.
        mPickPhotoManager.setCropProportion(1, 1);
        mPickPhotoManager.reseizePhotos(paths, this);
    }

    @Override
    public void onPhotoReseized(List<String> resizePaths) {
        if (resizePaths != null && resizePaths.size() > 0) {
            // Only the first resized path is used. It is compressed into one fixed cache file, so
            // each new pick overwrites the previous logo.
            outFile = new File(Constants.IMG_CACHE_RESEIZE);
            BitmapCompressUtil.nativeCompress(resizePaths.get(0), outFile.getAbsolutePath(), true);
            mCircleImageView.setImageBitmap(BitmapFactory.decodeFile(outFile.getAbsolutePath()));
        }
    }

    @Override
    public void onStatusMsg(String status, String statusMsg) {
        // The progress dialog opened on submit is closed first, whatever the status.
        dismissProgressDia();
        if ("1".equals(status)) {
            SPUtil spUtil = new SPUtil(this);
            TempSaveUtil tempSaveUtil = new TempSaveUtil(this);
            // The password is encrypted with the public half of a newly generated key pair, and
            // both are stored. LoadingActivity later decrypts it with the private half.
            if ("login".equals(spUtil.getMode())) {
                KeyPair keyPair = RSAUtils.generateRSAKeyPair();
                byte[] pass_byte = RSAUtils.encryptData(tempSaveUtil.getUserAccount().getPassword().getBytes(), keyPair.getPublic());
                String pass = Base64Utils.encode(pass_byte);
                UserAccount userAccount = new UserAccount();
                userAccount.setPassword(pass);
                userAccount.setUserAccount(tempSaveUtil.getUserAccount().getUserAccount());
                DebugLog.e("账号保存信息" + userAccount.getUserAccount());
                spUtil.setAccountInfo(userAccount);
                spUtil.setKeyPair(keyPair);
            }
            // With no user in AccessManager, one is built from the account name used as both
            // mobile and nickname; an existing user only gets its type changed.
            User user = AccessManager.getInstance().getUser();
            if (user == null) {
                UserBean userBean = new UserBean();
                userBean.setUsertype("2");
                userBean.setMobile(tempSaveUtil.getUserAccount().getUserAccount());
                userBean.setNickname(tempSaveUtil.getUserAccount().getUserAccount());
                AccessManager.getInstance().setUser(userBean);
            } else {
                user.getUserBean().setUsertype("2");
            }
            // Clearing must come after every read of tempSaveUtil's account above. Setting the
            // flag keeps LoadingActivity from clearing it again.
            tempSaveUtil.clearAccount();
            spUtil.setClearTemp(true);
            startActivity(new Intent(this, HomeActivity.class));
            setResult(RESULT_OK);
            finish();
        } else if ("10500".equals(status)) {
            showShortToast("店铺名称已存在请修改", true);
        } else if ("700".equals(status)) {
            showShortToast("登录失效", true);
            setResult(RESULT_OK);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            showShortToast(statusMsg, true);
        }
    }

    @Override
    public void onStatus(String status, String url) {
        // On upload success the progress dialog stays up while the name and returned URL are sent;
        // shopname still holds the validated name from submit.
        if ("1".equals(status)) {
            mPerfectShopController.setShopNameAndLogo(shopname, url);
        } else {
            dismissProgressDia();
            showShortToast("图片上传失败", true);
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // Only the dialog is closed, with no message, so the form stays as it was for another try.
        dismissProgressDia();
    }

}
