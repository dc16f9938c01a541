/*
 * Lets a supplier change the unit prices of an order's items and the order's freight, then posts
 * them back. initData runs getData, which loads the items into the shared list and shows the
 * freight in yuan. ModifyAdapter renders one editable price row per item, and each row's watcher
 * writes the edited value back into that list, converted to fen when it is at least 1 yuan. The
 * commit button runs onClick, which checks every stored price; setPrama then joins the prices and
 * item ids into comma-separated strings and converts the freight to fen, and submitData posts
 * them.
 */
package com.weldano.android.shellbaysupplier.order;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.goods.model.GoodsBean;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改价格
 */
public class ModifyPriceActivity extends BaseActivity {
    /**
     * The same list object is handed to ModifyAdapter, so prices written by row watchers are what
     * onClick and setPrama read. Once its row is shown, an item's price is fen text such as
     * "1250.00", the raw yuan text when below 1, or "-20" when the field is empty or a lone ".".
     */
    List<GoodsBean> list = new ArrayList<>();
    ListView mlvw_modify;
    ModifyAdapter mModifyAdapter;
    Button mbtn_commitmodify;
    private ImageView mImg_back;
    private TextView mTitle;
    private EditText oder_edi_freight;
    /**
     * Freight in fen with no decimal part, filled by setPrama and sent by submitData.
     */
    private String freight_prama = "";//运费
    private String order_id = "";//订单id
    private String subIds = "";//商品子表ID
    private String prices = "";//商品价格数组
    private String freight = "";//总运费

    /**
     * onClick sets this false when any price fails and any row's text change sets it back to true,
     * so after a rejected commit, later clicks send nothing until a price is edited.
     */
    private Boolean bool = true;//判断 点击保存是是否恢复按钮可点击
    /**
     * Back closes the screen. Commit first clears the two joined strings so each attempt rebuilds
     * them from scratch. It then rejects the attempt if any item holds "-20" or a value below 1.
     * Since valid prices are stored in fen, only the yuan text kept for prices under 1 yuan can be
     * below 1: "0.5" fails and "1250.00" passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.order_btn_commitmodify:
                 prices = "";//商品价格数组
                 subIds = "";//商品子表ID
                for (int i = 0; i < list.size(); i++) {
                    Log.e("list.get(i).",list.get(i).getProducePrice());
                    Log.e("Double dd ",list.get(i).getProducePrice());
                    Double dd = Double.valueOf(list.get(i).getProducePrice());
                    if(list.get(i).getProducePrice().equals("-20") || dd<1) {
                        Toast.makeText(this, "商品价格不能低于1元，支持小数点后两位", 2000).show();
                        bool = false;
                    }
                }
                // setPrama still checks the freight and calls submitData only if that passes.
                if(bool) {
                    setPrama();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Object getContentResView() {
        return R.layout.activity_order_modifyprice;
    }

    /**
     * The order id read from the intent is the id that getData and submitData send.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        order_id = (String) intent.getStringExtra("order_id");
        freight = (String) intent.getStringExtra("freight");

        mImg_back = (ImageView) findViewById(R.id.img_back);
        mImg_back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.order_modifyprice);
        mTitle.setVisibility(View.VISIBLE);
        mbtn_commitmodify = (Button) findViewById(R.id.order_btn_commitmodify);
        mbtn_commitmodify.setOnClickListener(this);

        oder_edi_freight = (EditText) findViewById(R.id.oder_edi_freight);//运费

        mModifyAdapter = new ModifyAdapter(this, list);
        mlvw_modify = (ListView) findViewById(R.id.order_lvw_modify);
        mlvw_modify.setAdapter(mModifyAdapter);
        // setOnClickListener makes a view clickable, so disabling must come after it. The button
        // stays unclickable until a row watcher sees a price of at least 1 yuan.
        mbtn_commitmodify.setClickable(false);
    }

    @Override
    public void initData() {
        getData();
    }

    /**
     * Each row shows an item's name and an editable yuan price, and the row's watcher keeps the
     * list entry in fen.
     */
    class ModifyAdapter extends BaseAdapter {
        private Context context;
        List<GoodsBean> list;
        private LayoutInflater inflater;

        public ModifyAdapter(Context context, List<GoodsBean> list) {
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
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
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_order_modifyprice, null);
                holder.order_goodsname = (TextView) convertView.findViewById(R.id.order_goodsname);
                holder.oder_new_price = (EditText) convertView.findViewById(R.id.oder_new_price);
                // The position lives in the EditText tag rather than in the watcher. Only one
                // watcher is attached per inflated view, and the view is reused for other
                // positions.
                holder.oder_new_price.setTag(position);

