/*
 * Queries the merchant's account summary with a GET and turns it into a MerchantInfo plus two
 * SevenDays lists for the FinanceManageCallback. On status 1 it also writes the code-exist flag
 * and the balance into SPUtil; SafeActivity later sets that same flag to 1 after a password save.
 * The order-settlement list is parsed only for users whom AccessManager marks as authenticated.
 * Network failures and any parse exception go to onError.
 */
package com.weldano.android.shellbaysupplier.finance.contoller;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.weldano.android.shellbaysupplier.AppConfig;
import com.weldano.android.shellbaysupplier.UnionCallback;
import com.weldano.android.shellbaysupplier.finance.model.MerchantInfo;
import com.weldano.android.shellbaysupplier.finance.model.SevenDays;
import com.weldano.android.shellbaysupplier.okhttp.OkHttpUtils;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.util.DebugLog;
import com.weldano.android.shellbaysupplier.util.JsonBeans;
import com.weldano.android.shellbaysupplier.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

    public class FinanceManageController {
        /**
         * Used only to build the SPUtil that stores the flag and balance from a successful
         * response.
         */
        private Context mContext;
        private FinanceManageCallback mCallback;
    
        public interface FinanceManageCallback {
    
            /**
             * 商铺信息
             *
             * @param status
             * @param merchantInfo
             * @param commissionDays
             * @param orderDays
             * @param statusMsg
             */
            void onStatus(String status, MerchantInfo merchantInfo, List<SevenDays> commissionDays, List<SevenDays> orderDays, String statusMsg);
    
            /**
             * 请求数据失败
             *
             * @param msg
             */
            void onError(String msg);
        }
    
    
        public FinanceManageController(Context context, FinanceManageCallback callback) {
            mCallback = callback;
            mContext = context;
        }
    
        /**
         * 查询商家账户信息
         */
        public void onQueryAccountInfo() {
             OkHttpUtils.get()
                    .url(AppConfig.FINANCE_QUERY_ACCOUNT)
                    .build()
                    .execute(new UnionCallback() {
                        @Override
                        public void onResponseInfor(String response) {
                            DebugLog.e("查询商家账户信息-------->" + response);
    
                            try {
                                // Exceptions from parsing and from the onStatus call itself are
                                // both caught here and reported through onError.
                                getData(response);
                            } catch (Exception e) {
                                e.printStackTrace();
                                DebugLog.e("warning:data cast error");
                                mCallback.onError(e.getMessage());
                            }
    
                        }
    
                        @Override
                        public void onErrorInfor(String msg) {
                            mCallback.onError(msg);
                        }
                    });
        }
    
        /**
         * 查询解析数据
         *
         * @param data
         * @throws Exception
         */
        private void getData(String data) throws Exception {
    
            JSONObject jsonObject = new JSONObject(data);
    
            String status = jsonObject.optString("status");
    
            // Created empty up front, so a status other than 1 still reports a non-null
            // MerchantInfo and two empty lists.
            MerchantInfo merchantInfo = new MerchantInfo();
    
            List<SevenDays> commissionDays = new ArrayList<>();
            List<SevenDays> orderDays = new ArrayList<>();
    
            if ("1".equals(status)) {
                merchantInfo.setTotal(jsonObject.optString("total"));
                merchantInfo.setMargin(jsonObject.optString("margin"));
                merchantInfo.setFreeze(jsonObject.optString("freeze"));
                merchantInfo.setBalance(jsonObject.optString("balance"));
                merchantInfo.setIsCodeExist(jsonObject.optString("isCodeExist"));
                merchantInfo.setIsFreezen(jsonObject.optString("isFreezen"));
    
                // The preferences are written before the arrays are read. A success body that
                // lacks Commission7Days therefore still updates SPUtil, yet ends in onError.
                SPUtil spUtil = new SPUtil(mContext);
                spUtil.setCodeExist(merchantInfo.getIsCodeExist());
                spUtil.setBalance(jsonObject.optString("balance"));
    
                String sevenDay = jsonObject.getJSONArray("Commission7Days").toString();
    
                commissionDays = JsonBeans.getJsonList(sevenDay, new TypeToken<List<SevenDays>>() {
                });
                //只有认证用户才解析订单结算数据
                if (AccessManager.getInstance().getUser().isAuthenUser()) {
                    // For other users, orderDays stays empty even when the server sends
                    // OrderSettlement7Days. For authenticated users, a missing array throws and
                    // ends in onError.
                    String string = jsonObject.getJSONArray("OrderSettlement7Days").toString();
    
                    orderDays = JsonBeans.getJsonList(string, new TypeToken<List<SevenDays>>() {
                    });
                }
            }
    
            // statusMsg is read here for every status, so the callback always receives it, as an
            // empty string if it is absent.
            mCallback.onStatus(status, merchantInfo, commissionDays, orderDays, jsonObject.optString("statusMsg"));
        }
}
