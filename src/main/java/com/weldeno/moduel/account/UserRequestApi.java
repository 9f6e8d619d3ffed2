/*
 * Builds and sends the SDK's account, gift, coupon, point-mall, log and payment requests through
 * static calls. Each method creates a fresh Params and picks a base with setPassportUrl, setPayUrl
 * or setPassport2Url plus a path. It then calls setTokenID and any other session setters, adds its
 * own keys with setKV, and passes everything to HttpClient.postGetMap or postGetJsonArray with the
 * caller's listener. No state is kept between calls; the user name and, in clickRecharge, the game
 * info are read from the SdkSession singleton at call time. Only getPayOrder wraps the listener to
 * reshape the response, and the two verify calls build their payload from Google Play Purchase
 * objects.
 */
package com.weldeno.moduel.account;

import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.weldeno.http.HttpClient;
import com.weldeno.http.IRequestListener;
import com.weldeno.http.Params;
import com.weldeno.local.SdkSession;
import com.weldeno.moduel.game.GameInfo;
import com.weldeno.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UserRequestApi {
	private static final String TAG = "LoginRequestApi";
	
	public static void getUserInfo(IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/getUserInfo");
		
		params.setTokenID();
		
		HttpClient.postGetMap(params, listener);
	}
	
	/**
	 * The old password goes under pw, and the new password is posted twice, under both np and rp.
	 */
	public static void modifyPwd(String oldPwd, String newPwd, IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/modifyUserPassword");
		
		params.setKV("pw", oldPwd);
		params.setKV("np", newPwd);
		params.setKV("rp", newPwd);
		
		params.setTokenID();
		
		HttpClient.postGetMap(params, listener);
	}
	
	public static void getServiceInfo(IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("game/serviceInfo");
		
		params.setTokenID();
		
		HttpClient.postGetMap(params, listener);
	}
	
	public static void sendAccountUpdateCode(String email, IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/sendUpgradeCode");
		
		params.setKV("e", email);
		
		params.setTokenID();
		
		HttpClient.postGetMap(params, listener);
	}
	
	/**
	 * Posts the same e key as sendAccountUpdateCode, together with pw and the ac value.
	 */
	public static void updateAccount(String email, String pwd, String code, IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/accountUpgrade");
		
		params.setKV("e", email);
		params.setKV("pw", pwd);
		params.setKV("ac", code);
		
		params.setTokenID();
		
		HttpClient.postGetMap(params, listener);
	}

	public static void accountDelete(IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/cancelAccount");

		params.setTokenID();

		HttpClient.postGetMap(params, listener);
	}
	
	/**
	 * Mobile counterpart of updateAccount: it keeps the pw and ac keys but sends m and cc in place
	 * of e.
	 */
	public static void updateMobileAccount(String mobile, String country_code, String pwd, String code, IRequestListener<Map<String, String>> listener) {
		
		Params params = new Params();
		params.setPassportUrl("user/accountMobileUpgrade");

		params.setKV("m", mobile);
		params.setKV("cc", country_code);
		params.setKV("pw", pwd);
		params.setKV("ac", code);

		params.setTokenID();

		HttpClient.postGetMap(params, listener);
	}

	/**
	 * Besides the token, this request also calls setGameInfo, so the body carries whatever game
	 * fields that setter adds.
	 */
	public static void tutorialComplete(IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("sdk/newbieTask");

		params.setTokenID();
		params.setGameInfo();

		HttpClient.postGetMap(params, listener);
	}

	public static void getAllGiftInfo(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("gift/allGiftsInfo");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getMyGiftInfo(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("gift/myGiftsInfo");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void collectGift(String giftId, IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setKV("gi", giftId);
		params.setPassportUrl("gift/getGift");

		params.setTokenID();

		HttpClient.postGetMap(params, listener);
	}

	/**
	 * The caller's data string is posted unchanged as one value under adi.
	 */
	public static void upVideoInfo(String data, IRequestListener<Map<String, String>> listener){
        Params params = new Params();
        params.setKV("adi",data);
        params.setPassportUrl("sdk/upvideoinfo");
        params.setTokenID();
        HttpClient.postGetMap(params, listener);
    }
	
	/**
	 * 获取google支付开新订单的id
	 * @param productDetails 商品详情 - 不能为空
	 */
	public static void getPayOrder(String country, float gameMoney, String gameExtra, String gamePrice, ProductDetails productDetails, final IRequestListener<List<String>> listener) {
		
		// Requests a new order number before a Google Play purchase starts. productDetails must
		// describe a one-time product, because its getOneTimePurchaseOfferDetails is read for both
		// price and currency. Unlike the verify calls, it sets local id and game info rather than
		// platform and server ids.
		Params params = new Params();
		params.setPayUrl("pay/orderInfo");
		
		params.setTokenID();
		params.setLocalId();
		params.setSourceInfo(true, false);
		params.setGameInfo();
		params.setDeviceNo();
		
		params.setKV("un", SdkSession.getInstance().getUserName());
		params.setKV("co", country);

		params.setKV("pt",1);

		params.setKV("pi", productDetails.getProductId());
		params.setKV("ge", gameExtra);
		params.setKV("gm",gameMoney);
		params.setKV("gp", gamePrice);

		// Play reports prices in micros, millionths of the currency unit, so dividing by 1,000,000
		// gives the amount sent as pa; for example 1990000 micros becomes 1.99.
		double value = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
		double value2 = value/1000000;

		LogUtil.debugLog("getOrder_Pa_Value:"+value+"__"+value2);
		params.setKV("pa",value2);

		params.setKV("u", productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());

		// Wraps the caller's listener so that a reply without a non-empty sdk_orderno is reported
		// as a failure with code 0, not as a success.
		HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>(){

			@Override
			public void success(Map<String, String> map) {
				if (map != null) {
					String orderNo = map.get("sdk_orderno");
					String returnMoney = map.get("money");
					if (!TextUtils.isEmpty(orderNo)) {
						if (listener != null) {
							List<String> list = new ArrayList<>();
							list.add(orderNo);
							// The list always has two entries, the order number and then the
							// money. An empty or missing money value falls back to "1", so a reply
							// of only sdk_orderno "A1" yields ["A1", "1"].
							list.add(TextUtils.isEmpty(returnMoney) ? "1" : returnMoney);
							listener.success(list);
						}
						// Returning here means the failure call below runs only when map is null
						// or orderNo is empty.
						return;
					}
				}
				// Calls this wrapper's own failed, which forwards code 0 and the message to the
				// caller's listener.
				failed(0, "Unknown response error(1005)");
			}

			@Override
			public void failed(int code, String msg) {
				// With a null listener, both success and failure are dropped silently.
				if (listener != null) {
					listener.failed(code, msg);
				}
			}
		});
	}
	
	/**
	 * 验证订单信息
	 * @param orderInfo 待验证的购买列表
	 */
	public static void verifyPayOrder(List<Purchase> orderInfo, IRequestListener<JSONArray> listener) {
		// Sets platform and server ids, not game info. The purchases are serialised into one
		// string under oi, and the JSONArray reply goes straight to the caller's listener.
		Params params = new Params();
		params.setPayUrl("pay/verifyOrder");
		
		params.setTokenID();
		params.setPlatformId();
		params.setDeviceNo();
		params.setServerId();
		params.setSourceInfo(true, false);
		
		params.setKV("un", SdkSession.getInstance().getUserName());

		params.setKV("oi", listConvertString(orderInfo));	

		HttpClient.postGetJsonArray(params, listener);
	}

	/**
	 * Sends a single Purchase's original JSON and signature as fpi and fpi_sign. Unlike
	 * verifyPayOrder, it also calls setGameInfo.
	 */
	public static void verifyFreeProduct(Purchase purchase, IRequestListener<JSONArray> listener){
		Params params = new Params();
		params.setPayUrl("pay/verifyFreeProduct");

		params.setTokenID();
		params.setPlatformId();
		params.setDeviceNo();
		params.setServerId();
		params.setSourceInfo(true, false);

		params.setKV("un", SdkSession.getInstance().getUserName());
		params.setGameInfo();

		// fon is always posted as an empty string by this method.
		params.setKV("fon","");	//free order no
		params.setKV("fpi", purchase.getOriginalJson());
		params.setKV("fpi_sign", purchase.getSignature());

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getRechargeRecord(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/orderList");
		
		params.setTokenID();
		
		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getBannerInfo(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("sdk/banner");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getCouponList(int lt, IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/couponList");

		params.setTokenID();
		params.setKV("lt", lt);

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void receiveCoupon(String couponId, IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/saveUserCoupon");

		params.setTokenID();
		params.setKV("ci", couponId);

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void taskList(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/taskList");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void platformCoinRecordList(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/coinDetail");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void userSignIn(IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("user/signIn");

		params.setTokenID();

		HttpClient.postGetMap(params, listener);
	}

	public static void getUserRoleInfo(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/roleInfo");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	// cr 角色id
	// ps 服务器id
	public static void receiveVipGift(String cr, String ps, IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/exchangeGift");

		params.setTokenID();
		params.setKV("cr",cr);
		params.setKV("ps",ps);
		HttpClient.postGetJsonArray(params, listener);
	}

	/**
	 * Uses the same cr and ps keys as receiveVipGift, but posts them to a different path.
	 */
	public static void getBindReward(String cr, String ps, IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/bindMobileGift");

		params.setTokenID();
		params.setKV("cr",cr);
		params.setKV("ps",ps);
		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getMallType(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("point/goodsType");

		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void getGoodsTypeList(int status, IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("point/goodsList");

		params.setTokenID();
		params.setKV("gt",status);

		HttpClient.postGetJsonArray(params, listener);
	}

	//gi 物品 id
	//rn 区服 id
	//m 手机号码
	//ad 游戏角色名称
	//un 用户名称
	public static void exchangeGoods(String gi, String rn, String m, String ad, IRequestListener<Map<String, String>> listener) {
		Params params = new Params();
		params.setPassportUrl("point/exchange");

		params.setTokenID();
		params.setKV("gi",gi);
		params.setKV("rn",rn);
		params.setKV("m",m);
		params.setKV("ad",ad);
		// un is read from SdkSession at call time rather than taken from an argument.
		params.setKV("un", SdkSession.getInstance().getUserName());
		HttpClient.postGetMap(params, listener);
	}

	//page 页码
	public static void getPointExchangeRecord(int page,IRequestListener<JSONArray> listener){
		Params params = new Params();
		params.setPassportUrl("point/orderList");

		params.setTokenID();
		params.setKV("p",page);

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void clickRecharge(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("user/rechargeGift");
		//cr 角色 id
		//ps 服务器 id
		GameInfo gameInfo = SdkSession.getInstance().getGameInfo();
		// Requires SdkSession to hold a GameInfo, since its roleId and serverNo are read directly
		// and posted as cr and ps.
		String roleId = gameInfo.roleId;
		String serviceId = gameInfo.serverNo;
		params.setKV("cr",roleId);
		params.setKV("ps",serviceId);
		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void uploadGameLog(String en,String re,IRequestListener<JSONArray> listener){
		Params params = new Params();
		params.setPassportUrl("sdk/gameLog");
		params.setTokenID();
		params.setKV("en",en);
		params.setKV("re",re);

		HttpClient.postGetJsonArray(params, listener);
	}

	public static void uploadGameEventLog(String en,String cr,IRequestListener<JSONArray> listener){
		Params params = new Params();
		params.setPassportUrl("sdk/gameEventLog");
		params.setTokenID();
		params.setKV("en",en);
		params.setKV("cr",cr);

		HttpClient.postGetJsonArray(params, listener);
	}

	/**
	 * Posts to the same path as uploadGameEventLog, with an extra re key.
	 */
	public static void uploadGameEventLog2(String en,String cr,String re, IRequestListener<JSONArray> listener){
		Params params = new Params();
		params.setPassportUrl("sdk/gameEventLog");

		params.setTokenID();
		params.setKV("en",en);
		params.setKV("cr",cr);
		params.setKV("re",re);
		HttpClient.postGetJsonArray(params, listener);
	}

	//txt 需要谷歌翻译的原文
	//tg 需要翻译的目标语种[en,ja]
	public static void getGoogleTranslate(String txt,String tg,IRequestListener<Map<String, String>> listener){
		Params params = new Params();
		// This is the only request here that uses setPassport2Url, so it goes to a different base
		// than the other passport calls.
		params.setPassport2Url("sdk/translation");
		params.setTokenID();
		params.setKV("txt",txt);
		params.setKV("tg",tg);
		HttpClient.postGetMap(params, listener);
	}

	public static void sendGift(int type, IRequestListener<Map<String, String>> listener){
		Params params = new Params();
		params.setPassportUrl("gift/sendGift");
		params.setTokenID();
		params.setGameInfo();
		params.setKV("ty",type);
		HttpClient.postGetMap(params, listener);
	}

	/**
	 * Same as the overload above, with poi added to the body.
	 */
	public static void sendGift(int type, String poi, IRequestListener<Map<String, String>> listener){
		Params params = new Params();
		params.setPassportUrl("gift/sendGift");
		params.setTokenID();
		params.setGameInfo();
		params.setKV("ty",type);
		params.setKV("poi",poi);
		HttpClient.postGetMap(params, listener);
	}

	public static void openLogin(IRequestListener<JSONArray> listener) {
		Params params = new Params();
		params.setPassportUrl("stat/openLoginInterface");
		params.setTokenID();

		HttpClient.postGetJsonArray(params, listener);
	}

	/**
	 * Builds a JSON array string by hand, with one object per Purchase holding sign, mg_orderid
	 * and data. data is the purchase's original JSON inserted unquoted, so it becomes a nested
	 * object. An empty list gives "[]". Two purchases give
	 * [{"sign":"s1","mg_orderid":"P","data":{...}},{"sign":"s2","mg_orderid":"P","data":{...}}].
	 */
	private static String listConvertString(List<Purchase> list){
		StringBuilder sbu = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			Purchase purchase = list.get(i);
			// Putting the comma before every object except the first leaves no trailing separator.
			if (i > 0) {
				sbu.append(",");
			}
			sbu.append("{");
			sbu.append("\"sign\":\"" + purchase.getSignature() + "\"");
			sbu.append(",");

			// 每一项都使用第一个购买的 mg_orderid
			if(list != null && list.size() > 0) {
				sbu.append("\"mg_orderid\":\"" + list.get(0).getAccountIdentifiers().getObfuscatedProfileId() + "\"");
			}
			sbu.append(",");

			sbu.append("\"data\":" + purchase.getOriginalJson() + "");
			sbu.append("}");
		}
		sbu.append("]");
		return sbu.toString();
	}
}
