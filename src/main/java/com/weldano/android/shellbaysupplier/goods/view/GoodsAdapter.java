/*
 * Binds a list of GoodsBean rows into item_sell_goods views for a goods-management screen and runs
 * each row's action buttons. getView fills a recycled ViewHolder, shows the price converted from
 * cents, and picks which action buttons to show from status (set through switchStatus) and
 * switchposition (fixed at construction). Opening one row's action panel closes the one opened
 * before, and mOnepenposition records the open index. Shelving, off-shelving, deleting and
 * regrouping post through OkHttpUtils, and most success callbacks remove the row and refresh.
 * Promotion loads a bitmap through GoodsCache before it opens SharePopup, and the context must be
 * a BaseActivity hosting the cover and root views.
 */
package com.weldano.android.shellbaysupplier.goods.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.GoodsDetailsActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.AddGoodsActivity;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GoodsCache;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.GroupController;
import com.weldano.android.shellbaysupplier.goods.addgoods.controller.ObjectCache;
import com.weldano.android.shellbaysupplier.goods.addgoods.model.AddGoodsBean;
import com.weldano.android.shellbaysupplier.goods.addgoods.view.GroupPopupWindow;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.image.ImageUtil;
import com.weldano.android.shellbaysupplier.image.ImageUtilFactory;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.publicview.OptionDialog;
import com.weldano.android.shellbaysupplier.publicview.pickerview.OptionsPopupWindow;
import com.weldano.android.shellbaysupplier.share.ShareActionListener;
import com.weldano.android.shellbaysupplier.share.ShareManager;
import com.weldano.android.shellbaysupplier.share.ShareParams;
import com.weldano.android.shellbaysupplier.share.SharePopup;
import com.weldano.android.shellbaysupplier.shop.model.GroupBean;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class GoodsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Stored by reference, not copied, so rows removed after a successful request also disappear
     * from the caller's list.
     */
    private List<GoodsBean> list;
    private Context context;
    private LayoutInflater inflater;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Index of the row whose action panel is open, or -2 when no panel is open; every action
     * handler closes that panel before doing its own work.
     */
    private int mOnepenposition = -2;
    /**
     * Overwritten by each action dialog with the latest goods id and position.
     */
    private String mid;//商品id；
    private int mposition;//position；
    private Boolean mIsAuthenUser;
    private Boolean mIsDiamondUser;

    /**
     * Read at bind time to choose buttons and again when delete is confirmed to choose the
     * endpoint; only 0 and 1 change behaviour.
     */
    int status = 0;//通过switchStatus切换的状态
    /**
     * Chooses the button set in getView; only 0, 1, 3 and 5 have a branch, and 5 also routes the
     * shelf button to searchShelfDialog.
     */
    int switchposition = 0;
    /**
     * Goods id the group popup was last opened for; the popup's listener is created once and reads
     * this field, so it always posts the latest id.
     */
    private String gid;


    private ImageUtil util = ImageUtilFactory.get();

    /**
     * Builds the GroupController and requests groups at once, so a list may already be cached when
     * the group popup first opens.
     */
    public GoodsAdapter( Context context, List<GoodsBean> list, Boolean mIsAuthenUser, Boolean mIsDiamondUser,int switchposition) {
        this.context = context;
        this.list = list;
        this.switchposition = switchposition;
        this.mIsAuthenUser = mIsAuthenUser;
        this.mIsDiamondUser = mIsDiamondUser;
        inflater = LayoutInflater.from(context);
        mGroupController = new GroupController(new GroupController.Callback() {
            @Override
            public void onReceiveGroups(List<GroupBean> groupBeen) {
                // Before the first showGroupPopup the popup does not exist and the received list
                // is not shown; mShownGroups is updated with the popup data so a selected index
                // matches what is displayed.
                if (mGroupPopupWindow != null) {
                    mGroupPopupWindow.setData(groupBeen);
                    mShownGroups = groupBeen;
                }

            }

            @Override
            public void onReceiveGroupsFailed(String info) {
                // A failed request triggers another requestGroups call straight away.
                mGroupController.requestGroups();

            }

            @Override
            public void onRequestGroupReLogin() {

                ((BaseActivity) context).dismissProgressDia();
            }

            @Override
            public void onRequestGroupShopPunish() {

                ((BaseActivity) context).dismissProgressDia();

            }
        });

        mGroupController.requestGroups();

    }

    /**
     * Does not refresh by itself; rows already on screen keep their buttons until the caller calls
     * notifyDataSetChanged.
     */
    public void switchStatus(int switchstatus) {
        this.status = switchstatus;
    }

    /**
     * Closes the open panel, if any, and rebinds all rows; with no open panel it only refreshes.
     */
    public void reset() {
        if (mOnepenposition != -2) {
            list.get(mOnepenposition).setIsopen(false);
            mOnepenposition = -2;
        }
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Standard holder reuse: the views are looked up once per inflated row and stored with
        // setTag, then read back for recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_sell_goods, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.goods_img);
            holder.rel_hide = (RelativeLayout) convertView.findViewById(R.id.rel_goodsmameger_hide);
            holder.item_goods_rl = (RelativeLayout) convertView.findViewById(R.id.item_goods_rl);
            holder.stock = (TextView) convertView.findViewById(R.id.stock);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.salesvolume = (TextView) convertView.findViewById(R.id.salesvolume);
            holder.operation = (ImageView) convertView.findViewById(R.id.operation);
            holder.img_edit = (ImageView) convertView.findViewById(R.id.img_goodsmanager_edit);
            holder.img_shelves = (ImageView) convertView.findViewById(R.id.img_goodsmanager_shelves);
            holder.img_off_shelves=(ImageView)convertView.findViewById(R.id.img_goodsmanager_off_shelves) ;
            holder.img_deletegoods=(ImageView)convertView.findViewById(R.id.img_goodsmanager_deletegoods) ;
            holder.img_extension=(ImageView)convertView.findViewById(R.id.img_goodsmanager_extension) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GoodsBean bean = list.get(position);
        //加载图片
        util.load(bean.getDescription(), holder.imageview);
        // presentPrice is a string in cents; it is trimmed because BigDecimal rejects whitespace,
        // and a non-numeric value throws NumberFormatException. For example "1999" becomes 19.99
        // and "5" becomes 0.05; dividing by 100 always terminates, so divide needs no rounding
        // mode.
        BigDecimal price = new BigDecimal(bean.getPresentPrice().trim()).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.price.setText("¥ " + price);
        holder.goods_name.setText(bean.getName());
        // The commission is already a percentage and is only rounded half-up to two places, e.g.
        // "12.345" shows 12.35%.
        final BigDecimal commission = new BigDecimal(bean.getCommission().trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        holder.salesvolume.setText("佣金比例：" + commission + "%");
        holder.stock.setText("库存：" + bean.getProduceNum());

        // status 0 hides off-shelf; status 1 shows edit, off-shelf, delete and promote. The
        // switchposition branches below then run and can override these settings.
        if (status == 0) {
            holder.img_off_shelves.setVisibility(View.GONE);

        }
        if (status == 1) {
            holder.img_edit.setVisibility(View.VISIBLE);
            holder.img_off_shelves.setVisibility(View.VISIBLE);
            holder.img_deletegoods.setVisibility(View.VISIBLE);
            holder.img_extension.setVisibility(View.VISIBLE);
        }


        // Tab 0 shows edit, delete and promote.
        if (switchposition == 0) {
            holder.img_edit.setVisibility(View.VISIBLE);
            holder.img_deletegoods.setVisibility(View.VISIBLE);
            holder.img_extension.setVisibility(View.VISIBLE);

        }


        // Tab 1 shows edit, shelf and delete and hides off-shelf and promote.
        if (switchposition == 1) {
            holder.img_edit.setVisibility(View.VISIBLE);
            holder.img_shelves.setVisibility(View.VISIBLE);
            holder.img_deletegoods.setVisibility(View.VISIBLE);
            holder.img_off_shelves.setVisibility(View.GONE);
            holder.img_extension.setVisibility(View.GONE);

        }
        // Tab 3 hides promote and always shows edit and delete; off-shelf is added only for an
        // authenticated user with status 1. mIsAuthenUser is unboxed, so it must not be null.
        if (switchposition == 3) {
            holder.img_extension.setVisibility(View.GONE);
            if (mIsAuthenUser) {
                if (status == 1) {
                    holder.img_off_shelves.setVisibility(View.VISIBLE);
                    holder.img_edit.setVisibility(View.VISIBLE);
                    holder.img_deletegoods.setVisibility(View.VISIBLE);
                } else {
                    holder.img_edit.setVisibility(View.VISIBLE);
                    holder.img_deletegoods.setVisibility(View.VISIBLE);
                }
            } else {
                holder.img_edit.setVisibility(View.VISIBLE);
                holder.img_deletegoods.setVisibility(View.VISIBLE);

            }
        }
        // Tab 5 shows shelf and promote.
        if (switchposition == 5) {
            holder.img_shelves.setVisibility(View.VISIBLE);
            holder.img_extension.setVisibility(View.VISIBLE);
        }

        if (bean.getIsopen() != null && bean.getIsopen() == false) {
            holder.rel_hide.setVisibility(View.GONE);

        }

        // The panel follows the bean's isopen flag, and a null flag counts as closed.
        if (bean.getIsopen() != null && bean.getIsopen() == true) {
            holder.rel_hide.setVisibility(View.VISIBLE);
        } else {
            holder.rel_hide.setVisibility(View.GONE);
        }

        // A tap on the row body while any panel is open only closes that panel. Otherwise it opens
        // GoodsDetailsActivity with the bean's durl as web_url. Either way the list is rebound.
        holder.item_goods_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                } else {
                    Log.d("come3", "3300");
                    Log.d("bean.getDurl()", "" + bean.getDurl());
                    Intent i = new Intent(context, GoodsDetailsActivity.class);
                    i.putExtra("web_url", bean.getDurl());
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                }
                notifyDataSetChanged();
            }
        });
        //编辑
        holder.img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open panel first, like every other action button.
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                holder.rel_hide.setVisibility(View.GONE);
                // For an authenticated user, status 1 or tab 1 opens the editor. Status 0 opens
                // the group popup. Other combinations do nothing.
                if (mIsAuthenUser) {
                    if (status == 1 || switchposition == 1) {
                        // The editor receives its bean through ObjectCache rather than intent
                        // extras; only the id and a status of "1" on tab 1, else "0", are set,
                        // with key_mode 2.
                        AddGoodsBean addGoodsBean = new AddGoodsBean();
                        addGoodsBean.setId(list.get(position).getId());
                        if (switchposition == 1) {
                            addGoodsBean.setStatus("1");
                        } else {
                            addGoodsBean.setStatus("0");
                        }

                        ObjectCache.setAddGoodsBean(addGoodsBean);
                        Intent intent = new Intent().setClass(context, AddGoodsActivity.class);
                        intent.putExtra("key_mode", 2);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_in);
                    } else {
                        if (status == 0) {
                            // showGroupPopup must run first because it creates mGroupPopupWindow,
                            // which is null before the first call; setData before it would throw.
                            showGroupPopup(bean.getId());
                            // A non-diamond user gets only a single "未分组" entry with id "0",
                            // replacing the controller list that showGroupPopup set. A diamond
                            // user gets that entry added only when mList is empty.
                            if (!mIsDiamondUser) {
                                mList.clear();
                                GroupBean bean = new GroupBean();
                                bean.setId("0");
                                bean.setName("未分组");
                                mList.add(bean);
                                mGroupPopupWindow.setData(mList);
                            } else {
                                if (mList.size() == 0) {
                                    GroupBean bean = new GroupBean();
                                    bean.setId("0");
                                    bean.setName("未分组");
                                    mList.add(bean);
                                    mGroupPopupWindow.setData(mList);
                                } else {
                                    mGroupPopupWindow.setData(mList);
                                }
                            }
                            // onGroupSelected indexes into mShownGroups, so it must point at the
                            // list the popup now shows.
                            mShownGroups = mList;
                        }
                    }
                }

                // An unauthenticated user always gets the group popup, built the same way as the
                // authenticated status-0 case above.
                if (!mIsAuthenUser) {
                    showGroupPopup(bean.getId());
                    if (!mIsDiamondUser) {
                        mList.clear();
                        GroupBean bean = new GroupBean();
                        bean.setId("0");
                        bean.setName("未分组");
                        mList.add(bean);
                        mGroupPopupWindow.setData(mList);
                    } else {
                        if (mList.size() == 0) {
                            GroupBean bean = new GroupBean();
                            bean.setId("0");
                            bean.setName("未分组");
                            mList.add(bean);
                            mGroupPopupWindow.setData(mList);
                        } else {
                            mGroupPopupWindow.setData(mList);
                        }
                    }
                    mShownGroups = mList;
                }
            }
        });
        //上架
        holder.img_shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                // On tab 5 shelving adds the goods through DEALERADD; elsewhere it posts to
                // SUPPLIERPUS. Neither path asks for confirmation.
                if(switchposition==5){
                    searchShelfDialog(bean.getId(),position);
                }else {
                    shelfDialog(bean.getId(), position);
                }
                holder.rel_hide.setVisibility(View.GONE);
            }
        });
        //下架
        holder.img_off_shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                holder.rel_hide.setVisibility(View.GONE);
                // Unlike shelving, off-shelving posts only after the user confirms in the dialog.
                offshelfDialog(bean.getId(),position);
            }
        });
        //删除
        holder.img_deletegoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                holder.rel_hide.setVisibility(View.GONE);
                // Deletion also goes through a confirmation dialog, and its endpoint depends on
                // status.
                deleteDialog(bean.getId(),position);

            }
        });
        //推广
        holder.img_extension.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)context).showProgressDia();
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                holder.rel_hide.setVisibility(View.GONE);


                // The cache holds the bean and loads the shop bitmap. It reports through the
                // handler with what 1 for success and 0 for failure, and only on success does
                // promoteGoods run with the cached goods and icon.
                final GoodsCache goodscache = new GoodsCache();
                goodscache.putGoods(bean);

                // Created inside a click callback on the UI thread, so handleMessage runs on that
                // thread's looper.
                Handler mBitmapHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        switch (msg.what) {
                            case 0:
                                DebugLog.e("商品图标未保存成功");
                                ((BaseActivity)context).dismissProgressDia();
                                break;
                            case 1:
                                DebugLog.e("商品图标已保存");
                                promoteGoods(goodscache.getGoods(), goodscache);
                                ((BaseActivity)context).dismissProgressDia();
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };
                goodscache.requestShopBitmap(mBitmapHandler);
            }
        });

        //操作点击反应
        holder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //第一次点击任何操作项显示
                if (mOnepenposition == -2) {
                    // With no panel open, this row becomes the open one. Tapping the already-open
                    // row keeps it open. Tapping another row closes the old one and records the
                    // new index.
                    list.get(position).setIsopen(true);
                    mOnepenposition = position;
                } else {
                    if (position == mOnepenposition) {
                        list.get(position).setIsopen(true);

                    } else {
                        list.get(position).setIsopen(true);
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = position;
                    }
                }
                notifyDataSetChanged();
                // Set directly as well as through the rebind, so this holder shows the panel at
                // once.
                holder.rel_hide.setVisibility(View.VISIBLE);

            }
        });

        holder.rel_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel background closes it without a rebind. The bean flag is
                // cleared, so the next bind keeps it closed.
                if (mOnepenposition != -2) {
                    if (list.get(mOnepenposition).getIsopen() != null) {
                        list.get(mOnepenposition).setIsopen(false);
                        mOnepenposition = -2;
                    }
                }
                holder.rel_hide.setVisibility(View.GONE);

            }


        });

        return convertView;
    }


    //说明商品上架
    private void shelfDialog(String id, int position) {
        // mid and mposition are fields shared by every request, so the success handler removes
        // the row captured here instead of reading them.
        mid = id;
        mposition = position;
        final GoodsBean target = list.get(position);
        DebugLog.e("mid" + mid);
        DebugLog.e("mposition" + mposition);
        // Posts the id under "ids" with status "0". On success the captured bean is removed by
        // object, so earlier removals cannot shift it onto a different row, and an already-removed
        // bean makes remove a no-op.
        Map<String, String> params = new HashMap<>();
        params.put("ids", mid);
        params.put("status", "0");
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.SUPPLIERPUS)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("商品上架成功" + response);
                        list.remove(target);
                        notifyDataSetChanged();
                        Toast.makeText(context, "商品上架成功", 2000).show();
                    }

                    @Override
                    public void onErrorInfor(String response) {
                        // Failure only shows a toast; the row stays.
                        Toast.makeText(context, "商品上架失败", 2000).show();
                    }
                });
    }
    //添加商品到店铺上架
    private void searchShelfDialog(String id, int position) {
        // Does not remove the row on success. It reads "status" from the JSON reply. "1" shows the
        // success toast, "10099" shows the already-listed toast, and any other value shows
        // nothing. A malformed reply only prints the stack trace.
        mid = id;
        mposition = position;
        DebugLog.e("mid" + mid);
        DebugLog.e("mposition" + mposition);
        Map<String, String> params = new HashMap<>();
        params.put("produceId", mid);
        OkHttpUtils.post()
                .params(params)
                .url(AppConfig.DEALERADD)
                .build()
                .execute(new UnionCallback() {
                    @Override
                    public void onResponseInfor(String response) {
                        DebugLog.e("商品上架成功" + response);
                        try {
                            JSONObject object=new JSONObject(response);
                            String statuString=object.getString("status");
                            if(statuString.equals("1")){
                                Toast.makeText(context, "商品上架成功", 2000).show();
                            }
                                if(statuString.equals("10099")){
                                    Toast.makeText(context, "该商品已上架", 2000).show();
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }

                    @Override
                    public void onErrorInfor(String response) {
                        Toast.makeText(context, "商品上架失败", 2000).show();
                    }
                });
    }


    //下架商品
    private void offshelfDialog(final String id, int position) {
        // Captures the bean now so the confirmed request removes the row that was tapped, even if
        // positions change while the dialog is open.
        mid = id;
        mposition = position;
        final GoodsBean target = list.get(position);
        final OptionDialog dialog = new OptionDialog(context);
        dialog.setAnimationEnable(true);
        dialog.setContentText(context.getString(R.string.goods_off_shelf_remind));
        dialog.setPositiveListener(context.getString(R.string.confirm_off_the_shelf), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {

                Map<String, String> params = new HashMap<>();
                params.put("ids", id);
                // Off-shelving uses the same endpoint as shelfDialog with status "1" instead of
                // "0".
                params.put("status", "1");
                OkHttpUtils.post()
                        .params(params)
                        .url(AppConfig.SUPPLIERPUS)
                        .build()
                        .execute(new UnionCallback() {
                            @Override
                            public void onResponseInfor(String response) {
                                DebugLog.e("下架成功" + response);

                                list.remove(target);
                                notifyDataSetChanged();

                            }

                            @Override
                            public void onErrorInfor(String response) {
                                // Failure is only logged; the row stays and the user sees no
                                // message.
                                DebugLog.e("下架shibai" + response);

                            }
                        });


                // The dialog closes right after the request is queued, without waiting for the
                // reply.
                dialog.dismiss();

            }
        });
        dialog.setNegativeListener(context.getString(R.string.cancel_off_the_shelf), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //说明删除
    private void deleteDialog(final String id, int position) {
        mid = id;
        mposition = position;
        // The bean is captured here for removal by object once the deletion succeeds.
        final GoodsBean target = list.get(position);
        final OptionDialog dialog = new OptionDialog(context);

        // The title is cleared first and set again only for status 1; other statuses get the
        // second reminder text with no title.
        dialog.setTitle(null);
        dialog.setAnimationEnable(true);
        if (status == 1) {
            dialog.setTitle("删除商品");
            dialog.setContentText(context.getString(R.string.goods_off_delete_remind));
        } else {
            dialog.setContentText(context.getString(R.string.goods_off_delete_remind2));
        }
        dialog.setPositiveListener(context.getString(R.string.confirm_delete), new OptionDialog.OnPositiveListener() {
            @Override
            public void onClick(OptionDialog dialog) {

                //出售中商品删除；
                if (status == 1) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", id);
                    OkHttpUtils.post()
                            .params(params)
                            .url(AppConfig.SUPPLIERDELETE)
                            .build()
                            .execute(new UnionCallback() {
                                @Override
                                public void onResponseInfor(String response) {
                                    DebugLog.e("删除商品成功" + response);
                                    list.remove(target);
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onErrorInfor(String response) {
                                    DebugLog.e("删除商品shibai" + response);

                                }
                            });
                }
                //待处理商品删除；
                if (status == 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("ids", id);
                    OkHttpUtils.post()
                            .params(params)
                            .url(AppConfig.DEALERDELETE)
                            .build()
                            .execute(new UnionCallback() {
                                @Override
                                public void onResponseInfor(String response) {
                                    DebugLog.e("删除订单成功" + response);
                                    list.remove(target);
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onErrorInfor(String response) {
                                    DebugLog.e("删除订单shibai" + response);

                                }
                            });
                }
                dialog.dismiss();
            }
        });

        dialog.setNegativeListener(context.getString(R.string.cancel_delete), new OptionDialog.OnNegativeListener() {
            @Override
            public void onClick(OptionDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //分组与未分组的弹窗
    private GroupPopupWindow mGroupPopupWindow;


    /**
     * mList holds the entries the edit handler builds; mShownGroups always holds the list the
     * popup currently shows, so a selected index can be resolved.
     */
    private OptionsPopupWindow pwOptions_price;
    private List<GroupBean> mList = new ArrayList<>();
    private List<GroupBean> mShownGroups = new ArrayList<>();
    /**
     * Overlay in the host activity, shown while the popup is open; tapping it dismisses the popup
     * through onClick.
     */
    private View mCoverView;
    private GroupController mGroupController;

    /**
     * 添加到分组
     */
    private void showGroupPopup(String id) {
        // The host activity must contain goodsmanager_cover and goodsmanager_rl; the cast also
        // requires the context to be an Activity.
        Activity view = (Activity) context;
        mCoverView = view.findViewById(R.id.goodsmanager_cover);
        mCoverView.setOnClickListener(this);
        gid = id;
        // The popup and its listener are built once and reused, so the listener reads gid and
        // mShownGroups at selection time rather than capturing them.
        if (mGroupPopupWindow == null) {
            mGroupPopupWindow = new GroupPopupWindow(context, new GroupPopupWindow.OnGroupSelectedListener() {

                @Override
                public void onGroupSelected(int index) {

                    // index is looked up in the list the popup last showed.
                    final GroupBean bean = mShownGroups.get(index);
                    DebugLog.e("gid" + gid);
                    DebugLog.e("bean.getId()" + bean.getId() + "名称" + bean.getName());

                    Map<String, String> params = new HashMap<>();
                    params.put("ids", gid);
                    // Sends the goods id with the selected group's id. On success the adapter only
                    // refreshes and shows a toast, because no row field changes.
                    params.put("groupId", bean.getId());
                    OkHttpUtils.post()
                            .params(params)
                            .url(AppConfig.DEALERUPDLP)
                            .build()
                            .execute(new UnionCallback() {
                                @Override
                                public void onResponseInfor(String response) {
                                    DebugLog.e("商品编辑分组成功" + response);
                                    notifyDataSetChanged();
                                    Toast.makeText(context, "商品分组成功", 2000).show();

                                }

                                @Override
                                public void onErrorInfor(String response) {
                                    DebugLog.e("商品编辑分组失败" + "商品分组失败");
                                }
                            });
                }

            });
        }
        // Shows the controller's cached list first, then forces a fresh request whose result
        // replaces the popup data through onReceiveGroups.
        mGroupPopupWindow.setData(mGroupController.getGroupList());
        mShownGroups = mGroupController.getGroupList();
        mGroupController.forceRequestGroups();

        mGroupPopupWindow.setOutsideTouchable(false);
        mCoverView.setVisibility(View.VISIBLE);
        mGroupPopupWindow.showAtLocation((View) view.findViewById(R.id.goodsmanager_rl),
                Gravity.BOTTOM, 0, 0);
        // Registered on every call, replacing the previous listener; dismissing the popup hides
        // the cover again.
        mGroupPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mCoverView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 商品推广
     */


    private void promoteGoods(GoodsBean bean, GoodsCache goodscache) {
        // The WeChat text is the shop name, the Weibo text joins shop and goods names with "-",
        // both titles are the goods name, and the link is durl. The icons come from the cache's
        // disk path and bitmap, so the bitmap request must have succeeded first.
        ShareParams params = new ShareParams();
        params.setShareType("share_webpage");
        params.setWechatText(bean.getShopName());
        params.setWeiboText(bean.getShopName() + "-" + bean.getName());
        params.setWechatTitle(bean.getName());
        params.setWechatTimelineTitle(bean.getName());
        params.setWeiboTitle("");

        params.setUrl(bean.getDurl());
        params.setOriginIcon(goodscache.getOringinIconPathOnDisk());
        params.setThumbIcon(goodscache.getBitmap());

        // The ShareManager singleton is configured before the popup is shown; of the listener
        // callbacks, only the WeChat-uninstalled one does anything, a toast.
        ShareManager.getInstance().setContext(context);
        ShareManager.getInstance().setShareParams(params);
        ShareManager.getInstance().setShareActionListener(new ShareActionListener() {

            @Override
            public void onShareSuccess() {

            }

            @Override
            public void onShareFailed(String reason) {

            }

            @Override
            public void onShareCancel() {

            }

            @Override
            public void onWechatUninstalled() {
                Toast.makeText(context, R.string.shop_wechat_uninstall, Toast.LENGTH_SHORT).show();

            }
        });

        SharePopup popup = new SharePopup(context);
        // Only these three platform keys are enabled in the popup.
        popup.enablePlatform("wechat", "wechat_timeline", "sinaweibo");
        popup.show();
    }

    @Override
    public void onClick(View v) {
        // The adapter listens only on the cover view; dismissing here fires the dismiss listener,
        // which hides the cover.
        if (v == mCoverView && mGroupPopupWindow != null) {
            mGroupPopupWindow.dismiss();
        }
    }

    /**
     * Holds one row's looked-up views; stored as the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        ImageView imageview;
        TextView stock;
        TextView price;
        TextView goods_name;
        TextView salesvolume;
        ImageView operation;

        ImageView img_edit;
        ImageView img_off_shelves;
        ImageView img_shelves;
        ImageView img_deletegoods;
        ImageView img_extension;

        RelativeLayout rel_hide;
        RelativeLayout item_goods_rl;
    }
}
