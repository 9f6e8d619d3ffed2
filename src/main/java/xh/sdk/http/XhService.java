/*
 * Retrofit interface declaring the SDK's server endpoints, all POST with relative paths resolved
 * against the Retrofit base URL. Each returns a Call wrapping XhResponseBase with a typed payload.
 * Form-encoded methods send their @Field names as form fields, which XhCommonInterceptor merges
 * with public parameters and signs. Methods with no parameters send an empty body, which matches
 * that interceptor's zero-length branch. @Body methods are serialized by the configured converter.
 */
package xh.sdk.http;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import xh.sdk.base.bean.XhRequestBase;
import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.bean.request.XhNoticeEventRequest;
import xh.sdk.bean.request.XhPayRequest;
import xh.sdk.bean.request.XhRewardRequest;
import xh.sdk.bean.request.XhSubmitRoleRequest;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.bean.response.XhPayedInfo2;
import xh.sdk.bean.response.XhRewardInfo;

public interface XhService {

    /**
     * Despite the method name, this posts an event code and content text to the error-log path; it
     * is an overload of the next method, told apart by its parameters.
     */
    @POST("api/log/error")
    @FormUrlEncoded
    Call<XhResponseBase<XhGameInfo>> orderCallClient(
            @Field("event") int event,
            @Field("content") String content
    );

    /**
     * The only field is user_id, and the payload type is XhPayedInfo2.
     */
    @POST("api/pay/orders_call_client2")
    @FormUrlEncoded
    Call<XhResponseBase<XhPayedInfo2>> orderCallClient(
            @Field("user_id") String userId
    );

    /**
     * Both overloads hit the same path: this one sends an empty body, the next a serialized
     * XhRequestBase.
     */
    @POST("api/game/info")
    Call<XhResponseBase<XhGameInfo>> getGameInfo();

    @POST("api/game/info")
    Call<XhResponseBase<XhGameInfo>> getGameInfo(
            @Body XhRequestBase request
    );

    /**
     * These endpoints return a JsonObject payload left untyped, so callers read its keys
     * themselves.
     */
    @POST("api/lang/android")
    Call<XhResponseBase<JsonObject>> initAndroidLang();

    @POST("api/article/yhxy")
    Call<XhResponseBase<JsonObject>> getYhxyContent();

    @POST("api/article/yszc")
    Call<XhResponseBase<JsonObject>> getYszcContent();

    @POST("api/phone/area_code_list")
    Call<XhResponseBase<JsonObject>> initAreaCodeList();

    /**
     * No fields are sent, so the request carries only what XhCommonInterceptor adds.
     */
    @POST("api/user/login_guest")
    Call<XhResponseBase<XhLoginInfo>> loginGuest(

    );

    @FormUrlEncoded
    @POST("api/user/auto_login")
    Call<XhResponseBase<XhLoginInfo>> loginAuto(
            @Field("user_id") String userId,
            @Field("token") String token
    );

    /**
     * The usernameOrEmail argument is always sent under the field name email.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Call<XhResponseBase<XhLoginInfo>> login(
            @Field("email") String usernameOrEmail,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("api/user/reg")
    Call<XhResponseBase<XhLoginInfo>> emailReg(
            @Field("email") String email,
            @Field("password") String password,
            @Field("code") String code
    );

    /**
     * A Void payload means only the status fields of XhResponseBase are meaningful.
     */
    @FormUrlEncoded
    @POST("api/email/code")
    Call<XhResponseBase<Void>> code(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("email") String email,
            @Field("type") int type
    );

    /**
     * This sends the same three fields as emailReg to a different path.
     */
    @FormUrlEncoded
    @POST("api/user/found")
    Call<XhResponseBase<XhGameInfo>> foundPassword(
            @Field("email") String email,
            @Field("password") String password,
            @Field("code") String code
    );

    /**
     * Here type is a String, while the similar code endpoint takes an int.
     */
    @FormUrlEncoded
    @POST("api/phone/code")
    Call<XhResponseBase<Void>> phoneCode(
            @Field("user_id") String userId,
            @Field("area_code") String areaCode,
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("sns_type") int snsType
    );

