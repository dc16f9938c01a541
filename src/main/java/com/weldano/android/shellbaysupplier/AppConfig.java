/*
 * Holds the server endpoint addresses as static strings, each built once by appending a relative
 * path to a base URL. The base comes from the "shellbay.url" system property or, if that is unset,
 * a built-in default. The derived fields are concatenated during class initialization in
 * declaration order, so URL must stay declared first, and reassigning URL later leaves every other
 * field unchanged. All fields except DEFAULT_PATH are non-final, so callers can overwrite single
 * endpoints at run time.
 */
package com.weldano.android.shellbaysupplier;

public class AppConfig {

    //生产正式地址
    public static String URL = System.getProperty("shellbay.url", "https://mobile.vendor.example/");
    /**
     * Every path below lacks a leading slash, so the base must end in one: a base ending in "/"
     * gives base + "mobile/dealer/register", while a base set without the slash runs the last host
     * or path segment straight into "mobile".
     */
    public static String REGISTER = AppConfig.URL + "mobile/dealer/register";
    public static String LOGIN = AppConfig.URL + "mobile/dealer/login";
    public static String LOGOUT = AppConfig.URL + "mobile/dealer/logout";
    public static String FINDPASSWORD = AppConfig.URL + "mobile/dealer/findpassword";
    public static String CLOGIN = AppConfig.URL + "mobile/dealer/clogin";
    public static String SHOPNAME = AppConfig.URL + "mobile/dealer/shop/name";
    public static String THREELOGINT = AppConfig.URL + "mobile/dealer/logint";
    public static String THREEREGT = AppConfig.URL + "mobile/dealer/regt";
    public static String USER_INFO_MODIFY = AppConfig.URL + "mobile/dealer/edit/name";
    /**
     * STEP1 and STEP2 here, and the MODIFY_PWD pair below, are numbered as two steps of one
     * change; nothing in this class enforces their order.
     */
    public static String MODIFY_MOBILE_STEP1 = AppConfig.URL + "mobile/dealer/phone";
    public static String MODIFY_MOBILE_STEP2 = AppConfig.URL + "mobile/dealer/edit/phone";
    public static String MODIFY_PWD_STEP1 = AppConfig.URL + "mobile/dealer/cpcode";
    public static String MODIFY_PWD_STEP2 = AppConfig.URL + "mobile/dealer/findup";
    public static String LOGINLIST = AppConfig.URL + "mobile/dealer/loginlist";
    public static String UNBIND_THREE = AppConfig.URL + "mobile/dealer/dl";
    public static String BIND_THREE = AppConfig.URL + "mobile/dealer/bind";
    /**
     * Sits directly under the base, outside the mobile/ prefix that most endpoints share.
     */
    public static String IMAGECODE = AppConfig.URL + "imagecode";
    public static String BINDMOBILE = AppConfig.URL + "mobile/dealer/bindmobile";
    public static String PHONECODE = AppConfig.URL + "mobile/dealer/code";

    //订单管理
    public static String ORDERLIST = AppConfig.URL + "mobile/supplier/order/list";//订单列表
    public static String ORDERLISTDETAIL = AppConfig.URL + "mobile/supplier/order/view";//订单详情
    public static String RIGHTSLISTDETAIL = AppConfig.URL + "mobile/supplier/refund/view";  //维权详情
    public static String CONSULTRECORD = AppConfig.URL + "mobile/supplier/refund/record";  //维权详情  协商记录
    /**
     * Unlike its neighbours in this section, this one uses the mobile/dealer prefix rather than
     * mobile/supplier.
     */
    public static String EXTENSION = AppConfig.URL + "mobile/dealer/pop/list";
    public static String RIGHTORDER = AppConfig.URL + "mobile/supplier/refund/list";//维权列表
    public static String DELIVERY = AppConfig.URL + "mobile/supplier/order/send";//发货
    public static String DELIVERYDELAY = AppConfig.URL + "mobile/supplier/order/delay";//延迟发货
    public static String CANCELORDER = AppConfig.URL + "mobile/supplier/order/cancel";//取消订单
    public static String CHANGEPRICE = AppConfig.URL + "mobile/supplier/order/price";//修改价格
    public static String FINDCOMPANYS = AppConfig.URL + "mobile/supplier/logistics/findcompanys";//快递公司搜索
    public static String ORDERLOGISTICS = AppConfig.URL + "mobile/supplier/logistics/orderLogistics";//物流信息查询
    public static String SUPPLIERAGREE = AppConfig.URL + "mobile/supplier/refund/agree";//服务商同意申请
    public static String SUPPLIERREJECT = AppConfig.URL + "mobile/supplier/refund/reject";//服务商拒绝申请
    public static String SUPPLIERAPPLY = AppConfig.URL + "mobile/supplier/refund/apply";//申请客服介入
    public static String SUPPLIERRECEIPT = AppConfig.URL + "mobile/supplier/refund/receipt";//服务商签收
    //商品管理
    public static String GOODSLIST = AppConfig.URL + "mobile/dealer/produce/wp";//商品管理页面
    public static String CLASSIFICATIONLIST = AppConfig.URL + "mobile/dealer/produce/ptl";//----获取各个状态下的产品
    public static String DEALERDELETE = AppConfig.URL + "mobile/dealer/produce/delete";//-----经销商删除
    public static String SUPPLIERDELETE = AppConfig.URL + "mobile/supplier/produce/delete";//供应商删除
    public static String SUPPLIERPUS = AppConfig.URL + "mobile/supplier/produce/pus";//----商品上架下架
    public static String DEALERADD = AppConfig.URL + "mobile/dealer/produce/add";//商品添加
    public static String DEALERUPDLP = AppConfig.URL + "mobile/dealer/produce/updlp";//商品编辑
    public static String DEALERSEARCH = AppConfig.URL + "mobile/dealer/produce/search";//商品搜索

