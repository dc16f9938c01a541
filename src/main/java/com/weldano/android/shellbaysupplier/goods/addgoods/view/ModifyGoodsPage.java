/*
 * Pre-fills the AddGoodsPage form for editing an existing item. Mode 1 reads the bean from
 * ObjectCache. Mode 2 uses the cached bean's id to fetch and parse details from the server.
 * initView fills the name, freight, commission, style, images, category and group, then hands the
 * details content to goodsEditController. The progress dialog shown in the constructor stays up
 * until a fetch failure or one of the onParseDetailContent callbacks dismisses it. A re-login
 * reply sets needReRequest, so autoLoginDone repeats the fetch.
 */
package com.weldano.android.shellbaysupplier.goods.addgoods.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.ObjectCache;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.RequestManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.http.ResultParseManager;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.GoodsGroupBean;
import com.weldano.android.shellbaysupplier.shop.http.MyHttpUtils;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

/**
 * 修改商品
 */
public class ModifyGoodsPage extends AddGoodsPage {
    private boolean needReRequest;
    private final String TAG = "ModifyGoodsPage";
    private int initMode;

    public ModifyGoodsPage(Context context, int mode) {
        super(context);
        mProgressView.showProgressDia(context);
        initMode = mode;

        // 1: 从缓存对象初始化，2: 从服务器获取
        if (mode == 1) {
            initFromObjectCache();
        } else if (mode == 2) {
            initFromServer();
        }
    }

    private void initFromServer() {
        // The cached bean is only needed for its id; it is replaced by the parsed bean when the
        // request succeeds.
        mAddGoodsBean = ObjectCache.getAddGoodsBean();
        new RequestManager().requestGoodDetail(mAddGoodsBean.getId(), new MyHttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String resultJson) {
                needReRequest = false;
                ResultParseManager resultParseManager = new ResultParseManager();
                mAddGoodsBean = resultParseManager.parseGoodDetail(resultJson);
                // On a parse failure the form stays unfilled; the user only sees the toast.
                if (mAddGoodsBean == null) {
                    Log.d(TAG, "商品详情解析失败");
                    mProgressView.dismissProgressDia();
                    Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
                } else {
                    initView();
                }
            }

            @Override
            public void onFail(String msg) {
                needReRequest = false;
                mProgressView.dismissProgressDia();
                Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                // Marks the fetch for a retry once autoLoginDone is called.
                needReRequest = true;
                mProgressView.dismissProgressDia();
            }

            @Override
            public void onShopPunish() {
                // Only dismisses the dialog: no toast, and needReRequest is left unchanged.
                mProgressView.dismissProgressDia();
            }
        });
    }

    private void initFromObjectCache() {
        mAddGoodsBean = ObjectCache.getAddGoodsBean();
        initView();
    }

    private void initView() {
        mNameEdit.setText(mAddGoodsBean.getName() == null ? "" : mAddGoodsBean.getName());
        // The stored freight goes through FormatUtil.parseFenPrice before display.
        String freight = FormatUtil.parseFenPrice(mAddGoodsBean.getFreight());
        mFreightEdit.setText(freight);

        mCommisionEdit.setText(mAddGoodsBean.getCommission() == null ? "" : mAddGoodsBean.getCommission());

        mGoodsStyleController.initData(mAddGoodsBean);

        // Replaces the grid's data with the bean's image list, then refreshes the adapter and
        // repositions the add icon.
        imgList = mAddGoodsBean.getImgParam();
        updateAdapter();
        resetAddIconPosition();

        GoodsGroupBean goodsGroupBean = mAddGoodsBean.getCategoryBean();

        if (goodsGroupBean != null) {
            mCategoryTextView.setTextColor(mContext.getResources().getColor(R.color.addgoods_text_normal));
            // A category with a parent is shown as "Parent > Child", for example "Clothing >
            // Shirts".
            if(goodsGroupBean.getParentBean() == null){
                mCategoryTextView.setText(goodsGroupBean.getName());
            }else{
                mCategoryTextView.setText(goodsGroupBean.getParentBean().getName() + " > " + goodsGroupBean.getName());
            }
        }
        GroupBean groupBean = mAddGoodsBean.getGroupBean();
        if (groupBean!=null){
            mGroupTextView.setTextColor(mContext.getResources().getColor(R.color.addgoods_text_normal));
            mGroupTextView.setText(groupBean.getName());
        }
        goodsEditController.createEditableHtml(mAddGoodsBean.getDetailsContent());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    @Override
    public void onParseDetailContentError(String msg) {
        mDescAddedTextView.setText(R.string.addgoods_detail_notadd);
        mProgressView.dismissProgressDia();
    }

    @Override
    public void onParseDetailContentSuccess(String htmlBody) {
        // Stores the converted body so that it, not the raw server content, is what the form holds
        // from now on.
        mAddGoodsBean.setDetailsContent(htmlBody);
        mDescAddedTextView.setText(R.string.addgoods_detail_added);
        mProgressView.dismissProgressDia();
    }

    @Override
    public void autoLoginDone() {
        // Re-fetches only if this page's own request was the one that asked for a re-login.
        if(needReRequest){
            mProgressView.showProgressDia(mContext);
            initFromServer();
        }
    }
}
