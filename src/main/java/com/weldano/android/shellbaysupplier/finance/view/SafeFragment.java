/*
 * Sets a first security password or changes an existing one. initData reads a stored flag: on "1"
 * it shows the old-password row and asks for a new password; otherwise it asks for a first
 * password. One shared TextWatcher enables submit only while every required field has non-blank
 * text. The click handler validates the new password before the controller sends it, and the
 * controller's reply arrives in onStatus, which swaps in the success fragment when the status is
 * "1".
 */
package com.weldano.android.shellbaysupplier.finance.view;

import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.BaseFragment;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.SafeNewContoller;
import com.weldano.android.shellbaysupplier.util.KeyBoardUtils;
import com.weldano.android.shellbaysupplier.util.SPUtil;

public class SafeFragment extends BaseFragment implements SafeNewContoller.SafeNewCallback
{

    private TextView mSubmit;

    private EditText mOldPassWord;

    private EditText mNewPassWord;

    private EditText mNewPassWordAgain;

    private SafeNewContoller mSafeNewContoller;

    private RelativeLayout mRelativeLayout;

    private TextView mHint;

    @Override
    protected int getContentView()
    {
        return R.layout.fragment_safe;
    }

    @Override
    protected void initFragment()
    {
        mHint = (TextView)findViewById(R.id.txt_hint);
        mRelativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        mOldPassWord = (EditText)findViewById(R.id.edt_old_password);
        mNewPassWord = (EditText)findViewById(R.id.edt_password_one);
        mNewPassWordAgain = (EditText)findViewById(R.id.edt_password_two);
        mSubmit = (TextView)findViewById(R.id.txt_finance_submit);
        // Submit starts disabled and is enabled only by the watcher, so it cannot be clicked
        // before the fields are filled.
        mSubmit.setEnabled(false);
        mSubmit.setOnClickListener(this);
        // One watcher serves all three fields, so editing any of them rechecks all of them.
        mOldPassWord.addTextChangedListener(textWatcher);
        mNewPassWord.addTextChangedListener(textWatcher);
        mNewPassWordAgain.addTextChangedListener(textWatcher);
        initData();
    }

    /**
     * 初始化控件
     */
    private void initData()
    {
        mSafeNewContoller = new SafeNewContoller(this);
        SPUtil spUtil = new SPUtil(getActivity());
        // Only the exact stored value "1" shows the old-password row; otherwise the layout's own
        // visibility stands and the watcher ignores the old-password field.
        if ("1".equals(spUtil.getCodeExist()))
        {
            mHint.setText(R.string.finance_safe_hint);
            mRelativeLayout.setVisibility(View.VISIBLE);
            mNewPassWord.setHint(R.string.finance_safe_newpassword);
            mNewPassWordAgain.setHint(R.string.finance_safe_newpassword);
        }
        else
        {
            mHint.setText(R.string.finance_safe_hint_first);
            mNewPassWord.setHint(R.string.finance_safe_firstpassword);
            mNewPassWordAgain.setHint(R.string.finance_safe_firstagain);
        }
    }

    TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The row's visibility decides whether the old password is required. Lengths are
            // measured after trim, so a field holding only spaces counts as empty.
            if (mRelativeLayout.getVisibility() == View.VISIBLE)
            {
                if (mOldPassWord.getText().toString().trim().length() > 0
                    && mNewPassWord.getText().toString().trim().length() > 0
                    && mNewPassWordAgain.getText().toString().trim().length() > 0)
                {
                    // The background and enabled state change only when the state actually flips,
                    // keeping the button's look in step with whether it can be clicked.
                    if (!mSubmit.isEnabled())
                    {
                        mSubmit.setEnabled(true);
                        mSubmit.setBackgroundResource(R.drawable.button_press_shape);
                    }
                }
                else
                {
                    if (mSubmit.isEnabled())
                    {
                        mSubmit.setBackgroundResource(R.drawable.button_normal_shape);
                        mSubmit.setEnabled(false);
                    }
                }
            }
            else
            {
                if (mNewPassWord.getText().toString().trim().length() > 0
                    && mNewPassWordAgain.getText().toString().trim().length() > 0)
                {
                    if (!mSubmit.isEnabled())
                    {
                        mSubmit.setEnabled(true);
                        mSubmit.setBackgroundResource(R.drawable.button_press_shape);
                    }
                }
                else
                {
                    if (mSubmit.isEnabled())
                    {
                        mSubmit.setBackgroundResource(R.drawable.button_normal_shape);
                        mSubmit.setEnabled(false);
                    }
                }
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    };

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txt_finance_submit:
                // Values are read untrimmed, so spaces the user types are kept and will fail the
                // pattern below.
                KeyBoardUtils.closeKeybord(mNewPassWord, getActivity());
                String oldPassword = mOldPassWord.getText().toString().toString();
                String newPassword = mNewPassWord.getText().toString().toString();
                String newPasswordAgain = mNewPassWordAgain.getText().toString().toString();
                // The pattern must match the whole string: at least one letter, at least one
                // digit, only ASCII letters and digits, six or more characters. For example,
                // "abc123" passes, "abcdef" fails for lacking a digit, and "ab12" fails on length.
                if (newPassword.length() < 6 || !newPassword.matches("^(?=.*?[a-zA-Z])(?=.*?[0-9])[a-zA-Z0-9]{6,}"))
                {
                    showShortToast(R.string.finance_safe_toast, true);
                }
                else if (!newPasswordAgain.equals(newPassword))
                {
                    showShortToast(R.string.login_register_password_inconformity, true);
                }
                else
                {
                    ((BaseActivity)getActivity()).showProgressDia();
                    // The old password is sent as read and is empty when its row is hidden. The
                    // dialog opened here is closed in onStatus or onError.
                    mSafeNewContoller.setSafePassword(oldPassword, newPassword, newPasswordAgain);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置安全密码成功
     */
    private void submitSuccess()
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.framelyt_safe, new SafeSuccessFragment());
        // Adding to the back stack lets Back return from the success screen to this form.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onStatus(String status, String statusMsg)
    {
        // The reply may arrive after the fragment is detached, and calling dismissProgressDia on a
        // null activity would throw.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
        // "1" means success; "0" shows a fixed failure toast; any other status shows the server's
        // message.
        if ("1".equals(status))
        {
            submitSuccess();
        }
        else if ("0".equals(status))
        {
            showShortToast("操作失败", true);
        }
        else
        {
            showShortToast(statusMsg, true);
        }
    }

    @Override
    public void onError(String msg)
    {
        // Only closes the dialog; no message is shown and the form keeps its input.
        if (getActivity() == null) {
            return;
        }
        ((BaseActivity)getActivity()).dismissProgressDia();
    }
}
