package com.MELNENIX.example.sunxiupersonclient.util.getdata;

/**
 * Every member is a public static final String, so callers read the URLs directly and never need
 * an instance.
 */
public class GetDataConfing {

    // ip
    public static final String ip = System.getProperty("backend.url", "https://www.service.example");

    // 用户中心登录
    public static final String method_login = ip + "/app/users/artisanLogin";
    // 维修完成
    public static final String Maintenance_completion = ip + "/app/artisan/maintainAccomplish";

    // 绑定手机号
    public static final String method_bindMobile = ip + "/app/clientorder/bindMobile";

    //检查版本
    public static final String method_getVersions = ip + "/app/users/getVersions";

    // 修改头像
    public static final String method_editPhoto = ip + "/app/clientorder/editPhoto";
    // 修改密码
    public static final String method_editPwd = ip + "/app/clientorder/editPwd";

    //发送验证码
    public static final String method_sendMcode = ip + "/app/users/sendMcode";

    //忘记密码
    public static final String method_findpwd = ip + "/app/users/findpwd";

    /**
     * Resolves to the base followed by /app/users/artisan.
     */
    public static final String method_artisan = ip + "/app/users/artisan";


    //轮播信息
    public static final String method_rlog = ip + "/app/users/rlog";

    // 设置时 是否可以接单
    public static final String method_artisanSetting = ip + "/app/artisan/artisanSetting";

    //用户端价格
    public static final String personclient_price = ip + "/app/artisan/quoteOrder";
    //获取推销服务
    public static final String method_cooperation = ip + "/app/users/cooperation";
    //获取技能
    public static final String method_getSkill = ip + "/app/users/getSkill";
    //地图页面的 异常 开始 到达上门 接单
    public static final String method_orderShaft = ip + "/app/artisan/orderShaft";
    // 维修订单列表
    public static final String method_orderList = ip + "/app/artisan/orderList";
    // 修改坐标
    public static final String method_getCoordinate = ip + "/app/artisan/getCoordinate";
    //取消订单
    public static final String method_cancelOrder = ip + "/app/artisan/cancelOrder";
    // 与客户端的交互
    public static final String method_take = ip + "/app/clientorder/take";
    // 订单列表 -订单详情
    public static final String method_orderDetail = ip + "/app/artisan/orderDetail";
    //获取订单的 车工 可否接此订单
    public static final String method_isoffer = ip + "/app/artisan/isoffer";
    //获取订单的  客户端 对于此订单 的  技能报价
    public static final String method_getPrice = ip + "/app/clientorder/getPrice";
    //查看此用户 对此订单 的报价
    public static final String method_getReadOrder = ip + "/app/artisan/getReadOrder";
    // 订单列表 -催单、退单、抢单
    public static final String method_contress = ip + "/app/artisan/contre";
    //获取钱
    public static final String method_getWallet = ip + "/app/artisan/getWallet";
    // 修改车工 的 坐标 地址
    public static final String method_editCentre = ip + "/app/artisan/editCentre";
    //拟态师傅抛单
    public static final String method_acceptOrder = ip + "/app/artisan/acceptOrder";
    //拟态师傅抢单
    public static final String method_grabOrder = ip + "/app/artisan/grabOrder";
    //拟态师傅判断抢单接口的时候 客户已经把 单接口了
    public static final String method_isSwitch = ip + "/app/clientorder/isSwitch";
    // 常用语回复列表
    public static final String method_replyCommon = ip + "/app/artisan/replyCommon";
    // 获取常用语列表
    public static final String cancleCommonList = ip + "/app/artisan/commonList";
    // 设置接单距离
    public static final String method_depart = ip + "/app/artisan/depart";
    // 设置价格倍数
    public static final String method_receivables = ip + "/app/artisan/receivables";
    // 客户端钱包支付接口
    public static final String method_walletPay = ip + "/app/clientorder/walletPay";
    // 客户端投诉接口
    public static final String method_subComplain = ip + "/app/clientorder/subComplain";
    /**
     * The only constant outside the /app prefix; the trailing segment 5 is part of the fixed path,
     * not a value added at runtime.
     */
    public static final String method_sunxiu = ip + "/appwap/alone/index/5";
}