    //图片
    public static String UPLOAD_SINGLE = AppConfig.URL + "upload/avatar";
    public static String UPLOAD_MULTI = AppConfig.URL + "upload/avatars";

    /**
     * Final and absolute, so it neither follows URL nor can be reassigned.
     */
    public static final String DEFAULT_PATH = "https://cdn1.vendor.example/qfshop/default/shop_logo.png";   //默认头像

    //首页
    public static String HOME = AppConfig.URL + "mobile/supplier/home";
    //商铺信息
    public static String SHOP_INFOR = AppConfig.URL + "mobile/dealer/shop";
    /**
     * Resolves to the same address as SHOPNAME.
     */
    public static String SHOP_INFOR_MODIFY = AppConfig.URL + "mobile/dealer/shop/name";
    public static String SHOP_INFOR_EXTEND = AppConfig.URL + "mobile/dealer/shop/find";
    //商户分组
    public static String SHOP_GROUP_LIST = AppConfig.URL + "mobile/dealer/produce/listgroup";
    public static String SHOP_GROUP_MODIFY = AppConfig.URL + "mobile/dealer/produce/saveg";//新增、修改
    public static String SHOP_GROUP_DEL = AppConfig.URL + "mobile/dealer/produce/deleteg";
    //客服电话
    public static String SHOP_CUSTOMER_MODIFY = AppConfig.URL + "mobile/dealer/shop/customer";
    //发货地址
    public static String SHOP_ADDRESS_MODIFY = AppConfig.URL + "mobile/dealer/shop/shipperaddress";
    //首页广告
    public static String SHOP_ADVERTISE = AppConfig.URL + "mobile/dealer/shop/advert";
    /**
     * Uses the user/ prefix instead of mobile/.
     */
    public static String SHOP_ADDRESS_PLACE = AppConfig.URL + "user/shippingaddress/address";

    //财务管理
    public static String FINANCE_QUERY_ACCOUNT = AppConfig.URL + "mobile/dealer/account/";
    public static String FINANCE_ACCOUNT_INOUT = AppConfig.URL + "mobile/dealer/account/inout";
    public static String FINANCE_WITHDRAWAL = AppConfig.URL + "mobile/dealer/account/withdrawal";
    public static String FINANCE_WITHDRAWAL_DETAILS = AppConfig.URL + "mobile/dealer/account/withdrawal/details";
    public static String FINANCE_WITHDRAWAL_CODE = AppConfig.URL + "mobile/dealer/account/withdrawal/code";
    public static String FINANCE_WITHDRAWAL_SAVEPW = AppConfig.URL + "mobile/dealer/account/withdrawal/savepw";

    public static String FINANCE_ACCOUNT_DELETE = AppConfig.URL + "mobile/dealer/account/delete";
    public static String FINANCE_ACCOUNT_ADD = AppConfig.URL + "mobile/dealer/account/add";
    public static String FINANCE_ACCOUNT_BANKS = AppConfig.URL + "mobile/dealer/account/banks";
    public static String FINANCE_WITHDRAWAL_ADD = AppConfig.URL + "mobile/dealer/account/withdrawal/add";
    public static String FINANCE_ACCOUNTMESSAGE = AppConfig.URL + "mobile/dealer/account/accountMessage";
    public static String FINANCE_MARGININOUT = AppConfig.URL + "mobile/dealer/account/marginInout";
    /**
     * Uses the margin/ segment rather than account/.
     */
    public static String FINANCE_REFUND = AppConfig.URL + "mobile/dealer/margin/refund";

    //供应商认证
    public static String FINANCE_CERTPAY = AppConfig.URL + "mobile/dealer/shop/certPay";
    //店铺升级
    public static String UPGRADEPAY = AppConfig.URL + "mobile/dealer/shop/upgradePay";
}