                // Runs on every change to the field, including the setText calls made further down
                // in getView.
                holder.oder_new_price.addTextChangedListener(new MyTextWatcher(holder) {
                    @Override
                    public void afterTextChanged(Editable s, ViewHolder holder) {
                        Log.e("holder.oder_new_price.getText().toString()",holder.oder_new_price.getText().toString());
                        bool = true;
                        int position = (int) holder.oder_new_price.getTag();
                        // Empty text or a lone "." cannot be parsed as a number, so both fall to
                        // the else branch.
                        if(!holder.oder_new_price.getText().toString().equals("") && !holder.oder_new_price.getText().toString().equals(".")) {
                            Double dd = Double.valueOf(holder.oder_new_price.getText().toString());
                            Log.e("Double dd",dd+"");
                            // The button follows only the value just edited, so it reflects the
                            // last changed row; onClick still checks all rows.
                            mbtn_commitmodify.setClickable(false);
                            if(dd>=1 ) {//是否大于1元
                                // BigDecimal keeps the scale of the typed text: "12.5" becomes
                                // 1250.0 and is stored as "1250.0".
                                BigDecimal ProducePrice = new BigDecimal(holder.oder_new_price.getText().toString().trim()).multiply(new BigDecimal("100"));//商品价格单位转成分
                                ModifyAdapter.this.list.get(position).setProducePrice(""+ProducePrice);
                                Log.e("新价格不为空并大于1", ModifyAdapter.this.list.get(position).getId() + "---" + ModifyAdapter.this.list.get(position).getProducePrice());
                                mbtn_commitmodify.setClickable(true);
                            }else{
                                Log.e("新价格不为空小于1", ModifyAdapter.this.list.get(position).getProducePrice());
                                // Below 1 yuan the yuan text itself is kept, for example "0.5",
                                // which onClick later rejects.
                                ModifyAdapter.this.list.get(position).setProducePrice(holder.oder_new_price.getText().toString().trim());
                                Toast.makeText(ModifyPriceActivity.this, "商品价格不能低于1元，支持小数点后两位", 2000).show();
                                mbtn_commitmodify.setClickable(false);
                            }
                        }else{
                            // "-20" marks an emptied field or a lone decimal point so that onClick
                            // can reject it.
                            ModifyAdapter.this.list.get(position).setProducePrice("-20");
                            mbtn_commitmodify.setClickable(false);
                            Toast.makeText(ModifyPriceActivity.this, "商品价格不能低于1元，支持小数点后两位", 2000).show();
                        }
                    }

                });
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // The tag must be updated before the setText below. Otherwise the watcher fired by
                // setText would write this price into the item the view showed before.
                holder.oder_new_price.setTag(position);
            }

