package com.rallero.api;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit2中使用的网络请求接口
 */
public interface MuuApi {

    /**
     * SDK参数初始化接口
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/init")
    Call<ResponseBody> sdkInit(@Field("data") String data);

    /**
     * 登录接口
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/guestLogin")
    Observable<ResponseBody> guestLogin(@Field("data") String data);

    /**
     * 登录接口
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/mobileLogin")
    Observable<ResponseBody> mobileLogin(@Field("data") String data);

    /**
     * 手机登录获取验证码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/sendMobileCode")
    Observable<ResponseBody> sendMobileCode(@Field("data") String data);

    /**
     * 账号升级
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/accountUpgrade")
    Observable<ResponseBody> accountUpgrade(@Field("data") String data);

    /**
     * 手机账号升级
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/accountMobileUpgrade")
    Observable<ResponseBody> accountMobileUpgrade(@Field("data") String data);

    /**
     * 绑定邮箱
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/verifyEmail")
    Observable<ResponseBody> bindEmail(@Field("data") String data);

    /**
     * 绑定邮箱
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/bindEmail")
    Observable<ResponseBody> bindEmailCode(@Field("data") String data);

    /**
     * 绑定手机
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/bindMobile")
    Observable<ResponseBody> bindMobile(@Field("data") String data);

    /**
     * 获取用户信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/getUserInfo")
    Observable<ResponseBody> getUserInfo(@Field("data") String data);

    /**
     * 获取banner信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/banner")
    Observable<ResponseBody> getBannerInfo(@Field("data") String data);

    /**
     * 领取绑定手机奖励
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/bindMobileGift")
    Observable<ResponseBody> getBindReward(@Field("data") String data);

    /**
     * 邮箱注册
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("register/normalReg")
    Observable<ResponseBody> emailRegister(@Field("data") String data);

    /**
     * 手机注册
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("register/mobileReg")
    Observable<ResponseBody> mobileRegister(@Field("data") String data);

    /**
     * 第三方登录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/thirdLogin")
    Observable<ResponseBody> thirdLogin(@Field("data") String data);

    /**
     * 注销账号
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/cancelAccount")
    Observable<ResponseBody> accountDelete(@Field("data") String data);

    /**
     * 查找账号
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/findAccount")
    Observable<ResponseBody> findAccount(@Field("data") String data);

    /**
     * 忘记密码发送验证码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/sendCode")
    Observable<ResponseBody> forgetPwdSendCode(@Field("data") String data);

    /**
     * 忘记密码修改
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/modifyPasswd")
    Observable<ResponseBody> forgetModifyPwd(@Field("data") String data);

    /**
     * 忘记密码修改
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/modifyMobilePasswd")
    Observable<ResponseBody> forgetMobilePwd(@Field("data") String data);

    /**
     * sdk谷歌翻译
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/translation")
    Observable<ResponseBody> getGoogleTranslate(@Field("data") String data);

    /**
     * 注册发送验证码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/sendRegisterCode")
    Observable<ResponseBody> sendRegisterCode(@Field("data") String data);

    /**
     * 注册发送验证码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("account/sendMobileCode")
    Observable<ResponseBody> registerMobileSendCode(@Field("data") String data);

    /**
     * 账号升级发送验证码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/sendUpgradeCode")
    Observable<ResponseBody> sendUpgradeCode(@Field("data") String data);

    /**
     * 上报游戏角色信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/roleInfo")
    Observable<ResponseBody> getAccountRoleInfo(@Field("data") String data);

    /**
     * 修改用户密码
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/modifyUserPassword")
    Observable<ResponseBody> modifyUserPwd(@Field("data") String data);

    /**
     * 支付订单验证
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("pay/verifyOrder")
    Observable<ResponseBody> verifyOrder(@Field("data") String data);

    /**
     * 免费商品验证
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("pay/verifyFreeProduct")
    Observable<ResponseBody> verifyFreeProduct(@Field("data") String data);

    /**
     * 获取订单信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("pay/orderInfo")
    Observable<ResponseBody> getOrderInfo(@Field("data") String data);

    /**
     * 平台签到
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/signIn")
    Observable<ResponseBody> userPlatformSignIn(@Field("data") String data);

    /**
     * 获取充值记录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/orderList")
    Observable<ResponseBody> getRechargeRecord(@Field("data") String data);

    /**
     * 获取任务列表
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/taskList")
    Observable<ResponseBody> getTaskList(@Field("data") String data);

    /**
     * 根据IP查询城市信息
     */
    @GET("v3/ip")
    Call<ResponseBody> getCityInfo(@Query("key") String key);


