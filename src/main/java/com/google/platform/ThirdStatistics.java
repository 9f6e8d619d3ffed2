/*
 * Gives callers a static front for game analytics reporting, with no instance to manage. init
 * creates a ThirdStatisticsTD the first time and records whether reporting is on. Each later
 * method checks that flag and that an implementation exists, then forwards its arguments to the
 * matching ThirdStatisticsImpl method. Calls made before init, or after an init with an empty app
 * id, do nothing. tdgaOnEvent first turns a JSON object string into a map through getMapForJson.
 */
package com.google.platform;

import android.app.Activity;

import com.google.utils.MixsLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ThirdStatistics {

    /**
     * Created at most once, by the first init with a non-empty app id; later inits reuse it.
     */
    private static ThirdStatisticsImpl ThirdImpl;

    /**
     * Starts true, but calls made before init are still skipped because ThirdImpl is null then.
     */
    private static boolean need = true;


    public static void init(Activity activity ,String appId, String channelId){
        // appId must not be null, since isEmpty is called on it. An empty id turns off forwarding
        // in every method, even when an earlier init already created an implementation.
        need = !appId.isEmpty();
        if(need && (ThirdImpl == null)){
            ThirdImpl = new ThirdStatisticsTD();
        }
        if (need) {
            ThirdImpl.init(activity, appId, channelId);
        }
    }

    public static void tdgaSetCreateAccount(){
        if(need && ThirdImpl!=null){
            ThirdImpl.setCreateAccount();
        }
    }
    public static void tdgaSetAccount(String accountId){
        // Logs both guard values at error level before the check, so a skipped call still leaves a
        // trace.
        MixsLog.e("Unity","call tdga set account "+need +" "+(ThirdImpl!=null));
        if(need && ThirdImpl!=null){
            ThirdImpl.setAccount(accountId);
        }
    }
    /*
     * TDGAAccount方法
     */
    public static void tdgaSetAccountType(int accountType){
        if(need && ThirdImpl!=null){
            ThirdImpl.setAccountType(accountType);
        }

    }
    public static void tdgaSetAccountName(String accountName){
        if(need && ThirdImpl!=null){
            ThirdImpl.setAccountName(accountName);
        }
    }
    public static void tdgaSetLevel(int level){
        if(need && ThirdImpl!=null){
            ThirdImpl.setLevel(level);
        }
    }
    public static void tdgaSetGender(int gender){
        if(need && ThirdImpl!=null){
            ThirdImpl.setGender(gender);
        }
    }
    public static void tdgaSetAge(int age){
        if(need && ThirdImpl!=null){
            ThirdImpl.setAge(age);
        }
    }
    public static void tdgaSetGameServer(String gameServer){
        if(need && ThirdImpl!=null){
            ThirdImpl.setGameServer(gameServer);
        }
    }


    /*
     * TDGAVirtualCurrency方法
     */
    public static void tdgaOnChargeRequest(String orderId,String iapId,double currencyAmount,String currencyType, double virtualCurrencyAmount, String paymentType){
        if(need && ThirdImpl!=null){
            ThirdImpl.onChargeRequest(orderId,iapId,currencyAmount,currencyType, virtualCurrencyAmount,paymentType);
        }
    }

    public static void tdgaOnChargeSuccess(String orderId){
        if(need && ThirdImpl!=null){
            ThirdImpl.onChargeSuccess(orderId);
        }
    }

    public static void tdgaOnReward(double virtualCurrencyAmount,String reason){
        if(need && ThirdImpl!=null){
            ThirdImpl.onReward(virtualCurrencyAmount,reason);
        }
    }

    /*
     * TDGAItem方法
     */
    public static void tdgaOnPurchase(String item,int itemNumber ,double priceInVirtualCurrency){
        if(need && ThirdImpl!=null){
            ThirdImpl.onPurchase(item,itemNumber,priceInVirtualCurrency);
        }
    }

    public static void tdgaOnUse(String item, int itemNumber){
        if(need && ThirdImpl!=null){
            ThirdImpl.onUse(item,itemNumber);
        }
    }

    /*
     *TDGAMission方法
     */

    public static void tdgaOnBegin(String missionId){
        if(need && ThirdImpl!=null){
            ThirdImpl.onBegin(missionId);
        }
    }

    public static void tdgaOnCompleted(String missionId) {
        if(need && ThirdImpl!=null){
            ThirdImpl.onCompleted(missionId);
        }
    }

    public static void tdgaOnFailed(String missionId ,String cause){
        if(need && ThirdImpl!=null){
            ThirdImpl.onFailed(missionId,cause);
        }
    }

    public static void tdgaOnEvent(String eventId,String params){
        if(need && ThirdImpl!=null){
            // If params is not a valid JSON object, getMapForJson returns null and onEvent
            // receives a null map.
            ThirdImpl.onEvent(eventId, getMapForJson(params));
        }
    }

    /**
     * Copies only top-level keys, without converting nested values. For example,
     * {"a":1,"b":{"c":2}} gives a mapped to the number 1 and b mapped to a JSONObject, not a
     * nested map.
     */
    public static Map<String, Object> getMapForJson(String jsonStr){
        JSONObject jsonObject ;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter= jsonObject.keys();
            String key;
            Object value ;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (Exception e) {
            // Any parse or read failure is printed to the standard error stream instead of being
            // thrown to the caller.
            e.printStackTrace();
        }

        // Returns null on failure, not an empty map.
        return null;
    }

    /**
     * onResume and onPause take the activity from the caller and use the same guard as the other
     * methods.
     */
    public static void onResume(Activity activity){
        if(need && ThirdImpl!=null){
            ThirdImpl.onResume(activity);
        }
    }
    public static void onPause(Activity activity){
        if(need && ThirdImpl!=null){
            ThirdImpl.onPause(activity);
        }
    }

}