            GoodsBean bean = list.get(position);
            if(!bean.getProducePrice().equals("") && !bean.getProducePrice().equals("-20")) {
                DebugLog.e("bean-------"+bean.toString()+"-------position-------"+position);
                // Prices arrive in fen and are shown in yuan with two decimals, e.g. "1250" shows
                // as "12.50". Yuan text below 1 is shown as stored. This setText also fires the
                // row's watcher, which writes the price back as "1250.00".
                BigDecimal ProducePrice2 = new BigDecimal(bean.getProducePrice().trim());
                if(ProducePrice2.compareTo(BigDecimal.ONE) >= 0) {
                    ProducePrice2 = ProducePrice2.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);//商品价格单位转成元
                }
                holder.oder_new_price.setText("" + ProducePrice2);
            }else{
                // Clearing the field fires the watcher, which stores "-20" again and shows the
                // toast.
                holder.oder_new_price.setText(""+"");
            }
            holder.order_goodsname.setText(bean.getProduceName());

            return convertView;
        }

        class ViewHolder {
            TextView order_goodsname;
            EditText oder_new_price;
        }
    }




    /**
     * Posts id, freight, subIds and prices, all amounts in fen, to the change-price endpoint.
     * Status "1" shows success and closes the screen, "0" reports failure, and "10111" reports
     * that the order has moved to another state. Any other status, a parse error or a request
     * error is only logged.
     */
    private void submitData() {
        Log.e("id",order_id);
        Log.e("freight",freight_prama);
        Log.e("subIds",subIds);
        Log.e("prices",prices);
        Map<String,String> params = new HashMap<>();
        params.put("id",order_id);
        params.put("freight",freight_prama);
        params.put("subIds",subIds);
        params.put("prices",prices);
        OkHttpUtils.post().params(params).url(AppConfig.CHANGEPRICE).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                Log.e("修改价格成功",response);
                try {
                    JSONObject object  = new JSONObject(response);
                    String status = object.getString("status");
                    if(status.equals("1")) {
                        Toast toast = Toast.makeText(ModifyPriceActivity.this, "修改价格成功", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                        finish();
                    }
                    if(status.equals("0")) {
                        Toast toast = Toast.makeText(ModifyPriceActivity.this, "修改价格失败", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(status.equals("10111")) {
                        Toast toast = Toast.makeText(ModifyPriceActivity.this, "订单已更新为其他状态，无法继续当前操作", Toast.LENGTH_LONG);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                Log.e("修改价格shibai",""+msg);
            }
        });

    }

    /**
     * 设置修改价格需要的参数
     */
    private void setPrama() {
        // Builds prices and subIds in item order with a comma after every entry but the last, so
        // the two strings line up index by index. Anything from the "." onward is dropped: items
        // "1250.00" with id 7 and "300" with id 9 give prices "1250,300" and subIds "7,9".
        for (int i = 0; i < list.size(); i++) {
            Log.e("list.get(i).",list.get(i).getProducePrice());
            if(i == list.size()-1) {
                String sProducePrice = ""+list.get(i).getProducePrice();
                if(sProducePrice.contains(".")) {
                    String sprices = sProducePrice.substring(0, sProducePrice.indexOf("."));
                    prices += sprices;
                }else{
                    prices += sProducePrice;
                }

                subIds += list.get(i).getId();
            }else{
                String sProducePrice = ""+list.get(i).getProducePrice();
                if(sProducePrice.contains(".")) {
                    String sprices = sProducePrice.substring(0, sProducePrice.indexOf("."));
                    prices += sprices+",";
                }else{
                    prices += sProducePrice+",";
                }
                subIds += list.get(i).getId()+",";
            }
        }
        // An empty or "." freight stops here with a toast and nothing is sent. The strings built
        // above are cleared on the next click.
        if (!oder_edi_freight.getText().toString().equals("") && !oder_edi_freight.getText().toString().equals(".")) {
            // Converts yuan to fen, then cuts at the point: "5.5" gives 550.0 and is sent as
            // "550". Digits past two decimals are cut, not rounded, so "5.555" gives "555".
            BigDecimal  fp = new BigDecimal(oder_edi_freight.getText().toString().trim()).multiply(new BigDecimal("100"));//运费单位转成分
            String sfp = ""+fp;
            if(sfp.contains(".")) {
                freight_prama = sfp.substring(0, sfp.indexOf("."));
            }else{
                freight_prama = sfp;
            }
            submitData();
        } else {
            Toast.makeText(this, "请输入正确的运费，支持小数点后两位", 2000).show();
        }
    }
    /**
     * 请求到网络加载数据
     */
    private void getData() {
        // Fetches the order detail and appends order.mobileOrderProduceBeans to the list. The
        // adapter refresh then renders the rows, and their setText calls pass every price through
        // the row watchers.
        Log.e("order_id",order_id);
        Map<String,String> params = new HashMap<>();
        params.put("id",order_id);
        OkHttpUtils.get().params(params).url(AppConfig.ORDERLISTDETAIL).build().execute(new UnionCallback() {
            @Override
            public void onResponseInfor(String response) {
                Log.e("请求订单详情成功",response);
                try {
                    JSONObject object  = new JSONObject(response);
                    JSONObject myOrder = object.getJSONObject("order");
                    String arraylist = myOrder.getJSONArray("mobileOrderProduceBeans").toString();
                    List<GoodsBean> beans = JsonBeans.getJsonList(arraylist,
                            new TypeToken<List<GoodsBean>>(){});
                    list.addAll(beans);
                    Log.e("beanssssssssssss",list.toString());
                    mModifyAdapter.notifyDataSetChanged();
                    // Freight arrives in fen and is shown in yuan with two decimals, so "550"
                    // shows as "5.50".
                    BigDecimal freight1 = new BigDecimal(myOrder.getString("freight").trim()).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);//运费单位转成元
                    oder_edi_freight.setText(""+freight1);

                    Log.e("subIds",subIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorInfor(String msg) {
                Log.e("请求订单详情shibai",""+msg);
            }
        });
    }

    /**
     * 为了移植条目查看是否修改了内容进行的监听扩展的抽象类
     */
    private abstract class MyTextWatcher implements TextWatcher {
        /**
         * The watcher passes on the ViewHolder it was created with, so the callback can reach that
         * row's EditText and its position tag. Only afterTextChanged is used; the other two
         * callbacks do nothing.
         */
        private ModifyAdapter.ViewHolder mHolder;

        public MyTextWatcher(ModifyAdapter.ViewHolder holder){
            mHolder = holder;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            afterTextChanged(s,mHolder);
        }
        public abstract void afterTextChanged(Editable s, ModifyAdapter.ViewHolder holder);
    }


}