    /**
     * 新手任务信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/newbieTask")
    Observable<ResponseBody> newbieTask(@Field("data") String data);

    /**
     * 充值礼包
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/rechargeGift")
    Observable<ResponseBody> clickRechargeGift(@Field("data") String data);

    /**
     * 获取商品类型
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("point/goodsType")
    Observable<ResponseBody> getMallType(@Field("data") String data);

    /**
     * 兑换码兑换
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/exchangeGift")
    Observable<ResponseBody> exchangeGift(@Field("data") String data);

    /**
     * 获取所有礼包信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("gift/allGiftsInfo")
    Observable<ResponseBody> getAllGiftInfo(@Field("data") String data);

    /**
     * 获取我的礼包信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("gift/myGiftsInfo")
    Observable<ResponseBody> getMyGiftInfo(@Field("data") String data);

    /**
     * 领取礼包
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("gift/getGift")
    Observable<ResponseBody> getGift(@Field("data") String data);

    /**
     * 发送礼包
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("gift/sendGift")
    Observable<ResponseBody> sendGift(@Field("data") String data);

    /**
     * 积分兑换记录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("point/orderList")
    Observable<ResponseBody> pointExchangeList(@Field("data") String data);

    /**
     * 消耗积分兑换商品
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("point/exchange")
    Observable<ResponseBody> pointExchangeGoods(@Field("data") String data);

    /**
     * 获取商品列表
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("point/goodsList")
    Observable<ResponseBody> getGoodsTypeList(@Field("data") String data);

    /**
     * 游戏事件日志上传
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/gameEventLog")
    Observable<ResponseBody> gameEventLogUpload(@Field("data") String data);

    /**
     * 游戏日志文件上传
     *
     * @param params body的值
     */
    @Multipart
    @POST("/")
    Call<ResponseBody> uploadLogFile(@PartMap Map<String, RequestBody> params);

    /**
     * 获取用户金币信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/coinDetail")
    Observable<ResponseBody> getUserCoinDetail(@Field("data") String data);

    /**
     * 游戏服务器信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("game/serviceInfo")
    Observable<ResponseBody> gameServiceInfo(@Field("data") String data);

    /**
     * 自动登录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/autoLogin")
    Observable<ResponseBody> autoLogin(@Field("data") String data);

    /**
     * 上传视频信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/upvideoinfo")
    Observable<ResponseBody> upvideoinfo(@Field("data") String data);

    /**
     * 优惠券列表
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/couponList")
    Observable<ResponseBody> getCouponList(@Field("data") String data);

    /**
     * 优惠券领取
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("user/saveUserCoupon")
    Observable<ResponseBody> saveUserCoupon(@Field("data") String data);

    /**
     * 游戏登录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("game/userGame")
    Observable<ResponseBody> userGame(@Field("data") String data);

    /**
     * 游戏角色升级
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("game/roleLevel")
    Observable<ResponseBody> roleLevel(@Field("data") String data);

    /**
     * 游戏日志上传
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/gameLog")
    Observable<ResponseBody> gameLogUpload(@Field("data") String data);

    /**
     * 用户登出
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/userLogout")
    Observable<ResponseBody> userLogout(@Field("data") String data);

    /**
     * 用户登录
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("login/normalLogin")
    Observable<ResponseBody> sdkLogin(@Field("data") String data);

    /**
     * 刷新token 同步请求
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/refreshToken")
    Call<ResponseBody> syncRefreshToken(@Field("data") String data);

    /**
     * 刷新token
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("sdk/refreshToken")
    Observable<ResponseBody> refreshToken(@Field("data") String data);

    /**
     * 设备注册，提交设备信息
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("stat/deviceActive")
    Call<ResponseBody> deviceActive(@Field("data") String data);

    /**
     * 进入游戏
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("game/enterGame")
    Observable<ResponseBody> enterGame(@Field("data") String data);

    /**
     * 游戏心跳
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("stat/gameHeart")
    Observable<ResponseBody> gameHeart(@Field("data") String data);

    /**
     * 打开登录界面上报
     *
     * @param data body的值
     */
    @FormUrlEncoded
    @POST("stat/openLoginInterface")
    Observable<ResponseBody> openLoginDialog(@Field("data") String data);


}
