/*
 * Serves as the base fragment: onCreateView, which subclasses cannot override, inflates the layout
 * id from getContentView and then calls initFragment. findViewById looks up views inside that
 * inflated root. Toasts reuse one instance and the progress dialogs share one field, following the
 * same rules as BaseActivity. Umeng page tracking starts in onResume and ends in onPause under the
 * class name.
 */
package com.weldano.android.shellbaysupplier;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    // 定义一个View
    protected View rootView;
    /**
     * One toast per fragment, updated in place so new messages replace the old one instead of
     * queuing.
     */
    protected Toast mToast;
    protected ProgressDialog bar;
    /**
     *
     * @param inflater
     *            :Fragment类 将View添加到父对象中需借助一个inflater
     * @param container
     *            :父容器对象
     * @param savedInstanceState
     *            :保存的状态
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, and initFragment runs right
        // after, so its findViewById calls already see rootView.
        rootView = inflater.inflate(getContentView(), container, false);
        initFragment();
        // 检测rootView是否已经被添加到父容器中
        // 如果已经添加到父容器中则需要先移除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // 返回rootView给父类的onCreateView()方法
        return rootView;
    }
    @Override
    public void onPause() {
        super.onPause();
        //页面结束的统计方法
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    /**
     * 抽象方法一：返回布局资源id
     */
    protected abstract int getContentView();

    /**
     * 抽象方法二:用于初始化控件
     */
    protected abstract void initFragment();

    /**
     * The same truncating conversion as in BaseActivity: 12.7 px becomes 12.
     */
    protected int getDemonIntegerMethod(int mRid) {
        return (int) this.getResources().getDimension(mRid);
    }

    /**
     * Searches only rootView, so it works from initFragment onward; before onCreateView, rootView
     * is null and the call throws NullPointerException.
     */
    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void toastDismis() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public void showLongToast(String msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_LONG, isCenter);
    }

    public void showLongToast(int msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_LONG, isCenter);
    }

    public void showShortToast(String msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_SHORT, isCenter);
    }

    public void showShortToast(int msg, boolean isCenter) {
        showToast(msg, Toast.LENGTH_SHORT, isCenter);
    }

    private void showToast(String msg, int duration, boolean isCenter) {
        if (mToast == null) {
            // Toasts use the host activity as their context.
            mToast = Toast.makeText(getActivity(), msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    private void showToast(int msg, int duration, boolean isCenter) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        if (isCenter) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.show();
    }

    /**
     * Shares bar with showProgressDia; a call while bar is non-null does nothing.
     */
    public void showLoading() {
        if (bar == null) {
            bar = ProgressDialog.show(getActivity(), null, null);
            bar.setContentView(R.layout.include_loading);
        }
    }

    public void showProgressDia() {
        if (bar == null) {
            bar = ProgressDialog.show(getActivity(), null, null);
            bar.setContentView(new ProgressBar(getActivity()));
        }
    }

    public void dismissProgressDia() {
        if (bar != null && bar.isShowing()) {
            bar.dismiss();
            bar = null;
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still showing before the fragment is destroyed.
        dismissProgressDia();
        super.onDestroy();
    }
}