    /**
     * user_id is an int here and a String elsewhere; Retrofit sends both as their text form.
     */
    @FormUrlEncoded
    @POST("api/user/ucenter")
    Call<XhResponseBase<XhGameInfo>> userCenter(
            @Field("region_id") int regionId,
            @Field("user_id") int userId,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("api/user/mod_password")
    Call<XhResponseBase<XhGameInfo>> modPassword(
            @Field("user_id") int userId,
            @Field("token") String token,
            @Field("old_password") String oldPassword,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("api/user/sns_login_params")
    Call<XhResponseBase<JsonObject>> loginSnsParams(
            @Field("sns_type") int snsType
    );

    @FormUrlEncoded
    @POST("api/user/sns_login")
    Call<XhResponseBase<XhLoginInfo>> loginSns(
            @Field("sns_type") int snsType,
            @Field("openid") String openid,
            @Field("access_token") String accessToken,
            @Field("extend") String extend
    );

    @FormUrlEncoded
    @POST("api/user/sns_login")
    Call<XhResponseBase<XhLoginInfo>> loginSns(
            @Field("type") String type,
            @Field("sns_type") int snsType,
            @Field("openid") String openid,
            @Field("access_token") String accessToken,
            @Field("extend") String extend
    );

    @FormUrlEncoded
    @POST("api/bind/email")
    Call<XhResponseBase<Void>> bindEmail(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("email") String email,
            @Field("password") String password,
            @Field("code") String code
    );

    /**
     * The bindSns overloads mirror the loginSns pair, adding user_id and token.
     */
    @FormUrlEncoded
    @POST("api/bind/sns")
    Call<XhResponseBase<Void>> bindSns(
            @Field("sns_type") int snsType,
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("openid") String openid,
            @Field("access_token") String accessToken,
            @Field("extend") String extend
    );

    @FormUrlEncoded
    @POST("api/bind/sns")
    Call<XhResponseBase<Void>> bindSns(
            @Field("type") String type,
            @Field("sns_type") int snsType,
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("openid") String openid,
            @Field("access_token") String accessToken,
            @Field("extend") String extend
    );

    @FormUrlEncoded
    @POST("api/unbind/sns")
    Call<XhResponseBase<Void>> unBindSns(
            @Field("sns_type") int snsType,
            @Field("user_id") String userId,
            @Field("token") String token
    );

    @POST("api/user/kefu")
    Call<XhResponseBase<XhGameInfo>> keFu(

    );

    @FormUrlEncoded
    @POST("api/user/account_cancel")
    Call<XhResponseBase<Void>> cancelAccount(// 账号注销
                                             @Field("user_id") String userId,
                                             @Field("token") String token
    );

    /**
     * Creating and upgrading a role share one request bean and differ only in path.
     */
    @POST("api/role/create")
    Call<XhResponseBase<Void>> createRole(
            @Body XhSubmitRoleRequest request
    );

    @POST("api/role/upgrade")
    Call<XhResponseBase<Void>> upgradeRole(
            @Body XhSubmitRoleRequest request
    );

    @POST("api/applovin/reward")
    Call<XhResponseBase<XhRewardInfo>> rewardApplovin(
            @Body XhRewardRequest request
    );

    /**
     * The status of a single order is looked up by trade_no, together with the user's id and
     * token.
     */
    @FormUrlEncoded
    @POST("api/pay/order_status")
    Call<XhResponseBase<XhGameInfo>> orderStatus(
            @Field("user_id") int userId,
            @Field("token") String token,
            @Field("trade_no") String tradeNo
    );

    @POST("api/pay/create")
    Call<XhResponseBase<XhOrderInfo>> createPay(
            @Body XhPayRequest request
    );

    @POST("api/event/notice")
    Call<XhResponseBase<JsonObject>> sendNotice(@Body XhNoticeEventRequest request);

    /**
     * The three store callbacks share user, token, trade_no and code fields. The Samsung one names
     * its purchase fields purchase_id and purchase_json instead.
     */
    @FormUrlEncoded
    @POST("api/pay/callback_google")
    Call<XhResponseBase<JsonObject>> callbackGoogle(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("trade_no") String tradeNo,
            @Field("code") int code,
            @Field("purchase_data") String purchaseData,
            @Field("data_signature") String dataSignature
    );

    @FormUrlEncoded
    @POST("api/pay/callback_onestore")
    Call<XhResponseBase<JsonObject>> callbackOneStore(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("trade_no") String tradeNo,
            @Field("code") int code,
            @Field("purchase_data") String purchaseData,
            @Field("data_signature") String dataSignature
    );

    @FormUrlEncoded
    @POST("api/pay/callback_samsung")
    Call<XhResponseBase<JsonObject>> callbackSamsung(
            @Field("user_id") String userId,
            @Field("token") String token,
            @Field("trade_no") String tradeNo,
            @Field("code") int code,
            @Field("purchase_id") String purchaseId,
            @Field("purchase_json") String purchaseJson
    );

    /**
     * No fields are sent, so only interceptor-added parameters go with it.
     */
    @POST("api/user/first_up")
    Call<XhResponseBase<Void>> firstUp(

    );
}
